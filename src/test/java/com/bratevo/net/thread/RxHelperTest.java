/*
 * Checks RxHelper's transformers on hand-built BaseResult values. handleBeanData must unwrap data
 * or fail with the server message, and handleIgnoreData must emit a fixed text on success.
 * handleException must replace IOExceptions with DEFAULT_MSG. Setup runs the io scheduler on the
 * test thread, and onMain drains Robolectric's main looper, so that results delivered there arrive
 * before the assertions.
 */
package com.bratevo.net.thread;

import com.bratevo.net.response.BaseResult;
import com.google.gson.JsonElement;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class RxHelperTest {

    @Before
    public void ioOnTheTestThread() {
        // Work that the code schedules on the io scheduler runs synchronously on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // This resets the scheduler hooks so other tests see the real schedulers.
        RxJavaPlugins.reset();
    }

    /** Results are delivered on the main thread. */
    private static <T> TestObserver<T> onMain(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        // Runs the tasks posted to the main looper, so that emissions observed on the main thread
        // have already reached the observer.
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    private static <T> BaseResult<T> result(int code, String message, T data) {
        BaseResult<T> r = new BaseResult<>();
        r.setCode(code);
        r.setMessage(message);
        r.setData(data);
        return r;
    }

    @Test
    public void beanDataUnwrapsSuccessAndRejectsEmptyOrFailedResults() {
        // Code 200 with data passes the data on, code 200 with null data is an error, and any
        // other code fails with the server message.
        Observable.just(result(200, null, "ok")).compose(RxHelper.<String>handleBeanData()).test().assertValue("ok");
        Observable.just(result(200, null, (String) null)).compose(RxHelper.<String>handleBeanData()).test()
                .assertErrorMessage("成功情况下接口返回data字段可以为空，不适合使用此方法脱掉外层。");
        Observable.just(result(500, "服务器异常", "x")).compose(RxHelper.<String>handleBeanData()).test()
                .assertErrorMessage("服务器异常");
    }

    @Test
    public void ignoreDataAndExceptionHandlingHideIoErrors() {
        // On success the given text, not the empty data, is emitted; onMain is needed because the
        // result arrives on the main thread.
        onMain(Observable.just(RxHelperTest.<JsonElement>result(200, null, null))
                .compose(RxHelper.handleIgnoreData("已关注"))).assertValue("已关注");
        onMain(Observable.just(RxHelperTest.<JsonElement>result(403, "无权限", null))
                .compose(RxHelper.handleIgnoreData())).assertErrorMessage("无权限");
        // An IOException's own message is replaced by DEFAULT_MSG, while other exceptions keep
        // their own message.
        Observable.<String>error(new IOException("socket closed")).compose(RxHelper.<String>handleException()).test()
                .assertErrorMessage(RxHelper.DEFAULT_MSG);
        Observable.<String>error(new IllegalStateException("kept")).compose(RxHelper.<String>handleException()).test()
                .assertErrorMessage("kept");
    }
}
