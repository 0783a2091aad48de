/*
 * RecyclerView layout manager that sizes the RecyclerView from its measure specs alone and leaves
 * item layout to the base class.
 */
package com.bratevo.pipixiong.widge.dragflowlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No item views are added here; only the base implementation runs.
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Children are not measured. EXACTLY and AT_MOST both take the offered size, and
        // UNSPECIFIED gives 0. For example, an AT_MOST width of 720 px with an UNSPECIFIED height
        // measures as 720 by 0.
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int sizeWidth = View.MeasureSpec.getSize(widthSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightSpec);

        int width = 0,height =0;
        switch (widthMode){
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                 width = sizeWidth;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;
        }
        switch (heightMode){
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                 height = sizeHeight;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                break;

        }
        setMeasuredDimension(width, height);
    }
}
