/*
 * Prepares the app context, the shared preferences and the RxNet client for tests, with the given
 * common parameters, then points the web base URL at a MockWebServer. TestApi offers a GET, a form
 * POST, and a form POST that carries NoParamsInterceptor's marker header.
 */
package com.bratevo.net;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.bratevo.net.client.RxNet;
import com.bratevo.net.interceptor.NoParamsInterceptor;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.utils.SharedPreferenceUtils;
import com.bratevo.utils.config.BasicConfig;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** Points the network layer at a loopback server, as the application does at start. */
public final class NetTestSupport {

    /**
     * Paths are relative, so requests land on the mock server once JAVA_WEB_URL points at it.
     */
    public interface TestApi {
        @GET("api/web/test/get")
        Observable<BaseResult<String>> get(@Query("uid") long uid, @Query("ticket") String ticket);

        @FormUrlEncoded
        @POST("api/web/test/post")
        Observable<BaseResult<String>> post(@Field("roomUid") long roomUid);

        /**
         * page travels in the query and roomUid in the form body, so a test can check that both
         * survive the marker header.
         */
        @FormUrlEncoded
        @POST("api/web/test/post")
        @Headers(NoParamsInterceptor.NO_PARAMS_HEADER)
        Observable<BaseResult<String>> postWithoutParams(@Query("page") int page, @Field("roomUid") long roomUid);
    }

    private NetTestSupport() {
    }

    /**
     * Each test calls this in its setup; the base URL is the server root with a trailing slash, so
     * the endpoint paths resolve under it, and InterceptorTest expects commonParams back as query
     * parameters.
     */
    public static void init(MockWebServer server, Map<String, String> commonParams) {
        Context app = ApplicationProvider.getApplicationContext();
        BasicConfig.INSTANCE.setAppContext(app);
        SharedPreferenceUtils.init(app);
        RxNet.init(app, commonParams, false);
        UriProvider.JAVA_WEB_URL = server.url("/").toString();
    }
}
