/*
 * Reads and writes booleans in named SharedPreferences files, caching one wrapper per file name in
 * a static map. A null, empty or whitespace-only name falls back to the "spUtils" file. The
 * constructor fetches AppContextHolder's context, so AppContextHolder.init must run before the
 * first getInstance for a new name.
 */
package com.bratevo.pipixiong.floatUtils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public final class SpUtils {

    public static String oppoPermissionKey = "KEY_OPPO_PERMISSIOM";

    public static String selectNetKey = "KEY_SELECT_NET";

    public static String bgMusicKey = "KEY_BG_MUSIC";

    private SharedPreferences preferences;

    private static ConcurrentHashMap<String, SpUtils> instances = new ConcurrentHashMap<>();

    public static SpUtils getInstance() {
        return getInstance("");
    }

    public static SpUtils getInstance(String spName) {
        if (isBlank(spName)) {
            spName = "spUtils";
        }
        SpUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            spUtils = new SpUtils(spName);
            instances.put(spName, spUtils);
        }
        return spUtils;
    }

    private SpUtils(String spName) {
        preferences = AppContextHolder.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(@NonNull String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getBoolean sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * True for null, for "" and for strings made only of whitespace; e.g. "  " gives true, while "
     * a" returns false at index 1.
     */
    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if ((Character.isWhitespace(str.charAt(i)) == false)) {
                return false;
            }
        }
        return true;
    }
}
