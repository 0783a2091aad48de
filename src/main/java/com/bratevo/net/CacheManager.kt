/*
 * Builds an OkHttp disk cache in a "net" subfolder of the cache directory and pairs it with an
 * HttpCacheInterceptor created from the same context.
 */
package com.bratevo.net

import android.content.Context
import com.bratevo.net.interceptor.HttpCacheInterceptor
import com.bratevo.net.utils.RxFileUtils
import java.io.File
import okhttp3.Cache

class CacheManager(context: Context?) {


    val cache: Cache

    val httpCacheInterceptor: HttpCacheInterceptor

    companion object {
        /**
         * 100 * 1024 * 1024 = 104,857,600 bytes, passed to Cache as a Long.
         */
        private const val MAX_CACHE = 100 * 1024 * 1024 // 100M
    }

    init {
        val cacheFile = File(RxFileUtils.getCacheDir(context), "net")
        cache = Cache(cacheFile, MAX_CACHE.toLong())
        // The context must be non-null here, or construction throws a NullPointerException.
        httpCacheInterceptor = HttpCacheInterceptor(context!!)
    }
}
