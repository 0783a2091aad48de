/*
 * Moves this container by following the finger's raw screen offset from the touch-down point,
 * clamped to the parent's bounds, and treats a gesture that never passes the system touch slop as
 * a click. ACTION_DOWN stores the start values that every later MOVE measures from. The dragging
 * flag is set once the slop is crossed, and at ACTION_UP it decides between animating to the
 * nearer left or right edge and calling performClick.
 */
package com.bratevo.pipixiong.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating container the user can drag around inside its parent; a tap without a drag is a
 * click. On release it snaps to the nearer side edge.
 */
public class DragLayout extends FrameLayout {
    /**
     * Distance in pixels the finger may travel before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because the view itself moves under the finger, which would
     * shift view-relative coordinates.
     */
    private float downRawX;
    private float downRawY;
    /**
     * View position at touch-down; each MOVE sets the position to this plus the total finger
     * offset, not an accumulated delta.
     */
    private float startX;
    private float startY;
    private boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every event here means children never receive touches, so the whole container
        // drags or clicks as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a slop of 8 px, a move of dx=5, dy=5 is 7.07 px and is still a
                // tap; once crossed, dragging stays true until UP or CANCEL.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Example: parent 1080 px wide and view 100 px gives maxX 980, so startX 900
                    // plus dx 200 lands at 980. Without a parent only the lower bound of 0
                    // applies.
                    float maxX = parent == null ? Float.MAX_VALUE : parent.getWidth() - getWidth();
                    float maxY = parent == null ? Float.MAX_VALUE : parent.getHeight() - getHeight();
                    setX(Math.max(0, Math.min(maxX, startX + dx)));
                    setY(Math.max(0, Math.min(maxY, startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        float center = getX() + getWidth() / 2f;
                        // Snaps horizontally only, and y stays where dropped. Example: parent
                        // 1080, width 100, x 400 gives a centre of 450, below 540, so the target
                        // is 0.
                        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(target).setDuration(200).start();
                    }
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither snaps nor clicks, and the view stays where it was
                // dragged.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
