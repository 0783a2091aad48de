/*
 * FrameLayout that stores its context and, when constructed, passes itself with
 * R.layout.layout_status to ThreadUtils.inflateInto.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.ThreadUtils

class StatusLayout: FrameLayout {

    lateinit var mContext:Context

    constructor(mContext: Context, attrs: AttributeSet?) : super(mContext, attrs) {
        this.mContext =mContext
        ThreadUtils.inflateInto(this, R.layout.layout_status)
    }

}
