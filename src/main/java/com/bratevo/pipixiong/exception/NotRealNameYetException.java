/*
 * Checked exception that carries the server's error code beside its message; the code is fixed at
 * construction.
 */
package com.bratevo.pipixiong.exception;

/**
 * 服务端返回用户未实名认证（code 10108）
 */
public class NotRealNameYetException extends Exception {
    private final int code;

    public NotRealNameYetException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
