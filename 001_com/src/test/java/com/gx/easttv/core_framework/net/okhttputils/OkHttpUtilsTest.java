/*
 * Each test points OkHttpUtils at a fresh TestServer and sends one or two requests with a Recorder
 * callback. It then pumps the main looper until something is recorded, and checks both what the
 * callback saw and what the server logged. setUp turns retries off, so a failing reply is sent
 * only once, which the request counts depend on. The cache tests send the same request twice and
 * compare the server's request count to show when the stored body answered instead of the network.
 * Some Recorder subclasses override a single hook to observe a missing context or an unreadable
 * stored body.
 */
package com.gx.easttv.core_framework.net.okhttputils;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.gx.easttv.core_framework.common.net.callback.JsonCallbackCore;
import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Requests go out with okhttp3 carrying their and the common parameters, and their outcome (parsed
 * bean, server code, HTTP error, stored body) reaches the callback on the main thread.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    /** The bean the test server answers with. */
    public static class Bean {
        /**
         * Filled from the JSON fields of the same name, as in {"code":"0","msg":"ok"}.
         */
        public String code;
        public String msg;
    }

    /** Records what reaches it, and on which thread. */
    static class Recorder extends JsonCallbackCore<Bean> {
        final List<String> events = new ArrayList<>();
        Bean bean;
        /**
         * This is set only on success and on error, not on cache hits, so only the network paths
         * have their thread checked.
         */
        Thread thread;

        @Override
        public void onSuccess(Bean data, Call call, Response response) {
            bean = data;
            thread = Thread.currentThread();
            events.add("success");
        }

        @Override
        public void onError(String code, String message, Call call, Response response, Exception e) {
            thread = Thread.currentThread();
            events.add("error " + code + " " + message);
        }

        @Override
        public void onCacheSuccess(Bean data, Call call) {
            // A hit from the store is logged as "cache", not "success", which lets tests tell the
            // two paths apart.
            bean = data;
            events.add("cache");
        }
    }

    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        // With zero retries, a 500 or 503 reply is sent once and produces a single error event.
        OkHttpUtils.getInstance().init(RuntimeEnvironment.getApplication()).setRetryCount(0);
        OkHttpUtils.getInstance().release();
    }

    @After
    public void tearDown() {
        // Each test has its own server on a port the system chose, and this frees it.
        server.stop();
    }

    @Test
    public void postSendsParamsAndCommonParamsAndDeliversBeanOnMainThread() throws Exception {
        server.reply(200, "{\"code\":\"0\",\"msg\":\"ok\"}");
        // Common parameters added on the singleton go out with later requests unless a request
        // removes them.
        OkHttpUtils.getInstance().addCommonParams(new HttpParams("appver", "1.0"));
        Recorder callback = new Recorder();
        OkHttpUtils.<Bean>post(server.url("/api")).tag("t").params(new HttpParams("step", "12"))
                .execute(callback.setToastEnabled(false));
        TestServer.await(() -> !callback.events.isEmpty());

        assertEquals("[success]", callback.events.toString());
        assertEquals("ok", callback.bean.msg);
        // The result was posted to the main thread, not delivered on the network thread.
        assertSame(Looper.getMainLooper().getThread(), callback.thread);
        String request = server.requests.get(0);
        // The server logs the method, URI and body. For a POST the URI is only the path, and the
        // parameters travel in the body.
        assertTrue(request, request.startsWith("POST /api "));
        // Both the request's own parameters and the common ones end up in the POST body.
        assertTrue(request, request.contains("step=12") && request.contains("appver=1.0"));
    }

    @Test
    public void getPutsParamsInTheQueryWithoutCommonOnesWhenRemoved() throws Exception {
        server.reply(200, "{}");
        OkHttpUtils.getInstance().addCommonParams(new HttpParams("appver", "1.0"));
        Recorder callback = new Recorder();
        // For a GET the parameters go into the query. removeCommonParamKeyList keeps appver out of
        // it.
        OkHttpUtils.<Bean>get(server.url("/list")).params("page", "2").removeCommonParamKeyList()
                .execute(callback);
        TestServer.await(() -> !callback.events.isEmpty());

        // The trailing space comes from the empty body, and the query holds only page=2.
        assertEquals("GET /list?page=2 ", server.requests.get(0));
    }

    @Test
    public void resultCheckTurnsServerCodeIntoError() throws Exception {
        server.reply(200, "{\"code\":\"107\",\"msg\":\"expired\"}");
        Recorder callback = new Recorder();
        // With setCheckResult(true), the callback reads the bean's code. For example, code "107"
        // in an HTTP 200 reply is reported through onError with the bean's code and msg.
        OkHttpUtils.<Bean>post(server.url("/api")).execute(callback.setCheckResult(true).setToastEnabled(false));
        TestServer.await(() -> !callback.events.isEmpty());

        assertEquals("[error 107 expired]", callback.events.toString());
    }

    @Test
    public void httpErrorAndMissingContextReachOnError() throws Exception {
        server.reply(500, "broken");
        Recorder failed = new Recorder();
        OkHttpUtils.<Bean>post(server.url("/api")).execute(failed.setToastEnabled(false));
        TestServer.await(() -> !failed.events.isEmpty());
        // An HTTP error reaches onError with the status as the code and the response body as the
        // message.
        assertEquals("[error 500 broken]", failed.events.toString());

        // This subclass reports its context as missing.
        Recorder noContext = new Recorder() {
            @Override
            public boolean isContextMissing() {
                return true;
            }
        };
        OkHttpUtils.<Bean>post(server.url("/api")).execute(noContext);
        TestServer.await(() -> !noContext.events.isEmpty());
        // "error" followed by two spaces means code and message were both empty strings; a null
        // would have printed as "null".
        assertEquals("[error  ]", noContext.events.toString());
        // Only the 500 request reached the server, so the call with a missing context was never
        // sent.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void ifNoneCacheRequestAnswersFromTheStoreWithoutSending() throws Exception {
        server.reply(200, "{\"code\":\"0\",\"msg\":\"first\"}");
        Recorder first = new Recorder();
        // Nothing is stored under cfg-key yet, so this first call goes to the network and its body
        // is stored for 60000 ms.
        OkHttpUtils.<Bean>post(server.url("/cfg")).cacheKey("cfg-key").cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(60000).execute(first);
        TestServer.await(() -> !first.events.isEmpty());

        // The reply is changed, so an answer from the network would now say "second".
        server.reply(200, "{\"code\":\"0\",\"msg\":\"second\"}");
        Recorder second = new Recorder();
        OkHttpUtils.<Bean>post(server.url("/cfg")).cacheKey("cfg-key").cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(60000).execute(second);
        TestServer.await(() -> !second.events.isEmpty());

        // The stored body answered, and no network success followed it.
        assertEquals("[cache]", second.events.toString());
        assertEquals("first", second.bean.msg);
        // Only the first call was sent.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void cachedGetsWithOtherQueriesKeepApartStoredBodies() throws Exception {
        server.reply(200, "{\"code\":\"0\",\"msg\":\"page1\"}");
        Recorder first = new Recorder();
        // No cacheKey is given, so the key depends on the request. Different queries must get
        // different stored bodies.
        OkHttpUtils.<Bean>get(server.url("/pages")).params("page", "1").cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(60000).execute(first);
        TestServer.await(() -> !first.events.isEmpty());

        server.reply(200, "{\"code\":\"0\",\"msg\":\"page2\"}");
        Recorder second = new Recorder();
        OkHttpUtils.<Bean>get(server.url("/pages")).params("page", "2").cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(60000).execute(second);
        TestServer.await(() -> !second.events.isEmpty());

        // The page=1 entry did not answer for page=2, so the request went to the network.
        assertEquals("[success]", second.events.toString());
        assertEquals("page2", second.bean.msg);
    }

    @Test
    public void requestFailedReadCacheFallsBackToTheStoredBody() throws Exception {
        server.reply(200, "{\"code\":\"0\",\"msg\":\"stored\"}");
        Recorder first = new Recorder();
        // The first call succeeds, and its body is stored for use if a later identical request
        // fails.
        OkHttpUtils.<Bean>post(server.url("/notify")).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(first);
        TestServer.await(() -> !first.events.isEmpty());
        assertEquals("[success]", first.events.toString());

        server.reply(503, "down");
        Recorder second = new Recorder();
        OkHttpUtils.<Bean>post(server.url("/notify")).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE).execute(second);
        TestServer.await(() -> !second.events.isEmpty());

        // The 503 falls back to the stored body and is reported as a cache hit rather than an
        // error.
        assertEquals("[cache]", second.events.toString());
        assertEquals("stored", second.bean.msg);
    }

    @Test
    public void unreadableStoredBodyGoesToOnCacheError() throws Exception {
        // This puts text that cannot be parsed as a Bean straight into the store under broken-key.
        OkHttpUtils.getInstance().writeCache("broken-key", "not json");
        Recorder callback = new Recorder() {
            @Override
            public void onCacheError(Call call, Exception e) {
                // The base Recorder does not override onCacheError, so this subclass records it
                // itself.
                events.add("cache error");
            }
        };
        OkHttpUtils.<Bean>post(server.url("/cfg")).cacheKey("broken-key").cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .execute(callback);
        TestServer.await(() -> !callback.events.isEmpty());

        assertEquals("[cache error]", callback.events.toString());
        // A stored entry existed, even though it was unreadable, so no request was sent.
        assertTrue(server.requests.isEmpty());
    }
}
