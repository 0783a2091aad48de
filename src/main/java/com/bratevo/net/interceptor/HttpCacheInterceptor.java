/*
 * Forces cache-only requests while NetworkUtils reports no network, so OkHttp answers from its
 * disk cache. When a network is available, the request passes through unchanged.
 */
package com.bratevo.net.interceptor;

import android.content.Context;

import com.bratevo.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器：无网络时只读缓存
 */
public class HttpCacheInterceptor implements Interceptor {
    private final Context context;

    public HttpCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // With FORCE_CACHE and no usable cached response, OkHttp returns a 504 response
            // instead of going to the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
