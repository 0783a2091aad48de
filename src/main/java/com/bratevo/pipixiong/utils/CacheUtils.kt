package com.bratevo.pipixiong.utils

import android.content.Context
import java.io.File

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
object CacheUtils {

    interface CacheCleanListener {
        fun onCleared()
    }

    /** The cache size as text, e.g. "0K", "356K", "2.4M". */
    @JvmStatic
    fun getCacheSize(context: Context): String {
        val bytes = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        val kb = bytes / 1024.0
        return if (kb < 1024) String.format("%.0fK", kb) else String.format("%.1fM", kb / 1024)
    }

    /** Deletes the cache contents off the main thread; the listener hears it on the main thread. */
    @JvmStatic
    fun clearCache(context: Context, listener: CacheCleanListener?) {
        onSubThread {
            clear(context.cacheDir)
            clear(context.externalCacheDir)
            onMainThread { listener?.onCleared() }
        }
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    private fun clear(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
