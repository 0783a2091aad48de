package com.bratevo.net.interceptor;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.u;
import okhttp3.v;

/**
 * 没有额外参数
 */
public final class NoParamsInterceptor implements v {

    public static final String NO_PARAMS_HEADER = "_NO_PARAMS_HEADER_:" + "1";
    private static final String NO_PARAMS_HEADER_KEY = "_NO_PARAMS_HEADER_";

    @Override
    public c0 intercept(v.a chain) throws IOException {
        a0 request = chain.request();
        // Only the key is checked; the ":1" part of NO_PARAMS_HEADER is never compared.
        if (request.c().a(NO_PARAMS_HEADER_KEY) != null) {
            // Rebuild the request from the original scheme, host and port, keeping the original headers.
            u.a builder = new u.a()
                    .e(request.h().o())
                    .c(request.h().g())
                    .a(request.h().c());
            // Nothing of the original carries over except the pieces above and its headers.
            a0.a requestBuilder = new a0.a()
                    .url(builder.a())
                    .headers(request.c());
            return chain.a(requestBuilder.build());
        }
        return chain.a(request);
    }
}
