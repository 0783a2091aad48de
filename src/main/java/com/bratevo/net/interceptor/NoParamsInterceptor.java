/*
 * Rebuilds any request marked with the _NO_PARAMS_HEADER_ header from a new URL made of its
 * scheme, host, port, encoded path and encoded query. The new request keeps the same headers,
 * method and body. Unmarked requests pass through as they are.
 */
package com.bratevo.net.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 没有额外参数
 */
public final class NoParamsInterceptor implements Interceptor {

    /**
     * The header is written in name:value form with the value "1". The check only tests that the
     * name is present, so any value triggers the rebuild.
     */
    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:" + "1";
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request.headers().get(NO_PARAMS_HEADER_KEY) != null) {
            // Rebuild the request from the original scheme, host, port, path and query, keeping the
            // original headers.
            HttpUrl.Builder builder = new HttpUrl.Builder()
                    .scheme(request.url().scheme())
                    .host(request.url().host())
                    .port(request.url().port())
                    .encodedPath(request.url().encodedPath())
                    .encodedQuery(request.url().encodedQuery());
            // The method and body carry over too.
            Request.Builder requestBuilder = new Request.Builder()
                    .url(builder.build())
                    .headers(request.headers())
                    .method(request.method(), request.body());
            return chain.proceed(requestBuilder.build());
        }
        return chain.proceed(request);
    }
}
