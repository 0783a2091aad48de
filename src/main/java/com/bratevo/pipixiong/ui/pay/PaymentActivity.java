/*
 * Runs one charge as a screen that returns a result: start passes a channel and a product id, and
 * onCreate registers the WeChat API and dispatches to the WeChat or Alipay flow. The Alipay flow
 * completes in the Single's callback. The WeChat outcome arrives later through onResp, when WeChat
 * delivers an intent to onCreate or onNewIntent. The flows end either in finishWithResult, which
 * returns a ChargeResult, or in a bare finish. The two typed server exceptions finish with their
 * numeric code; any other error finishes with "-1" after a toast.
 */
package com.bratevo.pipixiong.ui.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bratevo.pipixiong.exception.NotRealNameYetException;
import com.bratevo.pipixiong.exception.PmChargeLimitException;
import com.bratevo.pipixiong.ui.pay.wechatpay.WeChatPayModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

public class PaymentActivity extends Activity implements IWXAPIEventHandler {
	private String channel;
	private String productId;

	private IWXAPI wxApi;

	/**
	 * Uses request code 1000, so the caller's onActivityResult must match it and read the
	 * ChargeResult under key_pay_result; zero transition animations keep the hand-off invisible.
	 */
	public static void start(Activity activity, String channel, String productId) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("key_channel", channel);
		intent.putExtra("key_charge_product_id", productId);
		activity.startActivityForResult(intent, 1000);
		activity.overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the channel is missing, both flows are skipped and the activity only handles the
		// intent passed to handleIntent.
		if(getIntent() != null) {
			channel = getIntent().getStringExtra("key_channel");
			productId = getIntent().getStringExtra("key_charge_product_id");
		}
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Lets the WeChat SDK dispatch to onReq or onResp when this intent carries a WeChat
		// callback.
		wxApi.handleIntent(this.getIntent(), this);

		if(channel == null) {
			return;
		}
		switch (channel) {
		case "wx":
			payWithWeChat(this, productId, wxApi);
			break;
		case "alipay":
			payWithAlipay(this, productId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wxApi.unregisterApp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes finishWithResult attach the result to the newest intent, which is the
		// one returned through setResult.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 支付结果回调
		Log.d("PaymentActivity",
				"onPayFinish, errCode = " + resp.errCode + ", errorStr = " + resp.errStr);
		// 5: 微信支付的回调类型
		if(resp.getType() == 5) {
			// WeChat's errCode becomes the result code; for example -2 becomes "-2", which
			// WeChatPayModel.statusMessages maps to a cancel message.
			String code = String.valueOf(resp.errCode);
			finishWithResult(code, resp.errStr);
		}
	}

	@SuppressLint("CheckResult") public void payWithWeChat(Activity activity, String productId,
			IWXAPI wxApi) {
		// 微信版本需支持支付
		if(wxApi.getWXAppSupportAPI() >= 0x22000001) {
			WeChatPayModel.get().requestWeChatPay(activity, productId, wxApi).subscribe(
					new BiConsumer<Boolean, Throwable>() {
						@Override public void accept(Boolean aBoolean, Throwable throwable)
								throws Exception {
							if(throwable == null) {
								// aBoolean is sendReq's return value, which says only whether the
								// request reached WeChat, not whether the payment succeeded.
								onWeChatPayFinished(aBoolean);
							} else {
								if(throwable instanceof NotRealNameYetException) {
									NotRealNameYetException exception =
											(NotRealNameYetException) throwable;
									finishWithResult(String.valueOf(exception.getCode()),
											exception.getMessage());
								} else if(throwable instanceof PmChargeLimitException) {
									finishWithResult(
											String.valueOf(
													(((PmChargeLimitException) throwable).getCode())),
											throwable.getMessage());
								} else {
									throwable.printStackTrace();
									PaymentActivity.this.showPayFailure(throwable.getMessage());
								}
							}
						}
					});
		}
	}

	@SuppressLint("CheckResult") public void payWithAlipay(Activity activity, String productId) {
		AlipayModel.get().requestAlipayOrder(activity, productId).subscribe(
				(BiConsumer<Map<String, String>, Throwable>) (stringStringMap, throwable) -> {
					if(throwable == null) {
						// The SDK map is parsed here, and handleAlipayResult both shows a toast
						// and finishes.
						handleAlipayResult(new AlipayResult(stringStringMap));
					} else {
						if(throwable instanceof NotRealNameYetException) {
							NotRealNameYetException exception =
									(NotRealNameYetException) throwable;
							finishWithResult(String.valueOf(exception.getCode()),
									exception.getMessage());
						} else if(throwable instanceof PmChargeLimitException) {
							finishWithResult(
									String.valueOf(
											(((PmChargeLimitException) throwable).getCode())),
									throwable.getMessage());
						} else {
							throwable.printStackTrace();
							PaymentActivity.this.showPayFailure(throwable.getMessage());
						}
					}
				});
	}

	/**
	 * Finishes with the literal code "-1", which matches ChargeResult.CODE_FAIL.
	 */
	public void showPayFailure(String errorMsg) {
		Toast.makeText(this, "发起充值失败" + errorMsg, Toast.LENGTH_SHORT).show();
		finishWithResult("-1", errorMsg);
	}

	public void handleAlipayResult(AlipayResult result) {
		result.getResult();
		String status = result.getResultStatus();
		String msg = AlipayResult.statusMessages.get(status);
		// Example: status "6001" finds "充值取消", shows it and finishes with code "6001"; a status
		// not in the table shows "充值失败~" and finishes with a null message.
		switch (status) {
		case "9000":
			com.bratevo.utils.ToastUtils.show(msg);
			break;
		default:
			if(msg != null) {
				com.bratevo.utils.ToastUtils.show(msg);
			} else {
				com.bratevo.utils.ToastUtils.show("充值失败~");
			}
			break;
		}
		finishWithResult(status, msg);
	}

	/**
	 * The result code is always RESULT_OK, so callers can tell success from failure only by
	 * ChargeResult.getCode(); getIntent() returns the same intent that receives the extra.
	 */
	private void finishWithResult(String code, String msg) {
		Intent intent = getIntent();
		final ChargeResult result = new ChargeResult(code, msg);
		intent.putExtra("key_pay_result", result);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * Finishes without setting a result or a ChargeResult extra.
	 */
	public void onWeChatPayFinished(boolean succ) {
		Log.e("PaymentActivity", "requestWeChatPaySuccess: " + succ);
		finish();
	}
}
