/*
 * Builds every endpoint as a string during class initialization. trimSlash normalizes the property
 * once into SERVER, and each later field appends a fixed path to SERVER or to YK_BASE. Static
 * fields initialize in the order they appear, so SERVER must stay above everything built on it,
 * and YK_BASE must stay above the YK fragments. Because SERVER comes from a method call, none of
 * the URL fields is a compile-time constant, so callers read them at run time. The boolean flags
 * and the two property strings are constants that javac copies into callers.
 */
package com.peltebex.luckycat.common.net;

/**
 * Every server address the app calls. All of them are built on one setting: the Java system
 * property {@code luckycat.server}, the base URL of the app's servers (no trailing slash), read
 * once when this class loads; {@code http://localhost:8080} when it is unset. Each endpoint is a
 * distinct path on that base.
 */
public final class ApiUrls {

    /**
     * The name of the system property that holds the servers' base URL.
     */
    public static final String SERVER_PROPERTY = "luckycat.server";
    /**
     * This is both the System.getProperty default and trimSlash's fallback when the property holds
     * only whitespace or slashes. It has no trailing slash, so it passes through trimSlash
     * unchanged.
     */
    public static final String DEFAULT_SERVER = "http://localhost:8080";
    /**
     * The servers' base URL, without a trailing slash.
     */
    public static final String SERVER = trimSlash(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));

    /**
     * DEBUG, RELEASE_ENV and isRelease are compile-time constants, so javac copies their values
     * into every class that reads them. A change here reaches those classes only when they are
     * rebuilt as well.
     */
    public static final boolean DEBUG = false;
    public static final boolean RELEASE_ENV = true;
    /**
     * isRelease is initialized from RELEASE_ENV, so the two always hold the same value.
     */
    public static final boolean isRelease = RELEASE_ENV;

    // H5 pages: callers append the page name.
    public static final String HOST_H5_CAT = SERVER + "/h5/cat/";
    /**
     * Like HOST_H5_CAT, these bases end in a slash, unlike every other base here. A page name is
     * therefore appended without a leading slash: page p gives SERVER + "/h5/game/p".
     */
    public static final String HOST_H5_GAME = SERVER + "/h5/game/";
    public static final String HOST_H5_POND = SERVER + "/h5/pond/";
    /**
     * Base of the wristband module's requests.
     */
    public static final String BLE_BASE_URL = SERVER + "/ble";
    /**
     * Base of uploaded images; the upload path that follows starts with a slash.
     */
    public static final String IMAGE_BASE_URL = SERVER + "/images";
    /**
     * Base of the YK service, whose URL fragments follow.
     */
    public static final String YK_BASE = SERVER + "/yk";
    /**
     * URL_HTTP_LAUNCH is a prefix of URL_HTTPS_LAUNCH, because "/launch/http" is the start of
     * "/launch/https". Any lookup that compares URLs with startsWith or contains must test the
     * https one first.
     */
    public static final String URL_HTTP_LAUNCH = YK_BASE + "/launch/http";
    public static final String URL_HTTPS_LAUNCH = YK_BASE + "/launch/https";
    public static final String URL_FILE_LAUNCH = YK_BASE + "/launch/file";

    /**
     * From here on, each endpoint is SERVER plus one fixed path under /api with no trailing slash.
     * Where one path is a prefix of another, a startsWith or contains match on the shorter one
     * also hits the longer one.
     */
    public static final String ACTIVITIES = SERVER + "/api/activities";
    public static final String ACTIVITY_ENTRY = SERVER + "/api/stats/activity-entry";
    public static final String ADS_CONFIG = SERVER + "/api/ads/config";
    public static final String ALIPAY_AUTH_INFO = SERVER + "/api/pay/alipay-auth-info";
    public static final String APP_CONFIG_URL = SERVER + "/api/config/app";
    /**
     * APP_CONFIG_URL is a prefix of this URL, which only adds "-alt" to it.
     */
    public static final String APP_CONFIG_ALT_URL = SERVER + "/api/config/app-alt";
    public static final String APP_LIST = SERVER + "/api/stats/app-list";
    public static final String APP_UPDATE_URL = SERVER + "/api/app/update";
    public static final String ATTRIBUTION = SERVER + "/api/attribution";
    /**
     * BANNER is a prefix of BANNER_PUSH_JUMPS ("/api/banner" then "-push/jumps"). BANNERS sits
     * under /api/walk and shares no prefix with either.
     */
    public static final String BANNER = SERVER + "/api/banner";
    public static final String BANNERS = SERVER + "/api/walk/banners";
    public static final String BANNER_PUSH_JUMPS = SERVER + "/api/banner-push/jumps";
    public static final String BIND_APPRENTICE = SERVER + "/api/invite/bind-apprentice";
    public static final String BIND_PAY_ACCOUNT = SERVER + "/api/pay/bind-account";
    public static final String BODY_DATA = SERVER + "/api/health/body";
    /**
     * BODY_DATA is a prefix of this URL.
     */
    public static final String BODY_UPDATE = SERVER + "/api/health/body-update";
    public static final String BONUS_BALANCE = SERVER + "/api/money/bonus-balance";
    public static final String CALENDAR_CONFIG_URL = SERVER + "/api/config/calendar";
    public static final String CHECK_ACCOUNT = SERVER + "/api/login/check-account";
    public static final String CLAIM_REWARD_BY_KEY = SERVER + "/api/reward/claim-by-key";
    public static final String COIN_DOUBLE = SERVER + "/api/redpacket/coin-double";
    public static final String DETECTION = SERVER + "/api/stats/detection";
    public static final String ERROR_REPORT = SERVER + "/api/health/error-report";
    public static final String EXTRA_PARAMS = SERVER + "/api/stats/extra-params";
    public static final String GET_WATER_SETTING = SERVER + "/api/health/water-setting";
    /**
     * GROUP_LIST does not occur inside this URL, because "apply-" comes between "group/" and
     * "list".
     */
    public static final String GROUP_APPLY_LIST = SERVER + "/api/group/apply-list";
    public static final String GROUP_APPLY_REPLY = SERVER + "/api/group/apply-reply";
    public static final String GROUP_CREATE = SERVER + "/api/group/create";
    public static final String GROUP_DETAIL = SERVER + "/api/group/detail";
    public static final String GROUP_DISBAND = SERVER + "/api/group/disband";
    public static final String GROUP_LEAVE = SERVER + "/api/group/leave";
    public static final String GROUP_LIST = SERVER + "/api/group/list";
    public static final String GROUP_MUTE = SERVER + "/api/group/mute";
    public static final String GROUP_REMIND = SERVER + "/api/group/remind";
    public static final String GROUP_REMOVE_MEMBERS = SERVER + "/api/group/remove-members";
    public static final String GROUP_SEARCH = SERVER + "/api/group/search";
    public static final String GROUP_UPDATE = SERVER + "/api/group/update";
    public static final String GROUP_USER_INFO = SERVER + "/api/group/user-info";
    /**
     * This path sits under /api/game, not under HOST_H5_GAME's /h5/game/ base.
     */
    public static final String H5_GAME_DURATION = SERVER + "/api/game/duration";
    public static final String HEALTH = SERVER + "/api/health/info";
    public static final String HEALTH_DETECT = SERVER + "/api/health/detect";
    public static final String HEALTH_REPORT = SERVER + "/api/health/report";
    public static final String INSTALL = SERVER + "/api/stats/install";
    public static final String INSTALLED_APPS = SERVER + "/api/stats/installed-apps";
    public static final String INVITE_STATE = SERVER + "/api/invite/state";
    public static final String INVITE_STATUS = SERVER + "/api/invite/status";
    public static final String LOCATION = SERVER + "/api/location";
    public static final String LOGOUT = SERVER + "/api/user/logout";
    public static final String LOOK_STATUS = SERVER + "/api/ads/look-status";
    public static final String LUCK_BUBBLES = SERVER + "/api/walk/luck-bubbles";
    public static final String LUCK_LOTTERY_URL = SERVER + "/api/blessing/lottery";
    /**
     * This path sits in the same /api/group tree as the GROUP_ endpoints, despite its different
     * name.
     */
    public static final String MINE_GROUP = SERVER + "/api/group/mine";
    public static final String MOBILE_LOGIN = SERVER + "/api/login/mobile";
    public static final String NOTIFY_CONFIG_URL = SERVER + "/api/config/notify";
    public static final String OPEN_SCREEN_CONFIG_URL = SERVER + "/api/config/open-screen";
    public static final String OPEN_WAY = SERVER + "/api/stats/open-way";
    public static final String OPERATOR_LOGIN = SERVER + "/api/login/operator";
    public static final String PARAMS = SERVER + "/api/stats/params";
    public static final String PUSH_TAGS = SERVER + "/api/push/tags";
    public static final String QCLOUD_CREDENTIALS = SERVER + "/api/qcloud/credentials";
    public static final String QUERY_PAY_ACCOUNTS = SERVER + "/api/pay/accounts";
    public static final String QUERY_USER_TYPE = SERVER + "/api/login/user-type";
    public static final String RANK_LIST = SERVER + "/api/walk/rank-list";
    /**
     * The RED_BAG endpoints live under /api/redbag and the RED_PACKET and RED_ENVELOPES ones under
     * /api/redpacket, so no path in one tree is a prefix of a path in the other.
     */
    public static final String RED_BAG = SERVER + "/api/redbag/info";
    public static final String RED_BAG_COIN = SERVER + "/api/redbag/coin";
    public static final String RED_BAG_TYPE = SERVER + "/api/redbag/type";
    public static final String RED_ENVELOPES_STATUS = SERVER + "/api/redpacket/envelopes-status";
    public static final String RED_PACKET_LIST = SERVER + "/api/redpacket/list";
    public static final String RED_PACKET_OPEN = SERVER + "/api/redpacket/open";
    /**
     * REWARD_STATE is a prefix of REWARD_STATE_BY_KEY.
     */
    public static final String REWARD_STATE = SERVER + "/api/reward/state";
    public static final String REWARD_STATE_BY_KEY = SERVER + "/api/reward/state-by-key";
    public static final String RING_PLAY = SERVER + "/api/stats/ring-play";
    /**
     * GET_WATER_SETTING is a prefix of this URL, which only adds "-save".
     */
    public static final String SAVE_WATER_SETTING = SERVER + "/api/health/water-setting-save";
    public static final String SEND_SMS_CODE = SERVER + "/api/login/sms-code";
    public static final String SETTINGS = SERVER + "/api/stats/settings";
    public static final String SET_TARGET_OPERATE = SERVER + "/api/walk/target";
    /**
     * This differs from HTTP_YK_SHORT_LINK, which sits under YK_BASE. The two share only their
     * final segment.
     */
    public static final String SHORT_LINK = SERVER + "/api/short-link";
    public static final String SIGN_MISSION = SERVER + "/api/sign/mission";
    public static final String SKIN_CONFIG = SERVER + "/api/config/skin";
    /**
     * SPORT is a prefix of SPORT_BY_TYPE.
     */
    public static final String SPORT = SERVER + "/api/health/sport";
    public static final String SPORT_BY_TYPE = SERVER + "/api/health/sport-by-type";
    public static final String STATE = SERVER + "/api/state";
    public static final String STATE_AND_MSG_URL = SERVER + "/api/config/state-msg";
    public static final String STEP_RECORDS = SERVER + "/api/walk/step-records";
    public static final String TASK_FINISH = SERVER + "/api/task/finish";
    /**
     * TASK_LIST and TASK_REWARD end in the same "/task/list" and "/task/reward" as
     * HTTP_YK_TASK_LIST and HTTP_YK_TASK_REWARD. Matching on that tail alone cannot tell the /api
     * and YK endpoints apart.
     */
    public static final String TASK_LIST = SERVER + "/api/task/list";
    public static final String TASK_REWARD = SERVER + "/api/task/reward";
    public static final String TEST_RECORD = SERVER + "/api/health/test-record";
    public static final String THIRD_PARTY_LOGIN = SERVER + "/api/login/third-party";
    public static final String THIRD_PLATFORM_LOGIN = SERVER + "/api/login/third-platform";
    public static final String TIME_COIN_CONFIG = SERVER + "/api/time-coin/config";
    public static final String TIME_COIN_DOUBLE_SETTLEMENT = SERVER + "/api/time-coin/double-settlement";
    public static final String TIME_COIN_SETTLEMENT = SERVER + "/api/time-coin/settlement";
    public static final String TIME_COIN_STATE = SERVER + "/api/time-coin/state";
    /**
     * The secondary set lives under "/api/time-coin2/", and "/api/time-coin/" is not a substring
     * of it because the digit comes before the slash. A match on a full URL therefore never
     * confuses the primary and secondary sets.
     */
    public static final String TIME_COIN_CONFIG_SECONDARY = SERVER + "/api/time-coin2/config";
    public static final String TIME_COIN_DOUBLE_SETTLEMENT_SECONDARY = SERVER + "/api/time-coin2/double-settlement";
    public static final String TIME_COIN_SETTLEMENT_SECONDARY = SERVER + "/api/time-coin2/settlement";
    public static final String TIME_COIN_STATE_SECONDARY = SERVER + "/api/time-coin2/state";
    public static final String UNBIND_ACCOUNT = SERVER + "/api/user/unbind-account";
    public static final String UNBIND_PAY_ACCOUNT = SERVER + "/api/pay/unbind-account";
    public static final String UPLOAD_WALK_INFO = SERVER + "/api/walk/upload";
    /**
     * This shares the tail "/user/info" with HTTP_YK_USER_INFO. Only the /api or /yk segment tells
     * them apart.
     */
    public static final String USER_INFO = SERVER + "/api/user/info";
    public static final String USER_LOGIN = SERVER + "/api/login/user";
    public static final String VISITOR_LOGIN = SERVER + "/api/login/visitor";
    public static final String WEATHER = SERVER + "/api/weather";
    public static final String WECHAT = SERVER + "/api/user/wechat";

    // Fragments of the YK service's request URLs, matched anywhere in a request's URL to pick its
    // signing mode (LuckyCatConstants.ALLOWED_URLS, RESTRICTED_URLS, TRUSTED_URLS).
    public static final String HTTP_YK_ABTEST_RECOMMEND = YK_BASE + "/abtest/recommend";
    /**
     * Every fragment starts with YK_BASE, which includes the configured SERVER. A URL on any other
     * host never contains one of them, even though they are matched anywhere in the URL.
     */
    public static final String HTTP_YK_ABTEST_SEARCH = YK_BASE + "/abtest/search";
    public static final String HTTP_YK_AD1 = YK_BASE + "/ad/one";
    public static final String HTTP_YK_AD2 = YK_BASE + "/ad/two";
    public static final String HTTP_YK_ALBUM_ALL = YK_BASE + "/album/all";
    public static final String HTTP_YK_ALBUM_MAKE = YK_BASE + "/album/make";
    public static final String HTTP_YK_ALBUM_SAVE = YK_BASE + "/album/save";
    public static final String HTTP_YK_ARTICLE_DETAIl = YK_BASE + "/article/detail";
    public static final String HTTP_YK_ARTICLE_OPERATION = YK_BASE + "/article/operation";
    /**
     * HTTP_YK_ARTICLE_PANEL occurs inside HTTP_YK_ARTICLE_PANEL_MORE. A request to the latter also
     * contains the former's fragment, so a match on the shorter one alone cannot tell them apart.
     */
    public static final String HTTP_YK_ARTICLE_PANEL = YK_BASE + "/article/panel";
    public static final String HTTP_YK_ARTICLE_PANEL_MORE = YK_BASE + "/article/panel-more";
    public static final String HTTP_YK_BANNER_LIST = YK_BASE + "/banner/list";
    public static final String HTTP_YK_CATEGORY_LIST = YK_BASE + "/category/list";
    public static final String HTTP_YK_COLLECT = YK_BASE + "/collect/add";
    public static final String HTTP_YK_COLLECT_LIST = YK_BASE + "/collect/list";
    public static final String HTTP_YK_COMMENT_ADD = YK_BASE + "/comment/add";
    public static final String HTTP_YK_COMMENT_LIST = YK_BASE + "/comment/list";
    public static final String HTTP_YK_COUPON_EXTRACT = YK_BASE + "/coupon/extract";
    /**
     * HTTP_YK_COUPON_GOODS_LIST ("/coupon/goods") occurs inside this fragment, which only adds
     * "-ids".
     */
    public static final String HTTP_YK_COUPON_GOODS_IDS_LIST = YK_BASE + "/coupon/goods-ids";
    public static final String HTTP_YK_COUPON_GOODS_LIST = YK_BASE + "/coupon/goods";
    public static final String HTTP_YK_FEED_CONFIG = YK_BASE + "/feed/config";
    public static final String HTTP_YK_FEED_LIST = YK_BASE + "/feed/list";
    public static final String HTTP_YK_FEED_MORE = YK_BASE + "/feed/more";
    public static final String HTTP_YK_FIND_REL_SHOPS = YK_BASE + "/shop/related";
    public static final String HTTP_YK_GALLERY = YK_BASE + "/gallery";
    public static final String HTTP_YK_GOOD_LIST = YK_BASE + "/goods/list";
    public static final String HTTP_YK_GRAPHIC_LIVE_DETAIL = YK_BASE + "/graphic-live/detail";
    public static final String HTTP_YK_H5 = YK_BASE + "/h5/page";
    /**
     * The test variants (H5_TEST, QUERY_TEST, TB_URL_TEST) sit in sibling trees such as /h5-test,
     * not below their base paths. None of them contains its base fragment: "/yk/h5/page" does not
     * occur inside "/yk/h5-test/page".
     */
    public static final String HTTP_YK_H5_TEST = YK_BASE + "/h5-test/page";
    public static final String HTTP_YK_HISTORY_LIST = YK_BASE + "/history/list";
    public static final String HTTP_YK_HOME_BILLBOARD_LIST = YK_BASE + "/billboard/list";
    public static final String HTTP_YK_HOME_BILLBOARD_TOP_LIST = YK_BASE + "/billboard/top";
    public static final String HTTP_YK_HOT_WORDS = YK_BASE + "/hot-words";
    public static final String HTTP_YK_INCOME_INFO = YK_BASE + "/income/info";
    public static final String HTTP_YK_LIKE = YK_BASE + "/like";
    public static final String HTTP_YK_LIVE_GOODS_ADD = YK_BASE + "/live-goods/add";
    public static final String HTTP_YK_LIVE_GOODS_DELETE = YK_BASE + "/live-goods/delete";
    public static final String HTTP_YK_LIVE_GOODS_LIST = YK_BASE + "/live-goods/list";
    public static final String HTTP_YK_MATERIAL = YK_BASE + "/material";
    public static final String HTTP_YK_MERCHANT_ARTICLE = YK_BASE + "/merchant/article";
    public static final String HTTP_YK_MERCHANT_CHECK = YK_BASE + "/merchant/check";
    public static final String HTTP_YK_MERCHANT_COMMENT = YK_BASE + "/merchant/comment";
    public static final String HTTP_YK_MERCHANT_SIGN = YK_BASE + "/merchant/sign";
    public static final String HTTP_YK_MESSAGE_LIST = YK_BASE + "/message/list";
    public static final String HTTP_YK_MODULE_INFO = YK_BASE + "/module/info";
    public static final String HTTP_YK_MY_SHOP = YK_BASE + "/shop/mine";
    public static final String HTTP_YK_ORDER_DETAIL = YK_BASE + "/order/detail";
    public static final String HTTP_YK_ORDER_LIST = YK_BASE + "/order/list";
    public static final String HTTP_YK_PERMISSION = YK_BASE + "/permission";
    public static final String HTTP_YK_PHP_CHECK = YK_BASE + "/php/check";
    public static final String HTTP_YK_PHP_VERSION = YK_BASE + "/php/version";
    public static final String HTTP_YK_QUERY = YK_BASE + "/query/goods";
    public static final String HTTP_YK_QUERY_TEST = YK_BASE + "/query-test/goods";
    public static final String HTTP_YK_RANK_LIST = YK_BASE + "/rank/list";
    public static final String HTTP_YK_RECOMMEND_LIST = YK_BASE + "/recommend/list";
    public static final String HTTP_YK_REPORT_DATA = YK_BASE + "/report/data";
    public static final String HTTP_YK_REPORT_DATA_COUNT = YK_BASE + "/report/data-count";
    public static final String HTTP_YK_SEARCH = YK_BASE + "/search/goods";
    public static final String HTTP_YK_SEARCH_ARTICLE_PANEL = YK_BASE + "/search/article-panel";
    public static final String HTTP_YK_SEARCH_COUPON_PANEL = YK_BASE + "/search/coupon-panel";
    public static final String HTTP_YK_SEARCH_GRAPHIC_LIVE_PANEL = YK_BASE + "/search/graphic-live-panel";
    public static final String HTTP_YK_SEARCH_LIVE_PANEL = YK_BASE + "/search/live-panel";
    /**
     * This fragment occurs inside HTTP_YK_SEARCH_OUTER_VIDEO_PANEL.
     */
    public static final String HTTP_YK_SEARCH_OUTER_VIDEO = YK_BASE + "/search/outer-video";
    public static final String HTTP_YK_SEARCH_OUTER_VIDEO_PANEL = YK_BASE + "/search/outer-video-panel";
    /**
     * This fragment occurs inside HTTP_YK_SEARCH_PANEL_MORE.
     */
    public static final String HTTP_YK_SEARCH_PANEL = YK_BASE + "/search/panel";
    public static final String HTTP_YK_SEARCH_PANEL_MORE = YK_BASE + "/search/panel-more";
    public static final String HTTP_YK_SEARCH_QUALITY_PANEL = YK_BASE + "/search/quality-panel";
    public static final String HTTP_YK_SEARCH_VIDEO_PANEL = YK_BASE + "/search/video-panel";
    public static final String HTTP_YK_SHARE_INFO = YK_BASE + "/share/info";
    public static final String HTTP_YK_SHOP_GOODS_LIST = YK_BASE + "/shop/goods";
    public static final String HTTP_YK_SHOP_INFO = YK_BASE + "/shop/info";
    public static final String HTTP_YK_SHOP_MY_LIVE_ON_OFF = YK_BASE + "/shop/live-switch";
    public static final String HTTP_YK_SHOP_USER = YK_BASE + "/shop/user";
    public static final String HTTP_YK_SHORT_LINK = YK_BASE + "/short-link";
    public static final String HTTP_YK_SIGN_IN = YK_BASE + "/sign/in";
    public static final String HTTP_YK_SIGN_INFO = YK_BASE + "/sign/info";
    public static final String HTTP_YK_SINGLE_COUPON_RELATE = YK_BASE + "/coupon/relate";
    public static final String HTTP_YK_SYS_VERSION = YK_BASE + "/sys/version";
    public static final String HTTP_YK_TASK_LIST = YK_BASE + "/task/list";
    public static final String HTTP_YK_TASK_REWARD = YK_BASE + "/task/reward";
    public static final String HTTP_YK_TB_APP_CHECK = YK_BASE + "/tb/app-check";
    public static final String HTTP_YK_TB_COUPON_H5 = YK_BASE + "/tb/coupon-h5";
    /**
     * This fragment occurs inside HTTP_YK_TB_URL_ALL, which only adds "-all".
     */
    public static final String HTTP_YK_TB_URL = YK_BASE + "/tb/url";
    public static final String HTTP_YK_TB_URL_ALL = YK_BASE + "/tb/url-all";
    public static final String HTTP_YK_TB_URL_TEST = YK_BASE + "/tb-test/url";
    public static final String HTTP_YK_TC_CHECK = YK_BASE + "/tc/check";
    public static final String HTTP_YK_TC_PRESENT = YK_BASE + "/tc/present";
    public static final String HTTP_YK_TC_VERSION = YK_BASE + "/tc/version";
    public static final String HTTP_YK_TC_WS = YK_BASE + "/tc/ws";
    public static final String HTTP_YK_TICKET = YK_BASE + "/ticket";
    public static final String HTTP_YK_TOPIC_DETAIL = YK_BASE + "/topic/detail";
    public static final String HTTP_YK_TOPIC_LIST = YK_BASE + "/topic/list";
    public static final String HTTP_YK_USER_FANS = YK_BASE + "/user/fans";
    public static final String HTTP_YK_USER_FOLLOW = YK_BASE + "/user/follow";
    public static final String HTTP_YK_USER_INFO = YK_BASE + "/user/info";
    public static final String HTTP_YK_VERSION_CHECK = YK_BASE + "/version/check";
    public static final String HTTP_YK_VIDEO_PANEL_MORE = YK_BASE + "/video/panel-more";
    public static final String HTTP_YK_WATERFALL_ARTICLE_PANEL = YK_BASE + "/waterfall/article-panel";
    public static final String HTTP_YK_WATERFALL_COUPON_PANEL = YK_BASE + "/waterfall/coupon-panel";
    public static final String HTTP_YK_WATERFALL_DOUYIN_PANEL = YK_BASE + "/waterfall/short-video-panel";
    public static final String HTTP_YK_WATERFALL_QUALITY_PANEL = YK_BASE + "/waterfall/quality-panel";
    public static final String HTTP_YK_WATERFALL_SHARE_USER_PANEL = YK_BASE + "/waterfall/share-user-panel";
    public static final String HTTP_YK_WATERFALL_VIDEO_PANEL = YK_BASE + "/waterfall/video-panel";

    /**
     * The private constructor stops instantiation, so every member is reached statically.
     */
    private ApiUrls() {
    }

    /**
     * Null becomes empty, surrounding whitespace is trimmed, trailing slashes are then removed one
     * at a time, and an empty result falls back to DEFAULT_SERVER. For example, " x// " trims to
     * "x//" and strips to "x", while " / " ends up empty and yields the default.
     */
    private static String trimSlash(String url) {
        // Trimming runs once, before stripping, so whitespace between slashes survives: "x/ /"
        // loses only its last slash and returns "x/ ".
        String value = url == null ? "" : url.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        // This runs during static initialization, when DEFAULT_SERVER is already usable because it
        // is a compile-time constant. A blank or all-slash property therefore never leaves SERVER
        // empty, which would turn every URL into a bare path.
        return value.isEmpty() ? DEFAULT_SERVER : value;
    }
}
