/*
 * Binds an Alipay account to the current user from a phone, a name and an SMS code typed into a
 * form. setupListeners wires four things: the code request, the submit call, a shared watcher that
 * enables submit only when all three fields are filled, and a filter that drops typed spaces. A
 * successful code request starts a countdown on the code button, held in countDown so that a
 * resend or onDestroy can cancel it. A successful bind reloads the stored user info, posts
 * RefreshInfo on EventBus for other screens and closes the activity.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.withdraw.RefreshInfo
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.model.withdraw.WithdrawModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.VerifyCodeTimer
import kotlinx.android.synthetic.main.activity_bindalipay.*
import org.greenrobot.eventbus.EventBus

class BinderAlipayActivity : BaseActivity() {
    /**
     * Stays null until the first code is sent and is replaced on each successful send.
     */
    private var countDown: VerifyCodeTimer? = null

    private fun onBindSuccess() {
        toast("绑定成功")
        EventBus.getDefault().post(RefreshInfo())
        finish()
    }
    private fun setupListeners() {
        //发送短信
        getcode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Sends the code to the stored user's phone, not the phone typed into the form;
                // the 5 is passed to the SMS repository as given.
                SmsRepository.get().sendSmsCode(UserRepositoryImpl.get().getCurrentUser()?.phone, 5)
                    .compose(bindToLifecycle())
                    .subscribe(object : BeanObserver<String>() {

                        override fun onSuccess(msg: String) {
                            // Cancels any running countdown first so two timers never drive the
                            // button at once; 2 * 60 * 1000 gives 120000 ms, ticking every 1000
                            // ms.
                            countDown?.cancel()
                            countDown = VerifyCodeTimer(getcode, 2 * 60 * 1000L, 1000L)
                            countDown?.start()
                            toast("发送成功")
                        }

                        override fun onErrorMsg(msg: String?) {
                            toast(msg)
                        }
                    })
            }

        })
        //提交
        commint.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                WithdrawModel.get().bindAlipay(
                    phone.text.toString(),
                    name.text.toString(),
                    smscode.text.toString()
                )
                    .subscribe(object : BeanObserver<String>() {
                        override fun onSuccess(msg: String) {
                            // Starts the user info reload without waiting for it, so onBindSuccess
                            // finishes the activity right away.
                            UserRepositoryImpl.get().queryUserInfo(AuthModel.get().uid).subscribe()
                            onBindSuccess()

                        }

                        override fun onErrorMsg(msg: String?) {
                            toast(msg)
                        }
                    })
            }
        })
        // One watcher serves all three fields, because updateSubmitButton rechecks every field
        // rather than only the one that was edited.
        var textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        }
        phone.addTextChangedListener(textWatcher)
        name.addTextChangedListener(textWatcher)
        smscode.addTextChangedListener(textWatcher)

        val spaceFilter: InputFilter = object : InputFilter {
            override fun filter(
                source: CharSequence?,
                start: Int,
                end: Int,
                dest: Spanned?,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Returning empty text drops an inserted chunk that is exactly one space, and
                // returning null keeps the input unchanged; a pasted "a b" is kept because that
                // chunk is longer than a single space.
                return if (" " == source?.subSequence(start, end)?.toString()) "" else null
            }

        }
        // setFilters replaces any filters the layout set on these fields.
        phone.setFilters(arrayOf(spaceFilter))
        name.setFilters(arrayOf(spaceFilter))
        smscode.setFilters(arrayOf(spaceFilter))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bindalipay)
        initTitleBar("绑定支付宝")
        // 初始化数据
        initData()
        setupListeners()
    }

    /**
     * The argument is ignored. Until the first edit, the button keeps whatever state the layout
     * gives it.
     */
    private fun updateSubmitButton(s: Editable?) {
        if (phone.text != null && phone.text.length > 0 && name.text != null && name.text.length > 0 && smscode.text != null && smscode.text.length > 0
        ) {
            commint.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            commint.setEnabled(true)
            commint.setTextColor(Color.WHITE)
        } else {
            commint.setBackgroundResource(R.drawable.shape_f0f0f0_21_5)
            commint.setEnabled(false)
            commint.setTextColor(Color.parseColor("#B2B2B2"))
        }
    }

    override fun onDestroy() {
        countDown?.cancel()
        super.onDestroy()
    }

    private fun initData() {

    }

    companion object {
        fun start2(context: Context) {
            val intent = Intent(context, BinderAlipayActivity::class.java)
            context.startActivity(intent)
        }
    }


}
