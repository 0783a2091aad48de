/*
 * Builds the shared OkHttpClient in init and builds the Retrofit instance lazily in create; every
 * service is created from that Retrofit. init sets the timeouts, the HTTP cache and the
 * interceptor chain, and adds response logging only in debug. create checks the base URL on each
 * call and rebuilds Retrofit when it has changed. Both methods lock on the class, so a rebuild
 * never overlaps an init.
 */
package com.bratevo.net.client;

import android.content.Context;

import com.bratevo.net.CacheManager;
import com.bratevo.net.UriProvider;
import com.bratevo.net.interceptor.DomainInterceptor;
import com.bratevo.net.interceptor.NoParamsInterceptor;
import com.bratevo.net.interceptor.ParamsInterceptor;
import com.bratevo.net.interceptor.ResponseLogInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p> Retrofit 工厂：所有接口都通过 {@link #create(Class)} 得到，地址为 {@link UriProvider#JAVA_WEB_URL} </p>
 */
public class RxNet {
    private static OkHttpClient client;
    private static Retrofit retrofit;

    private RxNet() {
    }

    /**
     * 初始化网络层：公共参数、缓存、拦截器
     *
     * @param httpParams 每个请求都带上的公共参数（同时参与签名）
     */
    public static synchronized void init(Context context, Map<String, String> httpParams, boolean debug) {
        CacheManager cacheManager = new CacheManager(context);
        // Interceptors run in the order they are added, so the cache interceptor sees each request
        // after the three before it have changed it, and the debug logger runs last.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .hostnameVerifier(new HttpsHostnameVerifier())
                .cache(cacheManager.getCache())
                .addInterceptor(new NoParamsInterceptor())
                .addInterceptor(new ParamsInterceptor(httpParams))
                .addInterceptor(new DomainInterceptor())
                .addInterceptor(cacheManager.getHttpCacheInterceptor());
        if (debug) {
            builder.addInterceptor(new ResponseLogInterceptor());
        }
        client = builder.build();
        // Dropping the cached Retrofit makes the next create build one on the new client; a
        // Retrofit built earlier would keep the old client.
        retrofit = null;
    }

    public static synchronized <T> T create(Class<T> service) {
        // Retrofit requires a base URL that ends in "/", so one is appended when it is missing and
        // left alone when present.
        String baseUrl = UriProvider.JAVA_WEB_URL.endsWith("/") ? UriProvider.JAVA_WEB_URL : UriProvider.JAVA_WEB_URL + "/";
        // Comparing with the cached instance's baseUrl lets UriProvider.JAVA_WEB_URL change at run
        // time: the next create after a change builds a fresh Retrofit for the new address.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client != null ? client : new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call returns a new service proxy. Proxies made before a rebuild keep the base URL
        // and client they were created with.
        return retrofit.create(service);
    }
}
