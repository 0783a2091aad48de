/*
 * Reads this app's versionName from the package manager; a failed lookup, or a package without a
 * versionName, gives an empty string.
 */
package com.bratevo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class DateUtils {

    /**
     * 应用的 versionName；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
