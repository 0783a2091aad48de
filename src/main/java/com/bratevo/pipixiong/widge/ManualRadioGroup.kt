/*
 * Reports taps on child RadioButtons to a listener before the group handles them. On a down event,
 * onInterceptTouchEvent finds the child under the touch, stores it in mMovieView, and claims the
 * gesture if it is a RadioButton. That way the group's own onTouchEvent receives the down.
 * onTouchEvent then compares the checked id with the tapped button and calls one listener method:
 * one case for none checked, one for the same button, one for a different button. Every event then
 * also goes to RadioGroup's own handling.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

class ManualRadioGroup : RadioGroup {
    private var listener: ChildRadioButtonClickedListener? = null
    var mMovieView: View? = null

    constructor(context: Context?, attributes: AttributeSet?) : super(context, attributes)


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Event coordinates are relative to this group, like the child frames that findChildAt
            // tests against.
            mMovieView = findChildAt(ev.x, ev.y)
            if (mMovieView != null && mMovieView is RadioButton) {
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (mMovieView !is RadioButton) return super.onTouchEvent(event)
                when {
                    // -1 means no button is checked. If A is checked and B is tapped, the else
                    // branch calls onChildChanged(B, A).
                    checkedRadioButtonId == -1 -> {
                        listener?.onChildTappedUnchecked(mMovieView as RadioButton?)
                    }
                    checkedRadioButtonId == mMovieView!!.id -> {
                        listener?.onChildClicked(mMovieView as RadioButton?)
                    }
                    else -> listener?.onChildChanged(
                        mMovieView as RadioButton?,
                        findViewById<View>(checkedRadioButtonId) as RadioButton
                    )
                }
                return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> super.onTouchEvent(event)
            else -> return super.onTouchEvent(event)
        }
    }

    fun setChildRadioButtonClickedListener(listener: ChildRadioButtonClickedListener?) {
        this.listener = listener
    }

    /**
     * Returns the first child whose frame contains the point, or null for points in padding or
     * gaps.
     */
    private fun findChildAt(x: Float, y: Float): View? {
        val childCount = childCount
        var found: View? = null
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val rect = Rect(view.left, view.top, view.right, view.bottom)
            if (rect.contains(x.toInt(), y.toInt())) {
                found = view
                break
            }
        }
        return found
    }

    interface ChildRadioButtonClickedListener {
        fun onChildChanged(fromButton: RadioButton?, toButton: RadioButton?)
        fun onChildClicked(button: RadioButton?)
        fun onChildTappedUnchecked(button: RadioButton?)
    }
}
