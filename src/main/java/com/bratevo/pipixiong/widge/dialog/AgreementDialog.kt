/*
 * A full-screen dialog fragment shows agreement text and records whether the user accepts it.
 * onCreateView drops the title and background and inflates the layout, onStart stretches the
 * window to match its parent over a transparent background, and onViewCreated wires the text and
 * buttons through initEvent. The context passed to setContext must be set before the view is
 * created, because the linked message text is built only when it is non-null and the links start
 * activities through it. Agreeing saves the choice in AgreementStore, disagreeing posts a
 * DisAgreement event on the default EventBus, and both then dismiss.
 */
package com.bratevo.pipixiong.widge.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bratevo.pipixiong.AgreementStore
import com.bratevo.pipixiong.AppDirs
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.event.EventManager
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.pipixiong.ui.webview.CommonWebViewActivity
import com.bratevo.pipixiong.utils.ClickableTextBuilder
import com.bratevo.utils.ScreenUtils

import org.greenrobot.eventbus.EventBus

class AgreementDialog : BaseDialogFragment() {

    /**
     * Host context supplied through setContext. It decides whether msg3 gets its styled text, and
     * hostContext reads it when a link is tapped.
     */
    private var context: Context? = null
    fun setContext(mContext: Context?) {
        context = mContext
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        val view = inflater.inflate(
            R.layout.dialog_agrment, null
        )
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window?.let { w ->
                w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
    }

    private fun initEvent() {

        //  三段文字的宽度都取首行文字的宽度
        val paint = Paint()
        // The measuring paint uses 14dp converted to pixels, so the measured width scales with
        // screen density.
        paint.textSize = ScreenUtils.dipToPx(14F).toFloat()
        val firstLine = "欢迎您使用猪猪。我们将通过《隐私"
        val lengthPx = paint.measureText(firstLine)
        // All three TextViews get the same pixel width, so each one wraps at the same line length.
        requireView().findViewById<TextView>(R.id.msg1).layoutParams.width = lengthPx.toInt()
        requireView().findViewById<TextView>(R.id.msg2).layoutParams.width = lengthPx.toInt()
        requireView().findViewById<TextView>(R.id.msg3).layoutParams.width = lengthPx.toInt()

        // With no context set, this block is skipped, so msg3 keeps its layout text and has no
        // links.
        context?.let {

            // The builder appends segments in call order. The boolean marks the clickable ones,
            // and each lambda runs when its segment is tapped, so plain segments pass an empty
            // lambda.
            val msg3TextBuilder = ClickableTextBuilder(requireView().findViewById(R.id.msg3))
            msg3TextBuilder.appendSpan(
                "您可以查看完整的",
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_1A1A1A)),
                false
            ) {}
            msg3TextBuilder.appendSpan(
                "《隐私协议》",
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_7358f5)),
                true
            ) {
                val intent = Intent(
                    getContext(),
                    CommonWebViewActivity::class.java
                )
                // The page URL is plain string concatenation of AppDirs.baseUrl and the relative
                // path, with no separator added between them.
                intent.putExtra(
                    "url",
                    AppDirs.baseUrl + "rule/privacy/index.html"
                )
                // The activity starts through the context given to setContext, not through the
                // fragment's own context.
                hostContext!!.startActivity(intent)
            }
            msg3TextBuilder.appendSpan(
                "和",
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_1A1A1A)),
                false
            ) {}
            msg3TextBuilder.appendSpan(
                "《用户许可协议》",
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_7358f5)),
                true
            ) {
                val intent = Intent(
                    getContext(),
                    CommonWebViewActivity::class.java
                )
                intent.putExtra(
                    "url",
                    AppDirs.baseUrl + "rule/user/index.html"
                )
                hostContext!!.startActivity(intent)
            }
            msg3TextBuilder.appendSpan(
                "，如果您同意，请点击下方同意按钮开始接受我们的服务。",
                ForegroundColorSpan(ContextCompat.getColor(it, R.color.color_1A1A1A)),
                false
            ) {}
            Log.e(AgreementDialog::class.java.simpleName.toString(), msg3TextBuilder.getText().toString())
            val msg3Text = msg3TextBuilder.getText()
            // The built text appears only once it is assigned here. The earlier Log call only
            // prints it.
            requireView().findViewById<TextView>(R.id.msg3).text = msg3Text
        }
        requireView().findViewById<TextView>(R.id.disagree).setOnClickListener {
            disagree()
        }
        requireView().findViewById<TextView>(R.id.agree).setOnClickListener {
            agree()
        }
    }

    /**
     * The acceptance is saved before the dialog closes.
     */
    fun agree() {
        AgreementStore.setAgreed(true)
        dismiss()
    }

    fun disagree() {
        // Nothing is saved on refusal. Subscribers to the DisAgreement event decide what happens
        // next.
        EventBus.getDefault().post(EventManager.DisAgreement())
        dismiss()
    }

    /**
     * Read-only access to the context set by setContext.
     */
    val hostContext: Context?
        get() = context

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
