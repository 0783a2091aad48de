/*
 * Horizontal scroll row that reveals an 80dp action view when swiped and snaps fully open or
 * closed on release. The first measure pass takes the second child of the single LinearLayout
 * child as the action view and sets its width. onTouchEvent decides the snap from how far the row
 * has scrolled.
 */
package com.bratevo.pipixiong.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bratevo.pipixiong.widge.magicindicator.utils.DensityUtils;

public class SliddingView extends HorizontalScrollView {

    private LinearLayout contentLayout;
    private int actionWidth;
    private View actionView;
    private boolean widthMeasured;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs only on the first measure pass; later passes keep the width set here.
        if (!widthMeasured) {
            contentLayout = (LinearLayout) getChildAt(0);
            actionView = contentLayout.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();

            actionWidth = DensityUtils.dip2px(getContext(), 80);
            layoutParams.width = actionWidth;
            widthMeasured = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // The row opens once it is scrolled past half the action width. With actionWidth
                // 160 px, a scrollX of 90 opens to 160 and a scrollX of 70 closes to 0. Returning
                // true consumes the release, so the scroll view's own release handling does not
                // run.
                if (getScrollX() >= (actionWidth / 2)) {
                    smoothScrollTo(actionWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

}
