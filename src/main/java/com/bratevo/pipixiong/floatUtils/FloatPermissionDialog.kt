/*
 * A dialog with an open button and a cancel button; each sets confirmed and dismisses the dialog.
 * The dismiss listener installed in show passes confirmed to the callback.
 */
package com.bratevo.pipixiong.floatUtils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.floatUtils.callback.PermissionResultCallback
import com.bratevo.pipixiong.utils.setCenteredContent

class FloatPermissionDialog(mContext: Context, result: PermissionResultCallback) : Dialog(mContext, R.style.BaseTheme_Dialog) {

    var confirmed: Boolean = false
    val callback: PermissionResultCallback = result

    init {
        setCenteredContent(R.layout.float_view_permission_dialog)
        findViewById<TextView>(R.id.btnOpen)!!.setOnClickListener {
            confirmed = true
            dismiss()
        }
        findViewById<TextView>(R.id.btn_cancel)!!.setOnClickListener {
            confirmed = false
            dismiss()
        }
    }

    /**
     * Resetting confirmed means any dismissal not caused by btnOpen reports false. The listener is
     * reinstalled on each show.
     */
    override fun show() {
        confirmed = false
        setOnDismissListener {
            callback.onResult(confirmed)
        }
        super.show()
    }
}
