/*
 * A dialog fragment whose window is stretched to fill the screen with a transparent background
 * each time it starts; its view hooks only call through to the base class.
 */
package com.bratevo.pipixiong.room

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bratevo.pipixiong.mvp.BaseDialogFragment

class DialogTex : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(0, null)
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment runs embedded rather than as a dialog, so the window
        // steps are skipped then.
        val getfrage = dialog
        if (getfrage != null) {
            val window: Window? = getfrage.getWindow()
            if (window != null) {
                // Done after super.onStart because that is when the dialog is shown and its window
                // is laid out.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
