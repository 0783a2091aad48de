/*
 * Turns a pager's scroll callbacks into per-page enter and exit events, plus enter and exit
 * progress, for one PositionListener. It keeps the current and previous selected index, the scroll
 * state set from outside, and the last fractional scroll position. It also records whether each
 * page has had onEnter and the last progress sent to each page. Call setPageCount first, since
 * every loop runs over pageCount and it clears both caches. setScrollState should mirror the
 * pager's state, because idle and dragging change which progress events get through.
 */
package com.bratevo.pipixiong.widge.magicindicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageSwitchTracker {
    // 与 ViewPager 的滚动状态取值一致
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;

    private int pageCount;
    private int currentIndex;
    private int lastIndex;
    private int scrollState;
    /**
     * Position plus offset from the previous onPageScrolled, used to tell forward from backward
     * movement.
     */
    private float lastScrollPosition;
    /**
     * When true, every progress event is delivered whatever the page's position.
     */
    private boolean followTouch;
    /**
     * True once a page has had onEnter and false after onExit, so onEnter repeats only after an
     * onExit.
     */
    private SparseBooleanArray enteredPositions = new SparseBooleanArray();
    /**
     * Last leave percent sent for each page. Enter events store 1 minus their percent, so a value
     * of 1 means the page is fully out.
     */
    private SparseArray<Float> positionPercents = new SparseArray<>();
    private PositionListener listener;

    private void dispatchLeaveProgress(int position, float percent, boolean isScrollingForward, boolean force) {
        // Without followTouch, a non-forced leave event outside dragging, for a page other than
        // the previous selection, gets through only for a neighbour of the current page that is
        // not already at 1.
        if (!followTouch) {
            if (position != lastIndex) {
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    if (!(position == currentIndex - 1 || position == currentIndex + 1)
                            || positionPercents.get(position, 0f) == 1f) {
                        if (!force) {
                            return;
                        }
                    }
                }
            }
        }
        if (listener != null) {
            listener.onExitProgress(position, pageCount, percent, isScrollingForward);
        }
        positionPercents.put(position, percent);
    }

    private void dispatchEnterProgress(int position, float percent, boolean isScrollingForward, boolean force) {
        if (followTouch || position == currentIndex || scrollState == SCROLL_STATE_DRAGGING || force) {
            if (listener != null) {
                listener.onEnterProgress(position, pageCount, percent, isScrollingForward);
            }
            positionPercents.put(position, 1 - percent);
        }
    }

    private void dispatchEnter(int position) {
        if (listener != null) {
            listener.onEnter(position, pageCount);
        }
        enteredPositions.put(position, true);
    }

    private void dispatchLeave(int position) {
        if (listener != null) {
            listener.onExit(position, pageCount);
        }
        enteredPositions.put(position, false);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float scrollPosition = position + positionOffset;
        // Equal positions count as forward.
        boolean isScrollingForward = lastScrollPosition <= scrollPosition;
        // At rest, every other page is entered if needed and forced fully out, the current page is
        // forced fully in, and then the current page gets onExit.
        if (scrollState == SCROLL_STATE_IDLE) {
            for (int i = 0; i < pageCount; i++) {
                if (i != currentIndex) {
                    if (!enteredPositions.get(i)) {
                        dispatchEnter(i);
                    }
                    if (positionPercents.get(i, 0f) != 1) {
                        dispatchLeaveProgress(i, 1, false, true);
                    }
                }
            }
            dispatchEnterProgress(currentIndex, 1, false, true);
            dispatchLeave(currentIndex);
            lastScrollPosition = scrollPosition;
            return;
        }
        if (scrollPosition == lastScrollPosition) {
            return;
        }
        int leavePosition = position;
        int enterPosition = position + 1;
        boolean isClick = false;
        // A zero offset while moving forward means the pager has reached page position, for
        // example after a tap. The previous page leaves and this page enters, both with offset 1.
        if (positionOffset == 0 && isScrollingForward) {
            leavePosition = position - 1;
            enterPosition = position;
            isClick = true;
        }
        for (int i = 0; i < pageCount; i++) {
            if (i != leavePosition && i != enterPosition) {
                if (positionPercents.get(i, 0f) != 1) {
                    dispatchLeaveProgress(i, 1, isScrollingForward, true);
                }
            }
        }
        if (isClick) {
            positionOffset = 1 - positionOffset;
            dispatchLeaveProgress(leavePosition, positionOffset, isScrollingForward, false);
            dispatchEnterProgress(enterPosition, positionOffset, isScrollingForward, false);
        } else {
            if (isScrollingForward) {
                dispatchLeaveProgress(leavePosition, positionOffset, isScrollingForward, false);
                dispatchEnterProgress(enterPosition, positionOffset, isScrollingForward, false);
            } else {
                positionOffset = 1 - positionOffset;
                // Moving backward swaps the roles. From position 2 with offset 0.3, page 3 leaves
                // and page 2 enters, both with 0.7.
                dispatchLeaveProgress(enterPosition, positionOffset, isScrollingForward, false);
                dispatchEnterProgress(leavePosition, positionOffset, isScrollingForward, false);
            }
        }
        lastScrollPosition = scrollPosition;
    }

    public void onPageSelected(int position) {
        // The selected page gets onExit, and every other page that has not yet had onEnter gets
        // it.
        lastIndex = currentIndex;
        currentIndex = position;
        dispatchLeave(currentIndex);
        for (int i = 0; i < pageCount; i++) {
            if (i != currentIndex) {
                if (!enteredPositions.get(i)) {
                    dispatchEnter(i);
                }
            }
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        // Clears the caches so per-page state from a previous count is not reused.
        this.pageCount = pageCount;
        enteredPositions.clear();
        positionPercents.clear();
    }

    public int getScrollState() {
        return scrollState;
    }

    public void setScrollState(int state) {
        this.scrollState = state;
    }

    public void setOnPageChangeListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public interface PositionListener {
        void onEnter(int index, int totalCount);

        void onEnterProgress(int index, int totalCount, float enterPercent, boolean entereForward);

        void onExit(int index, int totalCount);

        void onExitProgress(int index, int totalCount, float leavePercent, boolean leaveForward);
    }

}
