/*
 * LinearLayoutManager whose smooth scroll reuses one LinearSmoothScroller. When a new target
 * arrives while a scroll is still running, it jumps straight to the previous target and then
 * starts the new smooth scroll, so rapid requests do not stack up.
 */
package com.bratevo.pipixiong.room.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private LinearSmoothScroller smoothScroller;
    private int lastPosition;

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        if (smoothScroller.isRunning() && lastPosition != -1) {
            scrollToPosition(lastPosition);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Remembered so the next call can jump here if this scroll is still running.
        lastPosition = position;
    }

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
