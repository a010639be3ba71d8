/*
 * Checks the news list in two settings. In the first it sits bare in a blank activity with a tab
 * loaded by hand. In the second it sits on the task tab of the fully started app, with review mode
 * switched on through a system property. Rows come from a server request whose reply is delivered
 * through the main looper, so both tests idle the looper until the adapter holds twenty items. The
 * second test also captures the OkHttpUtils request log through a java.util.logging handler to
 * show how the request was signed. It then taps a row and follows the article intent into the web
 * page.
 */
package com.peltebex.luckycat.business.news.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.business.main.ui.TaskFragment;
import com.peltebex.luckycat.business.startup.MainScreen;
import com.peltebex.luckycat.business.startup.ProgramScreen;
import com.peltebex.luckycat.business.web.common.ui.WebNewsSimpleActivity;
import com.peltebex.luckycat.business.web.common.ui.WebPagesTest;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * The news list of a tab loads the news JSON from the server and shows one row per article; the
 * task tab shows it, from the signed request, when the server is in review (audit) mode, and a row
 * opens its article.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class NewListFrameLayoutTest {

    @Test
    public void aTabShowsTheServerNews() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is created in code and set as the activity's content so it has a window to lay
        // out in.
        NewListFrameLayout list = new NewListFrameLayout(activity);
        activity.setContentView(list);
        list.loadTab(NewListFrameLayout.TAB_TASK);

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rl);
        // Polls up to 500 times, idling the main looper to deliver the reply and then sleeping 20
        // ms. That is about ten seconds before the count assertion fails.
        for (int i = 0; i < 500 && rows.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The server's list holds twenty articles. Once it is loaded, the list is shown and the
        // ll_place placeholder is hidden.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_place).getVisibility());

        // RecyclerView creates row views only during layout, so it is measured and laid out at 720
        // by 1280 before the first child is read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(title.getText().length() > 0);
    }

    @Test
    public void inReviewModeTheTaskTabShowsTheSignedNewsListAndARowOpensItsArticle() {
        // The property turns on review mode for the app started below. It is cleared in finally so
        // later tests run without it.
        System.setProperty("luckycat.audit", "true");
        final List<String> sent = new CopyOnWriteArrayList<>();
        // The named logger that OkHttpUtils is told to use below. The handler collects each
        // message instead of printing it.
        Logger requests = Logger.getLogger("requests");
        requests.addHandler(new StreamHandler() {
            @Override
            public void publish(LogRecord record) {
                sent.add(record.getMessage());
            }
        });
        OkHttpUtils.getInstance().setLogging(true, "requests", Level.INFO);
        try {
            ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
            MainActivity main = MainScreen.start(screen);
            // Tapping the task tab entry creates TaskFragment, which is then found with its class
            // name as the tag.
            main.findViewById(R.id.rl_main_tab_task).performClick();
            final RecyclerView rows = (RecyclerView) main.getSupportFragmentManager()
                    .findFragmentByTag(TaskFragment.class.getName()).getView().findViewById(R.id.rl);
            // runUntil's result is asserted, so the test fails here unless the list is on screen
            // with twenty rows within 10000.
            assertTrue(screen.runUntil(() -> rows.isShown() && rows.getAdapter().getItemCount() == 20, 10000));
            // The news request went out signed in mode 1: its parameters as bp, and their sign.
            assertTrue(sent.stream().anyMatch(line -> line.startsWith("--> GET")
                    && line.contains("/miniapi/hhrd100yule.json?") && line.contains("bp=") && line.contains("sign=")));

            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            // Tapping the first row queues an intent for WebNewsSimpleActivity inside the app.
            rows.getChildAt(0).performClick();
            Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WebNewsSimpleActivity.class.getName(), article.getComponent().getClassName());
            // The article opens in the app, loading the row's page, and nothing is handed to another app.
            Activity page = screen.open(article);
            // The expected prefix combines http, the authority of ApiUrls.HOST_H5_CAT and the news
            // path for article id 1. startsWith allows further query parameters.
            assertTrue(screen.runUntil(() -> WebPagesTest.loadedUrl(page).startsWith(
                    "http://" + Uri.parse(ApiUrls.HOST_H5_CAT).getAuthority() + "/h5/cat/news.html?id=1"), 10000));
            // The page must still be on top and no further intent may be queued.
            assertSame(page, screen.top());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            System.clearProperty("luckycat.audit");
        }
    }
}
