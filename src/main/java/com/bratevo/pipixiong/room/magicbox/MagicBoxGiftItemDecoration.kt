/*
 * Gives each prize item fixed vertical spacing, 30 dp above and 20 dp below. It leaves the
 * horizontal offsets as the base class sets them.
 */
package com.bratevo.pipixiong.room.magicbox

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bratevo.utils.ScreenUtils

class MagicBoxGiftItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        

        parent.getChildAdapterPosition(view)

        // 设置上下间距
        outRect.top = ScreenUtils.dipToPx(30f)
        outRect.bottom = ScreenUtils.dipToPx(20f)


    }
}
