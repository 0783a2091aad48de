/*
 * Lets model classes run a request stream that emits BaseResult wrappers and report the outcome to
 * a CallBack. It also supplies RxJava functions that unwrap a result or replace a network error
 * with a coded message. The Single form of execute converts to Observable and takes the same path.
 * execute subscribes as soon as it is called and sets no schedulers itself, so callbacks run on
 * whatever thread the stream emits on unless the caller applies Transformer or its own schedulers.
 */
package com.bratevo.net.base;

import android.content.Context;

import com.bratevo.net.callback.CallBack;
import com.bratevo.net.response.BaseResult;
import com.bratevo.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * <p> 基本的Model层封装</p>
 */
public abstract class BaseModel implements IModel {

    public <T> void execute(Single<? extends BaseResult<T>> single, CallBack<T> callBack) {
        execute(single.toObservable(), callBack);
    }



    /**
     * Each emitted result is handled on its own, and a null callback simply drops the outcome.
     * Every failure is reported with code -1.
     */
    public <T>  void execute(Observable<? extends BaseResult<T>> responseObservable
            , final CallBack<T> callBack) {

        responseObservable.subscribe(new DisposableObserver<BaseResult<T>>() {

            @Override
            public void onNext(BaseResult<T> t) {

                if (t != null) {
                    // Success hands only the payload to onSuccess, while a failed result reports
                    // its own error text, or the unknown-error text when that is null.
                    if (t.isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(t.getData());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailed(-1, t.getError() != null ? t.getError() : "未知错误!");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailed(-1, "未知错误!");
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (callBack != null) {
                    String message = e.getMessage();
                    // Only host-lookup failures and timeouts get fixed texts. Other errors pass
                    // getMessage(), or the unknown-error text when it is null.
                    if (message == null) {
                        message = "未知错误!";
                    }
                    if (e instanceof UnknownHostException) {
                        message = "网络错误";
                    } else if (e instanceof TimeoutException) {
                        message = "请求超时";
                    }
                    callBack.onFailed(-1, message);
                }
            }

            @Override
            public void onComplete() {

            }


        });
    }

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * Suits onErrorResumeNext. The original exception is dropped and replaced by a plain Throwable
     * whose message BaseResult derives from code 50010 for UnknownHostException or 50011 for any
     * other error.
     */
    protected <T> Function<Throwable, ObservableSource<? extends BaseResult<T>>> getCommonExceptionFunction() {
        return e -> {
            BaseResult<T> result = new BaseResult<>();
            if (e instanceof UnknownHostException) {
                result.setCode(50010);
            } else {
                result.setCode(50011);
            }
            return Observable.error(new Throwable(result.getErrorMessage()));
        };
    }

    protected <T> Function<Throwable, SingleSource<? extends BaseResult<T>>> getSingleCommonExceptionFunction() {
        return e -> {
            BaseResult<T> result = new BaseResult<>();
            if (e instanceof UnknownHostException) {
                result.setCode(50010);
            } else {
                result.setCode(50011);
            }
            return Single.error(new Throwable(result.getErrorMessage()));
        };
    }

    /**
     * Suits flatMap. A successful result becomes its payload, and a failed one becomes an error
     * whose message joins code and text: code 500 with text x gives "500-x".
     */
    protected <T> Function<BaseResult<T>, ObservableSource<T>> getFunction() {
        return roomInfoServiceResult -> {
            if (roomInfoServiceResult == null) {
                return Observable.error(new Throwable("roomInfoServiceResult == null"));
            }

            if (roomInfoServiceResult.isSuccess()) {
                return Observable.just(roomInfoServiceResult.getData());
            }
            return Observable.error(new Throwable(roomInfoServiceResult.getCode() + "-" + roomInfoServiceResult.getErrorMessage()));
        };
    }

    /**
     * Same as getFunction but for Single, except that the error message carries only the text,
     * without the code prefix.
     */
    protected <T> Function<BaseResult<T>, SingleSource<T>> getSingleFunction() {
        return roomInfoServiceResult -> {
            if (roomInfoServiceResult == null) {
                return Single.error(new Throwable("roomInfoServiceResult == null"));
            }

            if (roomInfoServiceResult.isSuccess()) {
                return Single.just(roomInfoServiceResult.getData());
            }
            return Single.error(new Throwable(roomInfoServiceResult.getErrorMessage()));
        };
    }

    /**
     * Inner, non-static class, so it must be created from a BaseModel instance. Applied with
     * compose, it runs the work on the io scheduler and delivers results on the Android main
     * thread.
     */
    public class Transformer<T> implements SingleTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
