package com.bratevo.net.interceptor;

import com.bratevo.net.Constant;
import com.bratevo.net.utils.EncryptUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.a0;
import okhttp3.c0;
import okhttp3.r;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;

import okio.c_2;

/**
 * 公共参数拦截器
 */
public class ParamsInterceptor implements v {

    private Map<String, String> mHttpParams;

    public ParamsInterceptor(Map<String, String> httpParams) {
        this.mHttpParams = httpParams;
    }

    @Override
    public c0 intercept(v.a chain) throws IOException {
        a0 oldRequest = chain.request();

        // With no common parameters there is no pub_sign, pub_timestamp, pub_ticket or pub_uid at
        // all.
        if (null == mHttpParams || mHttpParams.isEmpty()) {
            return chain.a(oldRequest.f().build());
        }

        //获取请求参数
        Map<String, String> oldParams = new HashMap<>();

        // Methods other than GET, POST and DELETE sign only pub_timestamp.
        if ("GET".equals(oldRequest.e())) {  //GET只能取URI参数
            for (int i = 0; i < oldRequest.h().m(); i++) {
                oldParams.put(oldRequest.h().a(i), oldRequest.h().b(i));
            }
        } else if ("POST".equals(oldRequest.e()) || "DELETE".equals(oldRequest.e())) { //POST取URI、Body参数
            for (int i = 0; i < oldRequest.h().m(); i++) {
                oldParams.put(oldRequest.h().a(i), oldRequest.h().b(i));
            }
            // Map keys are unique, so a body value replaces a URL value of the same name.
            if (null != oldRequest.a()) {
                if (oldRequest.a() instanceof r) { //表单提交
                    r oldFormBody = (r) oldRequest.a();
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        oldParams.put(oldFormBody.c(i), oldFormBody.d(i));
                    }
                } else if (!(oldRequest.a() instanceof x)) { //排除文件上传
                    // If parsing fails, the sign covers only what was collected up to that point.
                    try {
                        c_2 buffer = new c_2();
                        oldRequest.a().writeTo(buffer);
                        oldParams.putAll(EncryptUtil.urlEncodeToMap(buffer.a(Charset.forName("UTF-8"))));
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            }
        }

        long uid = Constant.INSTANCE.getUid();
        String ticket = Constant.INSTANCE.getTicket();
        // The same timestamp goes into the sign and into the URL, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        oldParams.put("pub_timestamp", timestamp);
        // A ticket parameter is never part of the signed set.
        oldParams.remove("ticket");
        String sign = null;
        try {
            sign = EncryptUtil.paramsToSign(oldParams);
        } catch (Exception e) {
            // A failed sign still sends the request, with an empty pub_sign.
            sign = "";
            e.printStackTrace();
        }

        //重新构造header
        t.a builder = oldRequest.c().a();
        builder.a("pub_ticket", ticket);
        // A uid of 0 is sent as an empty value.
        builder.a("pub_uid", uid != 0 ? String.valueOf(uid) : "");
        t header = builder.a();

        u.a urlBuilder = oldRequest.h().i();
        urlBuilder.e(oldRequest.h().o());
        urlBuilder.c(oldRequest.h().g());
        //重新构造url
        for (Map.Entry<String, String> param : mHttpParams.entrySet()) {
            urlBuilder.b(param.getKey(), param.getValue());
        }
        urlBuilder.b("pub_timestamp", timestamp);
        urlBuilder.b("pub_sign", sign);
        a0 newRequest = oldRequest.f().method(oldRequest.e(), oldRequest.a()).headers(header).url(urlBuilder.a())
                .build();
        return chain.a(newRequest);
    }
}
