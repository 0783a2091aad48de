/*
 * Checks the current user's bound phone number with an SMS code, then opens a follow-up screen
 * chosen by the verifyType extra. onCreate reads verifyType before initViews. initViews sets the
 * title, fills in and locks the phone field, and wires up the send-code and submit buttons. A
 * successful send starts a two-minute countdown on the send button. A successful check opens the
 * bind-phone or password screen, depending on verifyType and the isFogertPwd extra, and then
 * closes this screen.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.ErrorToastConsumer
import com.bratevo.pipixiong.utils.VerifyCodeTimer
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class VerifyPhoneActivity : BaseActivity() {
    /**
     * Stays null until a code is sent successfully, which is why onDestroy checks it before
     * cancelling.
     */
    private var countDownTimer: VerifyCodeTimer? = null
    /**
     * 1 leads to binding a phone and 2 to resetting the pay password; any other value only acts
     * when isForgetPwd is set.
     */
    private var verifyType = 0
    /**
     * The start() helper never sets this extra, so it is true only when a caller builds its own
     * intent.
     */
    private var isForgetPwd: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be read before initViews, which uses it to pick both the title and the route
        // taken after verification.
        verifyType = intent.getIntExtra("verifyType", 0)
        setContentView(R.layout.activity_bindphonesetting)
        initViews()
    }

    override fun initViews() {
        if (verifyType == 1) {
            initTitleBar("验证已绑定手机号码")
        } else if (verifyType == 2) {
            initTitleBar("验证身份")

        } else {
            initTitleBar("验证已绑定手机号码")
        }
        val currentUser = UserRepositoryImpl.get().getCurrentUser()
        // With no stored number there is nothing to verify; the return is needed because finish()
        // does not stop the setup below from running.
        if (currentUser == null || TextUtils.isEmpty(currentUser.phone)) {
            toast("用户手机号码为空，无法验证")
            finish()
            return
        }
        isForgetPwd = intent.getBooleanExtra("isFogertPwd", false)
        findViewById<EditText>(R.id.phonenumber).setText(currentUser.phone)
        // The disabled field means the code is always sent to, and checked against, the stored
        // number.
        findViewById<EditText>(R.id.phonenumber).setEnabled(false)
        findViewById<View>(R.id.time).setOnClickListener { view ->

                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phonenumber).getText().toString())) {
                    toast("手机号不能为空")
                    return@setOnClickListener
                }
                // bindUntilEvent(DESTROY) drops the result if the activity is destroyed first, so
                // the callbacks never touch a destroyed screen.
                SmsRepository.get()
                        .sendSmsCode(findViewById<EditText>(R.id.phonenumber).getText().toString(), 7)
                        .compose<String>(this@VerifyPhoneActivity.bindUntilEvent<String>(ActivityEvent.DESTROY))
                        .subscribe(object : SingleObserver<String> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            // Shows the returned text, then turns the send button into a countdown
                            // of 120 000 ms that ticks every 1000 ms, which is 120 ticks.
                            override fun onSuccess(s: String) {
                                toast(s)
                                countDownTimer = VerifyCodeTimer(findViewById(R.id.time), 2 * 60 * 1000L, 1000L)
                                countDownTimer?.start()
                            }

                            // Only the error text is shown and no timer starts, so the button can
                            // be tapped again.
                            override fun onError(e: Throwable) {
                                toast(e.message)
                            }
                        })

        }
        findViewById<View>(R.id.commint).setOnClickListener(View.OnClickListener { view ->
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.phonenumber).getText().toString())) {
                    toast("手机号不能为空")
                    return@OnClickListener
                }
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.code).getText().toString())) {
                    toast("验证码不能为空")
                    return@OnClickListener
                }
                // Failures are shown by ErrorToastConsumer, and the subscriber handles only the
                // success path.
                SmsRepository.get()
                        .verifySmsCode(findViewById<EditText>(R.id.phonenumber).getText().toString(), findViewById<EditText>(R.id.code).getText().toString())
                        .compose<String>(this@VerifyPhoneActivity.bindUntilEvent<String>(ActivityEvent.DESTROY))
                        .doOnError(ErrorToastConsumer(true))
                        .subscribe { s ->
                            if (verifyType == 1) {
                                // Type 1 goes on to bind a phone, passing 0 to that screen.
                                SettingBindPhoneActivity.start(this@VerifyPhoneActivity, 0)
                            } else if (verifyType == 2) {
                                // Posts FORGET_RESET_PAY_PSW on the event bus so that subscribers
                                // can react before the pay-password screen opens.
                                val event = EventManager.UpdateUiEvent(EventManager.UpdateUiEvent.FORGET_RESET_PAY_PSW)
                                EventBus.getDefault().post(event)
                                ModifyPassWordActivity.start(this@VerifyPhoneActivity, ModifyPassWordActivity.Companion.setPayPasswordType)
                                finish()
                            } else {
                                // For other types, the forget-password flag alone decides whether
                                // the password screen opens; otherwise the activity simply closes.
                                if (isForgetPwd) {
                                    ModifyPassWordActivity.start(this@VerifyPhoneActivity, ModifyPassWordActivity.Companion.setPayPasswordType)
                                }
                            }
                            // Every successful verification closes this screen.
                            finish()
                        }
            }
        )

        // The submit button is re-checked after each edit of the code field.
        findViewById<EditText>(R.id.code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateCommitButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Assigning filters replaces any filters the layout set on this field, such as a length
        // limit.
        findViewById<EditText>(R.id.code).filters = arrayOf<InputFilter>(SpaceInputFilter)
    }

    /**
     * The submit button is clickable with the active background only while the code field has
     * text; otherwise it gets the grey background.
     */
    private fun updateCommitButton() {
        if (!TextUtils.isEmpty(findViewById<EditText>(R.id.code).getText())) {
            findViewById<TextView>(R.id.commint).isClickable = true
            findViewById<TextView>(R.id.commint)
                    .setBackground(resources.getDrawable(R.drawable.shape_70e7e5_6ad1eb_20dp))
        } else {
            findViewById<TextView>(R.id.commint).isClickable = false
            findViewById<TextView>(R.id.commint)
                    .setBackground(resources.getDrawable(R.drawable.shape_efefef_20dp))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the countdown from ticking on a destroyed view.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    companion object {
        /**
         * Only verifyType is passed here, so the started screen always reads isFogertPwd as false.
         */
        fun start(context: Context, verifyType: Int) {
            val intent = Intent(context, VerifyPhoneActivity::class.java)
            intent.putExtra("verifyType", verifyType)
            context.startActivity(intent)
        }
    }

}
