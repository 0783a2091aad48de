/*
 * Supplies the titles of a tab strip and its sliding line indicator from a list of TabInfo. The
 * navigator asks getCount, then builds one title view per index and one indicator; a null tab list
 * gives zero tabs. A tap on a title sends its index to the optional OnItemSelectListener, which
 * decides what choosing that tab does.
 */
package com.bratevo.pipixiong.room.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils

/**
 * bottomMargin is applied directly as a layout-param margin, so it is in pixels, not dp.
 */
class TabNavigatorAdapter(context: Context?, private val tabs: List<TabInfo>?, private val bottomMargin: Int) :
    CommonNavigatorAdapter() {

    /**
     * Read when a tap happens, so a listener set after the titles are built still takes effect;
     * while it is null, taps are dropped.
     */
    private var listener: OnItemSelectListener? = null

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

    fun setListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            mode = 2
            // dip2px turns dp into pixels; at a density of 3.0, the 6 dp height becomes 18 px, the
            // 10 dp width 30 px and the 3 dp corner radius 9 px.
            lineHeight = DensityUtils.dip2px(context, 6.0).toFloat()
            lineWidth = DensityUtils.dip2px(context, 10.0).toFloat()
            roundRadius = DensityUtils.dip2px(context, 3.0).toFloat()
            // The two interpolators control how the line's start edge and end edge move while the
            // pager scrolls between tabs.
            startInterpolator = AccelerateInterpolator()
            endInterpolator = DecelerateInterpolator(2.0f)
            setColors(Color.parseColor("#7358f5"))
        }
        indicator.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The qualified this is needed: inside apply, a plain bottomMargin would refer to the
            // layout params' own field and assign it to itself.
            bottomMargin = this@TabNavigatorAdapter.bottomMargin
        }
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        return SimplePagerTitleView(context).apply {
            // When tabs is null, getCount returns zero, so this is only reached for indices that
            // exist in the list.
            text = tabs?.get(index)?.name
            normalColor = Color.parseColor("#1A1A1A")
            selectedColor = Color.parseColor("#B2B2B2")
            setTextSize(12f)
            // index is captured separately for each title, so each view reports its own position.
            setOnClickListener {
                listener?.onItemSelect(index)
            }
        }
    }
}
