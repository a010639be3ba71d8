/*
 * Sends the band module's requests through HttpModel, which SdkBootstrap.initBle routes through
 * the app to the server. Each callback writes either the bean or an "error …" string into one
 * AtomicReference, and AppCalls.await returns what was written. Casting the result fails when an
 * error string came back, so a failed request shows up as a failed test. tearDown puts back the
 * base URL that the unreachable-address test replaces.
 */
package com.peltebex.luckycat.business.ble;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpModel;
import com.peltebex.ble.ui.serverbean.ServerBandBindStatus;
import com.peltebex.ble.ui.serverbean.ServerBindBand;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The band module joined to the app (SdkBootstrap.initBle): its requests go through BleHttpProxy to
 * the server with the user's account, and come back as the bean each callback declares; a request
 * that cannot be sent comes back as an error.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleHttpProxyTest {

    /**
     * Binding and both queries use this one address, so the queries ask about the band that was
     * just bound.
     */
    private static final String MAC = "C0:FF:EE:12:34:56";

    /**
     * The user has accepted the agreement: the app then runs the start-up steps that wait for it,
     * among them initBle, which joins the band module to the app.
     */
    @Before
    public void setUp() {
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // This restores the server's /ble base after each test, so a later test does not inherit
        // the loopback URL.
        ApiUrls.setBaseUrl(System.getProperty("luckycat.server") + "/ble");
    }

    @Test
    public void aBoundBandIsTheUsersOwnAndAnotherAccountSeesItBound() throws Exception {
        AppCalls.signIn();
        final AtomicReference<Object> bound = new AtomicReference<>();
        // The "1.05" argument is passed exactly as given, and the test only checks the bean's
        // code.
        HttpModel.bindDevice(MAC, "1.05", new HttpCallback<ServerBindBand>() {
            @Override
            public void onSuccess(ServerBindBand bean, String msg) {
                bound.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                bound.set("error " + code);
            }
        });
        // A code of "0" in the bind bean is what this test treats as a successful bind.
        assertEquals("0", ((ServerBindBand) AppCalls.await(bound)).code);
        // For the account that bound the band, the query reports isBind false.
        assertFalse(queryBound().data.isBind);

        // After a second signIn the same query reports isBind true.
        AppCalls.signIn();
        assertTrue(queryBound().data.isBind);
    }

    @Test
    public void aRequestThatCannotBeSentIsAnError() throws Exception {
        // The base is pointed at a loopback address where nothing answers, so the request cannot
        // be delivered.
        ApiUrls.setBaseUrl("http://127.0.0.1:9/ble");
        // substring(0, 8) keeps exactly "error -1" and drops the message after it, whose text is
        // not checked.
        assertEquals("error -1", String.valueOf(query()).substring(0, 8));
    }

    private static ServerBandBindStatus queryBound() throws InterruptedException {
        return (ServerBandBindStatus) query();
    }

    /**
     * Success and error both land in the one reference, and an error is written as "error <code>
     * <msg>".
     */
    private static Object query() throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        HttpModel.queryDevice(MAC, new HttpCallback<ServerBandBindStatus>() {
            @Override
            public void onSuccess(ServerBandBindStatus bean, String msg) {
                answer.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                answer.set("error " + code + " " + msg);
            }
        });
        return AppCalls.await(answer);
    }
}
