/*
 * Parses the map returned by the Alipay SDK's payV2 into a status code, a memo and a parsed
 * result, and keeps a static table from status codes to the Chinese messages shown to the user.
 */
package com.bratevo.pipixiong.ui.pay;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝充值结果
 */

public class AlipayResult {
	/**
	 * Read by PaymentActivity.handleAlipayResult; a status that is not in the table yields null,
	 * and the caller then shows a generic failure text.
	 */
	public static Map<String, String> statusMessages;

	static {
		statusMessages = new HashMap<>();
		statusMessages.put("9000", "充值成功");
		statusMessages.put("8000", "正在处理中，充值结果未知（有可能已经成功），请联系客服");
		statusMessages.put("4000", "充值失败");
		statusMessages.put("5000", "重复请求");
		statusMessages.put("6001", "充值取消");
		statusMessages.put("6002", "网络连接出错");
		statusMessages.put("6004", "充值结果未知（有可能已经成功），请联系客服");
	}

	private String resultStatus;

	private AlipayResultData result;

	private String memo;

	/**
	 * A null map leaves every field null; keys other than the three read here are ignored.
	 */
	public AlipayResult(Map<String, String> rawResult) {
		if(rawResult == null) {
			return;
		}

		for (String key : rawResult.keySet()) {
			if(TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			} else if(TextUtils.equals(key, "result")) {
				result = JSON.parseObject(rawResult.get(key), AlipayResultData.class);
			} else if(TextUtils.equals(key, "memo")) {
				memo = rawResult.get(key);
			}
		}
	}

	public AlipayResultData getResult() {
		return result;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("resultStatus={").append(resultStatus).append("};");
		sb.append("memo={").append(memo).append("};");
		sb.append("result={").append(result).append("}");
		return sb.toString();
	}
}
