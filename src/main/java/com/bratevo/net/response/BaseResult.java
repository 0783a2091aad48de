/*
 * Holds one server reply parsed from {code, message, data}, plus the date and reason fields that
 * come with a ban. isSuccess counts only code 200 as success. getErrorMessage and its alias
 * getError give a fixed text for each of the two local error codes, and otherwise return the
 * server's message.
 */
package com.bratevo.net.response;

import java.io.Serializable;

/**
 * <p> 服务器返回的统一结构 {code, message, data} </p>
 */
public class BaseResult<T> implements Serializable {
    /** 网络不可用（域名解析失败） */
    public static final int CODE_NETWORK_ERROR = 50010;
    /** 其他请求异常 */
    public static final int CODE_REQUEST_ERROR = 50011;

    /**
     * A reply without a code leaves this at 0, which isSuccess counts as a failure.
     */
    private int code;
    private String message;
    private T data;
    /** 封号信息：解封日期与原因 */
    private long date;
    private String reason;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public String getError() {
        return getErrorMessage();
    }

    public String getErrorMessage() {
        if (code == CODE_NETWORK_ERROR) {
            return "网络异常，请检查网络设置";
        }
        if (code == CODE_REQUEST_ERROR) {
            return "请求失败，请稍后重试";
        }
        // Any other code, 200 included, returns message as it is, and that may be null.
        return message;
    }
}
