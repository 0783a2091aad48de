/*
 * Drives phone registration: the launching intent supplies a phone number and a verify code, the
 * number is shown with a +86 prefix, and an SMS code is requested right away through
 * SmsRepository. A successful SMS request starts a 120-second countdown on the time view, and
 * tapping that view requests another code. Text watchers on the code and password fields keep the
 * commit button's clickability and image in step with the input. Commit calls AuthModel.register,
 * and on success posts RegisterEvent, starts a password login and finishes; onDestroy cancels any
 * running countdown.
 */
package com.bratevo.pipixiong.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bratevo.net.NoWarnObserver
import com.bratevo.pipixiong.AgreementStore
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.auth.RegisterEvent
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.VerifyCodeTimer
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.orhanobut.logger.Logger
import com.trello.rxlifecycle2.android.ActivityEvent

import org.greenrobot.eventbus.EventBus

class RegisterActivity : BaseActivity() {

    /**
     * This value comes from the launching intent, not from the SMS request, and is sent to
     * register next to the code the user types.
     */
    var verifyCode: String = ""
        private set
    var phone: String = ""
        private set

    /**
     * At most one timer is live, because startCountDown cancels the old one before replacing it
     * and onDestroy cancels the last one.
     */
    private var countDown: VerifyCodeTimer? = null

    companion object {
        var fromSource: Int = 1
            private set
        private var FROM_KEY = "FOROM"
        private var PHONE_KEY = "PHONE_NUMBER"
        private var VERIFY_CODE_KEY = "VERIFY_CODE"

        /**
         * Writes the three extras under the keys returned by the getters below, which are the same
         * keys onCreate reads them back with.
         */
        fun start(from: Int, phone: String, verifyCode: String, context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(RegisterActivity.getFromKey(), from)
            intent.putExtra(RegisterActivity.getPhoneKey(), phone)
            intent.putExtra(RegisterActivity.getVerifyCodeKey(), verifyCode)
            context.startActivity(intent)
        }

        fun getPhoneKey(): String {
            return PHONE_KEY
        }

        fun getFromKey(): String {
            return FROM_KEY
        }

        fun getVerifyCodeKey(): String {
            return VERIFY_CODE_KEY
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        intent.getIntExtra(getFromKey(), -1)
        phone = intent.getStringExtra(getPhoneKey())
        verifyCode = intent.getStringExtra(getVerifyCodeKey())

        findViewById<TextView>(R.id.phonenumber).text = "+86${phone}"
        setupClickListeners()
        setupInputs()
        // Must run after phone is read from the intent, because the SMS goes to this.phone.
        fetchVerifyCode()

    }

    /**
     * Shows the server's message and then restarts the timer at 120000 ms with 1000 ms ticks.
     * Cancelling first means that asking for a code again does not leave two timers counting on
     * the same view.
     */
    private fun startCountDown(message: String) {
        toast(message)
        countDown?.cancel()
        countDown = VerifyCodeTimer(findViewById(R.id.time), 120000, 1000)
        countDown?.start()
    }

    private fun fetchVerifyCode() {
        // If the call comes back null, nothing is subscribed, so no SMS is sent and no countdown
        // starts.
        val verifyCodeCall = SmsRepository.get().sendSmsCode(this.phone, 1)
        verifyCodeCall?.subscribe(
            object : NoWarnObserver<String>() {
                override fun accept(result: String?, error: String?) {
                    super.accept(result, error)
                    // The response can arrive after the screen is gone, so it returns before it
                    // touches the dialog or any views.
                    if (isDestroyed) return
                    dialogManager?.dismiss()
                    if (error == null) {
                        // If both the result and the error are null, nothing is shown and no
                        // countdown starts.
                        result?.run { startCountDown(this) }
                    } else {
                        toast(error)
                    }
                }
            }
        )
    }

    private fun setupInputs() {
        findViewById<EditText>(R.id.code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                updateCommitButton()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<EditText>(R.id.password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                updateCommitButton()
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The password gets the space filter and a 16-character cap, while the code field gets
        // only the space filter. Together with the 6-character minimum, a password is 6 to 16
        // characters long.
        val inputFilter = SpaceFilter.instance
        val lengthFilter = InputFilter.LengthFilter(16)
        findViewById<EditText>(R.id.password).filters = arrayOf(inputFilter, lengthFilter)
        findViewById<EditText>(R.id.code).filters = arrayOf(inputFilter)
    }

    private fun setupClickListeners() {
        AbsNimLog.e(RegisterActivity::class.java.simpleName, this.phone + "---" + findViewById<EditText>(R.id.code).text.toString() + "-----" + findViewById<EditText>(R.id.code).text.toString())
        findViewById<ImageView>(R.id.commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The button stays clickable until the first text change calls updateCommitButton,
                // so the minimum is checked again here. A 5-character password, for example, shows
                // the toast and sends nothing.
                if (findViewById<EditText>(R.id.password).text.length < 6) {
                    toast("密码不能低于6位")
                    return
                }

                // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
                // this callback does not run after that.
                AuthModel.get().register(
                    phone, findViewById<EditText>(R.id.code).text.toString(), verifyCode, findViewById<EditText>(R.id.password).text.toString()
                )
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(
                        object : NoWarnObserver<String>() {
                            override fun accept(result: String?, error: String?) {
                                super.accept(result, error)
                                dialogManager?.dismiss()
                                if (error == null) {
                                    Logger.d(result)
                                    toast("注册成功！")
                                    AgreementStore.setThirdUserInfo(null)

                                    EventBus.getDefault().post(RegisterEvent())

                                    // Logs in with the phone and password that were just
                                    // registered. The result is not observed, and the activity
                                    // finishes straight away.
                                    AuthModel.get().loginByPassword(phone, findViewById<EditText>(R.id.password).text.toString()).subscribe()
                                    dialogManager?.dismiss()
                                    finish()
                                } else {
                                    toast(error)
                                    dialogManager?.dismiss()
                                }
                            }
                        }
                    )
            }
        })
        findViewById<ImageView>(R.id.close).setOnClickListener(View.OnClickListener { finish() })
        // This shared listener posts a BackLogin event over EventBus instead of closing the screen
        // directly.
        findViewById<TextView>(R.id.accountlogin).setOnClickListener(BackLoginClick.instance)

        // Tapping the countdown view requests a new code, and a successful reply restarts the
        // timer in startCountDown.
        findViewById<TextView>(R.id.time).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchVerifyCode()
            }
        })
    }

    override fun onDestroy() {
        countDown?.cancel()
        super.onDestroy()
    }

    private fun updateCommitButton() {
        // For example, code "1234" with password "abc12" (5 characters) leaves the button gray and
        // not clickable, and one more password character turns it active.
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.code).text) && findViewById<EditText>(R.id.password).text.length >= 6) {
            findViewById<ImageView>(R.id.commit).isClickable = true
            findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_edit)
        } else {
            findViewById<ImageView>(R.id.commit).isClickable = false
            findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_gray)
        }
    }


}
