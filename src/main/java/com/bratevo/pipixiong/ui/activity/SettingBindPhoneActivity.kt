/*
 * Binds a phone number to the current account. The time view requests an SMS code, and a
 * successful request starts a countdown held in the timer field. The submit view sends the phone
 * and code to AuthModel.bindPhone behind a progress dialog. After a successful bind, a click on
 * BindPhoneSuccessDialog runs saveBindPhoneAndFinish, which updates the cached user, may open a
 * password page chosen by the pageType extra, posts BindPhoneSuccess and closes the screen.
 */
package com.bratevo.pipixiong.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.login.sms.SmsRepository
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.dialog.BindPhoneSuccessDialog
import com.bratevo.pipixiong.utils.VerifyCodeTimer

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import java.text.NumberFormat

import org.greenrobot.eventbus.EventBus

class SettingBindPhoneActivity : BaseActivity() {
    /**
     * Set only by startCountdown and cancelled in onDestroy; it stays null until a code has been
     * sent successfully.
     */
    private var timer: VerifyCodeTimer? = null

    companion object {
        /**
         * Intent extra key shared by start, which writes the caller's code, and
         * saveBindPhoneAndFinish, which reads it back with a default of 0.
         */
        var pageType = "pageType"

        /**
         * A pageTypeCode of 1 leads on to the login-password page after binding and 2 to the
         * pay-password page; any other value just closes the screen.
         */
        fun start(context: Context, pageTypeCode: Int) {
            val intent = Intent(context, SettingBindPhoneActivity::class.java)
            intent.putExtra(pageType, pageTypeCode)
            context.startActivity(intent)
        }
    }

    private fun readInputs() {
        val phone = findViewById<EditText>(R.id.phonenumber).text.toString()
        val verifyCode = findViewById<EditText>(R.id.code).text.toString()
    }


    private fun saveBindPhoneAndFinish() {
        val phone = findViewById<EditText>(R.id.phonenumber).text.toString()
        val user = UserRepositoryImpl.get().currentUser
        // Updates the cached user in place, so later reads of currentUser see the new phone and
        // bind flag at once; if no user is cached, both writes are skipped.
        user?.phone = phone
        user?.isBindPhone = true
        // Subscribes with no observer, so the profile refresh runs on its own and is not awaited
        // before the page switch below.
        UserRepositoryImpl.get().queryUserInfo(AuthModel.get().uid).subscribe()

        // 绑定成功进入设码密码设置页面
        val type = intent.getIntExtra(pageType, 0)
        if (type == 1) {
            ModifyPassWordActivity.start(context, ModifyPassWordActivity.modifyLoginPasswordType)
        } else if (type == 2) {
            ModifyPassWordActivity.start(context, ModifyPassWordActivity.modifyPayPasswordType)
        }
        // Posted before finish so listeners learn of the bind even when type is 0 and no password
        // page follows.
        EventBus.getDefault().post(EventManager.BindPhoneSuccess())
        finish()
    }

    private fun startCountdown(toast: String) {
        toast(toast)
        // 1000 * 120 gives 120000 ms in total with a 1000 ms step, drawn on the same time view
        // that triggers code requests.
        timer = VerifyCodeTimer(findViewById(R.id.time), (1000 * 120).toLong(), 1000)
        timer?.start()
    }

    private fun updateSubmitButton() {
        // Submit is enabled only for a phone of exactly 11 characters plus a non-empty code; for
        // example, a 5-character phone keeps it grey and unclickable whatever the code holds.
        if (findViewById<EditText>(R.id.phonenumber).text.toString().length == 11 && !TextUtils.isEmpty(findViewById<EditText>(R.id.code).text)) {
            findViewById<TextView>(R.id.commint).isClickable = true
            findViewById<TextView>(R.id.commint).background = resources.getDrawable(R.drawable.shape_70e7e5_6ad1eb_20dp)
        } else {
            findViewById<TextView>(R.id.commint).isClickable = false
            findViewById<TextView>(R.id.commint).background = resources.getDrawable(R.drawable.shape_efefef_20dp)
        }

    }

    private fun requestVerifyCode() {
        // Raw text that is not 11 characters makes the tap do nothing and shows no message. Text
        // with no leading digits fails the parse and leaves codeNum null, and so does text that
        // parses to zero; both cases show a toast.
        if (findViewById<EditText>(R.id.phonenumber).getText().length == 11) {
            val phoneNumber = findViewById<EditText>(R.id.phonenumber).getText().toString().trim()
            var codeNum: Number? = null
            try {
                codeNum = NumberFormat.getIntegerInstance().parse(phoneNumber)
            } catch (ex: Exception) {
                Log.e("bind phone", ex.message, ex)
            }

            if (codeNum == null || codeNum.toInt() == 0 || phoneNumber.length != 11) {
                toast("请输入正确的手机号码")
                return
            }
            // 发送绑定手机号的短信验证码
            SmsRepository.get().sendSmsCode(findViewById<EditText>(R.id.phonenumber).text.toString(), 4)?.subscribe(object : SingleObserver<String> {
                override fun onSubscribe(d: Disposable) {

                }

                // The success string from the server becomes the toast. On error no countdown
                // starts, so the time view can be tapped again at once.
                override fun onSuccess(t: String) {
                    startCountdown(t)
                }

                override fun onError(e: Throwable) {
                    toast(e.message)
                }

            })

        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val id = v?.id
        when (id) {

            R.id.commint -> {
                val dialogManager = getDialogManager()
                dialogManager?.showProgressDialog(this, "正在绑定请稍后...")

                AuthModel.get().bindPhone(findViewById<EditText>(R.id.phonenumber).text.toString(), findViewById<EditText>(R.id.code).text.toString()).subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(t: String) {
                        toast("绑定成功")
                        val dialogManager = getDialogManager()
                        dialogManager?.dismissDialog()

                        // The phone is saved and the screen closed only when the success dialog's
                        // view is clicked, not when the bind call returns.
                        val dialog = BindPhoneSuccessDialog(context)
                        dialog.setClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                saveBindPhoneAndFinish()
                            }
                        })

                        dialog.show()


                    }

                    override fun onError(e: Throwable) {
                        toast(e.message)
                        val dialogManager = getDialogManager()

                        dialogManager?.dismissDialog()

                    }
                })


            }

            R.id.time -> {
                requestVerifyCode()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bindphonesetting)
        initTitleBar("手机号码绑定")
        readInputs()
        findViewById<EditText>(R.id.phonenumber).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<TextView>(R.id.commint).setOnClickListener(this)
        findViewById<TextView>(R.id.time).setOnClickListener(this)
        // Called after setOnClickListener, which makes a view clickable, so that the submit view
        // starts unclickable until both inputs qualify.
        updateSubmitButton()
    }

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
