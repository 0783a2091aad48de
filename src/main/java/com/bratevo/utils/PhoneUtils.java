package com.bratevo.utils;

import android.os.Build;

/**
 * 手机信息
 */
public class PhoneUtils {

    /**
     * 手机型号，如 "Xiaomi MI 8"
     */
    public static String getPhoneModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
