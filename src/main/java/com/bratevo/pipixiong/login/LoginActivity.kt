/*
 * Presents a login screen that signs the user in by account and password, or through WeChat or QQ,
 * and closes itself once a login path succeeds or an event-bus message reports login, registration
 * or agreement refusal. onCreate wires both text fields to refreshLoginButton, which gates the
 * login button on field lengths. Each login click first requires the agreement checkbox, then
 * shows a loading dialog and subscribes an observer that dismisses it and either finishes or
 * reports the error. The activity registers on EventBus in onCreate and unregisters in onDestroy,
 * so its subscribers only fire during that span.
 */
package com.bratevo.pipixiong.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.bratevo.common.LoginEvent
import com.bratevo.net.NoWarnObserver
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.AgreementStore
import com.bratevo.pipixiong.PermissionRequester
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.event.auth.RegisterEvent
import com.bratevo.pipixiong.exception.AcountCloseException
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.ui.activity.ForgetPasswordActivity
import com.bratevo.pipixiong.ui.update.AppUpdateChecker
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.pipixiong.widge.dialog.AgreementDialog
import com.bratevo.utils.TimeUtils
import com.bratevo.utils.dialog.DialogManager
import com.bratevo.utils.dialog.DialogUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Requested again on every onCreate through requestStoragePermissions.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Registered before any dialog or click handler can run, so events posted from the
        // agreement dialog or a login path reach this screen; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)

        requestStoragePermissions()

        // The agreement dialog appears only while AgreementStore reports no earlier consent; a
        // DisAgreement event received later finishes this screen through disAgree.
        if (!AgreementStore.isAgreed()) {
            AgreementDialog().apply {
                setContext(this@LoginActivity)
                show(supportFragmentManager, "MagicBoxRankFragment")
            }
        }

        // Both watchers recompute the button after every edit, so typing or deleting in either
        // field can toggle it.
        acount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                refreshLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                refreshLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // SpaceInputFilter runs before the 16-character cap, so a rejected space never counts
        // toward the length.
        password.filters = arrayOf<InputFilter>(SpaceInputFilter, InputFilter.LengthFilter(16))

        register.setOnClickListener(this)
        login.setOnClickListener(this)
        wxlogin.setOnClickListener(this)
        qqlogin.setOnClickListener(this)
        forget.setOnClickListener(this)

        // Called once up front so the button starts gray and unclickable while both fields are
        // empty.
        refreshLoginButton()

        // Builds the agreement line from three spans: a gray plain prefix and two clickable
        // titles, each opening CommonWebViewActivity with AppDirs.baseUrl plus a fixed page path.
        val start = ClickableTextBuilder(text)
        start.appendSpan("登录即表示同意", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_B2B2B2)), false) { }
        start.appendSpan("《用户许可协议》", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1A1A1A)), true) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra("url", AppDirs.baseUrl + "rule/user/index.html")
            startActivity(intent)
        }
        start.appendSpan("《隐私协议》", ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_1A1A1A)), true) {
            val intent = Intent(context, CommonWebViewActivity::class.java)
            intent.putExtra("url", AppDirs.baseUrl + "rule/privacy/index.html")
            startActivity(intent)
        }

        Log.e(LoginActivity::class.java.simpleName.toString(), start.getText().toString())
        text.text = start.getText()

        AppUpdateChecker.checkUpdate(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Dispatches by view id; the login, WeChat and QQ branches all return early, with only a
     * toast, when the agreement checkbox is unticked.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            com.jm.ysyy.R.id.register -> {
                val intent = Intent(this, GetVerifyCodeActivity::class.java)
                startActivity(intent)
            }
            com.jm.ysyy.R.id.login -> {
                acount.requestFocus()
                if (!checkbox.isChecked) {
                    toast("请勾选《用户许可协议》《隐私协议》")
                    return
                }
                hideIME()
                dialogManager?.showLoading(this, "请稍后")
                // The raw field text is sent as is; both success and failure arrive in
                // loginObserver.
                AuthModel.get().loginByPassword(acount.text.toString(), password.text.toString()).subscribe(loginObserver)
            }
            com.jm.ysyy.R.id.wxlogin -> {
                if (!checkbox.isChecked) {
                    toast("请勾选《用户许可协议》《隐私协议》")
                    return
                }
                dialogManager?.showLoading(this, "请稍后")

                // The returned data string is not used; a null error counts as success and closes
                // the screen, otherwise the error text is toasted.
                AuthModel.get()
                        .loginWechat()
                        .subscribe(object : NoWarnObserver<String>() {
                            override fun accept(data: String?, error: String?) {
                                super.accept(data, error)
                                dialogManager?.dismissLoading()
                                if (error == null) {
                                    dialogManager?.dismissLoading()
                                    finish()
                                } else {
                                    dialogManager?.dismissLoading()
                                    toast(error)
                                }
                            }
                        })
            }
            com.jm.ysyy.R.id.qqlogin -> {
                if (!checkbox.isChecked) {
                    toast("请勾选《用户许可协议》《隐私协议》")
                    return
                }
                dialogManager?.showLoading(this, "请稍后")

                // Same flow as the WeChat branch: null error finishes, anything else is shown as a
                // toast.
                AuthModel.get()
                        .loginQq()
                        .subscribe(object : NoWarnObserver<String>() {
                            override fun accept(data: String?, error: String?) {
                                super.accept(data, error)
                                dialogManager?.dismissLoading()
                                if (error == null) {
                                    dialogManager?.dismissLoading()
                                    finish()
                                } else {
                                    dialogManager?.dismissLoading()
                                    toast(error)
                                }
                            }
                        })
            }
            com.jm.ysyy.R.id.forget -> {
                ForgetPasswordActivity.start(this)
            }
        }
    }

    /**
     * All three subscribers run on the main thread and simply finish, so any of these events
     * closes the login screen wherever it was posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(event: RegisterEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disAgree(event: EventManager.DisAgreement) {
        finish()
    }

    /**
     * Because super is not called, the user can leave only through a successful login path, one of
     * the three subscribed events, or the register and forget-password screens.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on the login screen
    }

    /**
     * On failure, an AcountCloseException gets a two-line message built from its reason and its
     * date formatted by TimeUtils, shown in a confirm dialog; any other Throwable only has its
     * message toasted.
     */
    private val loginObserver = object : NoWarnObserver<String>() {
        override fun acceptThrowable(data: String?, t: Throwable?) {
            super.acceptThrowable(data, t)
            dialogManager?.dismissLoading()
            if (t == null) {
                dialogManager?.dismissLoading()
                finish()
            } else {
                dialogManager?.dismissLoading()
                if (t is AcountCloseException) {
                    val dialog = ClickableTextBuilder(text)
                    dialog.appendSpan("您的账号因${t.reason}被封禁\n", ForegroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.color_1A1A1A)), false) { }
                    dialog.appendSpan("解封时间：${TimeUtils.formatChineseDate(t.date)}", ForegroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.color_7358f5)), false) { }

                    dialogManager?.showConfirmDialog("您被封禁了", dialog.getText(), "确定", "取消", DismissDialogListener)
                } else {
                    toast(t.message)
                }
            }
        }
    }

    /**
     * onOk does nothing; onCancel hands this same callback object to DialogUtils.dismiss.
     */
    private object DismissDialogListener : DialogManager.DialogCallback {
        override fun onOk() {

        }

        override fun onCancel() {
            DialogUtils.dismiss(this)
        }
    }

    /**
     * Rejects input only when the inserted text is exactly one space: typing a space gives source
     * " " and returns "", dropping it, while pasting "a b" returns null and is accepted unchanged.
     */
    private object SpaceInputFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (" " == source.subSequence(start, end).toString()) "" else null
        }
    }

    private fun requestStoragePermissions() {
        PermissionRequester.requestPermissions(this, REQUIRED_PERMISSIONS)
    }

    /**
     * Example: account "ab" (2 chars) with password "123456" (6 chars) enables the button and
     * shows the active image; shortening the password to 5 chars makes it unclickable and gray
     * again.
     */
    private fun refreshLoginButton() {
        if (password.text.length >= 6 && acount.text.length >= 2) {
            login.isClickable = true
            login.setImageResource(R.drawable.icon_login_edit)
        } else {
            login.isClickable = false
            login.setImageResource(R.drawable.icon_login_gray)
        }
    }
}
