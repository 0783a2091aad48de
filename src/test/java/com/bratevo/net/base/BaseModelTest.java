/*
 * Checks BaseModel's handling of responses against a MockWebServer and hand-built observables.
 * execute must hand server data, server messages and fixed texts for null results, host lookup
 * failures and timeouts to a CallBack. The common exception functions must map errors to the texts
 * BaseResult gives for codes 50010 and 50011. getFunction and getSingleFunction must unwrap data
 * or report the failure. The assertions run right after execute returns, so they rely on the
 * callback being invoked before that.
 */
package com.bratevo.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bratevo.net.NetTestSupport;
import com.bratevo.net.callback.CallBack;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.response.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.UnknownHostException;
import java.util.Collections;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * An empty anonymous subclass, so only BaseModel's own behaviour is exercised.
     */
    private final BaseModel model = new BaseModel() {
    };
    private NetTestSupport.TestApi api;

    /** Records the last outcome handed to the callback. */
    private static class Recorder implements CallBack<String> {
        String data;
        /**
         * Boxed, so null shows that onFailed was never called.
         */
        Integer code;
        String error;

        @Override
        public void onSuccess(String data) {
            this.data = data;
        }

        @Override
        public void onFailed(int code, String errorMsg) {
            this.code = code;
            this.error = errorMsg;
        }
    }

    /**
     * Each test gets a freshly started server, and the network layer is set up with one common
     * parameter.
     */
    @Before
    public void setUp() throws Exception {
        server.start();
        NetTestSupport.init(server, Collections.singletonMap("os", "android"));
        api = RxNet.create(NetTestSupport.TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void executeHandsDataOrServerMessageToTheCallback() {
        // The two responses are served in order, one to each of the two execute calls below.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":\"room-1\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":1404,\"message\":\"房间不存在\"}"));

        Recorder ok = new Recorder();
        model.execute(api.get(1, "t"), ok);
        assertEquals("room-1", ok.data);
        assertNull(ok.code);

        Recorder failed = new Recorder();
        model.execute(api.get(1, "t"), failed);
        assertNull(failed.data);
        // A server code of 1404 reaches the callback as -1, together with the server's own
        // message.
        assertEquals(Integer.valueOf(-1), failed.code);
        assertEquals("房间不存在", failed.error);
    }

    @Test
    public void executeGivesFixedTextsForNullResultsHostLookupAndTimeout() {
        Recorder nullResult = new Recorder();
        // unsafeCreate lets the source emit null, which RxJava's normal factories reject, to reach
        // execute's null-result branch.
        model.execute(Observable.<BaseResult<String>>unsafeCreate(o -> {
            o.onSubscribe(io.reactivex.disposables.Disposables.empty());
            o.onNext(null);
        }), nullResult);
        assertEquals("未知错误!", nullResult.error);

        Recorder host = new Recorder();
        model.execute(Observable.<BaseResult<String>>error(new UnknownHostException("no.such.host")), host);
        assertEquals("网络错误", host.error);

        Recorder timeout = new Recorder();
        model.execute(Observable.<BaseResult<String>>error(new TimeoutException()), timeout);
        assertEquals("请求超时", timeout.error);

        Recorder other = new Recorder();
        model.execute(Observable.<BaseResult<String>>error(new IllegalStateException("boom")), other);
        // Other exceptions are also reported with code -1, but keep their own message.
        assertEquals(Integer.valueOf(-1), other.code);
        assertEquals("boom", other.error);
    }

    @Test
    public void commonExceptionFunctionMapsHostLookupTo50010AndTheRestTo50011() throws Exception {
        BaseResult<String> result = new BaseResult<>();
        result.setCode(50010);
        // The expected texts are read from BaseResult, so the mappings below are checked against
        // whatever BaseResult returns for each code.
        String networkText = result.getErrorMessage();
        result.setCode(50011);
        String requestText = result.getErrorMessage();
        assertEquals("网络异常，请检查网络设置", networkText);
        assertEquals("请求失败，请稍后重试", requestText);

        // An UnknownHostException maps to the 50010 text, while an IOException maps to the 50011
        // text.
        TestObserver<BaseResult<String>> lookup = Observable.<BaseResult<String>>error(new UnknownHostException())
                .onErrorResumeNext(model.<String>getCommonExceptionFunction()).test();
        lookup.assertErrorMessage(networkText);

        TestObserver<BaseResult<String>> other = Observable.<BaseResult<String>>error(new java.io.IOException("reset"))
                .onErrorResumeNext(model.<String>getCommonExceptionFunction()).test();
        other.assertErrorMessage(requestText);

        io.reactivex.Single.<BaseResult<String>>error(new UnknownHostException())
                .onErrorResumeNext(model.<String>getSingleCommonExceptionFunction()).test().assertErrorMessage(networkText);
    }

    @Test
    public void functionUnwrapsDataAndReportsCodeAndMessage() throws Exception {
        BaseResult<String> ok = new BaseResult<>();
        ok.setCode(200);
        ok.setData("gift");
        Observable.just(ok).flatMap(model.<String>getFunction()).test().assertValue("gift");

        BaseResult<String> failed = new BaseResult<>();
        failed.setCode(3);
        failed.setMessage("余额不足");
        // The same failure gives different messages: the Observable function prefixes the code, as
        // in code 3 producing "3-" plus the message, while the Single function gives the message
        // alone.
        Observable.just(failed).flatMap(model.<String>getFunction()).test().assertErrorMessage("3-余额不足");
        io.reactivex.Single.just(failed).flatMap(model.<String>getSingleFunction()).test().assertErrorMessage("余额不足");

        BaseResult<String> noData = new BaseResult<>();
        noData.setCode(200);
        // Code 200 with no data ends in a NullPointerException rather than an empty emission.
        Observable.just(noData).flatMap(model.<String>getFunction()).test().assertError(NullPointerException.class);
    }
}
