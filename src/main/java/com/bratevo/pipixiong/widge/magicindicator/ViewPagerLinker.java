/*
 * Connects a ViewPager to a MagicIndicator by registering a page change listener that forwards
 * scroll, scroll-state and selection callbacks unchanged.
 */
package com.bratevo.pipixiong.widge.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerLinker {
    public static void bindViewPager(final MagicIndicator magicIndicator, final ViewPager viewPager) {
        // addOnPageChangeListener adds rather than replaces, so other listeners keep working, and
        // each call adds another forwarder.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
