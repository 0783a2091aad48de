/*
 * ViewPager whose swipe paging turns off while noScroll is true; it then neither intercepts nor
 * handles touches. setCurrentItem(item) always jumps without animation, while the two-argument
 * form keeps the caller's choice.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

public class NoScrollViewPager : ViewPager {
    var noScroll = false
    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return !noScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return !noScroll && super.onTouchEvent(ev)
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
    }


    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
