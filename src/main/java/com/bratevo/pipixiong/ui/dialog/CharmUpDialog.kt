/*
 * Full-screen transparent dialog that announces a new charm level. onCreateView drops the title
 * bar and inflates charm_level_up. onStart stretches the window to the whole screen. onViewCreated
 * wires the clicks and writes levelName into two text views. Only a tap on the root layout
 * dismisses it.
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

class CharmUpDialog : BaseDialogFragment(), View.OnClickListener{
    /**
     * Read once in onViewCreated, so changing it after the view exists does not update the text on
     * screen.
     */
    private var levelName = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

        val view = inflater.inflate(R.layout.charm_level_up, null)
        return view
    }

    override fun onStart() {
        super.onStart()
        // By onStart the dialog and its window exist and are being shown, so sizing here applies
        // MATCH_PARENT in both directions.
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
        // onClick has no branch for cntview's id, so tapping the content area does nothing, while
        // tapping root closes the dialog.
        rootView.findViewById<ConstraintLayout>(R.id.cntview).setOnClickListener(this)
    }

    private fun showLevelText() {
        val rootView = requireView()
        // With levelName empty, the text ends right after the congratulation prefix and the level
        // view is blank.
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
