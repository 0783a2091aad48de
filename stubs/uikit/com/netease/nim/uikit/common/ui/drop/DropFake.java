// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit.common.ui.drop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * An unread-count bubble. Dragged farther than three times its height and let go, it is gone:
 * it hides and DropManager tells the listener with its tag (the conversation it counts).
 */
public class DropFake extends AppCompatTextView {
    private float downX;
    private float downY;

    public DropFake(Context context) {
        super(context);
    }

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!DropManager.getInstance().isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                double distance = Math.hypot(event.getRawX() - downX, event.getRawY() - downY);
                if (distance > 3 * Math.max(getHeight(), 1)) {
                    setVisibility(INVISIBLE);
                    DropManager.getInstance().onDropped(getTag(), true);
                }
                return true;
            default:
                return true;
        }
    }
}
