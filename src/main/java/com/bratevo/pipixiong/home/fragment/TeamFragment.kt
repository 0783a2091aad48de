/*
 * Sets up a tab strip linked to a ViewPager, with PlaceholderPresenter as the presenter.
 * onFindViews builds a CommonNavigator in adjust mode with a ColorTabAdapter and binds it to the
 * pager through ViewPagerLinker. Both adapters read the same tabInfos list, so the tab count and
 * the page count always match. A tab tap moves the pager through onItemSelect.
 */
package com.bratevo.pipixiong.home.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bratevo.pipixiong.R
import com.bratevo.pipixiong.bean.TabInfo
import com.bratevo.pipixiong.home.adapter.ColorTabAdapter
import com.bratevo.pipixiong.home.presenter.PlaceholderPresenter
import com.bratevo.pipixiong.mvp.XFragment
import com.bratevo.pipixiong.widge.magicindicator.MagicIndicator
import com.bratevo.pipixiong.widge.magicindicator.ViewPagerLinker
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.CommonNavigator

class TeamFragment : XFragment<PlaceholderPresenter>(), ColorTabAdapter.OnItemSelectListener {
     override fun getPresenter(): PlaceholderPresenter {
        return PlaceholderPresenter()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_team
    }

    // 页签列表
    private val tabInfos = mutableListOf<TabInfo>()

    /**
     * ColorTabAdapter calls this when a tab is tapped, selecting the matching page.
     */
    override fun onItemSelect(i: Int) {
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = i
    }

    override fun onSetListener() {
    }

    override fun initiate() {
    }

    override fun initArguments(arguments: Bundle?) {
    }

    override fun onFindViews() {
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.isAdjustMode = true

        val colorTabAdapter = ColorTabAdapter(mActivity, tabInfos, 0)
        colorTabAdapter.setOnItemSelectListener(this)

        commonNavigator.adapter = colorTabAdapter
        requireView().findViewById<MagicIndicator>(R.id.viewindicator).navigator = commonNavigator
        ViewPagerLinker.bindViewPager(
                requireView().findViewById(R.id.viewindicator),
                requireView().findViewById(R.id.viewpager)
        )
        // Keeps up to 3 pages alive on each side of the current one.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter =
                object : FragmentPagerAdapter(childFragmentManager) {
                    // The position is ignored, so every page is a new HomeFragemnt.
                    override fun getItem(position: Int): Fragment {
                        return HomeFragemnt()
                    }

                    // The page count follows tabInfos, the same list the tab strip shows.
                    override fun getCount(): Int {
                        return tabInfos.size
                    }
                }
        requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
