/*
 * Lets a user reset a password by phone. Each of the three text fields re-runs one check that
 * switches the confirm button between an enabled and a greyed look. The get-code button requests
 * an SMS code and starts a countdown timer on that button, and the confirm button validates the
 * fields and submits phone, code and new password. Each request shows a progress dialog that is
 * dismissed on both success and error, and a successful reset closes the screen. The countdown
 * timer is held in a field so onDestroy can cancel it.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.VerifyCodeTimer
import com.bratevo.utils.StringUtils
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_forget_password.*

/**
 * 忘记密码Activity
 *
 */
class ForgetPasswordActivity : BaseActivity() {

    // Null until a code has been sent; it is replaced on every successful send and cleared in
    // onDestroy.
    private var countDownTimer: VerifyCodeTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        initTitleBar("忘记密码")
        setupInputs()
        getcode.setOnClickListener(this)
        confirm.setOnClickListener(this)
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the timer stops updating the get-code button once
        // the screen is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    // All three fields share onInputChanged, so typing in any of them re-evaluates the button
    // state from the current lengths of all three.
    private fun setupInputs() {
        code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                onInputChanged()
            }
        })
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                onInputChanged()
            }
        })
        phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                onInputChanged()
            }
        })
        // Filters run in array order: a typed lone space is dropped first, then the result is
        // capped at 16 characters.
        password.filters =
                arrayOf(SpaceFilter.instance, InputFilter.LengthFilter(16))
    }

    private fun onInputChanged() {
        // Example: an 11-digit phone, a 5-character code and a 6-character password enable the
        // button; shortening any one of them below its minimum disables it again.
        if (phone.length() == 11 && code.text.length >= 5 && password.text.length >= 6) {
            confirm.isClickable = true
            confirm.background =
                resources.getDrawable(R.drawable.shape_70e7e5_6ad1eb_20dp)
        } else {
            confirm.isClickable = false
            confirm.background =
                resources.getDrawable(R.drawable.shape_efefef_20dp)
        }
    }

    /**
     * 空格输入限制
     */
    private class SpaceFilter private constructor() : InputFilter {
        /**
         * Returning an empty string discards the inserted text and returning null keeps it
         * unchanged, so only an insertion that is exactly one space is removed; inserting "a b" in
         * one go keeps its space.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? =
            if (" " == source.subSequence(start, end).toString()) "" else null

        companion object {

            val instance = SpaceFilter()
        }
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.getcode -> {
                // Only the digit count is checked here, not the digits themselves.
                val result = phone.length() == 11
                if (result)
                    sendVerificationCode()
                else
                    toast("请输入正确的手机号")
            }
            com.jm.ysyy.R.id.confirm -> resetPassword()
        }
    }


    private fun sendVerificationCode() {

        if(phone.text.length < 11)
        {
            toast("请输入正确的手机号")
        }
        dialogManager?.showProgressDialog(this@ForgetPasswordActivity, "请稍后")
        SmsRepository.get()
            .sendSmsCode(phone.text.toString(), 3)
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(t: String) {
                    dialogManager?.dismissDialog()
                    onCodeSent(t)
                }

                override fun onError(e: Throwable) {
                    dialogManager?.dismissDialog()
                    toast(e.message)
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    private fun onCodeSent(result: String) {
        toast(result)
        // The server's reply text is shown as is, then a new timer is bound to the get-code button
        // and started.
        countDownTimer = VerifyCodeTimer(getcode, 120000, 1000)
        countDownTimer?.start()
    }

    private fun resetPassword() {
        val newPwd = password.text.toString()
        val verifyCode = code.text.toString()
        // Checks run in this order and stop at the first failure, so only one message is shown per
        // tap.
        if (StringUtils.isEmpty(verifyCode)) {
            toast("验证码不能为空")
            return
        }

        if (StringUtils.isEmpty(newPwd) || newPwd.length < 6) {
            toast("请输入正确的密码")
            return
        }
        if (StringUtils.isEmpty(phone.text.toString())){
            toast("请填写手机号码")
            return
        }
        dialogManager?.showProgressDialog(context, "加载中...")
        AuthModel.get()
            .resetPassword(phone.text.toString(), verifyCode, newPwd)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : SingleObserver<String> {
                override fun onSuccess(t: String) {
                    dialogManager?.dismissDialog()
                    toast("密码重置成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    dialogManager?.dismissDialog()
                    toast(e.message)
                }

                override fun onSubscribe(d: Disposable) {}
            })
    }

    companion object Launcher {

        /**
         * Starts the screen with no extras, so the caller passes nothing in.
         */
        fun start(context: Context) {
            val intent = Intent(context, ForgetPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
