package com.peltebex.luckycat.business.ads_manager.config;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The rules of an H5 page's ad request (the JS bridge's getNativeAds): its page type, its ad type
 * (read from the blank key the code names it by) and its animation.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class H5AdsConfigTest {

    @Test
    public void pageTypeAndAdTypeComeFromTheRequest() {
        H5AdsConfig config = H5AdsConfig.fromJsonString("{\"page_type\":\"randomvideo\",\"\":\"video_reward\"}");
        assertEquals("randomvideo", config.getPageType());
        assertFalse(H5AdsConfig.isPageTypeEmpty(config));
        assertFalse(H5AdsConfig.isExtraEmpty(config));
        assertEquals("VIDEO_REWARD", H5AdsConfig.getAdsTypeName(config));
        assertEquals("FEED", H5AdsConfig.getAdsTypeName(H5AdsConfig.fromJsonString("{\"\":\"feed\"}")));
        assertNull(H5AdsConfig.getAdsTypeName(H5AdsConfig.fromJsonString("{\"\":\"popup\"}")));
    }

    @Test
    public void requestsWithoutPageOrAdTypeAreRefused() {
        H5AdsConfig noType = H5AdsConfig.fromJsonString("{\"page_type\":\"randomvideo\"}");
        assertTrue(H5AdsConfig.isExtraEmpty(noType));
        assertTrue(H5AdsConfig.isPageTypeEmpty(H5AdsConfig.fromJsonString("{\"\":\"feed\"}")));
        assertNull(H5AdsConfig.fromJsonString("not json"));
        assertTrue(H5AdsConfig.isCacheMissing(null, noType));
    }

    @Test
    public void animationStyleAndItsSettingsAreParsed() {
        H5AdsConfig config = H5AdsConfig.fromJsonString("{\"page_type\":\"p\",\"ads_anim_style\":\"swing_vertical\","
                + "\"swing_vertical\":{\"ads_anim_list_rotation\":[\"0\",\"-5\",\"5\",\"0\"],\"ads_anim_during\":\"800\"}}");
        AdsAnimConfig anim = config.getAdsViewConfig().getAdsAnimConfig();
        assertEquals(AdsAnimConfig.STYLE_SWING_VERTICAL, anim.getAdsAnimStyle());
        AdsAnimConfig swing = AdsViewConfig.findAnimConfig(config.getAdsViewConfig(), AdsAnimConfig.STYLE_SWING_VERTICAL);
        assertEquals(800, swing.getAnimDuring());
        assertEquals(java.util.Arrays.asList("0", "-5", "5", "0"), swing.getRotations());
        assertNull(H5AdsConfig.fromJsonString("{\"page_type\":\"p\"}").getAdsViewConfig().getAdsAnimConfig());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theDefaultBorderRadiusIsTwiceThePictureRadius() {
        H5AdsConfig config = H5AdsConfig.fromJsonString("{\"page_type\":\"p\",\"radius\":\"5\",\"ads_anim_style\":\"marquee_border\"}");
        AdsAnimConfig border = AdsViewConfig.findAnimConfig(config.getAdsViewConfig(), AdsAnimConfig.STYLE_MARQUEE_BORDER);
        assertEquals(config.getAdsViewConfig().getPicRadius() * 2, border.getStrokeRadius(), 0f);
    }
}
