/*
 * A full-screen dialog fragment collects one line of text and hands it back through
 * ConfirmListener. The caller sets title, hint, state and the listeners before the view is
 * created, and onViewCreated applies a non-empty title and hint and wires the clicks. Tapping the
 * backdrop root, Cancel or OK fires DismissListener and then dismisses. OK first passes non-empty
 * input to onConfirm. When state equals typeTwo, a text watcher caps a numeric entry at 500000.
 */
package com.bratevo.pipixiong.widge.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseDialogFragment
import com.bratevo.utils.ToastUtils

class AnyGoldDialog : BaseDialogFragment() {
    /**
     * Its setter is private, so it is assigned only through setListener(ConfirmListener).
     */
    var confirmListener: ConfirmListener? = null
        private set

    /**
     * Left empty, the layout's own title text stays. The same applies to hint.
     */
    var title: String = ""
    var hint: String = ""

    fun bindContext(context: Context?) {

    }

    fun setListener(listner: ConfirmListener) {
        confirmListener = listner
    }

    /**
     * Selects the watcher's behaviour by comparing against typeOne and typeTwo. The default 0
     * matches neither, so no check runs.
     */
    var state = 0

    companion object {
        val typeOne = 1
        val typeTwo = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        applyBottomDialogStyle()
        val view = inflater.inflate(R.layout.dialog_anyglod, null)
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
        if (title.isNotEmpty()) {
            view.findViewById<TextView>(R.id.title).setText(title)
        }
        if (hint.isNotEmpty()) {
            view.findViewById<EditText>(R.id.message).hint = hint
        }
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener {
            dismissListener?.onDismiss()
            dismiss()
        }
        // This empty listener consumes clicks on the content area, so taps inside it don't reach
        // root, which would dismiss the dialog.
        requireView().findViewById<FrameLayout>(R.id.cntview).setOnClickListener {}
        requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismissListener?.onDismiss()
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            val editText = requireView().findViewById<EditText>(R.id.message)
            // Empty input skips onConfirm, but the dialog still fires onDismiss and closes.
            if (!TextUtils.isEmpty(editText.text.toString())) {
                confirmListener?.onConfirm(editText.text.toString())
            }
            dismissListener?.onDismiss()
            dismiss()
        }
        requireView().findViewById<EditText>(R.id.message).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                when (state) {
                    typeOne -> {

                    }

                    typeTwo -> {
                        try {
                            val editText = requireView().findViewById<EditText>(R.id.message)
                            // toBigInteger throws on non-digits or on an empty field. The catch
                            // then leaves the text exactly as typed.
                            val number = editText.text.toString().toBigInteger()
                            // BigInteger lets long digit strings compare without overflow. For
                            // example, typing "600000" gives 600000 > 500000, so a toast shows and
                            // the field is reset.
                            if (number > 500000.toBigInteger()) {
                                ToastUtils.show("最大兑换数量500000")
                                // setText runs afterTextChanged again. The new value 500000 is not
                                // greater than the limit, so the loop stops after one pass.
                                requireView().findViewById<EditText>(R.id.message)
                                    .setText("500000")
                                // 6 is the length of "500000", so the cursor moves to the end of
                                // the replaced text.
                                requireView().findViewById<EditText>(R.id.message)
                                    .setSelection(6)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    interface ConfirmListener {
        fun onConfirm(content: String)
    }

    /**
     * Its setter is private, so it is set only through the DismissListener overload of
     * setListener.
     */
    var dismissListener: DismissListener? = null
        private set

    /**
     * This overloads setListener, and Kotlin picks the overload by argument type. Passing a
     * DismissListener sets this field and leaves confirmListener unchanged.
     */
    fun setListener(listner: DismissListener) {
        dismissListener = listner
    }

    interface DismissListener {
        fun onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
