package com.bratevo.pipixiong.room.fragment

import android.view.View

/**
 * Consumes clicks so they don't reach the dismissing parent view.
 */
internal object NoOpClickListener : View.OnClickListener {
    /**
     * The empty body is intended, because setting any listener makes the view clickable.
     */
    override fun onClick(v: View?) {}
}
