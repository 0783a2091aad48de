/*
 * ViewPager for use inside a scrolling parent that decides on each move whether the parent may
 * intercept. It records the down point. If a move is more horizontal than vertical, it keeps the
 * event from the parent while another page exists in that direction, and releases it at the first
 * or last page. Mostly vertical moves always go to the parent.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class RollViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var downX = 0
    var downY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                var endX = ev.x.toInt()
                var endY = ev.y.toInt()
                val disX = Math.abs(endX - downX)
                val disY = Math.abs(endY - downY)

                if (disX < disY) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // A negative dx means the finger moved left, toward the next page. For
                    // example, with 5 pages at index 4, count − 1 is 4, so the parent may
                    // intercept. An adapter must be set, or !! throws.
                    if (endX - downX < 0) {
                        if (currentItem == (adapter!!.count - 1)) {//最后一页
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            if (currentItem < adapter!!.count - 1) {
                                parent.requestDisallowInterceptTouchEvent(true)//留住滑动事件给ViewPager处理
                            }
                        }
                    } else {
                        if (currentItem == 0) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else if (currentItem > 0) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


}
