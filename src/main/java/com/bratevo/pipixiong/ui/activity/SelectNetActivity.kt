/*
 * Switches the app between test and production servers by saving a boolean flag, then clears the
 * login so the user signs in again, and closes.
 */
package com.bratevo.pipixiong.ui.activity

import android.os.Bundle
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.floatUtils.SpUtils
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.setPreventClickListener
import kotlinx.android.synthetic.main.activity_select_net.*

/**
 * 切换测试/正式环境
 */
class SelectNetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_net)
        test.setPreventClickListener {
            // false selects the test environment; the release button stores true.
            SpUtils.getInstance().saveBoolean(SpUtils.selectNetKey, false)
            toast("切换测试环境成功")
            //退出重新登录
            AuthModel.get().clearLoginCache()
            AuthModel.get().logoutAndClear()

            finish()
        }
        release.setPreventClickListener {
            SpUtils.getInstance().saveBoolean(SpUtils.selectNetKey, true)
            toast("切换正式环境成功")
            //退出重新登录
            AuthModel.get().clearLoginCache()
            AuthModel.get().logoutAndClear()
            finish()
        }
    }
}
