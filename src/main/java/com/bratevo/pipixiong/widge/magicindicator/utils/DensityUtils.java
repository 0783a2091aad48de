/*
 * Converts dp to pixels with round-half-up, and reads the screen width and the navigation bar's
 * flag and height from the system's own resources; dipToPx and dpToPx only call dip2px.
 */
package com.bratevo.pipixiong.widge.magicindicator.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px and screen sizes. The other DensityUtils names in the widge packages point here.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives
        // (int)(4.5 + 0.5) = 5.
        return (int) (dpValue * density + 0.5);
    }

    public static int dipToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the system defines no such resource; the bar then counts as
        // absent, and getNavigationBarHeight returns 0.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
