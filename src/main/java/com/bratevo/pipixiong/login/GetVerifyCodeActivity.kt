/*
 * Drives a screen where the user enters a phone number and a code, fetches a captcha image for
 * that phone, and checks the code before moving on to registration. Text watchers on both fields
 * call updateCommitButton. It enables the commit image only when the phone has 11 characters and
 * the code field is not empty. Tapping the captcha image opens a progress dialog and calls
 * requestVerifyCode, which signs the request with an MD5 of the phone, a random six-character code
 * and a timestamp, then turns the returned bytes into a bitmap off the main thread. Tapping commit
 * sends the phone and code to AuthModel.verifyCode and opens RegisterActivity on success. The
 * activity closes itself when EventBus delivers a RegisterEvent or BackLogin.
 */
package com.bratevo.pipixiong.login

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bratevo.net.NoWarnObserver
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.auth.BackLogin
import com.bratevo.pipixiong.event.auth.RegisterEvent
import com.bratevo.pipixiong.model.AuthModel
import com.bratevo.pipixiong.mvp.BaseActivity
import com.bratevo.pipixiong.utils.runOnMainThread
import com.bratevo.pipixiong.utils.runOnSubThread
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.utils.config.BasicConfig
import com.bratevo.utils.crypto.Md5Utils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.security.SecureRandom
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GetVerifyCodeActivity : BaseActivity() {

    init {
        // Observer that loads the captcha image into verCode; it is never subscribed
        object : SingleObserver<ResponseBody> {
            override fun onSuccess(s: ResponseBody) {
                Glide.with(findViewById<ImageView>(R.id.verCode))
                    .load(s.bytes())
                    .into(findViewById<ImageView>(R.id.verCode))
                dialogManager?.dismissDialog()
            }

            override fun onError(e: Throwable) {
                toast(e.message)
                dialogManager?.dismissDialog()
            }

            override fun onSubscribe(d: Disposable) {
            }
        }
    }

    /**
     * Attaches every listener through findViewById, so it must run after setContentView has
     * inflated the layout.
     */
    private fun initEvents() {

        // Both fields call updateCommitButton after every edit, so the commit image keeps up with
        // the current phone length and code text.
        this.findViewById<EditText>(R.id.phone).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(edit: Editable) {
                updateCommitButton()
            }

            override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        this.findViewById<EditText>(R.id.invite).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(edit: Editable) {
                updateCommitButton()
            }

            override fun beforeTextChanged(
                text: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Drops a typed single space in the code field; see SpaceInputFilter.
        this.findViewById<EditText>(R.id.invite).filters =
            arrayOf<InputFilter>(
                SpaceInputFilter
            )
        // Only an empty phone is rejected here. A phone of the wrong length gets past this check,
        // and requestVerifyCode then just closes the dialog opened below.
        this.findViewById<ImageView>(R.id.verCode).setPreventClickListener {
            if (TextUtils.isEmpty(this.findViewById<EditText>(R.id.phone).text.toString())) {
                toast("手机号不能为空")
                return@setPreventClickListener
            }
            dialogManager?.showProgressDialog(this)
            requestVerifyCode()
        }
        this.findViewById<ImageView>(R.id.commit).setPreventClickListener {
            // The phone is read once, so the success callback registers the number that was sent.
            // The code field is read again when the result arrives.
            val phone: String = this.findViewById<EditText>(R.id.phone).text.toString()
            AuthModel.get()
                .verifyCode(phone, this.findViewById<EditText>(R.id.invite).text.toString())
                .subscribe(object : SingleObserver<BaseResult<String>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(result: BaseResult<String>) {
                        // A delivered result can still be a failure from the server. Only
                        // isSuccess moves on to registration; otherwise errorMessage is shown.
                        if (result.isSuccess) {
                            RegisterActivity.start(
                                RegisterActivity.fromSource,
                                phone,
                                this@GetVerifyCodeActivity.findViewById<EditText>(R.id.invite).text.toString(),
                                context
                            )
                        } else {
                            toast(result.errorMessage)
                        }
                    }

                    override fun onError(e: Throwable) {
                        toast(e.message)
                    }
                })
        }
        this.findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    /**
     * For example, a 10-character phone keeps the gray, non-clickable icon even with a code
     * entered. At 11 characters plus any code text, the icon switches to the edit image and
     * becomes clickable.
     */
    private fun updateCommitButton() {
        if (this.findViewById<EditText>(R.id.phone).length() != 11 || this.findViewById<EditText>(
                R.id.invite
            ).text.isEmpty()
        ) {
            findViewById<ImageView>(R.id.commit).isClickable = false
            findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_gray)
        } else {
            findViewById<ImageView>(R.id.commit).isClickable = true
            findViewById<ImageView>(R.id.commit).setImageResource(R.drawable.icon_login_edit)
        }
    }

    private fun requestVerifyCode() {
        // Closes the progress dialog that the captcha click listener opened, since no request
        // follows.
        if (this.findViewById<EditText>(R.id.phone).length() != 11) {
            dialogManager?.dismissDialog()
            return
        }
        // 重新获取验证码
        val deviceID = System.currentTimeMillis()
        // nextInt(100000) yields 0 to 99999, so the value has at most five digits.
        val verifyCode =
            SecureRandom().nextInt(100000)
        // The branches below left-pad the value to six characters: 42 becomes "000042" and 99999
        // becomes "099999". All possible lengths, 1 to 5, are covered.
        var verifyCodeSt = ""
        if (verifyCode.toString().length == 1)
            verifyCodeSt = "00000" + verifyCode;
        else if (verifyCode.toString().length == 2)
            verifyCodeSt = "0000" + verifyCode;
        else if (verifyCode.toString().length == 3)
            verifyCodeSt = "000" + verifyCode;
        else if (verifyCode.toString().length == 4)
            verifyCodeSt = "00" + verifyCode;
        else if (verifyCode.toString().length == 5)
            verifyCodeSt = "0" + verifyCode;
        // The signature hashes the phone, padded code and millisecond timestamp joined in that
        // order. The same three values are passed to fetchCaptcha with it.
        val signature: String? =
            Md5Utils.md5OfString(
                findViewById<EditText>(R.id.phone).text.toString() + verifyCodeSt + deviceID
            )
        Log.e(
            GetVerifyCodeActivity::class.java.simpleName,
            findViewById<EditText>(R.id.phone).text.toString() + "---" + deviceID + "--verifycode-" + verifyCodeSt + "--" + signature
        )
        dialogManager?.showProgressDialog(this)
        AuthModel.get()
            .fetchCaptcha(
                findViewById<EditText>(R.id.phone).text.toString(),
                deviceID,
                verifyCodeSt,
                signature
            )
            .subscribe(object : NoWarnObserver<ResponseBody>() {
                override fun accept(t: ResponseBody?, errorMsg: String?) {
                    super.accept(t, errorMsg)
                    // The dialog is closed as soon as any response arrives, before any image
                    // decoding starts.
                    dialogManager?.dismissDialog()
                    // A null errorMsg marks success. The body bytes are then decoded into a bitmap
                    // on a background thread through submit().
                    if (errorMsg == null) {
                        runOnSubThread {
                            // Uses the application context, so the load is tied to the app's
                            // lifecycle rather than this activity's.
                            Glide.with(BasicConfig.INSTANCE.appContext!!)
                                .asBitmap()
                                .load(t?.bytes())
                                .listener(object : RequestListener<Bitmap> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any,
                                        target: Target<Bitmap>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        toast(e?.message)
                                        dialogManager?.dismissDialog()
                                        // Returning false lets Glide carry on with its normal
                                        // failure handling for the target.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap?,
                                        model: Any,
                                        target: Target<Bitmap>,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        // Views may only be touched on the main thread, so setting
                                        // the bitmap and closing the dialog are handed over
                                        // through runOnMainThread.
                                        runOnMainThread {
                                            findViewById<ImageView>(R.id.verCode).setImageBitmap(
                                                resource
                                            )
                                            dialogManager?.dismissDialog()
                                        }

                                        // Returning false lets Glide also deliver the resource to
                                        // its target as usual.
                                        return false
                                    }

                                })
                                .submit()

                        }

                    } else {
                        // On the failure path, the message passed to accept is shown as a toast.
                        toast(errorMsg)
                        dialogManager?.dismissDialog()
                    }


                }

            })

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_getverifycode)
        // Registered here and unregistered in onDestroy, so the two subscribers below only fire
        // while the activity exists.
        EventBus.getDefault().register(this)
        initEvents()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both handlers share a name. EventBus picks one by its parameter type, and either a
     * RegisterEvent or a BackLogin closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(event: RegisterEvent) {
        finish()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegister(login: BackLogin) {
        finish()
    }
}
