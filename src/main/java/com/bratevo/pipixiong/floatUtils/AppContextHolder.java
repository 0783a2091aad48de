/*
 * Holds one static application Context for code without its own; getContext throws
 * NullPointerException until init has run.
 */
package com.bratevo.pipixiong.floatUtils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

public final class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(@NonNull Context context) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held statically.
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }
}
