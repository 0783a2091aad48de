/*
 * Provides RxJava 2 transformers for network calls whose responses are wrapped in BaseResult,
 * applied with compose. They unwrap data from successful results, turn failed results into errors
 * that carry the server message, subscribe on the IO scheduler while delivering on the Android
 * main thread, replace IOException with an error carrying DEFAULT_MSG, and end streams at fragment
 * or activity lifecycle events. handleCommon and handleIgnoreData chain handleSchedulers and
 * handleException internally, so one compose gives unwrapping, threading and error mapping
 * together. handleBeanData and the lifecycle binders add none of that.
 */
package com.bratevo.net.thread;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.bratevo.net.response.BaseResult;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

@SuppressWarnings({"CheckResult", "unchecked", "Convert2Lambda"})
public class RxHelper {

    // Fallback error text used across this class and the observers whenever a usable message is
    // absent.
    public static final String DEFAULT_MSG = "";

    /**
     * 空对象处理接口
     */
    public interface NullHandle<T> {
        /**
         * 空对象处理
         */
        T createT();
    }

    /**
     * 绑定到 Fragment 的 DESTROY_VIEW 生命周期
     */
    public static <T> ObservableTransformer<T, T> bindFragment(final LifecycleProvider<FragmentEvent> lifecycle) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // bindUntilEvent ends the upstream once the fragment reports DESTROY_VIEW, so no
                // emission reaches a view that is already torn down.
                return upstream.compose(lifecycle.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            }
        };
    }

    // Unwraps BaseResult without any thread switching or exception mapping; callers add those
    // themselves if needed.
    public static <T> ObservableTransformer<BaseResult<T>, T> handleBeanData() {
        return new ObservableTransformer<BaseResult<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<BaseResult<T>> upstream) {
                return upstream.flatMap(new Function<BaseResult<T>, ObservableSource<? extends T>>() {
                    @Override
                    public ObservableSource<? extends T> apply(BaseResult<T> tBaseResult) throws Exception {
                        // Only a success with non-null data emits; a success with null data
                        // becomes an error instead of an empty stream.
                        if (tBaseResult.isSuccess()) {
                            //noinspection ConstantConditions
                            if (tBaseResult.getData() != null) {
                                return Observable.just(tBaseResult.getData());
                            } else {
                                return Observable.error(new Throwable("\u6210\u529f\u60c5\u51b5\u4e0b\u63a5\u53e3\u8fd4\u56dedata\u5b57\u6bb5\u53ef\u4ee5\u4e3a\u7a7a\uff0c\u4e0d\u9002\u5408\u4f7f\u7528\u6b64\u65b9\u6cd5\u8131\u6389\u5916\u5c42\u3002"));
                            }
                        } else {
                            // Uses the raw getMessage, which may be null or empty, whereas
                            // handleCommon falls back to DEFAULT_MSG through getValidMessage.
                            return Observable.error(new Throwable(tBaseResult.getMessage()));
                        }
                    }
                });
            }
        };
    }

    /**
     * 不处理 data 为空的情况，等同于 {@link #handleCommon(NullHandle)} 传入 null
     */
    public static <T> ObservableTransformer<BaseResult<T>, T> handleCommon() {
        return handleCommon(null);
    }

    public static <T> ObservableTransformer<T, T> handleException() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
                    @Override
                    public ObservableSource<? extends T> apply(Throwable throwable) throws Exception {
                        // Only IOException is replaced, with a new Throwable that does not attach
                        // the original; every other error passes through unchanged.
                        if (throwable instanceof IOException) {
                            return Observable.error(new Throwable(DEFAULT_MSG));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
            }
        };

    }

    public static ObservableTransformer<BaseResult<JsonElement>, String> handleIgnoreData() {
        return handleIgnoreData(DEFAULT_MSG);
    }

    public static <T> ObservableTransformer<T, T> handleSchAndExce() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Threading is applied first, so the error mapping sits downstream of observeOn
                // and runs on the main thread.
                return upstream.compose(RxHelper.<T>handleSchedulers()).compose(RxHelper.<T>handleException());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> handleSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription onto the IO pool wherever it sits in the
                // chain; observeOn moves only the later steps onto the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    // For a success with null data, nullHandle may supply a replacement value; without one the
    // result becomes an error. The flatMap sits before the thread switch, so unwrapping happens
    // off the main thread.
    public static <T> ObservableTransformer<BaseResult<T>, T> handleCommon(final NullHandle<T> nullHandle) {
        return new ObservableTransformer<BaseResult<T>, T>() {

            @Override
            public ObservableSource<T> apply(Observable<BaseResult<T>> upstream) {
                return upstream.flatMap(new Function<BaseResult<T>, ObservableSource<? extends T>>() {
                    @Override
                    public ObservableSource<? extends T> apply(BaseResult<T> tBaseResult) throws Exception {
                        if (tBaseResult.isSuccess()) {
                            if (tBaseResult.getData() != null)
                                return Observable.just(tBaseResult.getData());
                            // createT is invoked twice: once to check for null, and again for the
                            // value actually emitted.
                            if (nullHandle != null && nullHandle.createT() != null) {
                                return Observable.just(nullHandle.createT());
                            }
                            String info = "\u6210\u529f\u60c5\u51b5\u4e0b\u63a5\u53e3\u8fd4\u56dedata\u5b57\u6bb5\u53ef\u4ee5\u4e3a\u7a7a\uff0c\u4e0d\u9002\u5408\u4f7f\u7528\u6b64\u65b9\u6cd5\u8131\u6389\u5916\u5c42\u3002";
                            Logger.e(info);
                            return Observable.error(new Throwable("\u63a5\u53e3\u8fd4\u56de\u7684data\u5b57\u6bb5\u4e3a\u7a7a\u4e86\uff0c\u4e14NullHandle.createT\u6ca1\u6709\u8fd4\u56deT\u5bf9\u8c61"));
                        }
                        // Failed results become errors whose message comes from getValidMessage,
                        // so a null result or an empty message yields DEFAULT_MSG.
                        return Observable.error(new Throwable(getValidMessage(tBaseResult)));
                    }
                }).compose(RxHelper.<T>handleSchedulers()).compose(RxHelper.<T>handleException());

            }
        };
    }

    // For calls whose data is irrelevant: a success emits message, or DEFAULT_MSG when message is
    // null, and a failure emits an error built by createThrowable.
    public static ObservableTransformer<BaseResult<JsonElement>, String> handleIgnoreData(final String message) {
        return new ObservableTransformer<BaseResult<JsonElement>, String>() {
            @Override
            public ObservableSource<String> apply(Observable<BaseResult<JsonElement>> upstream) {
                // Threading and IOException mapping come before the flatMap, so the success check
                // runs on the main thread and errors created there skip handleException.
                return upstream.compose(RxHelper.<BaseResult<JsonElement>>handleSchAndExce())
                        .flatMap(new Function<BaseResult<JsonElement>, ObservableSource<? extends String>>() {
                            @Override
                            public ObservableSource<? extends String> apply(BaseResult<JsonElement> baseResult) throws Exception {
                                if (baseResult.isSuccess())
                                    return Observable.just(message == null ? DEFAULT_MSG : message);
                                return Observable.error(createThrowable(baseResult));
                            }
                        });
            }
        };
    }

    public static Throwable createThrowable(BaseResult result) {
        return new Throwable(RxHelper.getValidMessage(result));
    }

    // A null result or an empty message both give DEFAULT_MSG; any other message is returned as
    // is.
    public static String getValidMessage(BaseResult result) {
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return DEFAULT_MSG;
        }
        return result.getMessage();
    }

    /**
     * 绑定 Activity 的 DESTROY 生命周期，其他 Context 不做处理
     */
    public static <T> ObservableTransformer<T, T> bindContext(final Context context) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // A null context leaves the stream unbound rather than failing.
                if (context == null) {
                    return upstream;
                }
                // Each supported activity base class is cast on its own because bindUntilEvent is
                // called on the concrete component; any other Context, such as an Application,
                // leaves the stream unbound.
                if (context instanceof RxAppCompatActivity) {
                    return upstream.compose(((RxAppCompatActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
                } else if (context instanceof RxActivity) {
                    return upstream.compose(((RxActivity) context).<T>bindUntilEvent(ActivityEvent.DESTROY));
                } else {
                    return upstream;
                }
            }
        };
    }
}
