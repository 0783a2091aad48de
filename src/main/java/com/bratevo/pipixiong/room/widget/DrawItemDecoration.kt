/*
 * Spaces grid cells by treating adapter positions as rows of three. Every cell gets a 10dp top
 * gap. Outer columns get 33dp on their outer edge and inner edges get 16.5dp, so two neighbouring
 * cells together leave 33dp between them, the same as the side margins.
 */
package com.bratevo.pipixiong.room.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.utils.ScreenUtils

class DrawItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val index = parent.getChildAdapterPosition(view)
        outRect.top = ScreenUtils.dipToPx(10f)


        // Positions 0, 3, 6… take the left rule and 2, 5, 8… the right rule. A view with no
        // adapter position (-1) gives -1 here, matches no branch, and gets only the top offset.
        val position = index % 3
        when (position) {
            0    -> {
                outRect.left = ScreenUtils.dipToPx(33f)
                outRect.right = ScreenUtils.dipToPx(16.5f)
            }
            1    -> {
                outRect.left = ScreenUtils.dipToPx(16.5f)
                outRect.right = ScreenUtils.dipToPx(16.5f)
            }
            2    -> {
                outRect.left = ScreenUtils.dipToPx(16.5f)
                outRect.right = ScreenUtils.dipToPx(33f)
            }
        }

    }
}
