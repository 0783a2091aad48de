/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, reporting zero
 * pages when the list is null.
 */
package com.bratevo.pipixiong.room.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePartyPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
    }

    /**
     * Passes a null FragmentManager and leaves fragments null, so getCount returns zero.
     */
    protected HomePartyPageAdapter() {
        super(null);
    }

    public HomePartyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
