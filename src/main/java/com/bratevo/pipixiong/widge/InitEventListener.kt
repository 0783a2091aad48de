/*
 * Listens for ViewPager page changes for an AutoScrollBanner set through indicatorHost. It must be
 * assigned, with a non-null dotList, before a page is selected.
 */
package com.bratevo.pipixiong.widge

import androidx.viewpager.widget.ViewPager

public class InitEventListener : ViewPager.OnPageChangeListener {

    lateinit var indicatorHost: AutoScrollBanner

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        for (i in 0 until indicatorHost.dotList!!.size) {
            position % indicatorHost.dotList!!.size
        }
    }
}
