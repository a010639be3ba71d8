/*
 * Holds app-wide constants: time spans in milliseconds, JavaScript call strings for web pages,
 * state and flag values, colors, page addresses built from ApiUrls hosts, and arrays that group
 * ApiUrls endpoints. There is no behavior here. Each value is fixed when the class is initialized,
 * except the non-final static fields, which other code may reassign at runtime.
 */
package com.peltebex.luckycat.global;

import android.graphics.Color;

import com.gx.easttv.core_framework.config.ConfigConstants;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.net.ApiUrls;

public final class LuckyCatConstants extends ConfigConstants {

    /**
     * 86400 seconds times 1000 gives 86,400,000, which fits in an int because the limit is about
     * 2.147 billion. A span of 25 days or more would overflow int, so longer spans need long
     * arithmetic, as ONE_HOUR_MS uses.
     */
    public static final int DAY_MS = 86400 * 1000;
    /**
     * 0.5f times 86,400,000 is computed in float and cast back to int, giving 43,200,000, which is
     * twelve hours. Float holds both values exactly, so the cast loses nothing.
     */
    public static final int HALF_DAY_MS = (int) (0.5f * DAY_MS);
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000. FOUR_HOURS_MS below is 14,400,000. Both are int, unlike
     * ONE_HOUR_MS, which is long.
     */
    public static final int TWO_HOURS_MS = 2 * 60 * 60 * 1000;
    public static final int FOUR_HOURS_MS = 4 * 60 * 60 * 1000;
    public static final long SHORT_DELAY_MS = 200L;
    public static final long ONE_SECOND_MS = 1000L;
    /**
     * Eight hex digits are read in ARGB order. Alpha ff makes this fully opaque white when passed
     * to Color.parseColor.
     */
    public static final String WHITE_HEX = "#ffffffff";

    /**
     * Each JS_ string is a javascript: URL. Loading one into a WebView calls the named global
     * function in the current page, here with no arguments.
     */
    public static final String JS_RELOAD_DATA = "javascript:reloadData()";
    public static final String JS_VIEW_DID_APPEAR = "javascript:viewDidAppear()";
    public static final String JS_VIEW_DID_DISAPPEAR = "javascript:viewDidDisAppear()";
    public static final String JS_WEB_REFRESH_OVER =
            "javascript:webRefreshOver()";

    /**
     * This is the same text as the argument inside JS_CHECK_BAND_STATUS. Replacing TAG_PLACEHOLDER
     * in that string with a value turns the call into checkbandStatus(value), since TAG occurs
     * there only once.
     */
    public static final String TAG_PLACEHOLDER = "TAG";
    public static final String JS_CHECK_BAND_STATUS =
            "javascript:checkbandStatus(TAG)";

    public static final String CAT_MOTION_IMAGE_ONE =
            "https://static.example/catMotion/16897242e31d96dbb2ddda673fac9420.png";
    public static final String CAT_MOTION_IMAGE_TWO =
            "https://static.example/catMotion/eb0aaa2e473dc9e23cc4c2af7fd72a4f.png";
    /**
     * The state codes run STATE_NONE 0 < STATE_ONE 1 < STATE_TWO 2, so comparing them by size
     * keeps that order.
     */
    public static final int STATE_TWO = 2;

    public static final int STATE_ONE = 1;
    public static final int STATE_NONE = 0;

    /**
     * All four flags are false compile-time constants. Java inlines such constants into the code
     * that reads them, so changing one only takes effect once those callers are recompiled.
     */
    public static final boolean FLAG_1 = false;
    public static final boolean FLAG_2 = false;

    public static final boolean FLAG_3 = false;
    public static final boolean FLAG_4 = false;
    public static final String SEPARATOR = "__";
    /**
     * This is the four-letter text null, not a null reference. SdkBootstrap writes it into tracker
     * params when srcplat or srcqid is empty.
     */
    public static final String NULL_TEXT = "null";
    /**
     * Long arithmetic gives 1000L × 60 × 60 = 3,600,000 ms. It can be multiplied further without
     * the int overflow the int constants above would hit.
     */
    public static final long ONE_HOUR_MS = 1000L * 60L * 60L;
    /**
     * With six hex digits, Color.parseColor assumes full alpha, giving opaque white (int
     * 0xFFFFFFFF, which is -1). The result is boxed to Integer. Both default colors are the same
     * white.
     */
    public static final Integer DEFAULT_BG_COLOR = Color.parseColor("#ffffff");
    public static final Integer DEFAULT_TEXT_COLOR = Color.parseColor("#ffffff");

