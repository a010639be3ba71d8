package com.melrivik.core.common.widget.imagepicker.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melrivik.core.common.base.AppEventHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker tells its caller of a cancel only when it is left, not when a configuration change
 * recreates it.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class ImageGridActivityTest {

    public static class Listener {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(AppEventHolder event) {
            events.add(String.valueOf(event.type));
        }
    }

    @Test
    public void aConfigurationChangeKeepsThePickOpenAndLeavingCancelsIt() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            ActivityController<ImageGridActivity> picker = Robolectric.buildActivity(ImageGridActivity.class).setup();
            picker.recreate();
            assertEquals("[]", listener.events.toString());
            picker.get().finish();
            picker.pause().stop().destroy();
            assertEquals("[IMAGE_PICKER_RESULT_CANCEL]", listener.events.toString());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
