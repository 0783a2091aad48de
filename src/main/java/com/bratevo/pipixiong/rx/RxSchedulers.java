/*
 * Static factory for RxJava 2 transformers that run requests on the io scheduler, deliver on the
 * Android main thread and unwrap BaseResult envelopes into their data or into errors. The older
 * helpers are separate ObservableTransformer or SingleTransformer methods. The Compose-based ones
 * implement both interfaces, so one call works with either stream type, and several public names
 * return identical transformers. Code 1500 becomes AlreadyOpenExeption in mapResult,
 * resultWithLoading and typed resultError, while 2103 has its own exception only in
 * resultWithLoading.
 */
package com.bratevo.pipixiong.rx;

import android.text.TextUtils;

import com.bratevo.common.bus.RxBus;
import com.bratevo.net.exceprion.AlreadyOpenExeption;
import com.bratevo.net.exceprion.NoDataExeption;
import com.bratevo.net.response.BaseResult;
import com.bratevo.net.utils.ServerException;
import com.bratevo.pipixiong.exception.BalanceNotEnoughClientExeption;
import com.bratevo.pipixiong.utils.ErrorToastConsumer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * Order matters: the DESTROY_VIEW cut-off acts on raw results and threading comes next, so
     * unwrapping runs on the main thread and a stream cut at DESTROY_VIEW completes without an
     * error.
     */
    public static <T> ObservableTransformer<BaseResult<T>, T> bindFragment(RxFragment fragment) {
        return upstream -> upstream
                .compose(fragment.<BaseResult<T>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.<BaseResult<T>>ioToMainSingle())
                .compose(RxSchedulers.<T>mapResult());
    }

    /**
     * Success with data emits the data, and success with null data errors with NoDataExeption;
     * failures map code 1500 to AlreadyOpenExeption and every other code to ServerException, both
     * carrying getErrorMessage.
     */
    public static <T> ObservableTransformer<BaseResult<T>, T> mapResult() {
        return upstream -> upstream
                .flatMap((Function<BaseResult<T>, ObservableSource<T>>) result -> {
                    if (result.isSuccess()) {
                        if (result.getData() == null) {
                            return Observable.error(new NoDataExeption(""));
                        } else {
                            return Observable.just(result.getData());
                        }
                    } else {
                        if (result.getCode() == 1500) {
                            return Observable.error(new AlreadyOpenExeption(result.getErrorMessage()));
                        } else {
                            return Observable.error(new ServerException(result.getErrorMessage()));
                        }
                    }
                })
                .doOnError((Consumer<Throwable>) error -> {
                });
    }

    /**
     * Single variant: subscribeOn picks where the upstream subscription starts, and observeOn
     * moves every later emission and error to the main thread.
     */
    public static <T> SingleTransformer<T, T> ioToMainTransformer() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Despite the name this works on Observable; ioToMainObservable is the Single counterpart.
     */
    public static <T> ObservableTransformer<T, T> ioToMainSingle() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses resultWithLoading(false), so no "hide" event is posted, missing data on success is
     * replaced by an empty string, and every error reaches ErrorToastConsumer.
     */
    public static <T> SingleTransformer<BaseResult<T>, T> transformResult() {
        return upstream -> upstream
                .compose(RxSchedulers.<BaseResult<T>>ioToMainObservable())
                .compose(RxSchedulers.<T>resultWithLoading(false));
    }

    public static <T> SingleTransformer<T, T> ioToMainObservable() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * With emitMessageOnSuccess true it emits the result's message as T even without data; with
     * false it emits the data and treats null data as failure. Errors are plain Throwables
     * carrying the server message. Example: success, null data and message "ok" gives "ok" with
     * true and an error "ok" with false.
     */
    public static <T> SingleTransformer<BaseResult<T>, T> resultOf(boolean emitMessageOnSuccess) {
        return new SingleTransformer<BaseResult<T>, T>() {
            @Override
            public SingleSource<T> apply(Single<BaseResult<T>> upstream) {
                return upstream
                        .flatMap(new Function<BaseResult<T>, SingleSource<? extends T>>() {
                            @Override
                            public SingleSource<? extends T> apply(BaseResult<T> result) throws Exception {
                                return Single.create(new SingleOnSubscribe<T>() {
                                    @Override
                                    public void subscribe(SingleEmitter<T> emitter) throws Exception {
                                        // && binds tighter than ||, so the data check applies only
                                        // when emitMessageOnSuccess is false.
                                        if (result == null || !result.isSuccess() || !emitMessageOnSuccess && result.getData() == null) {
                                            String msg = result == null ? "" : result.getMessage();
                                            msg = msg != null ? msg : "";
                                            emitter.onError(new Throwable(msg));
                                        } else {
                                            if (emitMessageOnSuccess) {
                                                emitter.onSuccess((T) (result.getMessage() != null ? result.getMessage() : ""));
                                            } else {
                                                emitter.onSuccess(result.getData());
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        };
    }

    /**
     * Falls back to a fixed message when result is null or its message is null or empty.
     */
    public static String errorMessage(BaseResult result) {
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return "网络错误";
        }

        return result.getMessage();
    }

    /**
     * With hide, the "hide" string is posted on RxBus before the outcome is known, on success and
     * failure alike; the doOnError after flatMap passes both upstream errors and the ones raised
     * here to ErrorToastConsumer.
     */
    private static <T> SingleTransformer<BaseResult<T>, T> resultWithLoading(boolean hide) {
        return new SingleTransformer<BaseResult<T>, T>() {
            @Override
            public SingleSource<T> apply(Single<BaseResult<T>> upstream) {
                return upstream
                        .flatMap(new Function<BaseResult<T>, SingleSource<? extends T>>() {
                            @Override
                            public SingleSource<? extends T> apply(BaseResult<T> result) throws Exception {
                                return Single.create(new SingleOnSubscribe<T>() {
                                    @Override
                                    public void subscribe(SingleEmitter<T> emitter) throws Exception {
                                        if (hide) {
                                            RxBus.getInstance().post("hide");
                                        }
                                        if (result.isSuccess()) {
                                            if (result.getData() == null) {
                                                emitter.onSuccess((T) "");
                                            } else {
                                                emitter.onSuccess(result.getData());
                                            }
                                        } else {
                                            if (result.getCode() == 1500) {
                                                emitter.onError(new AlreadyOpenExeption(result.getErrorMessage()));
                                            } else if (result.getCode() == 2103) {
                                                emitter.onError(new BalanceNotEnoughClientExeption());
                                            } else {
                                                emitter.onError(new ServerException(result.getErrorMessage()));
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .doOnError(new ErrorToastConsumer());
            }
        };
    }

    /**
     * Alias for resultOf(false): emits the data, and errors carry the server message.
     */
    public static <T> SingleTransformer<BaseResult<T>, T> defaultResult() {
        return resultOf(false);
    }

    /**
     * One transformer for both stream types (Single and Observable), so the same call works with
     * either compose overload.
     */
    public static final class Compose<U, D> implements ObservableTransformer<U, D>, SingleTransformer<U, D> {
        private final Function<Observable<U>, ObservableSource<D>> observable;
        private final Function<Single<U>, SingleSource<D>> single;

        Compose(Function<Observable<U>, ObservableSource<D>> observable, Function<Single<U>, SingleSource<D>> single) {
            this.observable = observable;
            this.single = single;
        }

        /**
         * An exception thrown while building the chain becomes an error stream instead of escaping
         * from compose.
         */
        @Override
        public ObservableSource<D> apply(Observable<U> upstream) {
            try {
                return observable.apply(upstream);
            } catch (Exception e) {
                return Observable.error(e);
            }
        }

        @Override
        public SingleSource<D> apply(Single<U> upstream) {
            try {
                return single.apply(upstream);
            } catch (Exception e) {
                return Single.error(e);
            }
        }
    }

    /**
     * 在 io 线程请求，在主线程收结果
     */
    public static <T> Compose<T, T> applySchedulers() {
        return new Compose<>(
                upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    /** 同 {@link #applySchedulers()} */
    public static <T> Compose<T, T> ioToMain() {
        return applySchedulers();
    }

    /** 同 {@link #applySchedulers()} */
    public static <T> Compose<T, T> handleSchedulers() {
        return applySchedulers();
    }

    /**
     * 取出 BaseResult 的 data（同 {@link #handleResult()}），在 io 线程请求、主线程收结果
     */
    public static <T> Compose<BaseResult<T>, T> composeSingle() {
        return unwrapOn(true);
    }

    /** 同 {@link #composeSingle()} */
    public static <T> Compose<BaseResult<T>, T> io() {
        return unwrapOn(true);
    }

    /** 同 {@link #composeSingle()} */
    public static <T> Compose<BaseResult<T>, T> defaultSchedulers() {
        return unwrapOn(true);
    }

    /**
     * 在主线程收结果
     */
    public static <T> Compose<T, T> main() {
        // No subscribeOn, so the upstream still starts on the subscribing thread.
        return new Compose<>(
                upstream -> upstream.observeOn(AndroidSchedulers.mainThread()),
                upstream -> upstream.observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * 取出 BaseResult 的 data（同 {@link #handleResult()}），在主线程收结果
     */
    public static <T> Compose<BaseResult<T>, T> mainThread() {
        return unwrapOn(false);
    }

    /**
     * With subscribeOnIo false, subscription stays on the caller's thread and unwrapping runs
     * wherever the upstream emits; in both cases results and errors are delivered on the main
     * thread.
     */
    private static <T> Compose<BaseResult<T>, T> unwrapOn(boolean subscribeOnIo) {
        Compose<BaseResult<T>, T> unwrap = handleResult();
        return new Compose<>(
                upstream -> (subscribeOnIo ? upstream.subscribeOn(Schedulers.io()) : upstream)
                        .compose(unwrap).observeOn(AndroidSchedulers.mainThread()),
                upstream -> (subscribeOnIo ? upstream.subscribeOn(Schedulers.io()) : upstream)
                        .compose(unwrap).observeOn(AndroidSchedulers.mainThread()));
    }

    /**
     * 请求绑定到 fragment 的 DESTROY_VIEW，在 io 线程请求、主线程收结果
     */
    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleProvider<FragmentEvent> fragment) {
        return upstream -> upstream
                .compose(fragment.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.<T>ioToMainSingle());
    }

    /**
     * 取出 BaseResult 的 data：成功且有 data 时发出 data；成功没有 data 发 NoDataExeption；
     * 失败时 1500 发 AlreadyOpenExeption，其他发 ServerException（同 {@link #mapResult()}）
     */
    public static <T> Compose<BaseResult<T>, T> handleResult() {
        return new Compose<>(
                upstream -> upstream.flatMap(result -> {
                    Throwable error = resultError(result, true);
                    return error != null ? Observable.<T>error(error) : Observable.just(result.getData());
                }),
                upstream -> upstream.flatMap(result -> {
                    Throwable error = resultError(result, true);
                    return error != null ? Single.<T>error(error) : Single.just(result.getData());
                }));
    }

    /**
     * 取出 BaseResult 的 data；失败或没有 data 时以服务端的提示出错（同 RxHelper.handleBeanData）
     */
    public static <T> Compose<BaseResult<T>, T> handleBeanData() {
        return new Compose<>(
                upstream -> upstream.flatMap(result -> {
                    Throwable error = resultError(result, false);
                    return error != null ? Observable.<T>error(error) : Observable.just(result.getData());
                }),
                upstream -> upstream.flatMap(result -> {
                    Throwable error = resultError(result, false);
                    return error != null ? Single.<T>error(error) : Single.just(result.getData());
                }));
    }

    /**
     * 同 {@link #handleResult()}：调用方用它把 BaseResult 拆成 data
     */
    public static <T> Compose<BaseResult<T>, T> bindUntilEvent() {
        return handleResult();
    }

    /**
     * 同 {@link #handleResult()}：调用方用它把 BaseResult 拆成 data
     */
    public static <T> Compose<BaseResult<T>, T> bindToLifecycle() {
        return handleResult();
    }

    /**
     * Returns null for no error. Typed: a null result or missing data gives NoDataExeption, and
     * failures map 1500 to AlreadyOpenExeption and the rest to ServerException via
     * getErrorMessage. Untyped: every case is a plain Throwable with errorMessage's text. Example:
     * a failed result with code 1500 gives AlreadyOpenExeption when typed and a plain Throwable
     * with its message when untyped.
     */
    private static Throwable resultError(BaseResult<?> result, boolean typed) {
        if (result == null) {
            return typed ? new NoDataExeption("") : new Throwable(errorMessage(null));
        }
        if (result.isSuccess()) {
            if (result.getData() != null) {
                return null;
            }
            return typed ? new NoDataExeption("") : new Throwable(errorMessage(result));
        }
        if (!typed) {
            return new Throwable(errorMessage(result));
        }
        if (result.getCode() == 1500) {
            return new AlreadyOpenExeption(result.getErrorMessage());
        }
        return new ServerException(result.getErrorMessage());
    }
}
