/*
 * Empty-state page built only from its arguments. newInstance puts an image resource and a hint
 * into the Bundle, and onCreateView reads them back to fill the layout and passes any tap on the
 * root view to listener.
 */
package com.bratevo.pipixiong.widge.nodata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bratevo.pipixiong.R

/**
 * Empty state: a picture and a hint; a tap on the page goes to the host's listener.
 */
class NoDataFragment : AbsStatusFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_no_data, container, false)
        // A missing Bundle or key yields 0, and 0 keeps the image the layout already has.
        val imgRes = arguments?.getInt(KEY_IMG_RES) ?: 0
        if (imgRes != 0) {
            rootView.findViewById<ImageView>(R.id.image).setImageResource(imgRes)
        }
        rootView.findViewById<TextView>(R.id.text).text = arguments?.getCharSequence(KEY_HINT)
        // With no listener set, the tap is ignored.
        rootView.setOnClickListener { v -> listener?.onClick(v) }
        return rootView
    }

    companion object {
        private const val KEY_IMG_RES = "imgRes"
        private const val KEY_HINT = "hint"

        @JvmStatic
        fun newInstance(imgRes: Int, hint: CharSequence?): AbsStatusFragment {
            val fragment = NoDataFragment()
            fragment.arguments = Bundle().apply {
                putInt(KEY_IMG_RES, imgRes)
                putCharSequence(KEY_HINT, hint)
            }
            return fragment
        }
    }
}
