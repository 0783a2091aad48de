/*
 * Base for status-screen fragments: it stores a click listener set from outside, which subclasses
 * forward clicks to, and offers a short toast for a bad network.
 */
package com.bratevo.pipixiong.widge.nodata

import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bratevo.pipixiong.R
import com.bratevo.utils.config.BasicConfig

abstract class AbsStatusFragment : Fragment() {

    protected var listener: View.OnClickListener? = null

    open fun setClickListener(listener: View.OnClickListener?) {
        this.listener = listener
    }

    fun checkNetToast(): Unit {
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_bad, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
