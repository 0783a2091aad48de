/*
 * Lays out tag views left to right in rows, starting a new row when a child would run past the
 * available width minus a 17 dp edge margin. onMeasure measures each child, works out its
 * rectangle, and stores it in childrenBounds. onLayout then places the children from those stored
 * rectangles, so it depends on a measure pass having covered every child first.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bratevo.utils.ScreenUtils
import kotlin.math.max

class TagLayout(context: Context?, set: AttributeSet?):ViewGroup(context, set){
    /**
     * One Rect per child index, written during measuring and reused across passes; the list grows
     * but never shrinks.
     */
    var childrenBounds: MutableList<Rect> = ArrayList()

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        for (i in 0 until childCount){
            val child = getChildAt(i)
            val rect = childrenBounds[i]
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // m1 is the x cursor, m2 the current row's top, and m4 the tallest child in the current
        // row plus a 3 dp gap.
        var m1 = ScreenUtils.dipToPx(17f)  // left
        var m2 = 0
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        val w = View.MeasureSpec.getSize(widthMeasureSpec)
        var maxW = 0
        var m4 = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // m2 is passed as height already used, so each child is offered only the height left
            // below its row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, m2)
            if (mode != View.MeasureSpec.UNSPECIFIED) {
                // Example: with 17 dp at 34 px, a width of 400 and m1 at 300, an 80 px child needs
                // 414 > 400, so it starts a new row at x 34; an UNSPECIFIED width never wraps.
                if (m1 + child.measuredWidth + ScreenUtils.dipToPx(17f) > w) {
                    m2 += m4
                    m1 = ScreenUtils.dipToPx(17f)  // left
                    // Measures again because the child now starts lower, leaving it less height.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, m2)
                    m4 = 0
                }
            }
            // 存储child矩形位置
            val rect: Rect
            if (childrenBounds.size <= i) {
                rect = Rect()
                childrenBounds.add(rect)
            } else {
                rect = childrenBounds[i]
            }
            // Kotlin's indexed set on Rect assigns left, top, right and bottom in one call.
            rect[m1, m2, (m1 + child.measuredWidth)] = (m2 + child.measuredHeight)
            // 叠加宽
            m1 += child.measuredWidth + ScreenUtils.dipToPx(10f)
            // 记录最大宽
            maxW = max(maxW, m1 + ScreenUtils.dipToPx(5f))
            // Reset to 0 when a row wraps, so it always holds the current row's height for the
            // final total.
            m4 = max(m4, child.measuredHeight + ScreenUtils.dipToPx(3f))
        }
        // Height is the last row's top plus that row's tallest child and padding, both within
        // what the parent allows.
        setMeasuredDimension(resolveSize(maxW, widthMeasureSpec), resolveSize(m2 + m4, heightMeasureSpec))
    }


}
