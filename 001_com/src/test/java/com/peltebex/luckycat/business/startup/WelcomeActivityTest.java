/*
 * Starts the program through MainScreen and checks the state of the main screen. Then it waits for
 * the single device-tag report the ad stack sends and checks its os and client fields.
 */
package com.peltebex.luckycat.business.startup;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.AdTests;

import com.peltebex.luckycat.business.main.ui.HomeFragment;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The launch path: the launcher intent opens WelcomeActivity, the agreement is accepted, the app
 * initialises and the main screen comes up on the home tab with its tab bar; the ad stack reports
 * the device's tags once.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WelcomeActivityTest {

    @Test
    public void launcherLeadsToTheMainScreenWithItsTabs() throws Exception {
        ProgramScreen screen = new ProgramScreen(RuntimeEnvironment.getApplication());
        MainActivity main = MainScreen.start(screen);

        assertTrue(main.isHomeTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());
        // Only texts under the tab bar view are read, so labels elsewhere on screen do not count.
        // The list is printed if an assertion fails.
        List<String> texts = ProgramScreen.texts(main.findViewById(com.peltebex.luckycat.R.id.mtb));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "健康", "我的")));
        // Two other tab labels must be absent, so the bar holds only the three expected tabs.
        assertFalse(texts.toString(), texts.contains("视频"));
        assertFalse(texts.toString(), texts.contains("游戏"));

        // The wait asks for exactly one kept report, so two reports never satisfy it.
        AdTests.await(() -> AdTests.reports("/appnative/hbaselink").size() == 1);
        JSONObject tags = AdTests.reports("/appnative/hbaselink").get(0);
        assertEquals("android", tags.getString("os"));
        // The ime field must equal what AdSdkHelper returns as the client identifier.
        assertEquals(AdSdkHelper.getClientIdentifier(), tags.getString("ime"));
    }
}
