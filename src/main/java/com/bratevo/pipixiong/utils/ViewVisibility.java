/*
 * Hides or shows a View by setting GONE or VISIBLE, and skips the setter when the view already has
 * that state; both methods return true in every case.
 */
package com.bratevo.pipixiong.utils;

import android.view.View;

public class ViewVisibility {
    /**
     * 隐藏 View
     */
    public static boolean hideView(View view) {
        if (view.getVisibility() == View.GONE) {
            return true;
        }

        view.setVisibility(View.GONE);
        return true;
    }

    /**
     * 显示 View
     */
    public static boolean showView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return true;
        }

        view.setVisibility(View.VISIBLE);
        return true;
    }

}
