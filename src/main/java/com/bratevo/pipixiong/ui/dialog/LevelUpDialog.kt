/*
 * Full-screen transparent dialog that congratulates the user on a new level using the
 * dialog_level_up layout. It strips the title in onCreateView, fills the screen in onStart, and in
 * onViewCreated hooks up the clicks and fills the text views from levelName. A tap on root is the
 * only click that dismisses it.
 */
package com.bratevo.pipixiong.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.mvp.BaseDialogFragment

class LevelUpDialog : BaseDialogFragment(), View.OnClickListener{
    /**
     * Used only when the view is created, so it must hold its final value before onViewCreated
     * runs.
     */
    private var levelName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        val view = inflater.inflate(R.layout.dialog_level_up, null)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window is only sized after super.onStart, at which point the dialog has been shown
        // and its window is available.
        val window = dialog?.window
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
        showLevelText()
    }

    private fun setupClickListeners() {
        val rootView = requireView()
        rootView.findViewById<LinearLayout>(R.id.root).setOnClickListener(this)
        // cntview is registered too, but onClick ignores its id, so tapping the content area
        // leaves the dialog open.
        rootView.findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(this)
    }

    private fun showLevelText() {
        val rootView = requireView()
        // Both views use the same levelName, one inside the congratulation sentence and one on its
        // own.
        rootView.findViewById<TextView>(R.id.leveldes).text = "恭喜您，升级为${levelName}"
        rootView.findViewById<TextView>(R.id.level).text = levelName
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.root -> {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
