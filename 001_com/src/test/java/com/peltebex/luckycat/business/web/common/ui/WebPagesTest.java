/*
 * Opens each web screen through IntentNavigator and ProgramScreen, then waits until the top
 * activity has the expected class and its web view has loaded a URL that starts with the given
 * one. loadedUrl reads the last loaded URL from the shadow of the web view inside the screen's
 * JsApiDWebView, and awaitPage polls it through screen.runUntil. The game and news reader tests
 * sign in and start MainScreen first. The scheme tests instead read the intents that the
 * application recorded as started.
 */
package com.peltebex.luckycat.business.web.common.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.ttnews.ui.WebTTNewsActivity;
import com.peltebex.luckycat.business.ttnews.ui.WebReadNewsActivity;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.HostApplication;

import backend.AppCalls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each web screen loads the page it is given; a link of another scheme is handed to the app that
 * takes it and the screen closes.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WebPagesTest {

    private Application app;
    private ProgramScreen screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh ProgramScreen over the shared application is built for each test, so each test
        // drives its own activities.
        screen = new ProgramScreen(app);
    }

    /** The URL the screen's web view last loaded, or "" while it has none. */
    public static String loadedUrl(Activity activity) {
        // Each step passes null along, so a screen without the view, or without a load yet, yields
        // "" instead of an exception.
        JsApiDWebView view = activity == null ? null : (JsApiDWebView) activity.findViewById(R.id.jadwv);
        WebView webView = view == null ? null : view.getWebView();
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    private Activity awaitPage(final Class<? extends Activity> type, final String url) {
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                // Class and URL are checked in one condition, so a screen of the right class that
                // has not loaded yet keeps the wait going. The prefix match still accepts a URL
                // that the screen has extended.
                return type.isInstance(screen.top()) && loadedUrl(screen.top()).startsWith(url);
            }
        }, 30000);
        Activity top = screen.top();
        // The asserts repeat the condition so that a timeout fails with the actual top activity or
        // URL in its message.
        assertTrue("on screen: " + top, type.isInstance(top));
        assertTrue(loadedUrl(top), loadedUrl(top).startsWith(url));
        return top;
    }

    @Test
    public void theNewsScreenLoadsItsPage() {
        String url = ApiUrls.HOST_H5_CAT + "service.html";
        IntentNavigator.openWebPageSimple(app, url);
        awaitPage(WebNewsSimpleActivity.class, url);
    }

    @Test
    public void theReadArticlesScreenLoadsItsPage() {
        String url = ApiUrls.HOST_H5_POND + "read.html";
        IntentNavigator.openReadNewsPage(app, "task-1", "read", url, "read", 2, 30, false);
        awaitPage(WebReadNewsActivity.class, url);
    }

    @Test
    public void theGameScreenLoadsItsPage() throws Exception {
        // This screen loads once the program has started and the user is signed in.
        AppCalls.signIn();
        MainScreen.start(screen);
        String url = ApiUrls.HOST_H5_GAME + "index.html";
        IntentNavigator.openGameWeb(app, "game", url);
        awaitPage(WebGameSimpleActivity.class, url);
    }

    @Test
    public void theNewsReaderLoadsItsPage() throws Exception {
        AppCalls.signIn();
        MainScreen.start(screen);
        String url = ApiUrls.HOST_H5_CAT + "news.html";
        IntentNavigator.openWebTTNews(app, "news", url, "", true, "{\"p_type\":\"1\"}");
        awaitPage(WebTTNewsActivity.class, url);
    }

    @Test
    public void aLinkOfAnotherSchemeIsHandedOut() {
        String link = "weixin://dl/business/?t=1";
        IntentNavigator.openWebPageSimple(app, link);
        // The navigator only records an intent on the application; screen.open turns that intent
        // into the activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity page = screen.open(started);
        // For a link of a foreign scheme, the screen finishes itself as soon as it opens.
        assertTrue(page.isFinishing());
        // The next recorded intent is the ACTION_VIEW one, carrying the link unchanged as its
        // data.
        Intent handedOut = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOut.getAction());
        assertEquals(link, handedOut.getDataString());
    }

    @Test
    public void aLinkHandedOutIsNotLoadedByTheScreen() {
        IntentNavigator.openWebPageSimple(app, "weixin://dl/business/?t=1");
        Activity page = screen.open(shadowOf(app).getNextStartedActivity());
        // Nothing reaches the web view, so loadedUrl falls back to the empty string.
        assertEquals("", loadedUrl(page));
    }
}
