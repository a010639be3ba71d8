package com.peltebex.luckycat.business.game.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.brinotro.chocolateime.game.GameListBean;
import com.brinotro.chocolateime.game.jsbridge.AdJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameIdentityJsInterface;
import com.brinotro.chocolateime.game.jsbridge.GameJsBridge;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The H5 game player loads the game with its three bridges, and when it closes it reports the
 * seconds played.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class H5GameActivityTest {

    private static JsonArray reports(String path) throws Exception {
        URL url = new URL(System.getProperty("luckycat.server") + "/backend/reports?path=" + path);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    @Test
    public void aGameLoadsWithItsBridgesAndReportsItsPlayTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = ApiUrls.HOST_H5_GAME + "play.html";
        GameListBean game = new GameListBean();
        game.setGame_id("g7");
        game.setGame_name("Game");
        GameListBean.H5GameBean h5Game = new GameListBean.H5GameBean();
        h5Game.setH5_game_url(url);
        game.setH5Game(h5Game);
        assertTrue(IntentNavigator.openH5Game(app, game));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<H5GameActivity> player = Robolectric.buildActivity(H5GameActivity.class, intent).setup();

        WebView web = (WebView) player.get().findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("RewardVideo") instanceof AdJsInterface);
        assertTrue(shadowOf(web).getJavascriptInterface("GameJs") instanceof GameIdentityJsInterface);
        assertTrue(shadowOf(web).getJavascriptInterface("sdkToNative") instanceof GameJsBridge);

        Thread.sleep(1100);
        player.pause().stop().destroy();

        JsonObject played = null;
        for (int i = 0; i < 100 && played == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonArray kept = reports("/api/game/duration");
            for (int j = 0; j < kept.size(); j++) {
                if ("g7".equals(kept.get(j).getAsJsonObject().get("gameId").getAsString())) {
                    played = kept.get(j).getAsJsonObject();
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(played);
        assertTrue(Integer.parseInt(played.get("duration").getAsString()) >= 1);
    }

    @Test
    public void openingAnotherGameReportsTheTimePlayedInTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameListBean[] games = new GameListBean[2];
        for (int i = 0; i < 2; i++) {
            games[i] = new GameListBean();
            games[i].setGame_id("g" + (8 + i));
            GameListBean.H5GameBean h5Game = new GameListBean.H5GameBean();
            h5Game.setH5_game_url(ApiUrls.HOST_H5_GAME + "play" + i + ".html");
            games[i].setH5Game(h5Game);
        }
        assertTrue(IntentNavigator.openH5Game(app, games[0]));
        ActivityController<H5GameActivity> player = Robolectric.buildActivity(H5GameActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Thread.sleep(1100);
        assertTrue(IntentNavigator.openH5Game(app, games[1]));
        player.pause().newIntent(shadowOf(app).getNextStartedActivity()).resume();

        JsonObject played = null;
        for (int i = 0; i < 100 && played == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonArray kept = reports("/api/game/duration");
            for (int j = 0; j < kept.size(); j++) {
                if ("g8".equals(kept.get(j).getAsJsonObject().get("gameId").getAsString())) {
                    played = kept.get(j).getAsJsonObject();
                }
            }
            Thread.sleep(50);
        }
        player.pause().stop().destroy();
        assertNotNull(played);
        assertTrue(Integer.parseInt(played.get("duration").getAsString()) >= 1);
    }

    /**
     * A picture of the page that fails leaves the game on screen; only the page itself failing
     * shows the refresh notice.
     */
    @Test
    public void onlyTheGamePageFailingShowsTheRefreshNotice() {
        Application app = RuntimeEnvironment.getApplication();
        GameListBean game = new GameListBean();
        game.setGame_id("g10");
        GameListBean.H5GameBean h5Game = new GameListBean.H5GameBean();
        h5Game.setH5_game_url(ApiUrls.HOST_H5_GAME + "play.html");
        game.setH5Game(h5Game);
        assertTrue(IntentNavigator.openH5Game(app, game));
        H5GameActivity player = Robolectric.buildActivity(H5GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) player.findViewById(R.id.web_view);
        View notice = player.findViewById(R.id.refresh_notify_layout);
        shadowOf(web).getWebViewClient().onReceivedError(web, request(false), null);
        assertEquals(View.GONE, notice.getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(true), null);
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    private static WebResourceRequest request(boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }
}
