/*
 * Small file helpers: one reports whether external storage is mounted, one picks a cache directory
 * and one checks that a File exists.
 */
package com.bratevo.net.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class RxFileUtils {

    /**
     * 检测Sdcard是否存在
     */
    public static boolean checkSdCard() {
        return Environment.MEDIA_MOUNTED.
                equals(Environment.getExternalStorageState());
    }

    /**
     * 获取缓存地址
     */
    public static String getCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        File file = context.getExternalCacheDir();
        // The external cache is used only when it exists and storage is mounted; otherwise the
        // app's internal cache directory is returned.
        if (file != null) {
            if (checkSdCard()) {
                return file.getAbsolutePath();
            }
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

}
