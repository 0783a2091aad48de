/*
 * Formats and writes log lines under one tag, only while the static DEBUG flag is true.
 */
package com.bratevo.net.utils;

import android.util.Log;

public class RxNetLog {
    public static final String TAG = "RxNet_LOG";
    /**
     * False by default, so nothing is logged until a caller sets it.
     */
    public static boolean DEBUG;

    public static void d(String format, Object... args) {
        if (DEBUG) {
            // Formatting happens only inside the check, so disabled calls pay no formatting cost.
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void e(String format, Object... args) {
        if (DEBUG) {
            Log.e(TAG, String.format(format, args));
        }
    }

    public static void i(String format, Object... args) {
        if (DEBUG) {
            Log.i(TAG, String.format(format, args));
        }
    }

    public static void w(String format, Object... args) {
        if (DEBUG) {
            Log.w(TAG, String.format(format, args));
        }
    }
}
