/*
 * Holds the application Context given to init and serves resource lookups from it, along with a
 * process-wide fast-click guard. init must run before getDimen or getDrawableById can return real
 * values; until then they return 0 and null.
 */
package com.bratevo.pipixiong.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import java.util.HashMap;

public class AppContextUtils {

    private static Context appContext;

    static {
        System.currentTimeMillis();
        System.currentTimeMillis();
        new HashMap<>();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Set once by the application at start. */
    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity handed to
        // init is not held by this static field.
        appContext = context.getApplicationContext();
    }
    private static Resources getResources2() {
        Resources resources = null;
        try {
            // Any exception here, such as the null context before init, is logged and turns into a
            // null return.
            resources = getAppContext().getResources();
        } catch (Exception e) {
            Log.e("Resources", "TTApiDelegate getResources error");
        }
        return resources;
    }
    /** 快速点击处理
     */
    private static long lastClickTime = System.currentTimeMillis();
    /**
     * 与上次点击相差不足 time_ms 毫秒时视为快速点击
     */
    public static synchronized boolean isFastClick(int time_ms) {
        // A click rejected as fast does not move lastClickTime, so only the gap since the last
        // accepted click counts: with time_ms 500, clicks 300 and 450 ms after an accepted one are
        // both rejected, and one at 600 ms is accepted and becomes the new reference. Math.abs
        // also treats a clock that moved backwards as a gap.
        long time = System.currentTimeMillis();
        long timeD = Math.abs(time - lastClickTime);
        Log.i("isFastClick","isFastClick:"+timeD);
        if (timeD < time_ms) {   // 在规定毫秒内多次点击只响应一次
            return true;
        }
        lastClickTime = time;
        return false;
    }
    public static float getDimen(@DimenRes int resId) {
        return getAppContext() != null ? getResources2().getDimension(resId) : 0;
    }
    public static Drawable getDrawableById(@DrawableRes int id) {
        return getAppContext() != null ? getResources2().getDrawable(id) : null;
    }
}
