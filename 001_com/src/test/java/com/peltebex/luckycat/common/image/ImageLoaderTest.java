/*
 * Starts one BackendServer on a free port for the whole class, then loads images from its base URL
 * through ImageLoader into an ImageView and into Glide targets. The into helper writes the
 * delivered bitmap into a one-slot array, and await pumps the main looper until that slot is
 * filled or about ten seconds pass. The application here is plain Application, and the last test
 * tears Glide down so that the next Glide.get builds it afresh with the app's module.
 */
package com.peltebex.luckycat.common.image;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Images come from the server into views and targets, a failed one falls back to its resource, and
 * Glide starts with the app's module.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port; the tests read the real address through baseUrl.
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    private static void await(Object[] slot) throws InterruptedException {
        // Returns quietly on timeout, leaving the slot null; the callers assert the slot
        // afterwards.
        for (int i = 0; i < 500 && slot[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static SimpleTarget<Bitmap> into(final Object[] slot) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                slot[0] = resource;
            }
        };
    }

    @Test
    public void aServerImageReachesTheViewAndTheTarget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(app);
        // Laying the view out at 48 by 48 gives Glide a target size; without a size, Glide waits
        // before it loads.
        view.layout(0, 0, 48, 48);
        ImageLoader.load(app, view, server.baseUrl() + "/images/head.png");
        Object[] drawable = new Object[1];
        for (int i = 0; i < 500 && drawable[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The drawable is read again each round, because it is set through the main looper
            // after the load finishes.
            drawable[0] = view.getDrawable();
            Thread.sleep(20);
        }
        assertNotNull(drawable[0]);

        Object[] bitmap = new Object[1];
        ImageLoader.loadBitmap(app, server.baseUrl() + "/images/cover.png", into(bitmap));
        await(bitmap);
        assertNotNull(bitmap[0]);
    }

    @Test
    public void aMissingImageFallsBackToItsResource() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Object[] bitmap = new Object[1];
        // The path does not exist on the server, so the request fails and the given drawable
        // resource is decoded into the target instead.
        ImageLoader.loadBitmapWithFallback(app, server.baseUrl() + "/no/such/picture.png",
                com.peltebex.luckycat.R.drawable.cmgame_sdk_net_error_icon, into(bitmap));
        await(bitmap);
        assertNotNull(bitmap[0]);
        assertEquals(96, ((Bitmap) bitmap[0]).getWidth());
    }

    @Test
    public void glideStartsWithTheAppModule() {
        // Glide lives once per sandbox; start it afresh so that this start is the one looked at.
        Glide.tearDown();
        // The expected pool size is one eighth of the maximum heap after the cast to int; for
        // example, a 512 MiB heap gives 64 MiB.
        long expected = ((int) Runtime.getRuntime().maxMemory()) / 8;
        assertEquals(expected, Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool().getMaxSize());
    }
}
