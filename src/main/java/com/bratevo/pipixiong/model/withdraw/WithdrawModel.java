/*
 * Calls four withdraw endpoints, each passing the signed-in user's ticket, and returns the
 * unwrapped bean. Listing and detail unwrap with handleBeanData, withdrawCash unwraps by hand so
 * it can map one server code to a typed exception, and bindAlipay goes through resultOf. Every
 * call but fetchWithdrawDetail applies the shared schedulers. taxInfo is set from outside through
 * onTaxInfo and held on the singleton.
 */
package com.bratevo.pipixiong.model.withdraw;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.bean.init.TaxInfo;
import com.bratevo.pipixiong.bean.withdraw.ExchangerInfo;
import com.bratevo.pipixiong.bean.withdraw.WithdrawInfo;
import com.bratevo.pipixiong.bean.withdraw.WithdrwaListInfo;
import com.bratevo.pipixiong.exception.NotRealNameYetException;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 水晶提现：可提现档位、提现账户信息（支付宝）、提现、绑定支付宝。
 */
public class WithdrawModel extends BaseModel {
    /** 服务端：用户未实名认证 */
    private static final int CODE_NOT_REAL_NAME = 10108;

    /**
     * Built once with the singleton, so every call shares one Retrofit proxy.
     */
    private final WithdrawApi api = RxNet.create(WithdrawApi.class);
    /** 初始化接口下发的提现税率与提示 */
    private TaxInfo taxInfo;

    private static final class Holder {
        private static final WithdrawModel INSTANCE = new WithdrawModel();
    }

    public static WithdrawModel get() {
        return Holder.INSTANCE;
    }

    private WithdrawModel() {
    }

    /**
     * Each call replaces the stored value; a null is stored as given.
     */
    public void onTaxInfo(TaxInfo taxInfo) {
        this.taxInfo = taxInfo;
    }

    /**
     * 可提现的档位
     */
    public Single<List<WithdrwaListInfo>> fetchWithdrawList() {
        // The uid here comes from AuthModel, unlike fetchWithdrawDetail, which takes it from the
        // caller.
        return api.getWithdrawList(AuthModel.get().getUid(), AuthModel.get().getTicketCode())
                .compose(RxSchedulers.<List<WithdrwaListInfo>>handleBeanData())
                .compose(RxSchedulers.<List<WithdrwaListInfo>>applySchedulers());
    }

    /**
     * 提现账户信息（是否绑定支付宝、账号、余额）；调度由调用方决定
     */
    public Observable<WithdrawInfo> fetchWithdrawDetail(long uid) {
        // Only the ticket is the signed-in user's. The Single becomes an Observable that emits one
        // item and completes, and no schedulers are applied, so the caller must subscribe off the
        // main thread.
        return api.getWithdrawInfo(uid, AuthModel.get().getTicketCode())
                .compose(RxSchedulers.<WithdrawInfo>handleBeanData())
                .toObservable();
    }

    /**
     * 提现；未实名时以 {@link NotRealNameYetException} 出错
     *
     * @param paymentPwd 已加密的支付密码
     */
    public Single<ExchangerInfo> withdrawCash(long uid, int cashProdId, String paymentPwd) {
        // The result is unwrapped here rather than through a shared transformer, so its code can
        // pick between three outcomes.
        return api.withdraw(uid, cashProdId, paymentPwd, AuthModel.get().getTicketCode())
                .flatMap(result -> {
                    // A success with null data does not count as success: it falls through and
                    // becomes the generic error unless its code is 10108.
                    if (result.isSuccess() && result.getData() != null) {
                        return Single.just(result.getData());
                    }
                    // Example: code 10108 gives NotRealNameYetException carrying the server
                    // message and code, while any other failure, say 500, gives a plain Throwable
                    // with errorMessage(result) as its text.
                    if (result.getCode() == CODE_NOT_REAL_NAME) {
                        return Single.<ExchangerInfo>error(new NotRealNameYetException(result.getMessage(), result.getCode()));
                    }
                    return Single.<ExchangerInfo>error(new Throwable(RxSchedulers.errorMessage(result)));
                })
                .compose(RxSchedulers.<ExchangerInfo>applySchedulers());
    }

    /**
     * 绑定支付宝账号（需要短信验证码）；成功时发出服务端提示
     */
    public Single<String> bindAlipay(String alipayAccount, String alipayAccountName, String code) {
        // uid and ticket both come from AuthModel; the account, name and SMS code go to the server
        // as given.
        return api.bindAlipay(AuthModel.get().getUid(), alipayAccount, alipayAccountName, code, AuthModel.get().getTicketCode())
                .compose(RxSchedulers.<String>resultOf(true))
                .compose(RxSchedulers.<String>applySchedulers());
    }

    private interface WithdrawApi {
        /**
         * The GET calls send uid and ticket in the query string.
         */
        @GET("/api/web/withDraw/findList")
        Single<BaseResult<List<WithdrwaListInfo>>> getWithdrawList(@Query("uid") long uid, @Query("ticket") String ticket);

        @GET("/api/web/withDraw/exchange")
        Single<BaseResult<WithdrawInfo>> getWithdrawInfo(@Query("uid") long uid, @Query("ticket") String ticket);

        /**
         * Form-encoded POSTs send their fields in the request body instead of the query.
         */
        @FormUrlEncoded
        @POST("/api/web/withDraw/withDrawCash")
        Single<BaseResult<ExchangerInfo>> withdraw(@Field("uid") long uid,
                                                   @Field("cashProdId") int cashProdId,
                                                   @Field("paymentPwd") String paymentPwd,
                                                   @Field("ticket") String ticket);

        @FormUrlEncoded
        @POST("/api/web/withDraw/bound")
        Single<BaseResult<String>> bindAlipay(@Field("uid") long uid,
                                              @Field("alipayAccount") String alipayAccount,
                                              @Field("alipayAccountName") String alipayAccountName,
                                              @Field("code") String code,
                                              @Field("ticket") String ticket);
    }
}
