package com.bratevo.pipixiong.widge.magicindicator.navigator;

/**
 * What MagicIndicator forwards the pager's scroll callbacks to, and tells when it is added to or
 * removed from the indicator.
 */
public interface PagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttached();

    void onDetached();

    void notifyDataSetChanged();
}
