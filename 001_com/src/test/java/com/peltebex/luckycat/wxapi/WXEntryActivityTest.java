package com.peltebex.luckycat.wxapi;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * WeChat's callback screen: an intent that carries no WeChat answer closes it at once, so no empty
 * screen stays behind a login or a share.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class WXEntryActivityTest {

    @Test
    public void closesOnAnIntentWithoutAWechatAnswer() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, new Intent())
                .create().get();
        assertTrue(activity.isFinishing());
    }
}
