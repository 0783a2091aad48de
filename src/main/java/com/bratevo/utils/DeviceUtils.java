/*
 * Returns this device's Settings.Secure ANDROID_ID and maps a null result to an empty string, so
 * callers never receive null.
 */
package com.bratevo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public class DeviceUtils {

    /**
     * 设备 id（ANDROID_ID）；取不到时为 ""
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
