/*
 * Sets home list insets from items, looked up by adapter position, so the caller must keep items
 * in step with the adapter. Each item gets 6.5 dp on the top, left and right. The exception is a
 * type-2 item at position 0, whose top is 3 dp. When items is empty or the view has no adapter
 * position, outRect keeps what super set.
 */
package com.bratevo.pipixiong.widge

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.utils.ScreenUtils

public class HomeItemItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * A position at or past this list's size throws IndexOutOfBoundsException in getItemOffsets.
     */
    val items: MutableList<HomeRoomInfo> = ArrayList()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        if (items.size == 0 || position == RecyclerView.NO_POSITION) return

        if (position == 0) {
            if (items[position].type == 2) {
                outRect.top = ScreenUtils.dpToPx(view.context, 3f)
                outRect.left = ScreenUtils.dpToPx(view.context, 6.5f)
                outRect.right = ScreenUtils.dpToPx(view.context, 6.5f)
                return
            } else {
                outRect.top = ScreenUtils.dpToPx(view.context, 6.5f)
                outRect.left = ScreenUtils.dpToPx(view.context, 6.5f)
                outRect.right = ScreenUtils.dpToPx(view.context, 6.5f)
            }
        } else if (items[position - 1].type == 2) {
            outRect.top = ScreenUtils.dpToPx(view.context, 6.5f)
            outRect.left = ScreenUtils.dpToPx(view.context, 6.5f)
            outRect.right = ScreenUtils.dpToPx(view.context, 6.5f)
        } else {
            outRect.top = ScreenUtils.dpToPx(view.context, 6.5f)
            if (position % 2 == 0) {
                outRect.left = ScreenUtils.dpToPx(view.context, 6.5f)
                outRect.right = ScreenUtils.dpToPx(view.context, 6.5f)
            } else {
                outRect.left = ScreenUtils.dpToPx(view.context, 6.5f)
                outRect.right = ScreenUtils.dpToPx(view.context, 6.5f)
            }
        }
    }

}
