/*
 * Centered, non-cancelable dialog with two buttons: one opens YoungBoyModelActivity and dismisses,
 * the other only dismisses; the window background is made transparent so only the layout itself is
 * drawn.
 */
package com.bratevo.pipixiong.youngboy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.jm.ysyy.R

class PatriarchModeDialog(context: Context) : AppCompatDialog(context), View.OnClickListener {
    override fun onClick(view: View?) {
        // Ids are matched against com.jm.ysyy.R while the views are found via
        // com.bratevo.pipixiong.R, so both must give the same values for a branch to run.
        when (view?.id) {
            R.id.tosetyongboy -> {
                context.startActivity(Intent(context, YoungBoyModelActivity::class.java));
                dismiss()
            }
            R.id.close -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.bratevo.pipixiong.R.layout.dialog_yongboy)
        // With both flags off, only the two buttons can close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(com.bratevo.pipixiong.R.id.tosetyongboy)!!.setOnClickListener(this)
        findViewById<TextView>(com.bratevo.pipixiong.R.id.close)!!.setOnClickListener(this)
        val window = window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
        }

    }
}
