/*
 * Drives GameJsBridge the way a page would. Each test posts one JSON message holding a method name
 * and callback names, lets the main looper run, then reads the last javascript: URL the bridge
 * evaluated in the WebView. setUp builds a real activity holding the WebView, initialises
 * GameStatistics and supplies a host that returns a banner container, a game id and a source. The
 * tests cover a device-info answer, a refused game code and an ad request with no delegate.
 */
package com.brinotro.chocolateime.game.jsbridge;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.brinotro.chocolateime.game.GameStatistics;
import com.brinotro.chocolateime.game.activity.H5GameHost;
import com.brinotro.chocolateime.game.router.GameSdkProxy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The game page's "sdkToNative" bridge: messages are answered through the page's callbacks.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class GameJsBridgeTest {

    private WebView webView;
    private GameJsBridge bridge;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout banner = new FrameLayout(activity);
        webView = new WebView(activity);
        activity.setContentView(webView);
        GameStatistics.init(activity, false);
        bridge = new GameJsBridge(webView, activity, new H5GameHost() {
            @Override
            public ViewGroup getBannerContainer() {
                return banner;
            }

            @Override
            public String getGameId() {
                return "g1";
            }

            @Override
            public String getFromSource() {
                return "from_game_main";
            }
        });
    }

    /**
     * Posting alone is not enough: the answer reaches the WebView through the main looper, so the
     * looper is idled before the script is read.
     */
    private String post(String message) {
        bridge.postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void deviceInfoIsHandedToTheCallback() throws Exception {
        String script = post("{\"method\":\"getDeviceInfo\",\"callback\":\"onInfo\"}");
        assertTrue(script, script.startsWith("javascript:onInfo("));
        // The callback argument is a quoted JSON string, and wrapping it as {"v":...} lets
        // JSONObject unquote it. For example, javascript:onInfo("{\"OS\":\"Android\"}") gives the
        // inner text {"OS":"Android"}. The last character, the closing parenthesis, is cut off
        // first.
        String json = new JSONObject("{\"v\":" + script.substring("javascript:onInfo(".length(), script.length() - 1) + "}")
                .getString("v");
        JSONObject info = new JSONObject(json);
        assertEquals("Android", info.getString("OS"));
        assertTrue(info.getInt("screenWidth") > 0);
    }

    @Test
    public void gameCodeIsRefusedUntilTheHostHandsOverAnAccount() throws Exception {
        GameStatistics.onEvent("");
        String script = post("{\"method\":\"getGameCode\",\"failCallback\":\"onFail\",\"params\":{\"appid\":\"a\",\"key\":\"k\"}}");
        // The failure goes to failCallback, not callback, and its argument must contain -1001
        // somewhere.
        assertTrue(script, script.startsWith("javascript:onFail(") && script.contains("-1001"));
    }

    @Test
    public void anAdWithNoHostAnswersFailure() {
        // The host app sets the game module's delegate when it starts; here none has.
        GameSdkProxy.getInstance().setDelegate(null);
        String script = post("{\"method\":\"showRewardVideoAd\",\"callback\":\"onAd\"}");
        // An exact match: the bridge passes the JSON {"code":1} to onAd as an escaped string
        // literal.
        assertEquals("javascript:onAd(\"{\\\"code\\\":1}\")", script);
    }
}
