/*
 * Loading-state fragment: onCreateView inflates the loading layout, puts an AnimationDrawable into
 * its image view and starts it looping; the inherited click listener is not used here.
 */
package com.bratevo.pipixiong.widge.nodata

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bratevo.pipixiong.R

class LodingFragment : AbsStatusFragment() {

    private var statusImage: ImageView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_loding, container, false)
        statusImage = rootView.findViewById(R.id.image)

        val drawable: AnimationDrawable = AnimationDrawable()
        statusImage?.run {
            setImageDrawable(drawable)
            // CENTER_INSIDE scales the drawable down only when it is larger than the view, keeping
            // its aspect ratio.
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        // With isOneShot false the animation repeats rather than stopping after its last frame.
        drawable.isOneShot = false
        drawable.start()

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object

}
