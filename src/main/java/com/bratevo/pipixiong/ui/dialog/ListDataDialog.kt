/*
 * Dialog fragment that hosts one room list, either online users or room contribution, chosen by a
 * type string in its arguments. The companion factories store a title and a type in the arguments.
 * onCreate copies the type into dialogType. onCreateView builds a transparent, wrap-content frame
 * with a close button, and onViewCreated puts the matching child fragment into fl_container.
 * Showing, closing and the child transactions all commit with state loss allowed, so they do not
 * throw after the host has saved its state.
 */
package com.bratevo.pipixiong.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import com.jm.ysyy.R
import com.bratevo.pipixiong.room.fragment.DedicateListFragment
import com.bratevo.pipixiong.room.fragment.OnlineUserFragment

class ListDataDialog : AppCompatDialogFragment(), View.OnClickListener {
    private var dialogType: String? = null

    fun showIn(fragmentManager: FragmentManager) {
        // The type doubles as the fragment tag. Before onCreate has run, dialogType is still null,
        // so the tag comes straight from the arguments.
        show(fragmentManager, dialogType ?: arguments?.getString(KEY_TYPE))
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Dismissing with state loss allowed avoids an exception when the close button is
            // tapped after the host has saved its state.
            R.id.iv_close_dialog -> dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments?.getString(KEY_TITLE)
            // With the empty-string default, arguments that lack a type reach the else branch and
            // the frame stays empty.
            dialogType = arguments!!.getString(KEY_TYPE, "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog!!
        val window = dialog.window!!

        // The layout is inflated against the window's content view with attachToRoot false, so its
        // root layout params resolve while the dialog itself attaches the returned view.
        val contentView = inflater.inflate(R.layout.dialog_list_data, window.findViewById(android.R.id.content),
                false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 高度包住内容
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        isCancelable = true
        contentView.findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener(this)
        return contentView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity!!
        // A finishing activity gets no child fragment, so no transaction starts during teardown.
        if (activity.isFinishing) {
            return
        }
        when (dialogType) {
            TYPE_ONLINE_USERS -> {
                val onlineUserFragment = OnlineUserFragment()
                childFragmentManager.beginTransaction().replace(R.id.fl_container, onlineUserFragment,
                        TYPE_ONLINE_USERS)
                        .commitAllowingStateLoss()
            }
            TYPE_ROOM_CONTRIBUTION -> {
                childFragmentManager.beginTransaction()
                        .replace(R.id.fl_container, DedicateListFragment(), TYPE_ROOM_CONTRIBUTION)
                        .commitAllowingStateLoss()
            }
            else -> {
            }
        }
    }

    /**
     * Replaces the standard show with an add transaction committed with state loss allowed, so
     * showing after the host saved its state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_TYPE = "KEY_TYPE"
        private const val TYPE_ROOM_CONTRIBUTION = "ROOM_CONTRIBUTION"
        private const val TYPE_ONLINE_USERS = "ONLINE_USER"

        /**
         * Title and type travel in the arguments bundle, which survives fragment recreation,
         * rather than in fields that would be lost.
         */
        fun newInstance(title: String?, type: String?): ListDataDialog {
            val fragment = ListDataDialog()
            val bundle = Bundle()
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

        fun newContributionDialog(context: Context?): ListDataDialog {
            return newInstance("context.getString(R.string.contribution_list_text)",
                    TYPE_ROOM_CONTRIBUTION)
        }

        fun newOnlineUserDialog(context: Context?): ListDataDialog {
            return newInstance("context.getString(R.string.online_user_text)",
                    TYPE_ONLINE_USERS)
        }
    }
}
