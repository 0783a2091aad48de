/*
 * Keeps the raw error text of a failed request unchanged, null included, and cannot be changed
 * afterwards.
 */
package com.bratevo.net.response;

/**
 * <p> 请求失败时的原始错误内容 </p>
 */
public class ResponseData {
    private final String errorStr;

    public ResponseData(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
