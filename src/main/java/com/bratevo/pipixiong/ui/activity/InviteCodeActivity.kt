/*
 * Shows the user's invite code and lets them copy it. onCreate wires the copy button, then asks
 * InviteCodeModel for the code and writes it into the label when it arrives. The subscription
 * handle is captured as soon as the request subscribes and is disposed in onDestroy, so the result
 * cannot reach the views after the screen is gone.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bratevo.net.NoWarnObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.InviteCodeInfo
import com.bratevo.pipixiong.model.InviteCodeModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.ClipboardUtils
import com.bratevo.pipixiong.utils.setPreventClickListener
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_invite_code.*

class InviteCodeActivity : BaseActivity() {

    // Holds the fetch subscription from subscribe until onDestroy; it stays null if create()
    // returned null.
    private var fetchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)
        initTitleBar("我的邀请码")
        copy.setPreventClickListener {
            // Copies whatever the label shows at tap time, which may not yet be the fetched code
            // if the request is still pending or failed.
            ClipboardUtils.copyToClipboard(this, invitecode.text.toString())
            toast("复制成功")
        }
        // If create() returns null, the safe calls skip the whole request and the label is left as
        // it is.
        InviteCodeModel.create()
                ?.fetchInviteCode()
                ?.doOnSubscribe { fetchDisposable = it }
                ?.subscribe(object : NoWarnObserver<InviteCodeInfo?>() {
                    override fun accept(data: InviteCodeInfo?, errorStr: String?) {
                        super.accept(data, errorStr)
                        // A null response, or a null or empty code, leaves the label unchanged
                        // rather than blanking it.
                        data?.inviteCode.takeIf { it.isNullOrEmpty().not() }?.let {
                            invitecode.text = it
                        }
                    }
                })
    }

    override fun onDestroy() {
        fetchDisposable?.dispose()
        fetchDisposable = null
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteCodeActivity::class.java))
        }
    }

}
