/*
 * Requests a WeChat charge from the server and passes the returned signed parameters to the WeChat
 * SDK as a PayReq. It mirrors AlipayModel: a lazily created singleton holds the service, and
 * requestWeChatPay sends the user's uid and ticket, the product id, channel "wx" and the device
 * IP. flatMap then either sends the request or maps a server failure to NotRealNameYetException
 * (code 10108), PmChargeLimitException (code 25000) or a plain Throwable. The emitted Boolean only
 * reports that the request was sent; the payment outcome arrives through the IWXAPIEventHandler
 * that owns wxapi.
 */
package com.bratevo.pipixiong.ui.pay.wechatpay;

import android.app.Activity;

import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.exception.NotRealNameYetException;
import com.bratevo.pipixiong.exception.PmChargeLimitException;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.utils.NetworkUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class WeChatPayModel extends BaseModel {

    /**
     * Messages for the WeChat errCode values 0, -1 and -2, the codes that PaymentActivity.onResp
     * passes back as strings.
     */
    public static Map<Integer, String> statusMessages;

    static {
        statusMessages = new HashMap<>();
        statusMessages.put(0, "充值成功");
        statusMessages.put(-1, "~充值失败~");
        statusMessages.put(-2, "充值取消");
    }

    /**
     * Holder idiom: the instance and its service are created once, on the first call.
     */
    public static WeChatPayModel get() {
        return SingletonHolder.INSTANCE;
    }

    private WeChatPayService service;

    private WeChatPayModel() {
        service = RxNet.create(WeChatPayService.class);
    }

    /**
     * 申请微信充值
     */
    public Single<Boolean> requestWeChatPay(Activity activity, String productId, IWXAPI wxapi) {
        return service.applyCharge(String.valueOf(AuthModel.get().getUid()), productId, "wx", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicketCode())
                .flatMap((Function) ((Function<BaseResult<WeChatAppParam>, SingleSource>) weChatAppParamServiceResult -> {
                    // A null body becomes an error with no message, which PaymentActivity reports
                    // through showPayFailure.
                    if (weChatAppParamServiceResult == null) {
                        return Single.error(new Throwable());
                    }
                    if (weChatAppParamServiceResult.isSuccess()) {
                        WeChatAppParam result = weChatAppParamServiceResult.getData();
                        IWXAPI api = wxapi;

                        // Every field comes from the server's WeChatAppParam, sign included, so no
                        // signing happens on the client; timeStamp is filled from getTimestamp.
                        PayReq req = new PayReq();
                        req.appId = result.getAppId();
                        req.partnerId = result.getPartnerId();
                        req.prepayId = result.getPrepayId();
                        req.packageValue = result.getPackageValue();
                        req.nonceStr = result.getNonceStr();
                        req.timeStamp = result.getTimestamp();
                        req.sign = result.getSign();
                        // sendReq hands the request to the WeChat app and returns whether it was
                        // dispatched, not whether the payment succeeded.
                        return Single.just(api.sendReq(req));
                    } else if (weChatAppParamServiceResult.getCode() == 10108) {
                        return Single.error(new NotRealNameYetException(weChatAppParamServiceResult.getMessage(), weChatAppParamServiceResult.getCode()));
                    } else if (weChatAppParamServiceResult.getCode() == 25000) {
                        return Single.error(new PmChargeLimitException(RxSchedulers.errorMessage(weChatAppParamServiceResult), weChatAppParamServiceResult.getCode()));
                    } else {
                        return Single.error(new Throwable(weChatAppParamServiceResult.getMessage()));
                    }
                }))
                .compose(RxSchedulers.applySchedulers());

    }

    /**
     * Uses the same endpoint as AlipayService; only the payChannel value and the type of the data
     * field differ.
     */
    interface WeChatPayService {
        @POST("api/web/charge/pay/apply")
        Single<BaseResult<WeChatAppParam>> applyCharge(

                @Query("uid")
                        String uid,

                @Query("chargeProdId")
                        String chargeProdId,

                @Query("payChannel")
                        String channel,

                @Query("clientIp")
                        String clientIp,

                @Query("ticket")
                        String ticket);
    }

    private static final class SingletonHolder {
        public static final WeChatPayModel INSTANCE = new WeChatPayModel();
    }
}
