/*
 * Declares a FrameLayout that holds banner image URLs, matching image and dot view lists, a time
 * value and a Handler; the constructors shown assign none of them.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

class AutoScrollBanner protected constructor(context: Context) : FrameLayout(context) {
    lateinit var mContext: Context
    lateinit var imageUrls: List<String>
    lateinit var viewList: List<ImageView>
    lateinit var dotList: List<ImageView>
    var time: Long = 0

    lateinit var mHandler: Handler

    constructor(context: Context, attrs: AttributeSet?) : this(context)
}
