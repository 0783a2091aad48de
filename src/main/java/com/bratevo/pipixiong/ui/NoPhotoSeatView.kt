/*
 * Frame layout that only inflates the no-photo person layout into itself; the optional
 * AttributeSet lets it be built from code or XML.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.ThreadUtils

class NoPhotoSeatView :FrameLayout{
    lateinit var mContext : Context
    constructor(mContext: Context,set: AttributeSet? = null): super(mContext,set){

        this.mContext = mContext
        ThreadUtils.inflateInto(this, R.layout.layout_person_nophoto)
    }
}
