/*
 * Dialog shown once a phone is bound. Its ok button passes clicks to the listener given to
 * setClickListener. The listener is read at click time, so it can be set before or after onCreate,
 * and the click does nothing if none was set.
 */
package com.bratevo.pipixiong.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.bratevo.pipixiong.R

class BindPhoneSuccessDialog(mContext: Context) : AppCompatDialog(mContext, R.style.UserInfoDialog) {
    private var clickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bindpgonesuccess)
        findViewById<TextView>(R.id.ok)!!.setOnClickListener { clickListener?.onClick(it) }
    }

    fun setClickListener(click: View.OnClickListener) {
        clickListener = click
    }
}
