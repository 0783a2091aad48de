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

import io.reactivex.b0.h;
import io.reactivex.u;
import io.reactivex.y;

import java.util.Map;

import retrofit2.q.m;
import retrofit2.q.r;

/**
 * Singleton that asks the server for an Alipay order and runs the Alipay SDK with it.
 */
public class AlipayModel extends BaseModel {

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
	public u<Map<String, String>> requestAlipayOrder(Activity activity, String productId) {
		Log.i("jsonObjectServiceResult",
				"mainThread: " + Looper.getMainLooper().getThread().getId());
		// This is the shared apply endpoint. payChannel "alipay" selects Alipay.
		return service.applyCharge(String.valueOf(AuthModel.get().getUid()), productId,
				"alipay", NetworkUtils.getIpAddress(activity), AuthModel.get().getTicketCode())
				.a((h) ((h<BaseResult, y>) jsonObjectServiceResult -> {
					// A null response gives an error with no message.
					if(jsonObjectServiceResult == null) {
						return u.a(new Throwable());
					}
					if(jsonObjectServiceResult.isSuccess()) {
						// PayTask.payV2 blocks until the Alipay UI returns, so this step must run
						// off the main thread. The two thread-id logs let you check that.
						final PayTask payTask = new PayTask(activity);
						Log.i("jsonObjectServiceResult",
								"Thread " + Thread.currentThread().getId());
						Log.i("jsonObjectServiceResult",
								"jsonObjectServiceResult.getData() " + jsonObjectServiceResult.getData());
						// The data is the server's order string. true asks the SDK to show its
						// loading view.
						return u.a(payTask.payV2((String) jsonObjectServiceResult.getData(), true));
					} else if(jsonObjectServiceResult.getCode() == 10108) {
						return u.a(
								new NotRealNameYetException(jsonObjectServiceResult.getMessage(),
										jsonObjectServiceResult.getCode()));
					} else if(jsonObjectServiceResult.getCode() == 25000) {
						return u.a(new PmChargeLimitException(RxSchedulers.getErrorMessage(jsonObjectServiceResult),
								jsonObjectServiceResult.getCode()));
					} else {
						return u.a(new Throwable(jsonObjectServiceResult.getMessage()));
					}
				}))
				.a(RxSchedulers.applySchedulers());
	}

	interface AlipayService {
		@m("api/web/charge/pay/apply") u<BaseResult<String>> applyCharge(

				@r("uid") String uid,

				@r("chargeProdId") String chargeProdId,

				@r("payChannel") String channel,

				@r("clientIp") String clientIp,

				@r("ticket") String ticket);
	}

	private static final class SingletonHolder {
		public static final AlipayModel INSTANCE = new AlipayModel();
	}
}
