/*
 * Tests the push manager singleton inside a HostApplication, watching the services it starts
 * through Robolectric's shadow application. start initialises the manager, registers the app's
 * intent service, then clears the start queue so each test sees only its own events. nextEvent
 * scans that queue for the next start aimed at STPushIntentService. Because getInstance gives
 * every test the same manager, the @After method turns push back on, so a test that turned it off
 * leaves no trace. The last test also rewrites Build.VERSION.SDK_INT and restores it.
 */
package com.my.sdk.stpush;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.coloros.mcssdk.PushService;
import com.cyralin.components.push.business.STPushIntentService;
import com.my.sdk.stpush.business.services.STJobService;
import com.my.sdk.stpush.common.helper.PushHelper;
import com.my.sdk.stpush.common.inner.PushConfig;
import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.Tag;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.my.sdk.stpush.support.OppoPushService;

import com.peltebex.luckycat.global.HostApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The push SDK's rules: what reaches the app's intent service, what is dropped or refused, and
 * how a phone maker's channel hands its messages on.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class STPushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final STPushManager push = STPushManager.getInstance();

    private void start() {
        push.init(app);
        push.registerPushIntentService(app, STPushIntentService.class);
        // Registration itself starts the service with the client id; clearing here keeps that
        // event out of later nextEvent calls.
        shadowOf(app).clearStartedServices();
    }

    /** The next event the SDK handed to the app's intent service, or null. */
    private Intent nextEvent() {
        // Consumes the queue as it goes: starts for other services are skipped and lost, so each
        // call moves past everything it looked at.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (STPushIntentService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @After
    public void turnOn() {
        // Runs even after a failing test, so a push left off cannot make the next test's
        // deliveries fail.
        push.turnOnPush(app);
    }

    @Test
    public void registeringTheServiceHandsItTheClientId() {
        // Unlike start, this keeps the queue, since the registration event is what this test
        // checks.
        push.init(app);
        push.registerPushIntentService(app, STPushIntentService.class);

        Intent started = nextEvent();
        assertEquals(STIntentService.ACTION_CLIENT_ID, started.getIntExtra(STIntentService.EXTRA_ACTION, 0));
        // The id handed to the service must equal the one getClientid returns, and it must be 32
        // characters long.
        assertEquals(32, push.getClientid(app).length());
        assertEquals(push.getClientid(app), started.getStringExtra(STIntentService.EXTRA_DATA));
    }

    @Test
    public void messagesAreDroppedWhilePushIsOff() {
        start();
        STPenetrateMessage message = new STPenetrateMessage("{}", "s1", false, 0);

        push.turnOffPush(app);
        // While push is off, delivery returns false and starts nothing.
        assertFalse(push.deliverPenetrateMsg(app, message));
        assertNull(nextEvent());

        push.turnOnPush(app);
        assertTrue(push.deliverPenetrateMsg(app, message));
        STPenetrateMessage delivered = nextEvent().getParcelableExtra(STIntentService.EXTRA_DATA);
        assertEquals("s1", delivered.getSymbolId());
    }

    @Test
    public void commandsWithNothingToSendAreRefused() {
        start();
        assertEquals(STPushManager.ERROR_EMPTY_ARGUMENT, push.bindAlias(app, ""));
        assertEquals(STPushManager.ERROR_EMPTY_ARGUMENT, push.unBindAlias(app, null));
        // The cast picks the Tag array overload for null; a null array is refused, while an empty
        // array returns 0.
        assertEquals(STPushManager.ERROR_EMPTY_ARGUMENT, push.setTag(app, (Tag[]) null));
        assertEquals(0, push.setTag(app, new Tag[0]));
    }

    @Test
    public void theOppoChannelTellsOpenedNotificationsFromDataMessages() {
        start();
        Intent appMessage = new Intent(app, OppoPushService.class)
                .putExtra(PushService.EXTRA_MESSAGE_TYPE, "app").putExtra(PushService.EXTRA_CONTENT, "{\"open_type\":\"2\"}");
        // Start ids 1 and 2 mark two separate commands to the same service.
        Robolectric.buildService(OppoPushService.class, appMessage).create().startCommand(0, 1);
        STPenetrateMessage opened = nextEvent().getParcelableExtra(STIntentService.EXTRA_DATA);
        // An app-type message is passed on as a third-platform message, with the raw content kept
        // as the penetrate bytes.
        assertTrue(opened.isFormThirdPlatform());
        assertEquals(102, opened.getPlatform());
        assertEquals("{\"open_type\":\"2\"}", new String(opened.getPenetrate()));

        Intent dataMessage = new Intent(app, OppoPushService.class)
                .putExtra(PushService.EXTRA_MESSAGE_TYPE, "data").putExtra(PushService.EXTRA_CONTENT, "{}");
        Robolectric.buildService(OppoPushService.class, dataMessage).create().startCommand(0, 2);
        STPenetrateMessage data = nextEvent().getParcelableExtra(STIntentService.EXTRA_DATA);
        // A data-type message is passed on without the third-platform flag.
        assertFalse(data.isFormThirdPlatform());
    }

    @Test
    public void theKeepAliveJobIsQueuedOnTheVersionsThatNeedIt() {
        int sdk = Build.VERSION.SDK_INT;
        // This test calls the job service directly without start, so it clears the queue itself.
        shadowOf(app).clearStartedServices();
        PushConfig.setState(PushConfig.STATE_OFF);
        STJobService.ensureJobRunning(app);
        // At the test's own SDK level nothing is started.
        assertNull(shadowOf(app).getNextStartedService());

        // SDK_INT is forced to 25 and restored in finally, even if the call throws, so later tests
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            STJobService.ensureJobRunning(app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(STJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Queuing the job leaves the saved state unchanged, so it stays off.
        assertEquals(PushConfig.STATE_OFF, PushHelper.loadState(app));
    }
}
