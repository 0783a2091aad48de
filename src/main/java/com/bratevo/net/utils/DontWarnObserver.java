/*
 * SingleObserver adapter that routes both outcomes into two optional callbacks, one taking a
 * message and one taking the raw Throwable, so subclasses override only what they need; the
 * Disposable is ignored.
 */
package com.bratevo.net.utils;

import android.text.TextUtils;

import com.bratevo.net.thread.RxHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.net.UnknownHostException;

public abstract class DontWarnObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        // On success both callbacks fire, accept first, each with a null second argument.
        accept(t, null);
        acceptThrowable(t, null);
    }

    @Override
    public void onError(Throwable e) {
        // The message falls back to DEFAULT_MSG when the error is null, is an
        // UnknownHostException, or has an empty message.
        String message;
        if (e != null) {
            message = e.getMessage();
        } else {
            message = null;
        }
        if (e instanceof UnknownHostException) {
            message = RxHelper.DEFAULT_MSG;
        }
        if (TextUtils.isEmpty(message)) {
            message = RxHelper.DEFAULT_MSG;
        }
        accept(null, message);
        // acceptThrowable still receives the original Throwable, which may be null, not the
        // substituted message.
        acceptThrowable(null, e);
    }

    /**
     * 请求结果回调，失败时 t 为 null 并带错误信息
     */
    public void accept(T t, String message) {

    }

    /**
     * 请求结果回调，失败时 t 为 null 并带原始异常
     */
    public void acceptThrowable(T t, Throwable throwable) {

    }

}
