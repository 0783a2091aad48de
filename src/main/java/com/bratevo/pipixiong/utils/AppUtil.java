package com.bratevo.pipixiong.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Feedback for the floating room view.
 */
public class AppUtil {

    /** A short vibration when the dragged view enters the delete area. */
    public static void notifyEnterDeleteArea(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
