/*
 * Resolves directories for cached and stored files, preferring external storage only when it is
 * mounted and WRITE_EXTERNAL_STORAGE is granted, and otherwise falling back to the app's internal
 * cache directory. getCacheDirectory uses an app-specific cache folder on external storage, while
 * getStorageDirectory, getExternalSubDir and getStoragePath work under the external storage root.
 * getStoragePath hands missing paths to ensureDirectory, which builds them one segment at a time.
 * The String-returning methods give an empty string when the permission is missing and null when
 * storage is unmounted or a directory cannot be made.
 */
package com.bratevo.utils.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 获取各种路径
 *
 */
public final class CacheDirs {

    public static File getCacheDirectory(Context context,String fileName) {
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            appCacheDir = getExternalAppCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (fileName != null){
            // Only the path is built; the named file itself is not created here.
            return new File(appCacheDir,fileName);
        }
        return appCacheDir;
    }



    /**
     * 获得指定路径的文件<br/>
     * 如果不存在，则创建<br/>
     *
     * @param context
     * @param type
     *            文件路径类型（e.g. 图片，视频...）
     */
    public static File getStorageDirectory(final Context context, String type) {
        File storagePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            storagePath = Environment.getExternalStorageDirectory();
        }
        if (storagePath == null) {
            storagePath = context.getCacheDir();
        }
        if (!TextUtils.isEmpty(type)) {
            storagePath = new File(storagePath, type);
            if (!storagePath.exists()) {
                // The mkdirs result is ignored, so the returned directory may not exist.
                storagePath.mkdirs();
            }
        }
        return storagePath;
    }

    public static File getExternalSubDir(final Context context, String subDir) {
        File subDirPath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasStoragePermission(context)) {
            subDirPath = new File(Environment.getExternalStorageDirectory(), subDir);
        }
        // Falls back to the internal cache when storage is unavailable, or when the subdirectory
        // neither exists nor can be created.
        if (subDirPath == null || !subDirPath.exists() && !subDirPath.mkdirs()) {
            return context.getCacheDir();
        }
        return subDirPath;
    }

    /**
     * 确保路径存在，如果不存在，则创建
     *
     * @param context
     * @param fileDir
     *            文件路径，包含子目录
     * @return 返回创建后的路径
     */
    private static String ensureDirectory(Context context, String fileDir) {
        if(!hasStoragePermission(context))
            return "";
        // 外存绝对路径
        String externalRootPath = getExternalRootPath();
        if (externalRootPath == null)
            return null;
        // 剔除“路径信息”
        fileDir = fileDir.replace(externalRootPath, "");
        // 拆分剩余的路径
        String[] paths = fileDir.split("/");
        StringBuffer mkdirPath = new StringBuffer(externalRootPath);
        for (String path : paths) {
            if (!"".equals(path) && ! path.equals(externalRootPath)) {
                mkdirPath.append("/").append(path);
                File miniFile = new File(mkdirPath.toString());
                if (miniFile.exists()) {
                    continue;
                }
                if (!miniFile.mkdirs()) {
                    return null;
                }
            }
        }
        return mkdirPath.toString();
    }

    public static String getStoragePath(final Context context, String subDir) {
        if(!hasStoragePermission(context))
            return "";
        String path = getExternalRootPath();
        if (path == null)
            return null;
        // subDir must be non-null. A subDir that does not contain the root is appended to it, with
        // a "/" added unless it starts with one, so "img" and "/img" both give root + "/img".
        // Otherwise subDir is used unchanged.
        if (subDir.indexOf(getExternalRootPath()) == -1) {
            path += subDir.indexOf("/") == 0 ? subDir : "/" + subDir;
        } else {
            path = subDir;
        }
        File pathFiel = new File(path);
        if (!pathFiel.exists()) {
            path = ensureDirectory(context, path);
            if (path == null)
                return null;
        }
        return path;
    }

    private static File getExternalAppCacheDir(Context context) {
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        File appCacheDir = new File(Environment.getExternalStorageDirectory(), cacheDir);
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                return null;
            }
            try {
                // .nomedia is written only when the directory is newly created, and an IOException
                // is ignored so the directory is still returned.
                new File(appCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {

            }
        }
        return appCacheDir;
    }




    private static boolean hasStoragePermission(Context context){
        // checkCallingOrSelfPermission checks the calling process during an IPC call, or this app
        // otherwise.
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** 获得外部跟路径 */
    public static String getExternalRootPath() {
        File path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory() : null;
        if (path == null)
            return null;
        return path.toString();
    }
}
