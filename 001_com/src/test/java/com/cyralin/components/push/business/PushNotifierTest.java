/*
 * Checks PushNotifier against the real HostApplication. It covers parsing the payload into a
 * NotificationMsg, refusing a message with no type, posting a notification whose click and delete
 * intents lead to the push screens, and the custom-style layout. Each test registers a listener
 * that stores the message reported as shown into a one-slot array. It reads what was posted
 * through Robolectric's NotificationManager shadow. PushManager and PushNotifier are singletons,
 * so setUp reapplies the converter and the plain style, and tearDown removes the listener and
 * restores the alias flag.
 */
package com.cyralin.components.push.business;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyralin.components.push.R;
import com.cyralin.components.push.business.ui.StPushCancelActivity;
import com.cyralin.components.push.business.ui.StPushClickActivity;
import com.cyralin.components.push.core.PushDispatcher;
import com.cyralin.components.push.core.PushManager;
import com.cyralin.components.push.core.callback.MessageCallbackAdapter;
import com.melrivik.core.app.GsonSerializer;

import com.peltebex.luckycat.global.HostApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The notifier's rules: one payload format, a message without a type is not shown, and a shown
 * notification carries its message to the click and dismiss screens.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class PushNotifierTest {

    private static final String PAYLOAD = "{\"open_type\":\"2\",\"title\":\"Walk\",\"desc\":\"Get your coins\","
            + "\"img\":\"http://x/p.png\",\"url\":\"http://x/task\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is made, before any test changes it, so tearDown can put the old
     * value back.
     */
    private final boolean aliasEnabled = PushManager.getInstance().isAliasEnabled();
    /**
     * A one-element array so the anonymous listener can write to it; null means no shown callback
     * came.
     */
    private final NotificationMsg[] shown = new NotificationMsg[1];
    private final MessageCallbackAdapter listener = new MessageCallbackAdapter() {
        @Override
        public void onNotificationShown(Context context, NotificationMsg msg) {
            shown[0] = msg;
        }
    };

    @Before
    public void setUp() {
        // Reapplied before every test, because the singletons keep whatever the previous test left
        // in them.
        PushManager.getInstance().setConverter(new GsonSerializer());
        PushManager.getInstance().addListener(listener);
        PushNotifier.getInstance().setCustomStyle(false);
    }

    @After
    public void tearDown() {
        PushManager.getInstance().removeListener(listener);
        PushManager.getInstance().setAliasEnabled(aliasEnabled);
    }

    private List<Notification> posted() {
        // Every notification posted so far through the system NotificationManager, read from its
        // shadow.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void thePayloadIsReadWithTheKeysTheAppReads() {
        NotificationMsg msg = PushNotifier.getInstance().parseNotification(PAYLOAD);

        assertEquals("2", msg.getType());
        assertEquals("Walk", msg.getTitle());
        assertEquals("Get your coins", msg.getContent());
        assertEquals("http://x/p.png", msg.getPicUrl());
        assertEquals("http://x/task", msg.getUrl());
        // The raw payload is kept unchanged as the origin data.
        assertEquals(PAYLOAD, msg.getOriginData());
    }

    @Test
    public void aMessageWithoutATypeIsNotShown() {
        // Both tests that call showPushMessage turn the alias flag on first; tearDown restores the
        // earlier value.
        PushManager.getInstance().setAliasEnabled(true);
        // The message has a title but no open_type, so nothing may be posted and the listener must
        // not fire.
        PushNotifier.getInstance().showPushMessage(app, "{\"title\":\"Walk\"}", "s0", false);

        assertEquals(0, posted().size());
        assertNull(shown[0]);
    }

    @Test
    public void aShownNotificationCarriesItsMessageToTheClickAndDismissScreens() {
        PushManager.getInstance().setAliasEnabled(true);
        // The id s1 must come back as the message's symbol id, both in the listener and in the
        // click intent.
        PushNotifier.getInstance().showPushMessage(app, PAYLOAD, "s1", false);

        Notification notification = posted().get(0);
        assertEquals("Walk", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Get your coins", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("s1", shown[0].getSymbolId());

        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StPushClickActivity.class.getName(), click.getComponent().getClassName());
        // The click intent carries the message as parcel bytes, which are turned back into a
        // NotificationMsg with its CREATOR.
        NotificationMsg clicked = NotificationSerializer.parcelFromBytes(
                click.getByteArrayExtra(StPushClickActivity.EXTRA_NOTIFICATION_INFO), NotificationMsg.CREATOR);
        assertEquals("s1", clicked.getSymbolId());
        assertEquals("2", clicked.getType());
        // The dismiss intent is checked only for the screen it targets.
        Intent dismiss = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(StPushCancelActivity.class.getName(), dismiss.getComponent().getClassName());
    }

    @Test
    public void theCustomStyleUsesTheComponentsLayout() {
        PushNotifier.getInstance().setCustomStyle(true);
        NotificationMsg msg = PushNotifier.getInstance().parseNotification(PAYLOAD);

        // Posted directly rather than through showPushMessage. The listener must then receive the
        // very same message object.
        PushNotifier.getInstance().postNotification(app, msg, false, null);

        Notification notification = posted().get(0);
        // With the custom style on, the notification's content view uses the push component's own
        // layout.
        assertEquals(R.layout.components_push_layout_notification_view, notification.contentView.getLayoutId());
        assertSame(msg, shown[0]);
    }
}
