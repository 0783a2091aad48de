/*
 * Wraps one private SharedPreferences file behind static helpers. init must run before any other
 * call, since every method reads the static preferences field and fails with a
 * NullPointerException while it is null. put picks the editor method from the value's runtime
 * type. get picks the reader from the type of the default it is given. The two exchange rates are
 * stored as strings because the helpers have no double case.
 */
package com.bratevo.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {

    private static SharedPreferences preferences;
    private static final String TAG = "SharedPreferenceUtils";

    public static final String KEY_EXCHANGE_RATE = "key_exchange_rate";

    public static final String KEY_EXCHANGE_GOLD_RATE = "key_exchange_gold_rate";

    public static void init(Context context) {
        preferences = context.getSharedPreferences("pipixiong_share_data", Context.MODE_PRIVATE);
    }

    private SharedPreferenceUtils() {
    }

    public static void put(String key, Object object) {
        // apply updates the in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types, such as Double, are stored as their toString text; a null object throws
            // a NullPointerException here.
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    /**
     * The default's type picks the reader, so the stored value must have that type, or
     * SharedPreferences throws a ClassCastException.
     */
    public static Object get(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            // A null default, or one of any other type such as Double, returns null without
            // reading the key.
            return null;
        }
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key).apply();
    }

    public static boolean contains(String key) {
        return preferences.contains(key);
    }



    /**设置金币兑换比例**/
    public static void setExchangeRate(double count){
        // Stored as text, for example 0.25 becomes "0.25".
        put(KEY_EXCHANGE_RATE, Double.toString(count));
    }
    /**获取金币兑换比例**/
    public static double getExchangeRate(){
        // Returns 0.0 when the key was never set, because the default "0" is parsed.
        return Double.parseDouble((String)get(KEY_EXCHANGE_RATE,"0"));
    }

    /**设置金额兑换比例**/
    public static void setExchangeGoldRate(double exchangeGoldRate){
        put(KEY_EXCHANGE_GOLD_RATE, Double.toString(exchangeGoldRate));
    }
    /**获取金额兑换比例**/
    public static double getExchangeGoldRate(){
        return Double.parseDouble((String)get(KEY_EXCHANGE_GOLD_RATE,"0"));
    }

}
