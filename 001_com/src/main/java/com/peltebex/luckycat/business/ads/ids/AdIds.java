/*
 * Lists the ad IDs and slot names that the request factory pairs up: each slot string becomes a
 * request's pageType and each ID string becomes its path.
 */
package com.peltebex.luckycat.business.ads.ids;

/**
 * 广告id配置文件
 */
public interface AdIds {

    String RANDOM_VIDEO_ID = "100005";
    String RANDOM_FINISH_ID = "100006";
    String OVER_2000_VIDEO_ID = "100018";
    String TEST_IMAGE_ID = "100012";
    String TASK_BIG_ID = "100008";
    String SIGN_VIDEO_ID = "100009";
    String BIG_HBY_COIN_ID = "100027";
    String REWARD_VIDEO_HBY_ID = "100026";
    String BIG_SHOULDER_ID = "100030";
    String BIG_SQUAT_ID = "100031";
    String BIG_DRINK_CH_ID = "100032";
    /**
     * Has the same values as TASK_BIG_ID and TASK_BIG_SLOT, so the task_center_sign scene and the
     * health double-image scene produce the same pageType and path.
     */
    String TASK_BIG_ALT_ID = "100008";
    String TASK_VIDEO_ID = "100010";
    String RACE_VIDEO_ID = "100033";
    String REWARD_VIDEO_JBJSQ_ID = "100034";

    String PERSONAL_BIG_SLOT = "personalbig";
    String INDEX_IMAGE_SLOT = "indeximage";
    String STAGE_IMAGE_SLOT = "stageimage";
    String STEP_IMAGE_SLOT = "stepimage";
    String RANDOM_IMAGE_SLOT = "randomimage";
    String RANDOM_VIDEO_SLOT = "randomvideo";
    String RANDOM_FINISH_SLOT = "randomfinish";
    String OVER_2000_VIDEO_SLOT = "over2000video";
    String TEST_IMAGE_SLOT = "testimage";
    String TASK_BIG_SLOT = "taskbig";
    String SIGN_VIDEO_SLOT = "signvideo";
    String BIG_HBY_COIN_SLOT = "bighbycoin";
    String REWARD_VIDEO_HBY_SLOT = "rewardvideohby";
    String BIG_SHOULDER_SLOT = "bigshoulder";
    String BIG_SQUAT_SLOT = "bigsquat";
    String BIG_DRINK_CH_SLOT = "bigdrinkch";
    String TASK_BIG_ALT_SLOT = "taskbig";
    String TASK_VIDEO_SLOT = "taskvideo";
    String REWARD_VIDEO_HSDK_SLOT = "rewardvideohsdk";
    String RACE_VIDEO_SLOT = "racevideo";
    String REWARD_VIDEO_JBJSQ_SLOT = "rewardvideojbjsq";

    /**
     * Used by the factory's defaultFeed and home_banner_bottom home scene respectively.
     */
    String DEFAULT_FEED_ID = "100007";
    String INDEX_IMAGE_ID = "100011";

    String STAGE_IMAGE_ID = "100002";
    String STEP_IMAGE_ID = "100003";
    String RANDOM_IMAGE_ID = "100004";
}
