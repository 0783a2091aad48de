/*
 * A FrameLayout tile that inflates the layout_publishphotos_add layout into itself when it is
 * constructed.
 */
package com.bratevo.pipixiong.square

import android.content.Context
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.ThreadUtils

class PublishAddView(var mContext: Context) : FrameLayout(mContext) {
    init {
        ThreadUtils.inflateInto(this, R.layout.layout_publishphotos_add)
    }

    fun initClickListener() {
        this.setOnClickListener { }
    }
}
