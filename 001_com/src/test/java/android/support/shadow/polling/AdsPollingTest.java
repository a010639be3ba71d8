/*
 * One test starts polling for real, waits until the stored config holds the home_btn_reward
 * position, and reads that page's strategy from it. The other test writes cache values directly
 * and checks that a bad answer and a 60-second interval leave them unchanged.
 */
package android.support.shadow.polling;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.AdTests;
import android.support.shadow.cache.AdLoaderRegistry;
import android.support.shadow.model.AdStrategy;

import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Strategy polling: the scheduler fetches the ad config and stores its positions, from which a
 * page's loader takes its strategy; a bad answer leaves the stored config alone, and an interval
 * under five minutes is ignored.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AdsPollingTest {

    @Test
    public void polledConfigBecomesThePagesStrategy() throws Exception {
        // The scheduler is a singleton that an earlier test's program may have started already.
        ReflectionHelpers.setStaticField(AdsPollingScheduler.class, "instance", null);
        PollingLifecycleHelper.start();
        // Polling runs in the background, so the test waits on the cached config rather than on
        // the start call.
        AdTests.await(() -> AdSdkHelper.getCachedString("adv_polling_config_all", "").contains("mpyd_home_btn_reward"));

        AdStrategy strategy = AdLoaderRegistry.getNewsLoader("home_btn_reward").getStrategy();
        assertEquals(2, strategy.adPositions.size());
        assertEquals("dsp", strategy.adPositions.get(0).channel);
        assertEquals("SERVER_API", strategy.adPositions.get(0).mode);
        assertEquals("home_btn_reward", strategy.adPositions.get(0).positionId);
        // ratios is read at the same index as adPositions, so 70 is the first position's weight.
        assertEquals(70, (int) strategy.ratios.get(0));
    }

    @Test
    public void badAnswerKeepsTheStoredConfigAndShortIntervalsAreIgnored() {
        AdSdkHelper.saveStringValue("adv_polling_config_all", "{\"mpyd_kept\":{}}");
        new PollingResponseParser(AdsPollingScheduler.getInstance()).parse("not json");
        assertEquals("{\"mpyd_kept\":{}}", AdSdkHelper.getCachedString("adv_polling_config_all", ""));

        AdSdkHelper.saveLongValue("adv_polling_interval", 900);
        // 60 seconds is under the five-minute floor, so the stored 900 must stay.
        AdsPollingScheduler.getInstance().onIntervalChanged(60);
        assertEquals(900, AdSdkHelper.getCachedLong("adv_polling_interval", 0));
    }
}
