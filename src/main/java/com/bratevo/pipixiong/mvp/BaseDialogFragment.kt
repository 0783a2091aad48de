/*
 * Base dialog fragment that shows and dismisses through state-loss-tolerant commits, and can
 * restyle its window as a full-width bottom sheet.
 */
package com.bratevo.pipixiong.mvp

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bratevo.pipixiong.R

open class BaseDialogFragment : DialogFragment() {
    init {
        javaClass.simpleName
    }

    override fun dismiss() {
        // Dismissing after the host has saved its state does not throw.
        dismissAllowingStateLoss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Commits allowing state loss, so showing after onSaveInstanceState does not throw.
        ft.commitAllowingStateLoss()
    }

    /**
     * Call only once the dialog and its window exist, because both are force-unwrapped.
     */
    fun applyBottomDialogStyle() {
        val window = dialog!!.window
        window!!.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        params.windowAnimations = R.style.BottomDialogAnimation
        window.attributes = params
    }
}
