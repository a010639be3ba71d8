/*
 * The tests run OkDownload against a TestServer on the loopback address. Each builds a request
 * from an OkHttpUtils GET, gives it a file name and folder, registers a Recorder and starts it.
 * The download reports to its listener through the main looper, so the test thread pumps that
 * looper with TestServer.await until the Recorder logs finish or error. Recorder keeps the event
 * order, the finished file and the last Progress, which lets the assertions check the bytes on
 * disk, the final fraction and the error status.
 */
package com.gx.easttv.core_framework.net.okhttpserver;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadListener;
import com.gx.easttv.core_framework.net.okhttpserver.download.DownloadTask;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.TestServer;
import com.gx.easttv.core_framework.net.okhttputils.model.Progress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A saved download task writes the body to folder/fileName and tells its listener on the main
 * thread; a failed one reports the error and leaves no file.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class OkDownloadTest {

    /**
     * Progress updates are stored in last but not added as events. The event list therefore stays
     * the same however many chunks arrive.
     */
    static class Recorder extends DownloadListener {
        final List<String> events = new ArrayList<>();
        File file;
        Progress last;

        Recorder() {
            // Passes the listener's tag up to DownloadListener.
            super("listener");
        }

        @Override
        public void onStart(Progress progress) {
            events.add("start");
        }

        @Override
        public void onProgress(Progress progress) {
            // This is overwritten on every update, so once the download finishes it holds the
            // final progress.
            last = progress;
        }

        @Override
        public void onError(Progress progress) {
            // Errors also set last, which the 404 test reads for its status.
            last = progress;
            events.add("error");
        }

        @Override
        public void onFinish(File file, Progress progress) {
            this.file = file;
            events.add("finish");
        }

        @Override
        public void onRemove(Progress progress) {
            events.add("remove");
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // OkHttpUtils is given the application before any request is built.
        OkHttpUtils.getInstance().init(app);
        TestServer server = new TestServer();
        // Every path returns this body, so the saved file can be compared with it exactly.
        server.reply(200, "skin-zip-bytes");
        File folder = new File(app.getCacheDir(), "skins");
        String url = server.url("/skin.zip");
        Recorder listener = new Recorder();
        // save() registers the task under its url, which getTask checks next.
        // removeCommonParamKeyList keeps the common parameters off the request.
        DownloadTask task = OkDownload.request(url, OkHttpUtils.get(url).removeCommonParamKeyList())
                .fileName("skin.zip").folder(folder.getPath()).save().register(listener);
        assertSame(task, OkDownload.getInstance().getTask(url));
        task.start();
        // This pumps the main looper for up to five seconds until onFinish has been recorded.
        TestServer.await(() -> listener.events.contains("finish"));
        server.stop();

        // No error or remove callback came between start and finish.
        assertEquals("[start, finish]", listener.events.toString());
        assertEquals(new File(folder, "skin.zip"), listener.file);
        assertEquals("skin-zip-bytes", new String(Files.readAllBytes(listener.file.toPath()), "UTF-8"));
        // For a complete body the fraction ends at exactly 1.
        assertEquals(1f, listener.last.fraction, 0f);
        // removeTask returns the task it removed, and afterwards the url maps to no task.
        assertSame(task, OkDownload.getInstance().removeTask(url));
        assertNull(OkDownload.getInstance().getTask(url));
    }

    @Test
    public void httpErrorReportsErrorAndLeavesNoFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OkHttpUtils.getInstance().init(app);
        TestServer server = new TestServer();
        server.reply(404, "missing");
        String url = server.url("/app.apk");
        Recorder listener = new Recorder();
        // No save() here; the task is registered and started straight from the builder.
        OkDownload.request(url, OkHttpUtils.get(url)).fileName("app.apk").folder(app.getCacheDir().getPath())
                .register(listener).start();
        TestServer.await(() -> listener.events.contains("error"));
        server.stop();

        // onError set last, so its status is the one delivered with the error.
        assertEquals(Progress.ERROR, listener.last.status);
        // The 404 reply leaves no app.apk in the cache folder.
        assertEquals(false, new File(app.getCacheDir(), "app.apk").exists());
    }
}
