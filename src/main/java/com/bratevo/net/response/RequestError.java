/*
 * Request failure that may carry a ResponseData; getErrorStr prefers that data's error text over
 * the exception message.
 */
package com.bratevo.net.response;

/**
 * 请求异常
 */
public class RequestError extends Exception {

    public final ResponseData responseData;

    public RequestError() {
        responseData = null;
    }

    public String getErrorStr(){
        if (responseData == null){
            return getMessage();
        } else {
            return responseData.getErrorStr();
        }
    }

    /**
     * Sets no exception message, so getMessage is null here. getErrorStr reads from responseData
     * instead.
     */
    public RequestError(ResponseData responseData) {
        this.responseData = responseData;
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
        responseData = null;
    }

    public RequestError(String message) {
        super(message);
        responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        responseData = null;
    }
}
