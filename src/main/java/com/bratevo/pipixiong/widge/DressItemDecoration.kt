/*
 * Sets horizontal insets for each item from its layout position divided by 3, and puts spacing
 * above every item.
 */
package com.bratevo.pipixiong.widge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

public class DressItemDecoration() : RecyclerView.ItemDecoration() {
    private var spacing: Int = 0

    constructor(spacing: Int) : this() {
        this.spacing = spacing
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Integer division groups positions in threes. Positions 0–2 get right spacing only, 3–5
        // get both sides, and 6 onward get left only. For example, with spacing 10, position 4
        // gets left 10, right 10 and top 10.
        if (parent.getChildLayoutPosition(view) / 3 == 0) {
            outRect.right = spacing
            outRect.left = 0
        } else if (parent.getChildLayoutPosition(view) / 3 == 1) {
            outRect.right = spacing
            outRect.left = spacing
        } else {
            outRect.right = 0
            outRect.left = spacing
        }
        outRect.top = spacing
    }
}
