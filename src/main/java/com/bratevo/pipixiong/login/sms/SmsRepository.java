package com.bratevo.pipixiong.login.sms;

import android.text.TextUtils;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.thread.RxHelper;
import com.bratevo.pipixiong.model.AuthModel;

import io.reactivex.b0.h;
import io.reactivex.u;
import io.reactivex.y;

import retrofit2.q.e;
import retrofit2.q.m;
import retrofit2.q.r;

/**
 * Singleton SMS code client. Both requests send the current user's uid in the pub_uid header.
 */
public class SmsRepository extends BaseModel implements SmsService {

    public static SmsService get() {
        return SmsRepositoryHolder.INSTANCE;
    }

    private final SmsApi api = RxNet.create(SmsApi.class);


    private interface SmsApi {

        //获取验证码
        @m("api/web/sms/code")
        u<BaseResult<String>> requestSmsCode(@retrofit2.q.h("pub_uid") long publicUid, @r("phone") String phone, @r("uid") long uid, @r("type") int type);

        //验证验证码
        @e("/api/web/sms/verify")
        u<BaseResult<String>> verifySmsCode(@retrofit2.q.h("pub_uid") long publicUid, @r("mobile") String phone, @r("code") String code);
    }

    /**
     * Holder class, so the instance is created on the first get() call and class loading makes
     * that creation thread-safe.
     */
    private static final class SmsRepositoryHolder {
        public static final SmsService INSTANCE = new SmsRepository();
    }

    @Override
    public u<String> sendSmsCode(String phone, int type) {
        // The current uid fills both the pub_uid header and the uid field.
        return api.requestSmsCode(AuthModel.get().getUid(), phone, AuthModel.get().getUid(), type)
                .c(getSingleCommonExceptionFunction())
                .a(new h<BaseResult<String>, y<String>>() {
                    @Override
                    public y<String> apply(BaseResult<String> pBaseResult) throws Exception {

                        // A null result or a failed result becomes an error. Its text is the
                        // server message, or 网络错误 when that message is empty.
                        if (pBaseResult != null && pBaseResult.isSuccess()) {
                            return u.a("验证码已发送到您的手机，请注意查收");
                        }

                        String errMsg = pBaseResult != null && !TextUtils.isEmpty(pBaseResult.getMessage()) ? pBaseResult.getMessage() : "网络错误";

                        return u.a(new Throwable(errMsg));
                    }
                }).b(io.reactivex.f0.a.b())
                .a(io.reactivex.android.b.a.a());
    }

    @Override
    public u<String> verifySmsCode(String phone, String code) {
        return api.verifySmsCode(AuthModel.get().getUid(), phone, code)
                .a(new h<BaseResult<String>, y<String>>() {
                    @Override
                    public y<String> apply(BaseResult<String> pBaseResult) throws Exception {

                        // Success yields 成功. Otherwise the server message becomes the error text
                        // exactly as received.
                        if (pBaseResult.isSuccess()) {
                            return u.a("成功");
                        } else {
                            return u.a(new Throwable(pBaseResult.getMessage()));
                        }
                    }
                }).a(RxHelper.handleSchedulers());
    }
}
