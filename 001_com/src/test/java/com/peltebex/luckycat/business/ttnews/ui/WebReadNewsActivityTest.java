/*
 * Opens the read-articles task page through IntentNavigator, takes the started intent and opens it
 * with ProgramScreen. Page loads are then simulated by calling the activity's own WebViewClient
 * with onPageFinished, so no real pages load. The counter view shows read/needed, and the time
 * view's final text marks the task as finished.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.web.common.ui.JsApiDWebView;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The read-articles task: each new page whose URL has the read tag counts once; with the articles
 * read and the time up, the task is finished on the server and the screen says so.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WebReadNewsActivityTest {

    @Test
    public void readingTheArticlesForTheTimeFinishesTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        final ProgramScreen screen = new ProgramScreen(app);
        String page = ApiUrls.HOST_H5_POND + "read.html";
        // The 2 here appears below as the target in the counter's "0/2".
        IntentNavigator.openReadNewsPage(app, "200000300", "read", page, "article", 2, 1, false);
        // The navigator only starts the activity; the test takes the intent from the shadow queue
        // and opens it itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        final WebReadNewsActivity reader = (WebReadNewsActivity) screen.open(intent);

        final TextView number = (TextView) reader.findViewById(R.id.tv_number);
        final TextView time = (TextView) reader.findViewById(R.id.tv_time);
        WebView web = ((JsApiDWebView) reader.findViewById(R.id.jadwv)).getWebView();
        // The client the activity installed on its web view. Calling it directly plays the part of
        // page loads.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals("0/2", number.getText().toString());

        client.onPageFinished(web, ApiUrls.HOST_H5_CAT + "article1.html");
        // The same URL a second time is not counted again.
        client.onPageFinished(web, ApiUrls.HOST_H5_CAT + "article1.html");
        // A URL without the read tag is not counted at all, which leaves the counter at 1/2.
        client.onPageFinished(web, ApiUrls.HOST_H5_CAT + "other.html");
        assertEquals("1/2", number.getText().toString());
        client.onPageFinished(web, ApiUrls.HOST_H5_CAT + "article2.html");
        assertEquals("2/2", number.getText().toString());

        // Advances the looper clock by 1.1 s, so reading-time timers fire without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Then waits in real time, up to 15 s, for the server's answer to the finish call to
        // change the time view's text.
        screen.runUntil(new ProgramScreen.Condition() {
            @Override
            public boolean met() {
                return "恭喜，返回赚赚领取金币".equals(time.getText().toString());
            }
        }, 15000);
        assertEquals("恭喜，返回赚赚领取金币", time.getText().toString());
    }
}