    public static String ERROR_PAGE_URL = "file:///android_asset/error.html";

    /**
     * Each page address joins an ApiUrls host and a page path once, at class initialization. Most
     * pages share HOST_H5_CAT. NEW_GAME_URL uses HOST_H5_GAME with a # fragment route, and
     * INDEX_PAGE_URL_ALT uses HOST_H5_POND.
     */
    public static final String INDEX_PAGE_URL = ApiUrls.HOST_H5_CAT + "index.html";
    public static final String NEW_GAME_URL = ApiUrls.HOST_H5_GAME + "#/ucgame/newgame";
    public static final String SERVICE_PAGE_URL = ApiUrls.HOST_H5_CAT + "service.html";
    public static final String POLICY_PAGE_URL = ApiUrls.HOST_H5_CAT + "policy.html";
    public static final String WALLET_PAGE_URL = ApiUrls.HOST_H5_CAT + "wallet.html";
    public static final String WITHDRAW_PAGE_URL = ApiUrls.HOST_H5_CAT + "withdraw2.html";
    public static final String QUESTION_PAGE_URL = ApiUrls.HOST_H5_CAT + "question.html";
    public static final String STRATEGY_PAGE_URL = ApiUrls.HOST_H5_CAT + "strategy.html";
    public static final String TEST_PAGE_URL = ApiUrls.HOST_H5_CAT + "test3.html";
    public static final String VIDEO_VITAL_PAGE_URL = ApiUrls.HOST_H5_CAT + "videovital.html";
    public static final String WATER_STRATEGY_PAGE_URL = ApiUrls.HOST_H5_CAT + "waterstrategy.html";
    public static final String WATER_HISTORY_PAGE_URL = ApiUrls.HOST_H5_CAT + "waterhistory.html";
    public static final String LUCK_PAGE_URL = ApiUrls.HOST_H5_CAT + "luck.html";
    public static final String INVITE_PAGE_URL = ApiUrls.HOST_H5_CAT + "invitenew.html";
    public static final String WEATHER_PAGE_URL = ApiUrls.HOST_H5_CAT + "weather.html";
    public static final String THREE_DAYS_PAGE_URL = ApiUrls.HOST_H5_CAT + "threedays.html";
    public static final String LOGOUT_PAGE_URL = ApiUrls.HOST_H5_CAT + "logout.html";
    public static final String INDEX_PAGE_URL_ALT = ApiUrls.HOST_H5_POND + "index.html";


