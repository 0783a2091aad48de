// Stand-in for pager-layoutmanager (not served here): lays items out in pages of rows x columns, side by side.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private int offsetX;
    private int pageCount = -1;
    private int currentPage = -1;
    private PageListener pageListener;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    /** Pages always follow each other sideways here. */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    /** Told of the pages from the next layout on. */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        pageCount = -1;
        currentPage = -1;
    }

    private int pageSize() {
        return rows * columns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageOf(int position) {
        return position / pageSize();
    }

    int firstOfPage(int page) {
        return page * pageSize();
    }

    /** How far the start of this item's page is from where the view is scrolled to. */
    int distanceToPage(int page) {
        return page * pageWidth() - offsetX;
    }

    int currentPage() {
        int width = pageWidth();
        return width <= 0 ? 0 : Math.round(offsetX / (float) width);
    }

    private int maxOffset() {
        int pages = (getItemCount() + pageSize() - 1) / pageSize();
        return Math.max(0, (pages - 1) * pageWidth());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Always true here, whatever orientation the constructor was given, and vertical scrolling
        // is never offered; the library instead scrolls vertically for VERTICAL, stacking pages
        // top to bottom.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            report();
            return;
        }
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
        report();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int width = pageWidth();
        int itemWidth = width / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        if (itemWidth <= 0 || itemHeight <= 0) return;
        for (int i = 0; i < getItemCount(); i++) {
            int index = i % pageSize();
            int left = getPaddingLeft() + pageOf(i) * width + (index % columns) * itemWidth - offsetX;
            if (left + itemWidth <= 0 || left >= getWidth()) continue;
            int top = getPaddingTop() + (index / columns) * itemHeight;
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, width - itemWidth, getHeight() - itemHeight);
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        report();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        offsetX = Math.min(pageOf(position) * pageWidth(), maxOffset());
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(distanceToPage(pageOf(targetPosition))), 0);
    }

    private void report() {
        if (pageListener == null) return;
        int pages = (getItemCount() + pageSize() - 1) / pageSize();
        if (pages != pageCount) {
            pageCount = pages;
            pageListener.onPageSizeChanged(pages);
        }
        int page = currentPage();
        if (page != currentPage) {
            currentPage = page;
            pageListener.onPageSelect(page);
        }
    }
}
