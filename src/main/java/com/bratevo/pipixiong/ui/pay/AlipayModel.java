/*
 * Requests an Alipay charge order from the server and hands the returned order string to the
 * Alipay SDK, emitting the SDK's raw result map. A single lazily created instance holds the
 * service. requestAlipayOrder builds the request from the logged-in user's uid and ticket, the
 * product id and the device IP. flatMap then either runs PayTask.payV2 or turns a server failure
 * into a typed error, which PaymentActivity maps to a finish code.
 */
package com.bratevo.pipixiong.ui.pay;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bratevo.net.base.BaseModel;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;
import com.bratevo.pipixiong.exception.NotRealNameYetException;
import com.bratevo.pipixiong.exception.PmChargeLimitException;
import com.bratevo.pipixiong.model.AuthModel;
import com.bratevo.pipixiong.rx.RxSchedulers;
import com.bratevo.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class AlipayModel extends BaseModel {

	/**
	 * Holder idiom: the instance is built on the first call, and class loading ensures it is
	 * created once across threads.
	 */
	public static AlipayModel get() {
		return SingletonHolder.INSTANCE;
	}

	private AlipayService service;

	private AlipayModel() {
		service = RxNet.create(AlipayService.class);
	}

	/**
	 * 字段	描述
	 * uid	用户id
	 * chargeProdId	充值产品ID
	 * clientIp	客户端IP
	 * payChannel	渠道，填写alipay则表示用支付宝渠道
	 * 申请支付宝充值
	 */
	public Single<Map<String, String>> requestAlipayOrder(Activity activity, String productId) {
		// Logs the main thread id so it can be compared with the thread id logged inside flatMap,
		// showing which thread payV2 runs on.
		Log.i("jsonObjectServiceResult",
				"mainThread: " + Looper.getMainLooper().getThread().getId());
		return service.applyCharge(String.valueOf(AuthModel.get().getUid()), productId,
				"alipay", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicketCode())
				.flatMap((Function) ((Function<BaseResult, SingleSource>) jsonObjectServiceResult -> {
					// A null body becomes an error with no message, which PaymentActivity reports
					// through showPayFailure.
					if(jsonObjectServiceResult == null) {
						return Single.error(new Throwable());
					}
					if(jsonObjectServiceResult.isSuccess()) {
						final PayTask payTask = new PayTask(activity);
						Log.i("jsonObjectServiceResult",
								"Thread " + Thread.currentThread().getId());
						Log.i("jsonObjectServiceResult",
								"jsonObjectServiceResult.getData() " + jsonObjectServiceResult.getData());
						// payV2 blocks until the Alipay flow ends and returns a map with keys such
						// as resultStatus, result and memo, which AlipayResult reads; true asks
						// the SDK to show its loading indicator.
						return Single.just(payTask.payV2((String) jsonObjectServiceResult.getData(), true));
					} else if(jsonObjectServiceResult.getCode() == 10108) {
						return Single.error(new NotRealNameYetException(jsonObjectServiceResult.getMessage(),
										jsonObjectServiceResult.getCode()));
					} else if(jsonObjectServiceResult.getCode() == 25000) {
						return Single.error(new PmChargeLimitException(RxSchedulers.errorMessage(jsonObjectServiceResult),
								jsonObjectServiceResult.getCode()));
					} else {
						return Single.error(new Throwable(jsonObjectServiceResult.getMessage()));
					}
				}))
				.compose(RxSchedulers.applySchedulers());
	}

	interface AlipayService {
		@POST("api/web/charge/pay/apply") Single<BaseResult<String>> applyCharge(

				@Query("uid") String uid,

				@Query("chargeProdId") String chargeProdId,

				@Query("payChannel") String channel,

				@Query("clientIp") String clientIp,

				@Query("ticket") String ticket);
	}

	private static final class SingletonHolder {
		public static final AlipayModel INSTANCE = new AlipayModel();
	}
}
