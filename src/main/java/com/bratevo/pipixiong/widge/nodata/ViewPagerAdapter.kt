/*
 * Serves the given fragments as pager pages, with titles matched by index; only the current page's
 * fragment is moved to resumed.
 */
package com.bratevo.pipixiong.widge.nodata

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with a title each, in the same order.
 */
class ViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: Array<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * An index past the end of titles gives a null title instead of throwing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
