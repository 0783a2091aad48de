/*
 * Points each outgoing OkHttp request at the host saved under the "AvailableHost" preference,
 * taking its scheme, port and host from that saved value through DomainModel. A per-request
 * need_update_url header can turn this off. With no saved host, or when the saved host already
 * matches the request's host, the request goes on unchanged.
 */
package com.bratevo.net.interceptor;

import android.text.TextUtils;

import com.bratevo.net.model.DomainModel;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态域名拦截器
 */
public class DomainInterceptor implements Interceptor {
    private static final String TAG = "DomainInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Read on every call, so a newly saved host applies from the next request; the empty
        // default means no host is stored.
        String domain = (String) SharedPreferenceUtils.get("AvailableHost", "");
        Request request = chain.request();
        String host = request.url().host();
        AbsNimLog.e(TAG, String.format("intercept: host: %s, domain: %s", host, domain));
        String needUpdate = request.header("need_update_url");
        // A missing or empty header counts as true. Otherwise Boolean.parseBoolean is true only
        // for "true" in any letter case, so "false", "0" or "yes" all skip the rewrite. The header
        // itself stays on the request.
        boolean needUpdateUrl = TextUtils.isEmpty(needUpdate) || Boolean.parseBoolean(needUpdate);
        if (!needUpdateUrl) {
            return chain.proceed(request);
        }

        if (!TextUtils.isEmpty(domain)) {
            String scheme = DomainModel.getInstance().getScheme(domain);
            int port = DomainModel.getInstance().getPort(domain);
            domain = DomainModel.getInstance().getHostString(domain, false);
            // The request's host goes through the same getHostString call, so both sides are
            // compared in one form.
            String tempHost = DomainModel.getInstance().getHostString(host, false);
            AbsNimLog.e(TAG, String.format("intercept: scheme: %s, port: %s, domain: %s, tempHost: %s, host: %s",
                    scheme, port, domain, tempHost, host));
            if (!domain.equals(tempHost)) {
                AbsNimLog.e(TAG, String.format("intercept: change domain, previous: %s, now: %s", host, domain));
                // Only the scheme, port and host change; the path, query and headers come from the
                // original request.
                HttpUrl.Builder builder = request.url().newBuilder()
                        .scheme(scheme)
                        .port(port)
                        .host(domain);
                HttpUrl httpUrl = builder.build();
                Request.Builder requestBuilder = request.newBuilder().url(httpUrl);
                Request request1 = requestBuilder.build();
                return chain.proceed(request1);
            }
        }
        return chain.proceed(request);
    }
}
