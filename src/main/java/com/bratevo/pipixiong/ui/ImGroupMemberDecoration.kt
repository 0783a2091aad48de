package com.bratevo.pipixiong.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratevo.pipixiong.bean.ManagerData
import com.bratevo.utils.ScreenUtils

/**
 * Section headers for the room manager list: a title bar above the first row of each group
 * (managers, then online members). Reads the caller's list, which it shares and never copies.
 */
class ImGroupMemberDecoration(private val items: MutableList<ManagerData>) : RecyclerView.ItemDecoration() {

    private val headerHeight = ScreenUtils.dipToPx(30f)
    private val bgPaint = Paint().apply { color = Color.parseColor("#F0F0F0") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = ScreenUtils.dipToPx(13f).toFloat()
    }

    // A row starts a group when it is the first one or its kind differs from the row before.
    private fun isGroupStart(position: Int): Boolean {
        if (position < 0 || position >= items.size) return false
        return position == 0 || items[position].isManager != items[position - 1].isManager
    }

    private fun title(position: Int) = if (items[position].isManager) "管理员" else "在线用户"

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = if (isGroupStart(position)) headerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!isGroupStart(position)) continue
            val bottom = child.top.toFloat()
            val top = bottom - headerHeight
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), bottom, bgPaint)
            val baseline = top + (headerHeight - textPaint.descent() - textPaint.ascent()) / 2
            c.drawText(title(position), parent.paddingLeft + ScreenUtils.dipToPx(15f).toFloat(), baseline, textPaint)
        }
    }
}
