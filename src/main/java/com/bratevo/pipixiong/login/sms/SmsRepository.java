/*
 * Sends and verifies SMS codes through a Retrofit API created by RxNet, exposed as one lazily
 * created SmsService instance. Each call sends the signed-in uid as the pub_uid header. A
 * successful BaseResult becomes a fixed text, and any other result becomes an error carrying the
 * server message. sendSmsCode runs on an IO thread and delivers on the Android main thread, while
 * verifySmsCode leaves threading to the shared RxSchedulers transformer.
 */
package com.bratevo.pipixiong.login.sms;

import android.text.TextUtils;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SmsRepository extends BaseModel implements SmsService {

    public static SmsService get() {
        return SmsRepositoryHolder.INSTANCE;
    }

    private final SmsApi api = RxNet.create(SmsApi.class);


    /**
     * The send path is relative to the base URL, but the verify path starts with a slash, so
     * Retrofit resolves it from the host root.
     */
    private interface SmsApi {

        //获取验证码
        @POST("api/web/sms/code")
        Single<BaseResult<String>> requestSmsCode(@Header("pub_uid") long publicUid, @Query("phone") String phone, @Query("uid") long uid, @Query("type") int type);

        //验证验证码
        @GET("/api/web/sms/verify")
        Single<BaseResult<String>> verifySmsCode(@Header("pub_uid") long publicUid, @Query("mobile") String phone, @Query("code") String code);
    }

    private static final class SmsRepositoryHolder {
        public static final SmsService INSTANCE = new SmsRepository();
    }

    @Override
    public Single<String> sendSmsCode(String phone, int type) {
        // The uid fills both the pub_uid header and the uid query, and request failures pass
        // through BaseModel's shared error function first.
        return api.requestSmsCode(AuthModel.get().getUid(), phone, AuthModel.get().getUid(), type)
                .onErrorResumeNext(this.<String>getSingleCommonExceptionFunction())
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> pBaseResult) throws Exception {

                        if (pBaseResult != null && pBaseResult.isSuccess()) {
                            return Single.just("验证码已发送到您的手机，请注意查收");
                        }

                        // A null or unsuccessful result fails with the server message, or with a
                        // fixed network-error text when none is given.
                        String errMsg = pBaseResult != null && !TextUtils.isEmpty(pBaseResult.getMessage()) ? pBaseResult.getMessage() : "网络错误";

                        return Single.error(new Throwable(errMsg));
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> verifySmsCode(String phone, String code) {
        return api.verifySmsCode(AuthModel.get().getUid(), phone, code)
                .flatMap(new Function<BaseResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(BaseResult<String> pBaseResult) throws Exception {

                        // A successful result emits a fixed success text; otherwise the server
                        // message becomes the error.
                        if (pBaseResult.isSuccess()) {
                            return Single.just("成功");
                        } else {
                            return Single.error(new Throwable(pBaseResult.getMessage()));
                        }
                    }
                }).compose(RxSchedulers.<String>ioToMainTransformer());
    }
}
