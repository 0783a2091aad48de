/*
 * Reads device and app facts: the build's manufacturer and model, a carrier code from the SIM's
 * operator id, a network code from the active connection, and the app's versionCode. The carrier,
 * network and version lookups give 0 instead of throwing when a service, SIM, connection or
 * package is missing.
 */
package com.bratevo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息
 */
public class PhoneUtils {

    /**
     * 手机型号，如 "Xiaomi MI 8"
     */
    public static String getPhoneModel() {
        // Manufacturer and model joined by one space; if the model already starts with the
        // manufacturer, the name appears twice.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 机型，如 "MI 8"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 运营商：1 移动，2 联通，3 电信，0 未知（无 SIM 卡或读不到）
     */
    public static int getIspType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits; the cases below sort the listed codes
        // into three return values, and any other code gives 0.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 网络：1 wifi，2 移动网络，0 无网络
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // The same wifi-or-not split as NetworkUtils.getNetworkType, coded as 1 for wifi and 2 for
        // any other connected type.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 本应用的 versionCode，读不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
