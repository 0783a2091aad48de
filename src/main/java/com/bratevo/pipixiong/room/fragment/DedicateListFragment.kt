/*
 * Shows two ranking tabs in a view pager, with a tab indicator above it that stays in step with
 * the pager. initiate builds the tab list and creates a pager adapter that makes one
 * DedicateCharmFragment per tab. It also wires up a CommonNavigator whose adapter reports taps
 * back through onItemSelect, which then moves the pager.
 */
package com.bratevo.pipixiong.room.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.mvp.BaseFragment
import com.bratevo.pipixiong.room.widget.TabNavigatorAdapter
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator
import kotlinx.android.synthetic.main.fragment_room_contribute_tab.*

/**
 * 贡献榜与魅力榜
 */
class DedicateListFragment : BaseFragment(), TabNavigatorAdapter.OnItemSelectListener {
    override fun onFindViews() {

    }

    override fun initiate() {
        // The number of tabs added here sets the pager's page count through getCount.
        val tabs = mutableListOf<TabInfo>()
        tabs.add(TabInfo(1, "贡献榜"))
        tabs.add(TabInfo(2, "魅力榜"))

        val viewpageradapter =
            object : FragmentPagerAdapter(childFragmentManager) {

                override fun getItem(p0: Int): Fragment {

                    // Position 0 gets newInstance(false) and every later position gets
                    // newInstance(true), so the order of the tabs above must match this mapping.
                    return if (p0 == 0) {
                        DedicateCharmFragment.newInstance(false)
                    } else {
                        DedicateCharmFragment.newInstance(true)
                    }
                }

                override fun getCount(): Int {
                    return tabs.size
                }
            }
        viewpager.adapter = viewpageradapter
        val tabnavigator = CommonNavigator(context)
        val tabnaigatoradapter = TabNavigatorAdapter(context, tabs, 0)
        tabnavigator.isAdjustMode = true
        tabnaigatoradapter.setListener(this)
        tabnavigator.adapter = tabnaigatoradapter
        viewindicator.navigator = tabnavigator
        ViewPagerLinker.bindViewPager(viewindicator, viewpager)
        // There are only two pages, so a limit of 2 keeps both fragments alive instead of
        // recreating them when the user swipes.
        viewpager.offscreenPageLimit = 2
        viewpager.currentItem = 0
    }

    override fun onSetListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_contribute_tab
    }

    override fun onItemSelect(position: Int) {
        viewpager.currentItem = position
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
