package com.bratevo.net.interceptor;

import android.text.TextUtils;

import com.bratevo.net.model.DomainModel;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.io.IOException;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.u;
import okhttp3.v;

/**
 * 动态域名拦截器
 */
public class DomainInterceptor implements v {
    private static final String TAG = "DomainInterceptor";

    @Override
    public c0 intercept(v.a chain) throws IOException {
        String domain = (String) SharedPreferenceUtils.get("AvailableHost", "");
        a0 request = chain.request();
        String host = request.h().g();
        AbsNimLog.e(TAG, String.format("intercept: host: %s, domain: %s", host, domain));
        String needUpdate = request.a("need_update_url");
        // A missing or empty need_update_url counts as true. Any other value except "true" in any
        // case skips the host swap.
        boolean needUpdateUrl = TextUtils.isEmpty(needUpdate) || Boolean.parseBoolean(needUpdate);
        if (!needUpdateUrl) {
            return chain.a(request);
        }

        // An empty AvailableHost preference leaves the request as it is.
        if (!TextUtils.isEmpty(domain)) {
            String scheme = DomainModel.getInstance().getScheme(domain);
            int port = DomainModel.getInstance().getPort(domain);
            domain = DomainModel.getInstance().getHostString(domain, false);
            String tempHost = DomainModel.getInstance().getHostString(host, false);
            AbsNimLog.e(TAG, String.format("intercept: scheme: %s, port: %s, domain: %s, tempHost: %s, host: %s",
                    scheme, port, domain, tempHost, host));
            // Both hosts go through the same getHostString call first, so a request already on the
            // stored host is passed on unchanged.
            if (!domain.equals(tempHost)) {
                AbsNimLog.e(TAG, String.format("intercept: change domain, previous: %s, now: %s", host, domain));
                u.a builder = request.h().i()
                        .e(scheme)
                        .a(port)
                        .c(domain);
                u httpUrl = builder.a();
                a0.a requestBuilder = request.f().url(httpUrl);
                a0 request1 = requestBuilder.build();
                return chain.a(request1);
            }
        }
        return chain.a(request);
    }
}
