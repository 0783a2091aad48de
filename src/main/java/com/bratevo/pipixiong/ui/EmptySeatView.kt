/*
 * Frame layout that inflates the empty-state layout into itself and stretches its root
 * ConstraintLayout to the parent's height. The inflated layout must contain a view with id root,
 * or the height assignment throws on a null view.
 */
package com.bratevo.pipixiong.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.utils.ThreadUtils

class EmptySeatView :FrameLayout{
    lateinit var mContext : Context
    constructor(mContext: Context,set: AttributeSet? = null): super(mContext,set){

        this.mContext = mContext
        ThreadUtils.inflateInto(this, R.layout.layout_empty)
        val rootLayout = findViewById<ConstraintLayout>(R.id.root) // 获取根布局
        rootLayout.layoutParams.height = LayoutParams.MATCH_PARENT // 设置高度为 MATCH_PARENT
    }
    fun onAttached() {

    }
}
