/*
 * SwipeRefreshLayout subclass whose touch dispatch just calls the parent, so it behaves like the
 * stock layout; the protected no-argument constructor passes a null context to the parent.
 */
package com.bratevo.pipixiong.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SimpleRefreshLayout extends SwipeRefreshLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    protected SimpleRefreshLayout() {
        super(null);
    }

    public SimpleRefreshLayout(Context context) {
        super(context);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
