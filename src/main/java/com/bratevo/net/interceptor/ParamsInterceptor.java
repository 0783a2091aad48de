/*
 * Signs outgoing requests. It gathers the request's parameters, adds a millisecond timestamp,
 * drops any ticket entry and hashes the map with EncryptUtil.paramsToSign. The result goes into
 * the query as pub_sign, next to pub_timestamp and each fixed parameter from the constructor map.
 * The ticket and uid from Constant.INSTANCE are sent as the pub_ticket and pub_uid headers.
 */
package com.bratevo.net.interceptor;

import com.bratevo.net.Constant;
import com.bratevo.net.utils.EncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 公共参数拦截器
 */
public class ParamsInterceptor implements Interceptor {

    /**
     * Fixed query parameters added to every signed request; they are not put into the map that
     * gets signed.
     */
    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> httpParams) {
        this.mHttpParams = httpParams;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // With no fixed parameters nothing is signed and no headers are added; an unchanged copy
        // of the request goes on.
        if (null == mHttpParams || mHttpParams.isEmpty()) {
            return chain.proceed(oldRequest.newBuilder().build());
        }

        //获取请求参数
        Map<String, String> oldParams = new HashMap<>();

        // Parameters go into a HashMap, so a repeated name keeps its last value, and a body value
        // overwrites a query value of the same name (query a=1 plus form a=2 gives a=2). Methods
        // other than GET, POST and DELETE add no parameters.
        if ("GET".equals(oldRequest.method())) {  //GET只能取URI参数
            for (int i = 0; i < oldRequest.url().querySize(); i++) {
                oldParams.put(oldRequest.url().queryParameterName(i), oldRequest.url().queryParameterValue(i));
            }
        } else if ("POST".equals(oldRequest.method()) || "DELETE".equals(oldRequest.method())) { //POST取URI、Body参数
            for (int i = 0; i < oldRequest.url().querySize(); i++) {
                oldParams.put(oldRequest.url().queryParameterName(i), oldRequest.url().queryParameterValue(i));
            }
            if (null != oldRequest.body()) {
                if (oldRequest.body() instanceof FormBody) { //表单提交
                    FormBody oldFormBody = (FormBody) oldRequest.body();
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        oldParams.put(oldFormBody.name(i), oldFormBody.value(i));
                    }
                } else if (!(oldRequest.body() instanceof MultipartBody)) { //排除文件上传
                    try {
                        Buffer buffer = new Buffer();
                        oldRequest.body().writeTo(buffer);
                        oldParams.putAll(EncryptUtil.urlEncodeToMap(buffer.readString(Charset.forName("UTF-8"))));
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }

        long uid = Constant.INSTANCE.getUid();
        String ticket = Constant.INSTANCE.getTicket();
        // The same timestamp string is both signed and sent as pub_timestamp, so the two values
        // match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        oldParams.put("pub_timestamp", timestamp);
        oldParams.remove("ticket");
        String sign = null;
        try {
            sign = EncryptUtil.paramsToSign(oldParams);
        } catch (Exception e) {
            // If signing fails, an empty pub_sign is sent and the request still goes ahead.
            sign = "";
            e.printStackTrace();
        }

        //重新构造header
        Headers.Builder builder = oldRequest.headers().newBuilder();
        // Headers.Builder.add appends, so any existing header with the same name stays beside the
        // new one.
        builder.add("pub_ticket", ticket);
        // A uid of 0 is sent as an empty header value.
        builder.add("pub_uid", uid != 0 ? String.valueOf(uid) : "");
        Headers header = builder.build();

        HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder();
        urlBuilder.scheme(oldRequest.url().scheme());
        urlBuilder.host(oldRequest.url().host());
        //重新构造url
        for (Map.Entry<String, String> param : mHttpParams.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        urlBuilder.addQueryParameter("pub_timestamp", timestamp);
        urlBuilder.addQueryParameter("pub_sign", sign);
        Request newRequest = oldRequest.newBuilder().method(oldRequest.method(), oldRequest.body()).headers(header).url(urlBuilder.build())
                .build();
        return chain.proceed(newRequest);
    }
}
