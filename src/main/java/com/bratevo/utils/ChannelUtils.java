/*
 * Reads the channel meta-data once through the app context held by BasicConfig, then caches the
 * string in a static field for every later call.
 */
package com.bratevo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bratevo.utils.config.BasicConfig;

/**
 * The distribution channel the build was packaged for: the application's "UMENG_CHANNEL"
 * meta-data, or "" when the manifest names none.
 */
public class ChannelUtils {

    private static String channel;

    public static String getChannel() {
        if (channel == null) {
            // Set to empty before the lookup, so a failed or missing lookup is cached too and
            // never retried; if BasicConfig has no context yet, the NullPointerException is caught
            // as a RuntimeException.
            channel = "";
            Context context = BasicConfig.INSTANCE.getAppContext();
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                    // Meta-data that the manifest parsed as a number comes back as an Integer, so
                    // String.valueOf turns 1001 into "1001".
                    channel = String.valueOf(metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                // no channel
            }
        }
        return channel;
    }
}
