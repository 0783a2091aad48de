/*
 * Shows the current user's bound phone and opens phone verification so it can be changed. The
 * activity is an EventBus subscriber from onCreate until onDestroy. Any UserInfo event posted in
 * that span replaces the shown number on the main thread.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import kotlinx.android.synthetic.main.activity_changebindphone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 章节: 更改绑定手机号界面
 **/
class ChangeBindPhoneActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_changebindphone)
        initTitleBar(R.string.rebindphone)
        EventBus.getDefault().register(this)
        // If there is no current user, the text is left empty.
        phonenumber.text =UserRepositoryImpl.get().getCurrentUser()?.phone
        changephone.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passes 1 to VerifyPhoneActivity.start as given.
                VerifyPhoneActivity.start(this@ChangeBindPhoneActivity, 1)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 重新获取绑定手机号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPhone(info: UserInfo) {
        phonenumber.text=info.phone
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChangeBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
