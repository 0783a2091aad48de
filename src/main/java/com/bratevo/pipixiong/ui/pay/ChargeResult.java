/*
 * Carries a payment outcome code and message back to the caller of PaymentActivity as a Parcelable
 * intent extra.
 */
package com.bratevo.pipixiong.ui.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeResult implements Parcelable {
	public static final Creator<ChargeResult> CREATOR = new Creator<ChargeResult>() {
		@Override public ChargeResult createFromParcel(Parcel in) {
			return new ChargeResult(in);
		}

		@Override public ChargeResult[] newArray(int size) {
			return new ChargeResult[size];
		}
	};
	/**
	 * "0" means success and "-1" failure; showPayFailure passes the literal "-1", while other
	 * paths pass provider or server codes.
	 */
	public static final String CODE_SUCCESS = "0";

	public static final String CODE_FAIL = "-1";

	private String code;
	private String msg;

	public ChargeResult() {
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * code is written before msg, and the Parcel constructor reads them in the same order, so the
	 * two methods must change together.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.code);
		dest.writeString(this.msg);
	}

	public ChargeResult(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	protected ChargeResult(Parcel in) {
		this.code = in.readString();
		this.msg = in.readString();
	}
}
