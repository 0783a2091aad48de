/*
 * Holds an error message and a numeric code, and each setter returns the same event so calls can
 * be chained.
 */
package com.bratevo.net.base;

public class BaseErrorEvent {
    private String error;
    private int code;

    public BaseErrorEvent setError(String error) {
        this.error = error;
        return this;
    }

    public BaseErrorEvent setCode(int code) {
        this.code = code;
        return this;
    }
}
