/*
 * Runs ServerTimeClient's start-up request against a local TestServer, whose address is passed
 * through the luckycat.server system property, and then reads what ServerTimeStore kept. sync()
 * sets up OkHttpUtils with no retries, fills ComponentConfig with app values, sends the request
 * and blocks until a callback has recorded synced or error. tearDown clears the property and stops
 * the server, so each test must assign server before anything else can fail.
 */
package com.gx.easttv.core_framework.common.net;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.TestServer;
import com.gx.easttv.core_framework.support.extra.components.config.ComponentConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up time sync asks the time service on the server setting and keeps the server's time
 * and city; a failed sync reports an error.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ServerTimeClientTest {
    private TestServer server;

    @After
    public void tearDown() {
        System.clearProperty("luckycat.server");
        server.stop();
    }

    private List<String> sync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Retry count 0, so the empty answer in the error test gives one error and is not sent
        // again.
        OkHttpUtils.getInstance().init(app).setRetryCount(0);
        ComponentConfig.getInstance().setAppId("id").setAppKey("key").setAppKeyEncrypted("qid")
                .setSoftType("type").setSoftName("name").setAppKeyLower("key");
        final List<String> events = new ArrayList<>();
        // The URL is taken when sync runs, after the test has set the property; the test then
        // checks that the request reached the server's getserverts path.
        ServerTimeClient.getInstance().setServerUrl(ServerTimeClient.defaultServerUrl()).init(app)
                .request(new ServerTimeClient.RequestCallback() {
                    @Override
                    public void onSuccess() {
                        events.add("synced");
                    }

                    @Override
                    public void onError(String msg) {
                        events.add("error");
                    }
                });
        // Blocks until a callback has added to events, then returns the list with that entry.
        TestServer.await(() -> !events.isEmpty());
        return events;
    }

    @Test
    public void syncKeepsServerTimeAndCity() throws Exception {
        server = new TestServer();
        server.reply(200, "{\"ts\":\"1700000000000\",\"number\":7,\"position\":{\"cityname\":\"杭州\",\"pro_id\":11,\"provname\":\"浙江\"}}");
        System.setProperty("luckycat.server", server.url(""));

        assertEquals("[synced]", sync().toString());
        // The first request the server saw must be a POST to /serverts/getserverts.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("POST /serverts/getserverts "));
        ServerTimeStore store = ServerTimeStore.getInstance();
        // The ts string is kept as a long URL time, number as the sub-number, and the position's
        // city name as the position.
        assertEquals(1700000000000L, store.getUrlTime());
        assertEquals(7, store.getSubnumber());
        assertEquals("杭州", store.getPosition());
        // Only a lower bound is checked, since the server time may have moved on from the received
        // ts.
        assertTrue(store.getServerTime() >= 1700000000000L);
    }

    @Test
    public void emptyAnswerIsAnError() throws Exception {
        server = new TestServer();
        // A 200 answer with an empty body must still count as a failure.
        server.reply(200, "");
        System.setProperty("luckycat.server", server.url(""));

        assertEquals("[error]", sync().toString());
    }
}
