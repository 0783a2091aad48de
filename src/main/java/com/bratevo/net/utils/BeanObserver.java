/*
 * Base SingleObserver for callers that only want a text message on failure; it ignores the
 * Disposable, and subclasses supply onSuccess and onErrorMsg.
 */
package com.bratevo.net.utils;

import com.bratevo.net.thread.RxHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.net.UnknownHostException;

public abstract class BeanObserver<T> implements SingleObserver<T> {


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        // UnknownHostException and errors with a null message both map to DEFAULT_MSG; any other
        // error passes its own message, even an empty one.
        if (e instanceof UnknownHostException) {
            onErrorMsg(RxHelper.DEFAULT_MSG);
        } else if (e.getMessage() == null) {
            onErrorMsg(RxHelper.DEFAULT_MSG);
        } else {
            onErrorMsg(e.getMessage());
        }


    }

    public abstract void onErrorMsg(String message);
}
