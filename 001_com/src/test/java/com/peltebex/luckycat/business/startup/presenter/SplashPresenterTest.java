/*
 * Calls ensureLoadHintManager again and again on one presenter; each call counts as a start, so
 * the order of calls is the scenario. Preferences are set between calls through d_2.a to change
 * the config and the shown count.
 */
package com.peltebex.luckycat.business.startup.presenter;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.shadow.d_2;

import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The open-screen ad decision: never on the very first start or without a config; otherwise from
 * the number-th start of the day on, at most cap times a day, and not again within interval
 * seconds of the last one.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class SplashPresenterTest {

    @Test
    public void adFollowsFirstStartCountCapAndInterval() {
        SplashPresenter presenter = new SplashPresenter();
        assertFalse("first start", presenter.ensureLoadHintManager());
        assertFalse("no config", presenter.ensureLoadHintManager());

        // With number 4, no ad is given until the fourth start of the day. Interval 0 allows ads
        // back to back.
        d_2.a("sp_key_app_open_ad_config", "{\"cap\":\"2\",\"number\":\"4\",\"interval\":\"0\"}");
        assertFalse("third start of the day", presenter.ensureLoadHintManager());
        assertTrue("fourth start", presenter.ensureLoadHintManager());
        // Each recorded ad counts toward cap 2, so after two, the next start is refused.
        presenter.recordOpenAdShown();
        assertTrue("second of two", presenter.ensureLoadHintManager());
        presenter.recordOpenAdShown();
        assertFalse("cap reached", presenter.ensureLoadHintManager());

        // Resets the shown count so the cap no longer blocks. With number 1, only the 600-second
        // interval since the ad recorded above can refuse.
        d_2.a("sp_key_app_open_ad_show_count", 0L);
        d_2.a("sp_key_app_open_ad_config", "{\"cap\":\"5\",\"number\":\"1\",\"interval\":\"600\"}");
        assertFalse("within ten minutes of the last ad", presenter.ensureLoadHintManager());
    }
}
