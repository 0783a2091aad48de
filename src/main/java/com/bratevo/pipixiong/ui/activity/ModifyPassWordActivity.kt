/*
 * Screen for changing or first setting either the login password or the payment password. The
 * "type" extra picks the starting choice, and the current user's bound flags can narrow it
 * further. onCreate settles mode once, adapts hints, visibility, filters and keyboard to it, and
 * only then attaches the text watchers; every later method branches on that same mode. Each edit
 * re-runs updateConfirmButton, and the confirm click runs submit, which checks the input locally
 * and then sends one request chosen by mode. The EventBus registration lasts from onCreate to
 * onDestroy, so a FORGET_RESET_PAY_PSW event closes the screen.
 */
package com.bratevo.pipixiong.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.View
import com.bratevo.net.utils.BeanObserver
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_modifyloginpassword.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改密码
 */
class ModifyPassWordActivity : BaseActivity() {


    /**
     * Holds one of the four companion constants (1 to 4). It is final once onCreate finishes,
     * before any watcher can read it.
     */
    private var mode = 0

    /**
     * Stateless singleton, so one instance is shared by all three fields.
     */
    private object SpaceInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Returning "" drops the insertion and null keeps it. Only an insertion that is
            // exactly one space is rejected, so pasting "a b" still gets through.
            return if (" " == source?.subSequence(start, end)?.toString()) "" else null
        }
    }

    /**
     * 输入框没有内容，确定按钮不能点击
     */
    private fun addTextWatchers() {

        // All three watchers react only after a change, so the button state always reflects the
        // final text.
        originalpassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
               
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
               
            }

            override fun afterTextChanged(edit: Editable) {
                updateConfirmButton()
            }
        })
        newpassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
               
            }

            override fun afterTextChanged(edit: Editable) {
                updateConfirmButton()
            }
        })
        confirmpassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
                
            }

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
               
            }

            override fun afterTextChanged(edit: Editable) {
                updateConfirmButton()
            }
        })
    }

    /**
     * 更新确定按钮是否可以点击的状态
     */
    private fun updateConfirmButton() {

        // The two modify modes need the old, new and confirm fields to each hold at least 6
        // characters. The two set modes hide the old-password field, so they check only new and
        // confirm. For example, in set-login mode "123456" typed in both fields enables the
        // button, even with the hidden field empty.
        if (mode == MODIFY_LOGIN_PASSWORD_TYPE) {
            if (originalpassword.getText().toString().length >= 6 && newpassword.getText().toString().length >= 6 && confirmpassword.getText().toString().length >= 6) {
                confirm.setClickable(true)
                confirm.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            } else {
                confirm.setClickable(false)
                confirm.setBackgroundResource(R.drawable.shape_efefef_20dp)
            }
        } else if (mode == SET_LOGIN_PASSWORD_TYPE) {
            if (newpassword.getText().toString().length >= 6 && confirmpassword.getText().toString().length >= 6) {
                confirm.setClickable(true)
                confirm.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            } else {
                confirm.setClickable(false)
                confirm.setBackgroundResource(R.drawable.shape_efefef_20dp)
            }
        } else if (mode == MODIFY_PAY_PASSWORD_TYPE) {
            if (originalpassword.getText().toString().length >= 6 && newpassword.getText().toString().length >= 6 && confirmpassword.getText().toString().length >= 6) {
                confirm.setClickable(true)
                confirm.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            } else {
                confirm.setClickable(false)
                confirm.setBackgroundResource(R.drawable.shape_efefef_20dp)
            }
        } else if (mode == SET_PAY_PASSWORD_TYPE) {
            if (newpassword.getText().toString().length >= 6 && confirmpassword.getText().toString().length >= 6) {
                confirm.setClickable(true)
                confirm.setBackgroundResource(R.drawable.shape_70e7e5_6ad1eb_20dp)
            } else {
                confirm.setClickable(false)
                confirm.setBackgroundResource(R.drawable.shape_efefef_20dp)
            }
        }
    }

    /**
     * The order matters: mode must be resolved before the per-mode setup, and the watchers come
     * last so they see the final mode and filters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifyloginpassword)
        EventBus.getDefault().register(this)
        confirm.setOnClickListener(this)
        forgetpassword.setOnClickListener(this)
        originalpassword.hint = "原密码"
        newpassword.hint = "新密码"
        confirmpassword.hint = "确认密码"
        val spaceFilter = SpaceInputFilter
        // A missing extra falls back to modify-login (1).
        mode = intent.getIntExtra("type", MODIFY_LOGIN_PASSWORD_TYPE)
        if (mode == MODIFY_PAY_PASSWORD_TYPE) {
            val userInfo = UserRepositoryImpl.get().currentUser
            // With no current user, or no bound payment password, there is no old payment password
            // to check. So start(context, 2) for such a user ends in mode 3.
            if (userInfo == null || !userInfo.isBindPaymentPwd) {
                mode = SET_PAY_PASSWORD_TYPE
            }
        }
        if (mode == MODIFY_LOGIN_PASSWORD_TYPE) {
            val userInfo = UserRepositoryImpl.get().currentUser
            // Same rule for login: with no user or no bound password, mode becomes 4, and the
            // old-password field and the forget link are hidden.
            if (userInfo != null && userInfo.isBindPasswd) {
                //修改登录密码
                initTitleBar("修改登录密码")
            } else {
                mode = SET_LOGIN_PASSWORD_TYPE
                //设置登录密码
                initTitleBar("设置登录密码")
                originalpassword.visibility = View.GONE
                forgetpassword.visibility = View.GONE
            }
            // Login passwords are capped at 16 characters, with single-space insertions rejected.
            // This branch runs for both mode 1 and mode 4, because mode 4 is assigned inside it.
            val maxLength = InputFilter.LengthFilter(16)
            originalpassword.filters = arrayOf(spaceFilter, maxLength)
            newpassword.filters = arrayOf(spaceFilter, maxLength)
            confirmpassword.filters = arrayOf(spaceFilter, maxLength)
        } else if (mode == MODIFY_PAY_PASSWORD_TYPE) {
            //修改支付密码
            initTitleBar("修改支付密码")
            newpassword.hint = "输入支付密码"
            newpassword.inputType = InputType.TYPE_CLASS_NUMBER
            confirmpassword.inputType = InputType.TYPE_CLASS_NUMBER
            val maxLength = InputFilter.LengthFilter(6)
            originalpassword.filters = arrayOf(spaceFilter, maxLength)
            newpassword.filters = arrayOf(spaceFilter, maxLength)
            confirmpassword.filters = arrayOf(spaceFilter, maxLength)
            confirmpassword.hint = "再次输入支付密码"
            desc.text = "密码必须6数字哦！"
            forgetpassword.text = "忘记支付密码"
            // Runs last, so the number-only input types and filters set just above are replaced by
            // the ones chosen in setupNumericInput.
            setupNumericInput()
        } else if (mode == SET_PAY_PASSWORD_TYPE) {
            //设置支付密码
            initTitleBar("设置支付密码")
            originalpassword.visibility = View.GONE
            newpassword.hint = "输入支付密码"
            confirmpassword.hint = "再次输入支付密码"
            val maxLength = InputFilter.LengthFilter(6)
            newpassword.filters = arrayOf(spaceFilter, maxLength)
            confirmpassword.filters = arrayOf(spaceFilter, maxLength)
            desc.text = "密码必须6数字哦！"
            newpassword.inputType = InputType.TYPE_CLASS_NUMBER
            confirmpassword.inputType = InputType.TYPE_CLASS_NUMBER
            forgetpassword.visibility = View.GONE
            setupNumericInput()
        }

        addTextWatchers()
    }

    private fun setupNumericInput() {
        // The password variation masks the digits, just as a text password field would.
        originalpassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        newpassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        confirmpassword.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        // Replaces the filter arrays, so SpaceInputFilter no longer applies to pay fields; only
        // the 6-character limit remains.
        originalpassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        newpassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        confirmpassword.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        // The shared listener accepts only the ten digits as typed input.
        val numericListener = DigitsKeyListener.getInstance("0123456789")
        originalpassword.keyListener = numericListener
        newpassword.keyListener = numericListener
        confirmpassword.keyListener = numericListener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so the bus does not keep a reference to the
        // finished activity.
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("CheckResult")
    private fun submit() {
        // In set-pay mode an empty new password is not stopped here. It is still rejected later:
        // by the confirm check when both are empty, or by the mismatch or length check otherwise.
        if (TextUtils.isEmpty(newpassword.text.toString())&&mode!=SET_PAY_PASSWORD_TYPE) {
            toast("密码不能为空")
            return
        }
        if (TextUtils.isEmpty(confirmpassword.text.toString())) {
            toast("密码不能为空")
            return
        }
        if (newpassword.text.toString() != confirmpassword.text.toString()) {
            toast("两次密码不一致")
            return
        }
        // Pay passwords must be exactly 6 characters. Login passwords need at least 6, and the
        // filter caps them at 16. So "12345" gives "密码不能少于6位" in a login mode.
        if(mode==MODIFY_PAY_PASSWORD_TYPE||mode==SET_PAY_PASSWORD_TYPE){
            if(newpassword.text.length!=6){
                toast("密码长度必须为6位")
                return
            }
        }else{
            if (newpassword.text.toString().length < 6) {
                toast("密码不能少于6位")
                return
            }
        }

        // One observer serves all four requests. On success it refreshes the cached user info
        // without waiting for the result, then closes the screen.
        val b = object : BeanObserver<String>() {
            override fun onSuccess(bean: String) {
                // Only the set-pay path posts the reset event. This activity's own subscriber also
                // receives it and calls finish.
                if (mode == setPayPasswordType) {
                    EventBus.getDefault().post(EventManager.UpdateUiEvent(EventManager.UpdateUiEvent.FORGET_RESET_PAY_PSW))
                }
                UserRepositoryImpl.get().queryUserInfo(AuthModel.get().uid).subscribe()
                toast("修改成功")
                finish()
            }

            override fun onErrorMsg(msg: String?) {
                toast(msg)
            }

        }
        // The keyboard is hidden before the request so the toast and the finish are not covered by
        // it.
        hideIME()
        if (mode == MODIFY_LOGIN_PASSWORD_TYPE) {
            // The login modes pass both passwords through DESAndBase64 and send the current user's
            // phone, which is null when no user is cached. Every request is bound to DESTROY, so
            // leaving the screen disposes it.
            AuthModel.get().changeLoginPassword(UserRepositoryImpl.get().currentUser?.phone, DESAndBase64(originalpassword.text.toString()), DESAndBase64(newpassword.text.toString())).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(b)

        } else if (mode == MODIFY_PAY_PASSWORD_TYPE) {
            // The payment calls send the raw field text, without DESAndBase64.
            UserRepositoryImpl.get().modifyPaymentPassword(originalpassword.text.toString(), newpassword.text.toString()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(b)
        } else if (mode == SET_PAY_PASSWORD_TYPE) {
            UserRepositoryImpl.get().resetPaymentPassword(newpassword.text.toString()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(b)
        } else if (mode == SET_LOGIN_PASSWORD_TYPE) {
            AuthModel.get().setLoginPassword(UserRepositoryImpl.get().currentUser?.phone, DESAndBase64(newpassword.text.toString())).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(b)
        }
    }

    /**
     * The raw constants are private, and three of them are exposed through public aliases for
     * callers of start. Mode 4 is never passed in; it is only reached by the narrowing in
     * onCreate.
     */
    companion object {
        private val MODIFY_LOGIN_PASSWORD_TYPE = 1//修改登录密码
        private val SET_LOGIN_PASSWORD_TYPE = 4//设置登录密码
        private val MODIFY_PAY_PASSWORD_TYPE = 2//修改支付密码
        private val SET_PAY_PASSWORD_TYPE = 3//设置支付密码

        val setPayPasswordType : Int = SET_PAY_PASSWORD_TYPE
        val modifyLoginPasswordType : Int = MODIFY_LOGIN_PASSWORD_TYPE
        val modifyPayPasswordType : Int = MODIFY_PAY_PASSWORD_TYPE

        fun start(context: Context, type: Int) {
            val intent = Intent(context, ModifyPassWordActivity::class.java)
            // Stored under the same "type" key that onCreate reads.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.confirm -> {
                submit()
            }
            // The forget link is hidden in both set modes, so it is reachable only in modify-pay
            // mode, which opens VerifyPhoneActivity with 2, or modify-login mode, which opens
            // ForgetPasswordActivity.
            com.jm.ysyy.R.id.forgetpassword -> {
                if (mode == MODIFY_PAY_PASSWORD_TYPE) {
                    VerifyPhoneActivity.start(this, 2)

                } else {
                    ForgetPasswordActivity.start(this)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so finish is called on the UI thread whatever thread posted the
     * event. It reacts to this event from any poster, not only from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun success(event: EventManager.UpdateUiEvent) {
        if (event.type == EventManager.UpdateUiEvent.FORGET_RESET_PAY_PSW) {
            finish()
        }
    }
}
