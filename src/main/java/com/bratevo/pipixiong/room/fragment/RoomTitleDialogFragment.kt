/*
 * Shows a room's description in a full-screen dialog with no title, a scrollable text area and a
 * close button. newInstance stores the text under the "desc" argument. onViewCreated reads it back
 * and uses a fixed placeholder when it is missing or empty.
 */
package com.bratevo.pipixiong.room.fragment

import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.bratevo.pipixiong.R
import kotlinx.android.synthetic.main.fragment_dialog_room_title.*

class RoomTitleDialogFragment : DialogFragment() {
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The dialog must already exist at this point, since dialog!! throws otherwise. The
    // translucent status flag lets the window extend under the status bar.
    val window = dialog!!.window
    if (window != null) {
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style must be set in onCreate, before the dialog is built.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_dialog_room_title, container)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Scrolling movement lets long descriptions scroll inside the text view.
    roomdesc?.movementMethod = ScrollingMovementMethod.getInstance()
    var text: String? = null
    if (arguments != null) {
      text = arguments!!.getString("desc", "")
    }
    if (TextUtils.isEmpty(text)) {
      text = "这个房主很懒哟..."
    }
    roomdesc?.text = text
    close.setOnClickListener { dismiss() }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object Factory {
    @JvmStatic
    fun newInstance(desc: String): DialogFragment {
      val fragment = RoomTitleDialogFragment()
      val args = Bundle()
      args.putString("desc", desc)
      fragment.arguments = args
      return fragment
    }
  }
}
