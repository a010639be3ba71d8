/*
 * Builds RequestInfo objects describing a single ad to fetch. Each public entry point maps a scene
 * key or an H5 config to a pageType, a path and an ad type (FEED or VIDEO_REWARD). Every request
 * gets a fresh batch id and a totalCount of 1. Unknown, empty or null keys yield null rather than
 * a request, so callers must null-check the result. The factory keeps no state, so calls are
 * independent.
 */
package com.peltebex.luckycat.business.ads.bean;

import android.os.SystemClock;

import com.gx.easttv.core_framework.utils.HashUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.ids.AdIds;
import com.peltebex.luckycat.business.ads_manager.config.H5AdsConfig;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.UUID;

/**
 * 广告请求体构造工厂类
 *
 */
public class AdRequestFactory {
    /**
     * Takes pageType and the statistics path straight from the H5 config. Only the type name is
     * checked, via AdsExtra, and an illegal one returns null before any batch id is made.
     */
    public static RequestInfo forConfig(H5AdsConfig adsConfig) {
        String adsType = H5AdsConfig.getAdsTypeName(adsConfig);
        if (AdsExtra.isAdsTypeIllegal(adsType)) {
            return null;
        }
        String batchId = newBatchId();

        return new RequestInfo.RequestInfoBuilder()
                .adBatchId(batchId)
                .pageType(adsConfig.getPageType())
                .path(adsConfig.getStaticsPath())
                .type(adsType)
                .totalCount(1)
                .build();
    }

    /**
     * 首页场景的广告请求
     *
     * @param value 首页场景参数
     */
    public static RequestInfo forHomeScene(String value) {
        // Empty or null keys return null here, which also keeps the switch below from throwing
        // NullPointerException on a null string.
        if (CommonUtil.isEmpty(value)) {
            return null;
        }

        // Each home scene maps a slot constant to pageType and a numeric ID to path; e.g.
        // home_double_reward gives pageType randomvideo, path 100005, type VIDEO_REWARD.
        switch (value) {
            case "home_btn_reward":
                return create(AdIds.STAGE_IMAGE_SLOT, AdIds.STAGE_IMAGE_ID, "FEED");
            case "home_step_reward":
                return create(AdIds.STEP_IMAGE_SLOT, AdIds.STEP_IMAGE_ID, "FEED");
            case "home_luck_reward":
                return create(AdIds.RANDOM_IMAGE_SLOT, AdIds.RANDOM_IMAGE_ID, "FEED");
            case "home_double_reward":
                return create(AdIds.RANDOM_VIDEO_SLOT, AdIds.RANDOM_VIDEO_ID, "VIDEO_REWARD");
            case "home_double_finish_reward":
                return create(AdIds.RANDOM_FINISH_SLOT, AdIds.RANDOM_FINISH_ID, "FEED");
            case "home_over_2000_reward":
                return create(AdIds.OVER_2000_VIDEO_SLOT, AdIds.OVER_2000_VIDEO_ID, "VIDEO_REWARD");
            case "home_banner_bottom":
                return create(AdIds.INDEX_IMAGE_SLOT, AdIds.INDEX_IMAGE_ID, "FEED");
        }

        return null;
    }

    public static RequestInfo forHealthScene(String value) {
        if (CommonUtil.isEmpty(value)) {
            return null;
        }

        // home_banner_bottom is handled here too, but resolves to the testimage slot with ID
        // 100012, so the same key builds a different request than forHomeScene does.
        switch (value) {
            case "home_banner_bottom":
                return create(AdIds.TEST_IMAGE_SLOT, AdIds.TEST_IMAGE_ID, "FEED");
            case "health_drink_squat_shoulder_double_img":
                return create(AdIds.TASK_BIG_SLOT, AdIds.TASK_BIG_ID, "FEED");
            case "health_drink_squat_shoulder_double_video":
                return create(AdIds.TASK_VIDEO_SLOT, AdIds.TASK_VIDEO_ID, "VIDEO_REWARD");
            case "health_drink_video":
                // Pairs the rewardvideohsdk slot with TASK_VIDEO_ID, the same path as the
                // double-video scene above but a different pageType.
                return create(AdIds.REWARD_VIDEO_HSDK_SLOT, AdIds.TASK_VIDEO_ID, "VIDEO_REWARD");
            case "health_shoulder":
                return create(AdIds.BIG_SHOULDER_SLOT, AdIds.BIG_SHOULDER_ID, "FEED");
            case "health_squat":
                return create(AdIds.BIG_SQUAT_SLOT, AdIds.BIG_SQUAT_ID, "FEED");
            case "health_drink_water":
                return create(AdIds.BIG_DRINK_CH_SLOT, AdIds.BIG_DRINK_CH_ID, "FEED");
        }

        return null;
    }

    /**
     * Needs no key and never returns null: pageType personalbig, path 100007.
     */
    public static RequestInfo defaultFeed() {
        return create(AdIds.PERSONAL_BIG_SLOT, AdIds.DEFAULT_FEED_ID, "FEED");
    }

    /**
     * @param value 场景参数
     */
    public static RequestInfo forScene(String value) {
        if (CommonUtil.isEmpty(value)) {
            return null;
        }

        switch (value) {
            case "task_center_sign":
                return create(AdIds.TASK_BIG_ALT_SLOT, AdIds.TASK_BIG_ALT_ID, "FEED");
            case "task_center_sign_video":
                return create(AdIds.SIGN_VIDEO_SLOT, AdIds.SIGN_VIDEO_ID, "VIDEO_REWARD");
            case "ttnews_timer_video":
                return create(AdIds.RACE_VIDEO_SLOT, AdIds.RACE_VIDEO_ID, "VIDEO_REWARD");
            case "ks_timer_video":
                return create(AdIds.REWARD_VIDEO_JBJSQ_SLOT, AdIds.REWARD_VIDEO_JBJSQ_ID, "VIDEO_REWARD");
        }
        return null;
    }

    /**
     * 红包奖励弹框广告
     */
    public static RequestInfo forRewardScene(String value) {
        if (CommonUtil.isEmpty(value)) {
            return null;
        }

        String pageType;
        String path;
        String type;
        // Chooses the three values in the switch and builds once after it; any other key returns
        // null from the default branch.
        switch (value) {
            case "red_packet_reward_video":
                pageType = AdIds.REWARD_VIDEO_HBY_SLOT;
                path = AdIds.REWARD_VIDEO_HBY_ID;
                type = "VIDEO_REWARD";
                break;
            case "red_packet_reward":
                pageType = AdIds.BIG_HBY_COIN_SLOT;
                path = AdIds.BIG_HBY_COIN_ID;
                type = "FEED";
                break;
            default:
                return null;
        }
        return create(pageType, path, type);
    }

    /**
     * Public so callers can build a request for any slot/ID pair directly; pageType is the slot,
     * path is the ID, and nothing is validated.
     */
    public static RequestInfo create(String pageType, String path, String type) {
        String batchId = newBatchId();
        return new RequestInfo.RequestInfoBuilder()
                .adBatchId(batchId)
                .pageType(pageType)
                .path(path)
                .type(type)
                .totalCount(1)
                .build();
    }

    /**
     * Concatenates a random UUID, milliseconds since boot and ten random characters, then hashes
     * the result with HashUtils.hash to give the request's adBatchId.
     */
    private static String newBatchId() {
        final String timeId = String.valueOf(SystemClock.elapsedRealtime());
        final String uuid = UUID.randomUUID().toString();
        final String finalBatcher = uuid + timeId + CommonUtils.randomString(10);

        return HashUtils.hash(finalBatcher);
    }
}
