/*
 * Shows the room's message list in a full-screen, transparent dialog. onCreateView drops the title
 * bar and background, applies the base class bottom style and inflates dialog_room_msg.
 * onViewCreated then embeds a MsgFragment into fragmentcontainer and makes a tap on the root
 * layout close the dialog. onStart stretches the window to the whole screen.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.home.fragment.MsgFragment
import com.bratevo.pipixiong.mvp.BaseDialogFragment

class RoomMsgDialog : BaseDialogFragment() {

    /**
     * 显示消息界面。
     */
    private fun showMessageFragment() {
        // The tag check stops a second MsgFragment from being added when the view is rebuilt while
        // the child fragment manager still holds the first.
        if (childFragmentManager.findFragmentByTag(MsgFragment::class.java.simpleName) != null) return
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of that add being lost if state is later restored.
        childFragmentManager.beginTransaction()
            .add(R.id.fragmentcontainer, MsgFragment(1), MsgFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    private fun setRootClickListener() {
        // view!! holds because onViewCreated is the only caller and the view exists by then.
        view!!.findViewById<ConstraintLayout>(R.id.root).setOnClickListener { dismiss() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.apply {
            requestWindowFeature(STYLE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)

        }
        applyBottomDialogStyle()
        return inflater.inflate(R.layout.dialog_room_msg, null)
    }

    override fun onStart() {
        super.onStart()
        val getfrage = dialog
        if (getfrage != null) {
            val window: Window? = getfrage.getWindow()
            if (window != null) {
                // Same sizing as DialogTex, applied once the shown dialog has a window.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showMessageFragment()
        setRootClickListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
