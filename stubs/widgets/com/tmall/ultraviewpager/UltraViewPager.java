// Stand-in for UltraViewPager over AndroidX (the served one takes support-library pagers): a ViewPager with endless looping, auto scroll and a dot indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode { HORIZONTAL, VERTICAL }

    public enum Orientation { HORIZONTAL, VERTICAL }

    private final ViewPager viewPager;
    private final LoopAdapter loopAdapter = new LoopAdapter();
    private PagerAdapter adapter;
    private boolean infiniteLoop;
    private int infiniteRatio = 1;
    private int autoScrollInterval;
    private UltraViewPagerIndicator indicator;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            int count = loopAdapter.getCount();
            if (autoScrollInterval <= 0 || count < 2) return;
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < count ? next : 0, next < count);
            postDelayed(this, autoScrollInterval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the RelativeLayout attributes from XML take effect in this stub; the library's own view
     * also reads its paging settings, such as auto scroll and looping, from its XML attributes, so
     * here they must be set in code.
     */
    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Pages scroll sideways here whichever mode is asked for. */
    public void setScrollMode(ScrollMode scrollMode) {
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loopAdapter.notifyDataSetChanged();
                if (indicator != null) indicator.invalidate();
            }
        });
        viewPager.setAdapter(loopAdapter);
        startAtMiddle();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setInfiniteRatio(int infiniteRatio) {
        this.infiniteRatio = Math.max(1, infiniteRatio);
        loopAdapter.notifyDataSetChanged();
        startAtMiddle();
    }

    public void setInfiniteLoop(boolean enableLoop) {
        infiniteLoop = enableLoop;
        loopAdapter.notifyDataSetChanged();
        startAtMiddle();
    }

    private void startAtMiddle() {
        int real = realCount();
        if (real > 0) viewPager.setCurrentItem(loopAdapter.getCount() / 2 / real * real, false);
    }

    int realCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    int currentRealItem() {
        int real = realCount();
        return real == 0 ? 0 : viewPager.getCurrentItem() % real;
    }

    /** Pages move on every intervalInMillis. */
    public void setAutoScroll(int intervalInMillis) {
        removeCallbacks(autoScroll);
        autoScrollInterval = intervalInMillis;
        if (isAttachedToWindow()) postDelayed(autoScroll, intervalInMillis);
    }

    public void disableAutoScroll() {
        removeCallbacks(autoScroll);
        autoScrollInterval = 0;
    }

    /** A new indicator, shown once built. */
    public UltraViewPagerIndicator initIndicator() {
        if (indicator != null) removeView(indicator);
        indicator = new UltraViewPagerIndicator(this);
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    void showIndicator(UltraViewPagerIndicator indicator) {
        if (indicator.getParent() == null) addView(indicator);
        indicator.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(autoScroll);
        if (autoScrollInterval > 0) postDelayed(autoScroll, autoScrollInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    /** The caller's pages, repeated infiniteRatio times while looping. */
    private class LoopAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int real = realCount();
            return infiniteLoop && real > 1 ? real * infiniteRatio : real;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position % realCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int real = realCount();
            adapter.destroyItem(container, real == 0 ? position : position % real, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
