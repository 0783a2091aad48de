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

import io.reactivex.android.b.a;
import io.reactivex.b0.g_2;
import io.reactivex.b0.h;
import io.reactivex.n;
import io.reactivex.q;
import io.reactivex.r;
import io.reactivex.u;
import io.reactivex.v;
import io.reactivex.x;
import io.reactivex.y;
import io.reactivex.z;

public class RxSchedulers {

    public static <T> r<BaseResult<T>, T> bindFragment(RxFragment fragment) {
        // The stream ends at the fragment's DESTROY_VIEW. Scheduling comes before result mapping.
        return upstream -> upstream
                .a(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .a(ioToMainSingle())
                .a(mapResult());
    }

    public static <T> r<BaseResult<T>, T> mapResult() {
        return upstream -> upstream
                .a((h<BaseResult<T>, q<T>>) result -> {
                    if (result.isSuccess()) {
                        // Success without data is turned into NoDataExeption, so subscribers never
                        // get null.
                        if (result.getData() == null) {
                            return n.a(new NoDataExeption(""));
                        } else {
                            return n.a(result.getData());
                        }
                    } else {
                        // Code 1500 gets its own exception type so callers can tell it apart from
                        // other server errors.
                        if (result.getCode() == 1500) {
                            return n.a(new AlreadyOpenExeption(result.getErrorMessage()));
                        } else {
                            return n.a(new ServerException(result.getErrorMessage()));
                        }
                    }
                })
                .a((g_2<Throwable>) error -> {
                });
    }

    public static <T> z<T, T> ioToMainTransformer() {
        return new z<T, T>() {
            @Override
            public y<T> apply(u<T> upstream) {
                return upstream
                        .b(io.reactivex.f0.a.b())
                        .a(a.a());
            }
        };
    }

    public static <T> r<T, T> ioToMainSingle() {
        return upstream -> upstream
                .b(io.reactivex.f0.a.b())
                .a(a.a());
    }

    /**
     * Only ever uses resultWithLoading(false), so no "hide" event is posted.
     */
    public static <T> z<BaseResult<T>, T> transformResult() {
        return upstream -> upstream
                .a(ioToMainObservable())
                .a(resultWithLoading(false));
    }

    /**
     * Same scheduling as ioToMainSingle, for the other stream type.
     */
    public static <T> z<T, T> ioToMainObservable() {
        return upstream -> upstream
                .b(io.reactivex.f0.a.b())
                .a(a.a());
    }

    public static <T> z<BaseResult<T>, T> resultOf(boolean emitMessageOnSuccess) {
        return new z<BaseResult<T>, T>() {
            @Override
            public y<T> apply(u<BaseResult<T>> upstream) {
                return upstream
                        .a(new h<BaseResult<T>, y<? extends T>>() {
                            @Override
                            public y<? extends T> apply(BaseResult<T> result) throws Exception {
                                return u.a(new x<T>() {
                                    @Override
                                    public void subscribe(v<T> emitter) throws Exception {
                                        // && binds tighter than ||, so null data is an error only
                                        // when emitMessageOnSuccess is false.
                                        if (result == null || !result.isSuccess() || !emitMessageOnSuccess && result.getData() == null) {
                                            String msg = result == null ? "" : result.getMessage();
                                            // A null message becomes "" so the error always
                                            // carries a string.
                                            msg = msg != null ? msg : "";
                                            emitter.onError(new Throwable(msg));
                                        } else {
                                            if (emitMessageOnSuccess) {
                                                // The message is emitted in place of the data, so T
                                                // must be String for this mode.
                                                emitter.onSuccess((T) result.getMessage());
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

    public static String errorMessage(BaseResult result) {
        // Null result or empty message falls back to a fixed text.
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return "网络错误";
        }

        return result.getMessage();
    }

    private static <T> z<BaseResult<T>, T> resultWithLoading(boolean hide) {
        return new z<BaseResult<T>, T>() {
            @Override
            public y<T> apply(u<BaseResult<T>> upstream) {
                return upstream
                        .a(new h<BaseResult<T>, y<? extends T>>() {
                            @Override
                            public y<? extends T> apply(BaseResult<T> result) throws Exception {
                                return u.a(new x<T>() {
                                    @Override
                                    public void subscribe(v<T> emitter) throws Exception {
                                        if (hide) {
                                            RxBus.getInstance().post("hide");
                                        }
                                        if (result.isSuccess()) {
                                            if (result.getData() == null) {
                                                // Success without data emits "" cast to T. A caller
                                                // expecting another type gets a String.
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
                        .a(new ErrorToastConsumer());
            }
        };
    }

    public static <T> z<BaseResult<T>, T> defaultResult() {
        // Null data on success is treated as an error.
        return resultOf(false);
    }
}
