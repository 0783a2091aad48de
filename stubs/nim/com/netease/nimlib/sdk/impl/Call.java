// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.util.api.RequestResult;

/** A finished request: the in-process IM answers at once, the callback comes on the main thread. */
public final class Call<T> implements AbortableFuture<T> {
    private final RequestResult<T> result;

    private Call(int code, T data, Throwable exception) {
        result = new RequestResult<>(code, data, exception);
    }

    public static <T> Call<T> ok(T data) {
        return new Call<>(ResponseCode.RES_SUCCESS, data, null);
    }

    public static <T> Call<T> fail(int code) {
        return new Call<>(code, null, null);
    }

    public RequestResult<T> result() {
        return result;
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        Im.post(() -> {
            if (result.exception != null) {
                callback.onException(result.exception);
            } else if (result.code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(result.data);
            } else {
                callback.onFailed(result.code);
            }
        });
    }

    @Override
    public boolean abort() {
        return false;
    }
}
