/*
 * Checks the feed-ad path end to end. A polled config with a single DSP plan drives a page loader:
 * its filter receives the first parsed ad, and its cache serves the second. RequestRouter is then
 * called directly with each source label, to see which ad class it yields or whether it answers
 * null.
 */
package android.support.shadow.cache;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.shadow.AdTests;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.bean.GdtUnifiedAdNews;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTDrawFeedAdNews;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.bean.TTFeedTemplateAdNews;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.utils.AdUtils;

import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Template/feed ads: a page's loader follows the polled strategy to the DSP and hands the parsed
 * ad to the page, caching the rest; the router sends each source to its SDK or server.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class AdLoaderRegistryTest {

    /**
     * Passes the page as the first two arguments and "A" plus the upper-cased page as the fifth;
     * for example, "feedtest" gives "AFEEDTEST".
     */
    private static SlotConfig slot(String page) {
        return new SlotConfig(page, page, "null", "null", "A" + page.toUpperCase(), 0, 1);
    }

    @Test
    public void polledDspPlanDeliversTheParsedAdToThePage() throws Exception {
        // numbers "2" asks for two ads from tag feedtag. The assertions below expect both served
        // topics to contain "feedtag-".
        AdUtils.savePollingConfig(new JSONObject("{\"adv_position\":{\"mpyd_feedtest\":{\"onoff\":true,"
                + "\"plan\":[{\"adtype\":\"dsp\",\"child_adtype\":\"SERVER_API\",\"advid\":\"feedtag\","
                + "\"numbers\":\"2\",\"weights\":\"100\"}]}}}"));
        final List<NewsEntity> shown = new ArrayList<>();
        AdLoaderRegistry.getNewsLoader("feedtest").loadAdsWithIds(2, slot("feedtest"), 0, 0,
                new BaseAdLoader.AdFilter<NewsEntity>() {
                    @Override
                    public boolean accept(NewsEntity ad) {
                        shown.add(ad);
                        return true;
                    }
                });
        AdTests.await(() -> !shown.isEmpty());

        NewsEntity ad = shown.get(0);
        assertTrue(ad.getTopic(), ad.getTopic().contains("feedtag-"));
        assertEquals(1, ad.getLocalAdType());
        assertEquals("feedtest", ad.getLocalPageType());
        // An ad object is expected exactly when the ad is a download ad, so this check holds
        // whichever kind the server answers with.
        assertEquals("1".equals(ad.getIsdownload()), ad.adsObject != null);
        // The second ad waits in the cache for the page's next slot.
        NewsEntity next = AdLoaderRegistry.getNewsLoader("feedtest").loadAd(slot("feedtest"));
        assertTrue(next.getTopic().contains("feedtag-"));
        assertTrue(next != ad);
    }

    /**
     * Sends one request for a single ad with tag code1 straight to the router, then returns the
     * list that onSuccess received. For sources the router does not serve, that list is expected
     * to be null.
     */
    private static List<NewsEntity> route(String placement, String label) throws Exception {
        AdRequest request = new AdRequest.AdRequestBuilder().setLabel(label).setPlacement(placement)
                .setAppId("app").setTagId("code1").setAdCount(1).setConfig(slot("router")).build();
        final List<List<NewsEntity>> result = new ArrayList<>();
        new RequestRouter().load(request, new AdCallback<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> entities) {
                result.add(entities);
            }
        });
        // The wait ends as soon as onSuccess has run once; a null list added to result still makes
        // it non-empty.
        AdTests.await(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void routerSendsEachSourceToItsSdkOrServer() throws Exception {
        NewsEntity gdt = route("SDK", "gdtsdk").get(0);
        assertTrue(gdt instanceof GdtUnifiedAdNews);
        assertEquals("code1", gdt.getSlotidval());
        assertTrue(route("SDK", "jinrisdk").get(0) instanceof TTFeedAdNews);
        assertTrue(route("SDK", "jinriverticalvideo").get(0) instanceof TTDrawFeedAdNews);
        TTFeedTemplateAdNews template = (TTFeedTemplateAdNews) route("SDK", "toutiaosdkmb").get(0);
        assertTrue(template.getAdView() != null);
        // For the server sources, the check is that the topic carries the requested tag, code1.
        assertTrue(route("SERVER_API", "dsp").get(0).getTopic().contains("code1-"));
        assertTrue(route("SERVER_API", "union").get(0).getTopic().contains("code1-"));
        assertNull(route("SDK", "baidusdk"));
        assertNull(route("JS", "dsp"));
    }
}
