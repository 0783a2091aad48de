/*
 * Shows the empty-state layout as a list item. bind has no data to fill.
 */
package com.bratevo.pipixiong.home.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.inflateInto

class NoDateItemView(mContext: Context, attrs: AttributeSet? = null) : FrameLayout(mContext, attrs) {

    init {
        inflateInto(R.layout.layout_empty)
    }

    fun bind() {
    }
}
