/*
 * Lazily creates one process-wide wrapper around a private SharedPreferences file, and reads and
 * writes int values in it.
 */
package com.bratevo.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用的 SharedPreferences 读写
 */
public class SpUtils {
    private static SpUtils instance;
    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences("pipixiong_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is kept when one is available; only the first caller's
            // context is used, and later contexts are ignored.
            instance = new SpUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** 没有保存过时返回 -1 */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply() writes to disk asynchronously, but the new value can be read back at once.
        preferences.edit().putInt(key, value).apply();
    }
}
