/*
 * Supplies a CommonNavigator with one title view per TabInfo and a rounded line indicator, both
 * using the same accent colour for the selected state. A host registers an OnItemSelectListener,
 * and a click on a title passes only that title's index to it, so switching pages is left to the
 * listener. The indicator fills its frame, and the bottom margin given to the constructor raises
 * it from below.
 */
package com.bratevo.pipixiong.widge

import android.content.Context
import android.graphics.Color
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

class LargeTabAdapter(context: Context?, private val tabs: List<TabInfo>?, private val indicatorBottomMargin:Int) : CommonNavigatorAdapter() {
    private var listener: OnItemSelectListener? = null

    /**
     * A null tab list counts as zero tabs instead of failing.
     */
    override fun getCount(): Int = tabs?.size?: 0

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        // The index must be below getCount; a null list or a tab with a null name leaves the title
        // text null.
        simplePagerTitleView.text = tabs?.get(index)?.name
        simplePagerTitleView.normalColor = Color.BLACK
        simplePagerTitleView.selectedColor = Color.parseColor("#7358f5")
        simplePagerTitleView.textSize = 14f
        // The lambda keeps this index and reads the listener field only when clicked, so a
        // listener set after the titles are built still gets the click.
        simplePagerTitleView.setOnClickListener { listener?.onItemSelect(index) }
        return simplePagerTitleView
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // Sizes are given in dp and converted by DensityUtils before being widened to Float: a 4.5
        // dp tall, 7 dp wide line with 3 dp corner rounding.
        indicator.lineHeight = DensityUtils.dip2px(context, 4.5).toFloat()
        indicator.lineWidth = DensityUtils.dip2px(context, 7.0).toFloat()
        indicator.roundRadius = DensityUtils.dip2px(context, 3.0).toFloat()
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.setColors(Color.parseColor("#7358f5"))
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // With MATCH_PARENT on both axes, this margin is the only offset, in pixels, applied to
        // the indicator's frame.
        layoutParams.bottomMargin = indicatorBottomMargin
        indicator.layoutParams = layoutParams
        return indicator
    }

}