    /**
     * These scheme prefixes are copied from CommonUtil when this class initializes. They are
     * non-final, so they keep those values unless other code reassigns them.
     */
    public static String HOST_PRIMARY = CommonUtil.HTTP_PREFIX;
    public static String HOST_SECONDARY = CommonUtil.HTTPS_PREFIX;
    public static String HOST_TERTIARY = CommonUtil.FILE_PREFIX;
    public static String TAOBAO_DOMAIN = "taobao.com";
    /**
     * The array is empty, so any loop over WHITELIST_HOSTS or BLACKLIST_HOSTS finds no match until
     * a new array is assigned to the field.
     */
    public static String[] WHITELIST_HOSTS = new String[0];
    /**
     * This is the largest endpoint group. Every entry of TRUSTED_URLS also appears here, while no
     * entry of RESTRICTED_URLS does. The contents are whatever the ApiUrls fields hold when this
     * class initializes.
     */
    public static String[] ALLOWED_URLS = new String[]{
            ApiUrls.HTTP_YK_GOOD_LIST, ApiUrls.HTTP_YK_H5, ApiUrls.HTTP_YK_H5_TEST, ApiUrls.HTTP_YK_QUERY_TEST,
            ApiUrls.HTTP_YK_QUERY, ApiUrls.HTTP_YK_SHORT_LINK, ApiUrls.HTTP_YK_SEARCH, ApiUrls.HTTP_YK_GALLERY,
            ApiUrls.HTTP_YK_TICKET, ApiUrls.HTTP_YK_MATERIAL, ApiUrls.HTTP_YK_TB_COUPON_H5, ApiUrls.HTTP_YK_TB_URL,
            ApiUrls.HTTP_YK_TB_URL_TEST, ApiUrls.HTTP_YK_TB_URL_ALL, ApiUrls.URL_HTTP_LAUNCH, ApiUrls.URL_HTTPS_LAUNCH,
            ApiUrls.URL_FILE_LAUNCH, ApiUrls.HTTP_YK_AD1, ApiUrls.HTTP_YK_AD2, ApiUrls.HTTP_YK_SHOP_USER,
            ApiUrls.HTTP_YK_MY_SHOP,

            ApiUrls.HTTP_YK_MERCHANT_CHECK, ApiUrls.HTTP_YK_MERCHANT_SIGN, ApiUrls.HTTP_YK_MERCHANT_ARTICLE,
            ApiUrls.HTTP_YK_MERCHANT_COMMENT, ApiUrls.HTTP_YK_MODULE_INFO, ApiUrls.HTTP_YK_ARTICLE_PANEL,
            ApiUrls.HTTP_YK_WATERFALL_ARTICLE_PANEL, ApiUrls.HTTP_YK_WATERFALL_DOUYIN_PANEL,
            ApiUrls.HTTP_YK_WATERFALL_VIDEO_PANEL, ApiUrls.HTTP_YK_WATERFALL_COUPON_PANEL,
            ApiUrls.HTTP_YK_WATERFALL_QUALITY_PANEL, ApiUrls.HTTP_YK_WATERFALL_SHARE_USER_PANEL,
            ApiUrls.HTTP_YK_FIND_REL_SHOPS, ApiUrls.HTTP_YK_MERCHANT_SIGN, ApiUrls.HTTP_YK_SHOP_MY_LIVE_ON_OFF,
            ApiUrls.HTTP_YK_LIVE_GOODS_ADD, ApiUrls.HTTP_YK_TB_APP_CHECK, ApiUrls.HTTP_YK_PERMISSION,
            ApiUrls.HTTP_YK_ABTEST_RECOMMEND, ApiUrls.HTTP_YK_ABTEST_SEARCH, ApiUrls.HTTP_YK_VIDEO_PANEL_MORE,
            ApiUrls.HTTP_YK_ARTICLE_PANEL_MORE, ApiUrls.HTTP_YK_ARTICLE_OPERATION, ApiUrls.HTTP_YK_ARTICLE_DETAIl,
            ApiUrls.HTTP_YK_SEARCH_ARTICLE_PANEL, ApiUrls.HTTP_YK_SEARCH_VIDEO_PANEL,
            ApiUrls.HTTP_YK_SEARCH_COUPON_PANEL, ApiUrls.HTTP_YK_COUPON_EXTRACT, ApiUrls.HTTP_YK_SINGLE_COUPON_RELATE,
            ApiUrls.HTTP_YK_SEARCH_LIVE_PANEL, ApiUrls.HTTP_YK_SEARCH_GRAPHIC_LIVE_PANEL,
            ApiUrls.HTTP_YK_SEARCH_OUTER_VIDEO_PANEL, ApiUrls.HTTP_YK_SEARCH_QUALITY_PANEL,
            ApiUrls.HTTP_YK_SEARCH_OUTER_VIDEO, ApiUrls.HTTP_YK_HOME_BILLBOARD_LIST,
            ApiUrls.HTTP_YK_HOME_BILLBOARD_TOP_LIST, ApiUrls.HTTP_YK_GRAPHIC_LIVE_DETAIL,
            ApiUrls.HTTP_YK_COUPON_GOODS_LIST, ApiUrls.HTTP_YK_COUPON_GOODS_IDS_LIST,
            ApiUrls.HTTP_YK_LIVE_GOODS_LIST, ApiUrls.HTTP_YK_LIVE_GOODS_DELETE, ApiUrls.HTTP_YK_SHOP_INFO,
            ApiUrls.HTTP_YK_SHOP_GOODS_LIST, ApiUrls.HTTP_YK_USER_INFO, ApiUrls.HTTP_YK_USER_FOLLOW,
            ApiUrls.HTTP_YK_USER_FANS, ApiUrls.HTTP_YK_COMMENT_LIST, ApiUrls.HTTP_YK_COMMENT_ADD,
            ApiUrls.HTTP_YK_LIKE, ApiUrls.HTTP_YK_COLLECT, ApiUrls.HTTP_YK_COLLECT_LIST,
            ApiUrls.HTTP_YK_HISTORY_LIST, ApiUrls.HTTP_YK_SHARE_INFO, ApiUrls.HTTP_YK_COLLECT,
            ApiUrls.HTTP_YK_TOPIC_LIST, ApiUrls.HTTP_YK_TOPIC_DETAIL, ApiUrls.HTTP_YK_CATEGORY_LIST,
            ApiUrls.HTTP_YK_BANNER_LIST, ApiUrls.HTTP_YK_HOT_WORDS, ApiUrls.HTTP_YK_MESSAGE_LIST,
            ApiUrls.HTTP_YK_ORDER_LIST, ApiUrls.HTTP_YK_ORDER_DETAIL, ApiUrls.HTTP_YK_INCOME_INFO,
            ApiUrls.HTTP_YK_RANK_LIST, ApiUrls.HTTP_YK_SEARCH_PANEL, ApiUrls.HTTP_YK_SEARCH_PANEL_MORE,
            ApiUrls.HTTP_YK_RECOMMEND_LIST, ApiUrls.HTTP_YK_FEED_LIST, ApiUrls.HTTP_YK_FEED_MORE,
            ApiUrls.HTTP_YK_FEED_CONFIG, ApiUrls.HTTP_YK_TASK_LIST, ApiUrls.HTTP_YK_TASK_REWARD,
            ApiUrls.HTTP_YK_SIGN_IN, ApiUrls.HTTP_YK_SIGN_INFO, ApiUrls.HTTP_YK_VERSION_CHECK
    };
    public static String[] BLACKLIST_HOSTS = new String[0];
    /**
     * These twelve endpoints form a separate group. None of them appears in ALLOWED_URLS or
     * TRUSTED_URLS.
     */
    public static String[] RESTRICTED_URLS = new String[]{
            ApiUrls.HTTP_YK_TC_VERSION, ApiUrls.HTTP_YK_TC_CHECK, ApiUrls.HTTP_YK_TC_PRESENT, ApiUrls.HTTP_YK_TC_WS,
            ApiUrls.HTTP_YK_SYS_VERSION, ApiUrls.HTTP_YK_PHP_VERSION, ApiUrls.HTTP_YK_PHP_CHECK,
            ApiUrls.HTTP_YK_ALBUM_ALL, ApiUrls.HTTP_YK_ALBUM_MAKE, ApiUrls.HTTP_YK_ALBUM_SAVE,
            ApiUrls.HTTP_YK_REPORT_DATA_COUNT, ApiUrls.HTTP_YK_REPORT_DATA
    };
    /**
     * These twelve endpoints are a subset of ALLOWED_URLS: each one here is also listed there.
     */
    public static String[] TRUSTED_URLS = new String[]{
            ApiUrls.HTTP_YK_GOOD_LIST, ApiUrls.HTTP_YK_H5, ApiUrls.HTTP_YK_H5_TEST, ApiUrls.HTTP_YK_QUERY_TEST,
            ApiUrls.HTTP_YK_QUERY, ApiUrls.HTTP_YK_SHORT_LINK, ApiUrls.HTTP_YK_SEARCH,
            ApiUrls.HTTP_YK_SEARCH_PANEL, ApiUrls.HTTP_YK_SEARCH_PANEL_MORE, ApiUrls.HTTP_YK_AD1, ApiUrls.HTTP_YK_AD2,
            ApiUrls.HTTP_YK_COUPON_EXTRACT
    };

}
