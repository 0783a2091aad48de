/*
 * Builds a title row and an indicator layer from a CommonNavigatorAdapter and forwards pager
 * events to both. init runs on attach and whenever the adapter reports a change; it discards all
 * child views and rebuilds them, wrapped in a HorizontalScrollView unless adjustMode is on. After
 * each layout the titles are measured into positionDataList, which the indicator receives, and
 * while the pager is idle the current page is reapplied. Scroll and selection events update a
 * PageSwitchTracker, which calls back the onEnter/onExit methods here to restyle individual
 * titles.
 */
package com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevo.pipixiong.widge.magicindicator.PageSwitchTracker;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.bratevo.pipixiong.widge.magicindicator.buildins.commonnavigator.model.PositionData;
import com.bratevo.pipixiong.widge.magicindicator.navigator.PagerNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar set on a MagicIndicator: a row of titles from the adapter (scrollable, or sharing
 * the width equally in adjust mode) over the adapter's indicator.
 */
public class CommonNavigator extends FrameLayout implements PagerNavigator, PageSwitchTracker.PositionListener {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    /**
     * Holds the page count, current index and scroll state; this class is its listener, so tracker
     * updates come back as onEnter, onExit and the progress methods.
     */
    private final PageSwitchTracker tracker = new PageSwitchTracker();
    /**
     * Read only while building views, so a change takes effect at the next init.
     */
    private boolean adjustMode;
    /**
     * Refilled in onLayout and handed to the indicator as the same list instance, so later clears
     * and refills are seen through that reference.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The count is refreshed before rebuilding because initTitlesAndIndicator loops over
            // the tracker's count, not the adapter's.
            tracker.setPageCount(adapter.getCount());
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        tracker.setOnPageChangeListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again is a no-op, so the observer is never registered twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(observer);
            tracker.setPageCount(this.adapter.getCount());
            // titleContainer is non-null only after a first init. An adapter set before attach
            // waits for onAttached, while one set later fires the observer and rebuilds at once.
            if (titleContainer != null) {
                this.adapter.notifyDataSetChanged();
            }
        } else {
            tracker.setPageCount(0);
            // With no adapter the rebuild leaves empty containers and no indicator.
            init();
        }
    }

    private void init() {
        // Every call throws away the previous views, so the adapter's title and indicator views
        // are created anew each time.
        removeAllViews();
        FrameLayout root = new FrameLayout(getContext());
        if (adjustMode) {
            addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the row to the bar's width when the titles are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(root, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        indicatorContainer = new FrameLayout(getContext());
        // The indicator container is added before the titles, so it is drawn beneath them.
        root.addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        indicator = null;
        if (adapter == null) {
            return;
        }
        for (int i = 0, j = tracker.getPageCount(); i < j; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so after such a title the child indexes no
            // longer match page indexes.
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    // Zero width with weight 1 gives every title an equal share of the bar.
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) titleView, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            preparePositionData();
            if (indicator != null) {
                indicator.onPositionDataProvide(positionDataList);
            }
            // 0 is the idle state; reapplying the current page only then keeps a layout during a
            // swipe from jumping to the settled page.
            if (tracker.getScrollState() == 0) {
                onPageSelected(tracker.getCurrentIndex());
                onPageScrolled(tracker.getCurrentIndex(), 0.0f, 0);
            }
        }
    }

    /**
     * Reads each title's bounds, and its text's bounds when it is a TextView.
     */
    private void preparePositionData() {
        positionDataList.clear();
        if (titleContainer == null) {
            return;
        }
        // Stops at the smaller of page count and child count, so the list never holds entries for
        // absent titles.
        for (int i = 0, j = tracker.getPageCount(); i < j && i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            // Only a title that is itself a TextView gets text bounds; any other title uses its
            // full box as content.
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                int contentWidth = text == null ? 0 : (int) textView.getPaint().measureText(text.toString());
                // Centres the measured text width in the title: a 120 px title with 60 px of text
                // gives contentLeft = left + 30 and contentRight = left + 90.
                data.contentLeft = data.left + (data.width() - contentWidth) / 2;
                data.contentRight = data.contentLeft + contentWidth;
                data.contentTop = data.top;
                data.contentBottom = data.bottom;
            } else {
                data.contentLeft = data.left;
                data.contentTop = data.top;
                data.contentRight = data.right;
                data.contentBottom = data.bottom;
            }
            positionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        // The tracker is updated first, so title callbacks run before the indicator moves.
        tracker.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Keeps the selected title in view while the bar scrolls.
        if (scrollView != null && !positionDataList.isEmpty() && position >= 0 && position < positionDataList.size()) {
            int currentPosition = Math.min(positionDataList.size() - 1, position);
            int nextPosition = Math.min(positionDataList.size() - 1, position + 1);
            PositionData current = positionDataList.get(currentPosition);
            PositionData next = positionDataList.get(nextPosition);
            float scrollTo = current.horizontalCenter() - scrollView.getWidth() / 2f;
            float nextScrollTo = next.horizontalCenter() - scrollView.getWidth() / 2f;
            // Example: current centre 300, next centre 450 and scroll width 400 give targets 100
            // and 250, so offset 0.4 scrolls to 160. On the last page next equals current, so the
            // bar stays put.
            scrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        tracker.onPageSelected(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        tracker.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttached() {
        // Views are first built here, so adjustMode must be set before attach for the first build
        // to use it.
        init();
    }

    @Override
    public void onDetached() {
    }

    // PageSwitchTracker reports: onExit marks the selected title (see its onPageSelected), onEnter
    // the others.
    @Override
    public void onEnter(int index, int totalCount) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onExit(int index, int totalCount) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onSelected(index, totalCount);
        }
    }

    @Override
    public void onEnterProgress(int index, int totalCount, float enterPercent, boolean entereForward) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onEnter(index, totalCount, enterPercent, entereForward);
        }
    }

    @Override
    public void onExitProgress(int index, int totalCount, float leavePercent, boolean leaveForward) {
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onLeave(index, totalCount, leavePercent, leaveForward);
        }
    }

    /**
     * Returns null for an index outside the row or a child that is not an IPagerTitleView, so
     * every callback here can skip it.
     */
    private IPagerTitleView titleAt(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }
}
