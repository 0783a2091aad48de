/*
 * Shows text toasts. Every overload ends in showTextToast, which skips a null context or an empty
 * message; the overloads without a context, including showWarning and showError, use the app
 * context held by BasicConfig.
 */
package com.bratevo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bratevo.utils.config.BasicConfig;

/**
 * 吐司
 */
public class ToastUtils {

    public static void show(String msg) {
        showTextToast(BasicConfig.INSTANCE.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        showTextToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showTextToast(context, context.getString(resId), duration);
    }

    public static void showWarning(String msg) {
        show(msg);
    }

    public static void showError(String msg) {
        show(msg);
    }

    public static void showTextToast(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Building the toast on the application context means it keeps no reference to a passed
        // Activity.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }
}
