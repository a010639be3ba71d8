package com.melrivik.core.common.base;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.manager.EventManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * An event posted on the bus reaches a subscriber with what the sender set; obtain() gives a
 * holder of its own, getInstance() the shared one.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class AppEventHolderTest {

    public static class Receiver {
        AppEventHolder received;

        @Subscribe(sticky = true)
        public void onEvent(AppEventHolder event) {
            received = event;
        }
    }

    @Test
    public void postedEventReachesSubscriberWithItsFields() {
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            AppEventHolder event = AppEventHolder.obtain();
            event.type = EventEnum.IMAGE_PICKER_RESULT;
            event.data = "picked";
            event.code = 7;
            EventBus.getDefault().post(event);
            assertSame(event, receiver.received);
            assertEquals(EventEnum.IMAGE_PICKER_RESULT, receiver.received.type);
            assertEquals("picked", receiver.received.data);
            assertEquals(7, receiver.received.code);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertNotSame(AppEventHolder.obtain(), AppEventHolder.obtain());
        assertSame(AppEventHolder.getInstance(), AppEventHolder.getInstance());
    }

    @Test
    public void aStickyEventKeepsItsFieldsAfterALaterPost() {
        EventManager.getInstance().postStickyWithData("picked", EventEnum.IMAGE_PICKER_RESULT);
        EventManager.getInstance().post(EventEnum.LOGIN_SUCCESS);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            assertEquals(EventEnum.IMAGE_PICKER_RESULT, receiver.received.type);
            assertEquals("picked", receiver.received.data);
        } finally {
            EventBus.getDefault().unregister(receiver);
            EventBus.getDefault().removeAllStickyEvents();
        }
    }
}
