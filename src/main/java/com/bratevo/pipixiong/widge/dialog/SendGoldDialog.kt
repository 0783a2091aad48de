/*
 * A full-screen dialog fragment that lets the current user send gold to the user whose id is in
 * targetUserId. Callers set hostContext and targetUserId before the view is created, because
 * onViewCreated reads them at once. It then wires the buttons, starts a user-info query whose
 * result builds the styled recipient line, and shows the wallet's gold total from RechargeModel.
 * Confirming either opens PassWordFragment or the pay-password setup screen, depending on whether
 * the current user has a payment password bound.
 */
package com.bratevo.pipixiong.widge.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.UserInfo
import com.bratevo.pipixiong.model.Recharge.RechargeModel
import com.bratevo.pipixiong.model.user.UserRepositoryImpl
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.ui.activity.ModifyPassWordActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.pipixiong.utils.ThreadUtils
import com.bratevo.pipixiong.utils.setPreventClickListener
import com.bratevo.pipixiong.widge.password.PassWordFragment
import com.bratevo.utils.ToastUtils
import io.reactivex.disposables.Disposable

class SendGoldDialog : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        applyBottomDialogStyle()
        val root = inflater.inflate(R.layout.dialog_sendglod, null)
        return root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.run {
            // Stretching the window over the whole screen makes the root view catch every tap
            // outside the content area, which the root click listener treats as a dismiss.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
    }

    /**
     * Every context-dependent step checks this for null: if it is unset, confirming, the recipient
     * line and the password screens all silently do nothing.
     */
    var hostContext: Context? = null
    /**
     * Read once, in initEvent, for the user query and the PassWordFragment arguments, so changing
     * it after the view exists has no effect.
     */
    var targetUserId = 0L
    private var titleText = ""
    private var hintText = ""
    private var userInfoQuery: Disposable? = null

    private fun initEvent() {
        // The layout's own title and hint stay in place unless these fields hold non-empty text.
        if (titleText.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.title).text = titleText
        }
        if (hintText.isNotEmpty()) {
            view!!.findViewById<EditText>(R.id.message).hint = hintText
        }
        // The listener is notified before dismiss(); dismissing by other paths, such as after a
        // successful confirm, does not call it.
        view!!.findViewById<View>(R.id.root).setOnClickListener {
            dismissListener?.onDismiss()
            dismiss()
        }
        // Consumes clicks on the content area
        view!!.findViewById<View>(R.id.cntview).setOnClickListener { }
        view!!.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismissListener?.onDismiss()
            dismiss()
        }

        // On failure the error message is toasted and the recipient line keeps its layout text; on
        // success the hook runs first, then initView builds the line.
        userInfoQuery = UserRepositoryImpl.get().queryUserInfo(targetUserId).subscribe { userInfo, throwable ->
            if (throwable != null) {
                ToastUtils.show(throwable.message)
                return@subscribe
            }
            onUserInfoLoaded(userInfo)
            initView(userInfo)
        }
        view!!.findViewById<TextView>(R.id.btn_ok).setPreventClickListener {
            val currentUser = UserRepositoryImpl.get().currentUser
            // If the current user is unknown or has no payment password, the dialog stays open and
            // the setup screen for a pay password is started instead.
            if (currentUser != null && currentUser.isBindPaymentPwd) {
                // Empty text, non-digits, or a number beyond Int range (for example "3000000000")
                // gives null, so the click is ignored and nothing is shown.
                val pwd =
                    requireView().findViewById<EditText>(R.id.message).text.toString().toIntOrNull()
                        ?: return@setPreventClickListener
                hostContext?.let { context ->
                    ThreadUtils.getSupportFragmentManager2(context)
                        ?.let { it1 ->
                            PassWordFragment.newInstance(
                                0,
                                targetUserId,
                                pwd
                            )
                                .show(it1, "PassWordFragment")
                        }
                }
                dismiss()
            } else {
                hostContext?.let { context ->
                    ModifyPassWordActivity.start(
                        context,
                        ModifyPassWordActivity.setPayPasswordType
                    )
                }

            }
        }
        // The gold number is formatted through the gold_num string resource and prefixed with the
        // fixed label.
        view!!.findViewById<TextView>(R.id.goldNum).text = "金币总额：" + hostContext?.getString(
            R.string.gold_num,
            RechargeModel.get()?.walletInfo?.goldNum
        )

    }

    /**
     * Hook called with the loaded user just before initView; its empty body does nothing here.
     */
    fun onUserInfoLoaded(userInfo: UserInfo?) {}

    interface DismissListener {
        fun onDismiss()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late query result from reaching initView, whose requireView() would
        // throw once the view is gone.
        userInfoQuery?.dispose()

    }


    var dismissListener: DismissListener? = null

    /**
     * Builds the recipient line from four spans: grey prefix, purple nick, purple id, grey suffix.
     * With nick "Ann" and bearId 42 the plain text is "给\tAnn\t(id\t42)\t 转赠金币".
     */
    private fun initView(userInfo: UserInfo?) {
        hostContext?.let {
            val tv_ok = requireView().findViewById<TextView>(R.id.btn_ok)
            val spanable =
                ClickableTextBuilder(
                   tv_ok
                )
            spanable.appendSpan(
                "给\t",
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        it,
                        R.color.color_B2B2B2
                    )
                ),
                false
            ) {}
            spanable.appendSpan(
                userInfo?.nick,
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        it,
                        R.color.color_7358f5
                    )
                ),
                false
            ) {}
            spanable.appendSpan(
                "\t(id\t" + userInfo?.bearId + ")",
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        it,
                        R.color.color_7358f5
                    )
                ),
                false
            ) {}
            spanable.appendSpan(
                "\t 转赠金币",
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        it,
                        R.color.color_B2B2B2
                    )
                ),
                false
            ) {}
            // Logs only the plain text of the built line, without its colour spans.
            Log.e(SendGoldDialog::class.java.simpleName, spanable.getText().toString())
            requireView().findViewById<TextView>(R.id.name).text = spanable.getText()
        }
    }

    companion object

}
