/*
 * Shows the Alipay account already bound for withdrawals. It hides the changephone view and
 * fetches the withdraw detail for AuthModel's uid from WithdrawModel. It then writes the
 * alipayAccount into the phonenumber view, or toasts the error message.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bratevo.net.thread.RxHelper
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.withdraw.WithdrawInfo
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.withdraw.WithdrawModel
import com.bratevo.pipixiong.mvp.BaseActivity
import kotlinx.android.synthetic.main.activity_aleardybindalipay.*

class AleardyBindAliPayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aleardybindalipay)
        initTitleBar("支付宝账号")
        changephone.visibility = View.GONE
        val withdrawModel = WithdrawModel.get()
        val authModel = AuthModel.get()

        // bindToLifecycle ties the request to this activity's lifecycle. singleOrError then turns
        // the stream into a Single that fails when the stream emits no item or more than one, so
        // BeanObserver gets exactly one result or an error.
        withdrawModel.fetchWithdrawDetail(authModel.uid)
            .compose(bindToLifecycle())
            .compose(RxHelper.handleSchedulers())
            .singleOrError()
            .subscribe(object : BeanObserver<WithdrawInfo>() {
                override fun onSuccess(payInfo: WithdrawInfo) {
                    phonenumber.text = payInfo.alipayAccount.toString()
                }

                override fun onErrorMsg(msg: String?) {
                    toast(msg)
                }
            })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AleardyBindAliPayActivity::class.java))
        }
    }
}
