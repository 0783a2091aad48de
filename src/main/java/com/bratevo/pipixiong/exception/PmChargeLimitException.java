/*
 * Checked exception holding the server's error code with the message; the code cannot change after
 * construction.
 */
package com.bratevo.pipixiong.exception;

/**
 * 服务端拒绝充值：超出充值限额（code 25000）
 */
public class PmChargeLimitException extends Exception {
    private final int code;

    public PmChargeLimitException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
