/*
 * Pages fragments for a state-saving view pager, titled by TabInfo names; getItem returns the
 * fragment kept at the same position in a SparseArray.
 */
package com.bratevo.pipixiong.home.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bratevo.pipixiong.bean.TabInfo;

import java.util.List;

public class MainAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> fragments;
    private List<TabInfo> tabs;

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // SparseArray.get returns null for a position with no entry.
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getName();
    }

    protected MainAdapter() {
        super(null);
    }
}
