/*
 * Network-error fragment whose whole inflated layout acts as one click target; each click is
 * passed to the listener set with setClickListener, or ignored if none is set.
 */
package com.bratevo.pipixiong.widge.nodata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bratevo.pipixiong.R

class NetworkErrorFragment : AbsStatusFragment() {

    /**
     * A fixed wrapper lets the view keep one listener while the outer listener is set or replaced
     * later without touching the view.
     */
    private val clickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (listener != null) {
                listener?.onClick(v)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = LayoutInflater.from(activity).inflate(R.layout.fragment_network_error, container, false)

        rootView.setOnClickListener(clickListener)

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object

}
