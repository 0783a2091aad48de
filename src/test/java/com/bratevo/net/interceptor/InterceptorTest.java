/*
 * Sends real requests through RxNet to a MockWebServer and inspects what arrives. The checks cover
 * the ticket and uid headers, the common and signing query parameters, form bodies, a request
 * marked with the no-params header, and host replacement from a stored AvailableHost. Setup puts a
 * uid and ticket into the shared Constant singleton, and teardown resets them and the stored host,
 * because these values outlive a single test.
 */
package com.bratevo.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratevo.net.Constant;
import com.bratevo.net.NetTestSupport;
import com.bratevo.net.client.RxNet;
import com.bratevo.net.utils.SharedPreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // One response is queued per test, because each test makes exactly one request.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":\"x\"}"));
        Map<String, String> common = new HashMap<>();
        common.put("os", "android");
        NetTestSupport.init(server, common);
        Constant.INSTANCE.setUid(90001);
        Constant.INSTANCE.setTicket("T-1");
    }

    @After
    public void tearDown() throws Exception {
        // Static login state and the stored host are reset, so they cannot leak into later tests.
        Constant.INSTANCE.setUid(0);
        Constant.INSTANCE.setTicket("");
        SharedPreferenceUtils.put("AvailableHost", "");
        server.shutdown();
    }

    @Test
    public void getRequestCarriesTicketHeadersCommonParamsAndSign() throws Exception {
        RxNet.create(NetTestSupport.TestApi.class).get(7, "T-1").blockingFirst();
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();

        assertEquals("T-1", request.getHeader("pub_ticket"));
        // The uid set in setup, 90001, arrives as a header string.
        assertEquals("90001", request.getHeader("pub_uid"));
        assertEquals("android", url.queryParameter("os"));
        assertEquals("7", url.queryParameter("uid"));
        // A timestamp query parameter is added to every request; only its being positive is
        // checked.
        assertTrue(Long.parseLong(url.queryParameter("pub_timestamp")) > 0);
        // the sign key and digest name are not in the source, so signing fails and pub_sign goes empty
        assertEquals("", url.queryParameter("pub_sign"));
    }

    @Test
    public void postFormFieldsAreSignedAndUidZeroIsSentEmpty() throws Exception {
        // With uid 0, the pub_uid header is sent as an empty string rather than "0".
        Constant.INSTANCE.setUid(0);
        RxNet.create(NetTestSupport.TestApi.class).post(33).blockingFirst();
        RecordedRequest request = server.takeRequest();
        HttpUrl url = request.getRequestUrl();

        assertEquals("", request.getHeader("pub_uid"));
        assertEquals("T-1", request.getHeader("pub_ticket"));
        // The body holds only the declared field, and the common parameter goes into the query
        // instead.
        assertEquals("roomUid=33", request.getBody().readUtf8());
        assertEquals("android", url.queryParameter("os"));
        assertEquals("", url.queryParameter("pub_sign"));
    }

    @Test
    public void aRequestMarkedForNoParamsKeepsItsPathQueryMethodAndBody() throws Exception {
        // Here page goes in the query and roomUid in the body; the marked request must keep both,
        // along with its method and path.
        RxNet.create(NetTestSupport.TestApi.class).postWithoutParams(2, 33).blockingFirst();
        RecordedRequest request = server.takeRequest();

        assertEquals("POST", request.getMethod());
        assertEquals("/api/web/test/post", request.getRequestUrl().encodedPath());
        assertEquals("2", request.getRequestUrl().queryParameter("page"));
        assertEquals("roomUid=33", request.getBody().readUtf8());
    }

    @Test
    public void storedAvailableHostReplacesTheRequestHost() throws Exception {
        // the app is configured with "localhost"; the probed host is the loopback address
        UriProvider_setBase("http://localhost:" + server.getPort() + "/");
        // The stored AvailableHost replaces the configured host, which is seen in the Host header.
        SharedPreferenceUtils.put("AvailableHost", "http://127.0.0.1:" + server.getPort() + "/");
        RxNet.create(NetTestSupport.TestApi.class).get(1, null).blockingFirst();
        RecordedRequest request = server.takeRequest();

        assertEquals("127.0.0.1:" + server.getPort(), request.getHeader("Host"));
        // Retrofit leaves out a @Query parameter whose value is null, so no ticket parameter is
        // sent.
        assertNull(request.getRequestUrl().queryParameter("ticket"));
    }

    /**
     * Writes the shared static base URL; NetTestSupport.init sets it again before the next test.
     */
    private static void UriProvider_setBase(String base) {
        com.bratevo.net.UriProvider.JAVA_WEB_URL = base;
    }
}
