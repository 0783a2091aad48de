/*
 * Turns an Rx stream into two callbacks: each onNext value goes to onSuccess, and an error goes to
 * onFailure with the throwable's message. When showError is set, that message is first shown as a
 * toast. onComplete does nothing.
 */
package com.bratevo.net.thread;

import io.reactivex.observers.DisposableObserver;

/**
 * 网络结果回调：成功给数据，失败给错误信息
 */
public abstract class CommonSubscrib<T> extends DisposableObserver<T> {
    private final boolean showError;

    public CommonSubscrib(boolean showError) {
        this.showError = showError;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();
        // A null or empty message is never toasted, but it still reaches onFailure as it is.
        if (showError && msg != null && !msg.isEmpty()) {
            com.bratevo.utils.ToastUtils.show(msg);
        }
        onFailure(msg);
    }

    @Override
    public void onComplete() {
    }
}
