/*
 * Horizontal RecyclerView snapping that aligns the chosen item's start edge with the list's padded
 * start and, on a fling, jumps three items in the fling direction. findSnapView picks the first
 * visible item or its neighbour, depending on how much of it still shows.
 * calculateDistanceToFinalSnap turns that view into a pixel offset, and the custom smooth scroller
 * reuses that offset once its target is laid out. Only a LinearLayoutManager yields a snap view;
 * other managers get null.
 */
package com.bratevo.pipixiong.home.weight;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class GallerySnapHelper extends SnapHelper {
    private OrientationHelper horizontalHelper;
    private RecyclerView recyclerView;

    /**
     * Created once and cached, so it stays tied to the first layout manager passed in.
     */
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Stored before calling super so that createSnapScroller can take the context from it when
        // a fling starts.
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // out[1] is never written, so the vertical distance stays 0 from Java's array
        // initialisation; e.g. a view whose decorated start is 120 with 16 px left padding gives
        // {104, 0}.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally())
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
        else
            out[0] = 0;

        return out;
    }

    @Override
    protected LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] snapDistances = calculateDistanceToFinalSnap(
                        recyclerView.getLayoutManager(), targetView);

                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Duration is derived from the larger axis distance; a zero distance gives zero
                // time, and then no update is made.
                int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 20 ms per inch of travel, divided by screen density to get milliseconds per
                // pixel; e.g. at 480 dpi each pixel takes about 0.042 ms.
                return 20.0F / displayMetrics.densityDpi;
            }
        };
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findSnapViewInternal(layoutManager, getHorizontalHelper(layoutManager));
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        int pos = layoutManager.getPosition(snapView);
        if (pos == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // A velocity of zero counts as backwards. E.g. with the snap item at 5, velocityX 800
        // gives 8 and velocityX -800 gives 2; with 7 items, 8 is clamped to 6.
        int direction = velocityX > 0 ? 3 : -3;

        pos += direction;
        if (pos < 0) {
            return 0;
        }
        if (pos >= itemCount) {
            return itemCount - 1;
        }
        return pos;
    }

    private int distanceFromStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) -
                helper.getStartAfterPadding();
    }

    private View findSnapViewInternal(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View closestView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int first = linearLayoutManager.findFirstVisibleItemPosition();
            if (first == RecyclerView.NO_POSITION) {
                return null;
            }
            // When the last item is fully visible no snap view is returned, so the end of the list
            // is not pulled back to align.
            if(linearLayoutManager.findLastCompletelyVisibleItemPosition()== layoutManager.getItemCount()-1){
                return null;
            }

            View view = layoutManager.findViewByPosition(first);
            // The first item is kept if at least half of it still shows; e.g. a 300 px item whose
            // end is at 160 stays, while one ending at 100 yields item first+1.
            if(helper.getDecoratedEnd(view)>=helper.getDecoratedMeasurement(view)/2&&helper.getDecoratedEnd(view)>0){
                closestView = view;
            }else{
                closestView = layoutManager.findViewByPosition(first+1);
            }
        }
        return closestView;
    }

}
