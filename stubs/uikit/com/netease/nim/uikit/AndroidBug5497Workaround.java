// Stand-in for the NetEase UIKit (not served here), working on the in-process IM stand-in, see README.
package com.netease.nim.uikit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Full-screen activities do not resize for the soft keyboard: this fits the content to the visible area. */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (child != null) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int full = child.getRootView().getHeight();
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.height = full - usableHeight > full / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
