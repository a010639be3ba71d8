/*
 * Calls BitmapLoader.load on requests for the test server's images. It then sleeps and idles the
 * main looper until either callback has filled its slot in a two-element result array. The first
 * test asks for the same picture at two sizes. It checks that each request gets its own non-empty
 * local file and that find matches a fresh request with the same URL and size. The second test
 * points at port 1 of the local host and expects the download error code.
 */
package com.peltebex.luckycat.business.push;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/**
 * The notification pictures: one file per requested size, or the failure when the picture cannot
 * be had.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BitmapLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Slot 0 receives the success list and slot 1 the error code. Both start null, which the wait
     * loop reads as no answer yet.
     */
    private final Object[] result = new Object[2];

    /**
     * Width and height are set to the same value, so size stands for both.
     */
    private BitmapLoader.BitmapRequest request(String url, int size) {
        BitmapLoader.BitmapRequest request = new BitmapLoader.BitmapRequest();
        request.setUrl(url);
        request.setWidth(size);
        request.setHeight(size);
        return request;
    }

    private void load(ArrayList<BitmapLoader.BitmapRequest> requests) throws InterruptedException {
        // init is called with the application before every load.
        BitmapLoader.init(app);
        BitmapLoader.load(app, requests, new BitmapLoader.LoadCallback<ArrayList<BitmapLoader.BitmapRequest>>() {
            @Override
            public void onSuccess(ArrayList<BitmapLoader.BitmapRequest> resources) {
                result[0] = resources;
            }

            @Override
            public void onError(int code, String description) {
                result[1] = code;
            }
        });
        // Up to 200 rounds of 50 ms, about ten seconds in all. Idling after each sleep delivers
        // callbacks posted to the main looper.
        for (int i = 0; i < 200 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void eachSizeOfAPictureGetsItsOwnFile() throws Exception {
        // The test server's base URL is read from the luckycat.server system property.
        String url = System.getProperty("luckycat.server") + "/images/push/banner.png";
        ArrayList<BitmapLoader.BitmapRequest> requests = new ArrayList<>();
        BitmapLoader.BitmapRequest large = request(url, 96);
        BitmapLoader.BitmapRequest small = request(url, 48);
        requests.add(large);
        requests.add(small);

        load(requests);

        // On success the callback receives the very list that was passed in, now with local paths
        // filled in.
        assertSame(requests, result[0]);
        assertSame(small, BitmapLoader.find(requests, request(url, 48)));
        assertNotEquals(large.getLocalPath(), small.getLocalPath());
        assertTrue(new File(large.getLocalPath()).length() > 0);
        assertTrue(new File(small.getLocalPath()).length() > 0);
    }

    @Test
    public void aPictureThatCannotBeHadIsAFailure() throws Exception {
        ArrayList<BitmapLoader.BitmapRequest> requests = new ArrayList<>();
        requests.add(request("http://127.0.0.1:1/p.png", 96));

        load(requests);

        // The error slot holds the code boxed as an Integer, which assertEquals compares with
        // ERROR_DOWNLOAD as objects.
        assertEquals(BitmapLoader.ERROR_DOWNLOAD, result[1]);
    }
}
