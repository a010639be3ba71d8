/*
 * Api is registered under the namespace "Native", and dispatch is called directly with
 * "namespace.method" and a JSON argument string, as a page would call it. Each reply is a JSON
 * string that is read for its code and data. The asynchronous method's answer goes back by
 * evaluating a script, so the test idles the main looper before reading the last evaluated
 * JavaScript from the shadow.
 */
package com.melrivik.core.common.dsbridge;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's call reaches the named object's method: an asynchronous method answers through the
 * page's callback, a synchronous one at once; an unknown method, or one not marked for scripts, is
 * refused.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class DWebViewTest {

    public static class Api {
        @JavascriptInterface
        public void echo(Object arg, CompletionHandler<String> handler) {
            // This method takes a CompletionHandler, so its result reaches the page through the
            // handler rather than through dispatch's return value.
            handler.complete("pong:" + arg);
        }

        @JavascriptInterface
        public String version(Object arg) {
            // This method takes one argument and returns a value, which comes back at once as the
            // reply's data.
            return "1.0";
        }

        public String token(Object arg) {
            return "secret";
        }
    }

    @Test
    public void callsReachTheNamedObject() throws Exception {
        DWebView webView = new DWebView(RuntimeEnvironment.getApplication());
        webView.addJavascriptObject(new Api(), "Native");

        // "data" is the argument passed to the method, and _dscbstub names the page callback that
        // gets the answer, here as cb1("pong:ping").
        JSONObject async = new JSONObject(webView.dispatch("Native.echo", "{\"data\":\"ping\",\"_dscbstub\":\"cb1\"}"));
        // Code 0 means the call was accepted; the answer itself comes later.
        assertEquals(0, async.getInt("code"));
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("cb1(\"pong:ping\")"));

        JSONObject sync = new JSONObject(webView.dispatch("Native.version", "{}"));
        assertEquals("1.0", sync.getString("data"));
        // An unknown method and an unknown namespace are both refused with code -1.
        assertEquals(-1, new JSONObject(webView.dispatch("Native.missing", "{}")).getInt("code"));
        assertEquals(-1, new JSONObject(webView.dispatch("Other.echo", "{}")).getInt("code"));
    }

    @Test
    public void aMethodWithoutTheScriptAnnotationIsRefused() throws Exception {
        DWebView webView = new DWebView(RuntimeEnvironment.getApplication());
        webView.addJavascriptObject(new Api(), "Native");

        assertEquals(-1, new JSONObject(webView.dispatch("Native.token", "{}")).getInt("code"));
    }
}
