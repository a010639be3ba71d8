/*
 * Checks the update manager's check path with a fake HttpManager that answers synchronously and a
 * callback that records what it hears. AnswerHttp stores the asked URL and either returns its
 * canned answer or reports an error. Recorder turns only the answer "new" into an UpdateApp. Each
 * manager is built through the Builder with a fixed update URL and the interval check on or off.
 * The interval test steers the check through the last-show time kept by UpdatePrefs.
 */
package com.melrivik.core.common.widget.update_app;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.melrivik.core.common.widget.update_app.util.UpdatePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;

/**
 * The update check asks the address, hands a found version to hasNewApp and otherwise says there
 * is none; with the interval on, a dialog closed less than a day ago means no check.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class UpdateAppManagerTest {

    /**
     * Answers inside the call itself, which is why the tests can assert right after checkNewApp
     * returns.
     */
    static class AnswerHttp implements HttpManager {
        final String answer;
        String askedUrl;

        AnswerHttp(String answer) {
            this.answer = answer;
        }

        @Override
        public void asyncGet(String url, Map<String, String> params, Callback callback) {
            askedUrl = url;
            // A null answer stands for no connection: the callback gets the error text offline
            // instead of a body.
            if (answer == null) {
                callback.onError("offline");
            } else {
                callback.onResponse(answer);
            }
        }

        @Override
        public void asyncPost(String url, Map<String, String> params, Callback callback) {
            asyncGet(url, params, callback);
        }

        @Override
        public void download(String url, String saveDir, String fileName, FileCallback callback) {
            // Reports the target file without writing anything to it.
            callback.onResponse(new File(saveDir, fileName));
        }
    }

    static class Recorder extends UpdateCallback {
        UpdateApp found;
        String none;

        @Override
        protected UpdateApp parseJson(String json) {
            // Any other body parses to null, which the tests expect to end in noNewApp.
            return "new".equals(json) ? new UpdateApp().setUpdate(true).setNewVersion("2.0") : null;
        }

        @Override
        protected void hasNewApp(UpdateApp updateApp, UpdateAppManager updateAppManager) {
            found = updateApp;
        }

        @Override
        protected void noNewApp(String msg) {
            none = msg;
        }
    }

    private UpdateAppManager manager(Activity activity, HttpManager http, boolean interval) {
        return new UpdateAppManager.Builder().setActivity(activity).setHttpManager(http)
                .setUpdateUrl("http://localhost/update").setCheckInterval(interval).build();
    }

    @Test
    public void foundVersionGoesToHasNewAppOtherwiseNoNewApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder found = new Recorder();
        AnswerHttp http = new AnswerHttp("new");
        manager(activity, http, false).checkNewApp(found);
        assertEquals("http://localhost/update", http.askedUrl);
        assertEquals("2.0", found.found.getNewVersion());

        Recorder none = new Recorder();
        manager(activity, new AnswerHttp("same"), false).checkNewApp(none);
        assertNull(none.found);
        // A body that parses to null gives noNewApp the manager's fixed message.
        assertEquals("没有新版本", none.none);

        Recorder offline = new Recorder();
        manager(activity, new AnswerHttp(null), false).checkNewApp(offline);
        // A request error reaches noNewApp with the error text itself.
        assertEquals("offline", offline.none);
    }

    @Test
    public void intervalSkipsTheCheckWithinADayOfTheLastDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dialog shown just now puts the next check inside the interval.
        UpdatePrefs.saveLastShowTime(activity, System.currentTimeMillis());
        AnswerHttp http = new AnswerHttp("new");
        Recorder recorder = new Recorder();
        manager(activity, http, true).checkNewApp(recorder);
        // Within the interval no request is made at all.
        assertNull(http.askedUrl);
        // One millisecond past CHECK_INTERVAL lets the check through again. The same fake is
        // reused, so askedUrl going from null to the URL shows that the second request happened.
        UpdatePrefs.saveLastShowTime(activity, System.currentTimeMillis() - UpdateAppManager.CHECK_INTERVAL - 1);
        manager(activity, http, true).checkNewApp(recorder);
        assertSame(http.askedUrl, "http://localhost/update");
    }
}
