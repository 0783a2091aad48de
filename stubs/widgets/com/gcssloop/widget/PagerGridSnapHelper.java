// Stand-in for pager-layoutmanager (not served here): snaps a PagerGridLayoutManager to whole pages.
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return new int[2];
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        return new int[]{pager.distanceToPage(pager.pageOf(layoutManager.getPosition(targetView))), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) return null;
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        int page = pager.currentPage();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null && pager.pageOf(layoutManager.getPosition(child)) == page) return child;
        }
        return null;
    }

    /**
     * In this stub, velocityY is ignored and only a positive velocityX moves on a page. The
     * pager-layoutmanager library's snap helper also pages vertically and flings back to the
     * previous page.
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager pager = (PagerGridLayoutManager) layoutManager;
        View first = layoutManager.getChildCount() > 0 ? layoutManager.getChildAt(0) : null;
        if (first == null) return RecyclerView.NO_POSITION;
        int page = pager.pageOf(layoutManager.getPosition(first));
        if (velocityX > 0) page++;
        return Math.min(layoutManager.getItemCount() - 1, pager.firstOfPage(page));
    }
}
