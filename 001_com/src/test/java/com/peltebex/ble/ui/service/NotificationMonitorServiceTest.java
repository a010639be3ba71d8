/*
 * Creates the notification listener service against a connected StandInBand and feeds it posted
 * notifications directly through onNotificationPosted. Only the WeChat switch is on when a WeChat
 * notification and then a QQ notification are posted. Exactly one band command must result, and it
 * must be the WeChat alert.
 */
package com.peltebex.ble.ui.service;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.ui.band.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

/**
 * Notification forwarding: a WeChat or QQ notification becomes a message alert on the band, only
 * while its switch is on.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class NotificationMonitorServiceTest {

    private StandInBand band;
    private NotificationMonitorService service;

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        PrefHelper.clearAll();
        band = BandTestSupport.connectBand();
        service = Robolectric.buildService(NotificationMonitorService.class).create().get();
    }

    @Test
    public void aWechatNotificationAlertsTheBandWhileItsSwitchIsOn() {
        // Only this switch is set; the QQ switch stays off after clearAll, so the second
        // notification must send nothing.
        PrefHelper.putBoolean("key_n_wechat", true);
        // Commands sent while connecting are already in the log, so the count and the index below
        // are taken relative to this snapshot.
        int before = band.commands().size();

        service.onNotificationPosted(notification("com.tencent.mm"));
        service.onNotificationPosted(notification("com.tencent.mobileqq"));
        BandTestSupport.idle();

        assertEquals(before + 1, band.commands().size());
        // The alert has to be the first command after the snapshot, at index before.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 5, (byte) 0xFF, 0x72, (byte) 0x80, 9, 2},
                band.commands().get(before));
    }

    /**
     * Builds a notification posted by the given package with id 1, no tag, this process's uid and
     * user, an empty Notification and the current time.
     */
    private static StatusBarNotification notification(String packageName) {
        return new StatusBarNotification(packageName, packageName, 1, null, Process.myUid(), 0, 0,
                new Notification(), Process.myUserHandle(), System.currentTimeMillis());
    }
}
