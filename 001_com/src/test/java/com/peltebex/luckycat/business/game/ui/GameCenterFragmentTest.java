/*
 * Runs the app's main screen through ProgramScreen and opens the game tab. It then waits until the
 * tab fragment's JsApiDWebView has loaded NEW_GAME_URL. Next it acts as the page's script by
 * posting a playGame message to the "JSToNative" bridge. Finally it waits until the top screen is
 * H5GameActivity with the chosen game's URL loaded. runUntil keeps the program running until a
 * condition holds or its limit, 30000 or 15000, runs out.
 */
package com.peltebex.luckycat.business.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.peltebex.luckycat.HostRunner;
import com.brinotro.chocolateime.game.jsbridge.SdkJsBridge;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.LuckyCatConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The game centre tab loads the game list page; a game the page plays opens in the H5 game
 * player.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class GameCenterFragmentTest {

    @Test
    public void theGameListOpensAGameInThePlayer() {
        final ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        final MainActivity main = MainScreen.start(screen);
        main.showGameTab();
        // A one-element array carries the WebView found inside the condition out to the assertions
        // after it.
        final WebView[] web = new WebView[1];
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                // The fragment is looked up by its class-name tag, and any missing piece
                // (fragment, its view, the web view) makes the check return false until it exists.
                android.support.v4.app.Fragment tab = main.getSupportFragmentManager()
                        .findFragmentByTag(GameCenterFragment.class.getName());
                JsApiDWebView view = tab == null || tab.getView() == null ? null
                        : (JsApiDWebView) tab.getView().findViewById(R.id.jadwv);
                web[0] = view == null ? null : view.getWebView();
                // The condition holds only when the tab's web view has really loaded the game list
                // URL, not just when it exists.
                return web[0] != null && LuckyCatConstants.NEW_GAME_URL.equals(shadowOf(web[0]).getLastLoadedUrl());
            }
        }, 30000);
        assertEquals(LuckyCatConstants.NEW_GAME_URL, shadowOf(web[0]).getLastLoadedUrl());

        // Calling postMessage on the registered bridge object stands in for the page calling
        // native code.
        SdkJsBridge bridge = (SdkJsBridge) shadowOf(web[0]).getJavascriptInterface("JSToNative");
        // params is itself a JSON string, hence the double escaping; unwrapped it carries game_id
        // g9, game_name Nine and an h5Game whose h5_game_url is HOST_H5_GAME plus "nine.html".
        bridge.postMessage("{\"method\":\"playGame\",\"params\":\"{\\\"game_id\\\":\\\"g9\\\",\\\"game_name\\\":\\\"Nine\\\","
                + "\\\"h5Game\\\":{\\\"h5_game_url\\\":\\\"" + ApiUrls.HOST_H5_GAME + "nine.html\\\"}}\"}");
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return screen.top() instanceof H5GameActivity;
            }
        }, 15000);
        // The message prints screen.top() so a failure shows which screen came up instead.
        assertTrue("on screen: " + screen.top(), screen.top() instanceof H5GameActivity);
        WebView game = (WebView) screen.top().findViewById(R.id.web_view);
        // The player must load exactly the URL sent in the bridge message.
        assertEquals(ApiUrls.HOST_H5_GAME + "nine.html", shadowOf(game).getLastLoadedUrl());
    }
}
