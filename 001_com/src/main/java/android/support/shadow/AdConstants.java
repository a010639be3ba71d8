/*
 * Holds only compile-time constants: platform source tags, request and report parameter names, key
 * strings, ad slot names and small numeric codes, with no methods or state. Every field is a
 * static final primitive or String set from a literal or another constant, so the Java compiler
 * copies each value into the classes that read it. A changed value therefore reaches a caller only
 * after that caller is recompiled. Several fields share a value with another field, so a
 * comparison against one name also matches the other.
 */
package android.support.shadow;

/**
 * 广告系统常量定义。
 */
public class AdConstants {
    /**
     * 广告平台 - 广点通
     */
    public static final String SOURCE_GDT="gdtsdk";

    /**
     * 广告平台 - 百度
     */
    public static final String SOURCE_BAIDU="baidusdk";

    /**
     * 广告平台 - 玩赚
     */
    public static final String SOURCE_WANZHUAN="wanzhuansdk";

    /**
     * 广告平台 - 小米
     */
    public static final String SOURCE_XIAOMI="xiaomisdk";

    /**
     * 广告平台 - 招财
     */
    public static final String SOURCE_ZHAOCAI="zhaocai";

    /**
     * 广告平台 - 今日头条
     */
    public static final String SOURCE_JINRI="jinrisdk";

    /**
     * 广告平台 - 今日头条(mb)
     */
    public static final String SOURCE_TOUTIAO_MB="toutiaosdkmb";

    /**
     * 广告平台 - 广点通开屏
     */
    public static final String SOURCE_GDT_OPEN="gdtsdkopen";

    /**
     * 广告平台 - 百度开屏
     */
    public static final String SOURCE_BAIDU_OPEN="baidusdkopen";

    /**
     * 广告数据 - 空数据
     */
    public static final String SOURCE_EMPTY="empty";
    /**
     * 广告平台 - 互动
     */
    public static final String SOURCE_HUDONG="hudong";

    /**
     * 广告平台 - 今日头条(垂直视频流)
     */
    public static final String SOURCE_JINRI_VERTICAL_VIDEO="jinriverticalvideo";

    /**
     * 广告平台 - 今日头条(作弊的开屏)
     */
    public static final String SOURCE_JINRI_CHEAT_SPLASH="jinricheatsplash";

    /**
     * 广告平台 - YINGNA_JS
     */
    public static final String JS_YINGNA="YINGNA_JS";

    /**
     * 广告平台 - BAIDU_JS
     */
    public static final String JS_BAIDU="BAIDU_JS";

    /**
     * 广告平台 - BAIDU_JSSDK
     */
    public static final String JS_BAIDU_SDK="BAIDU_JSSDK";

    /**
     * 广告平台DSP2
     */
    public static final String SOURCE_DSP2="dsp2";


    /**
     * 广告平台GDT2
     */
    public static final String SOURCE_GDT2="gdtsdk2";


    /**
     * 广告平台GDT3
     */
    public static final String SOURCE_GDT3="gdtsdk3";

    /**
     * 广告平台百度draw
     */
    public static final String SOURCE_BAIDU_DRAW="baidusdkdraw";

    /**
     * 广告平台今日头条百度JS
     */
    public static final String SOURCE_TT_BAIDU_JS="ttbaidujs-sdk";

    /**
     * 广告平台 - YINGNA_JS2
     */
    public static final String JS_YINGNA2="YINGNA_JS2";


    /**
     * Flags are Strings rather than booleans, so compare them with equals. A "1" built at runtime,
     * for example parsed from a response, need not be the same object as this literal.
     */
    public static final String FLAG_OFF = "0";

    public static final String FLAG_ON = "1";


    /**
     * Type codes are case-sensitive one-letter strings. TYPE_O is "O" while TYPE_LOWER_O is "o",
     * so the two never match each other under equals.
     */
    public static final String TYPE_A="A";

    public static final String TYPE_B="B";


    /**
     * Same value as KIND_1_ALT, so either name compares equal with ==. A switch cannot list both
     * as separate cases, because duplicate case labels do not compile.
     */
    public static final int KIND_1=1;


    /**
     * Style values run from 4 to 7; no style 1 to 3 is named in this class.
     */
    public static final int STYLE_4=4;

    public static final int STYLE_5=5;

    public static final int STYLE_6=6;

    public static final int STYLE_7=7;


    /**
     * Positions 0 to 3 are contiguous, so any int outside that range matches none of these names.
     */
    public static final int POS_0=0;

    public static final int POS_1=1;

    public static final int POS_2=2;


    public static final int POS_3=3;


    /**
     * Modes skip 5: only 0 to 4 and 6 to 12 are named, so a mode of 5 matches no constant here.
     */
    public static final int MODE_0=0;


    public static final int MODE_1=1;

    public static final int MODE_2=2;


    public static final int MODE_3=3;


    public static final int MODE_4=4;


    public static final int MODE_6=6;


    public static final int MODE_7=7;

    public static final int MODE_8=8;


    public static final int MODE_9=9;

    public static final int MODE_10=10;


    public static final int MODE_11=11;


    public static final int MODE_12=12;


    public static final int MAX_LENGTH_125=125;


    /**
     * Key strings are exact. Changing one changes which stored entry a reader finds, while
     * anything saved under the old text stays under the old text.
     */
    public static final String KEY_APP_STORAGE_PATH="app_storage_path";

    /**
     * LOAD values 0, 1 and 2 overlap numerically with the POS, MODE and STATE values, so an int
     * alone does not tell which group it came from.
     */
    public static final int LOAD_0=0;


    public static final int LOAD_1=1;


    public static final int LOAD_2=2;


    /**
     * Differs from KEY_APP_TRACK_INFO2 only by the trailing 2, so the two name separate entries.
     */
    public static final String KEY_APP_TRACK_INFO="app_track_info";


    public static final String TYPE_C="C";

    public static final String TYPE_E="E";


    public static final String TYPE_F="F";


    public static final String TYPE_H="H";


    public static final String TYPE_I="I";


    /**
     * Numeric codes held as Strings. "2".equals(2) is false, so these never compare equal to the
     * int constants with the same digit unless the caller converts one side.
     */
    public static final String CODE_2="2";

    public static final String CODE_3="3";


    public static final String TYPE_J="J";


    public static final String TYPE_K="K";


    public static final String TYPE_O="O";

    public static final String TYPE_P="P";


    public static final String TYPE_Q="Q";


    public static final String TYPE_R="R";

    public static final String CODE_4="4";

    public static final String TYPE_S="S";

    public static final String TYPE_T="T";

    public static final String TYPE_V="V";

    public static final String TYPE_W="W";

    public static final String TYPE_Y="Y";

    public static final String TYPE_LOWER_O="o";

    /**
     * STATE_1_ALT and STATE_2_ALT repeat the values of STATE_1 and STATE_2. The state values are
     * therefore 0 to 3, with two names each for 1 and 2.
     */
    public static final int STATE_1=1;

    public static final int STATE_2=2;

    public static final int STATE_0=0;

    public static final int STATE_1_ALT=1;

    public static final int STATE_2_ALT=2;


    public static final int STATE_3=3;


    /**
     * Shares the "biggame" start with IMG_BIG_GAME and VIDEO_BIG_GAME_SPLASH, so a
     * startsWith("biggame") check matches all three strings.
     */
    public static final String BIG_GAME_MIX ="biggamemix";


    /**
     * CACHE_1_ALT repeats the value 1, so the cache values 1 to 3 have two names for 1.
     */
    public static final int CACHE_1=1;


    public static final int CACHE_2=2;


    public static final int CACHE_3=3;

    /**
     * Same literal as SLOT_ID_VAL_ALT. Equal string constants are interned by the JVM, so even ==
     * between the two fields is true.
     */
    public static final String SLOT_ID_VAL = "slotidval";


    /**
     * Both polling keys start with "adv_polling_" and differ only in their suffix.
     */
    public static final String KEY_POLLING_UPDATE_TIME="adv_polling_update_time";

    public static final String KEY_POLLING_CONFIG_ALL="adv_polling_config_all";

    public static final int CACHE_1_ALT=1;


    public static final String SLOT_ID_VAL_ALT="slotidval";


    /**
     * The realtime, cache and alliance time keys all start with "key_adv_" and differ only in the
     * middle word, so each names its own entry.
     */
    public static final String KEY_REALTIME_TIME="key_adv_realtime_time";


    public static final String KEY_CACHE_TIME="key_adv_cache_time";


    public static final String KEY_ALLIANCE_TIME="key_adv_alliance_time";

    /**
     * Parameter names here are lower-case with no separators. Later ones such as PARAM_IMAGE_MODE
     * and PARAM_APP_NAME use underscores, so the spelling must match exactly what the receiving
     * side reads.
     */
    public static final String PARAM_AD_BATCH_ID="adbatchid";


    public static final String PARAM_PAGE_TYPE="pagetype";

    /**
     * Param - 广告总数 adcount
     */
    public static final String PARAM_AD_COUNT="adcount";


    public static final String PARAM_PLATFORM="platform";


    public static final String PARAM_REQUEST_TIME="requesttime";


    public static final String PARAM_AD_RETURN="adreturn";


    public static final String PARAM_BATCH="batch";


    public static final String PARAM_EXCEPT="except";


    /**
     * Param - 开始时间 starttime
     */
    public static final String PARAM_START_TIME="starttime";



    /**
     * Param - 错误码 errorcode
     */
    public static final String PARAM_ERROR_CODE="errorcode";


    /**
     * Param - 错误信息 errormessage
     */
    public static final String PARAM_ERROR_MESSAGE="errormessage";


    public static final String PARAM_IDX="idx";


    /**
     * "adid" and PARAM_AD_ID_ALT's "ad_id" are different keys; a map holding one will not answer a
     * lookup by the other.
     */
    public static final String PARAM_AD_ID="adid";


    /**
     * Param - 广告URL地址 adurl
     */
    public static final String PARAM_AD_URL="adurl";


    /**
     * Separate from KEY_APP_TRACK_INFO despite the shared stem.
     */
    public static final String KEY_APP_TRACK_INFO2="app_track_info2";




    public static final int MAX_RETRY_30=30;


    /**
     * Kept as a String so the leading zero survives; parsed as an int, "01000000" would become
     * 1000000.
     */
    public static final String DEFAULT_TAG_VERSION = "01000000";

    /**
     * A String, not a number, so arithmetic needs parsing first. Float.parseFloat("0.3") yields
     * the nearest float, not exactly 0.3. AdSdkHelper.getSdkVersionName returns the same text.
     */
    public static final String DEFAULT_RATIO = "0.3";


    /**
     * KEY_AD_TAG_INFO_GET_TIME is this key plus "_get_time", so a prefix match on "ad_tag_info"
     * returns both.
     */
    public static final String KEY_AD_TAG_INFO = "ad_tag_info";


    public static final String KEY_AD_TAG_INFO_GET_TIME = "ad_tag_info_get_time";


    /**
     * Same value as KIND_NEG_1, and the same number AdSdkHelper.getCachedAdIndex uses as its parse
     * fallback.
     */
    public static final int NO_VALUE_NEG_1 = -1;


    public static final int CODE_44 = 44;


    /**
     * IMG_PROFIT2's "profitimage2" starts with IMG_PROFIT's "profitimage", so startsWith on the
     * shorter name also matches the longer one; compare these slot names with equals.
     */
    public static final String IMG_REWARD="rewardimage";
    public static final String IMG_INSUFFICIENT="insufficientimage";
    public static final String VIDEO_REIKI="reikivideo";

    public static final String IMG_REIKI="reikiimage";
    public static final String IMG_PROFIT="profitimage";

    public static final String VIDEO_PROFIT="profitvideo";
    public static final String IMG_PROFIT2="profitimage2";
    public static final String IMG_PERSONAL_BIG="personalbig";
    public static final String IMG_TASK_BIG="taskbig";
    public static final String VIDEO_SIGN="signvideo";
    public static final String VIDEO_TASK="taskvideo";
    public static final String AD_RECYCLING="recycling";
    public static final String AD_MONEY_DOUBLE="moneydouble";
    public static final String VIDEO_MONKEY="monkeyvideo";

    public static final String AD_BANNER_GAME="bannergame";

    public static final String VIDEO_REWARD_GAME="rewardvideogame";

    public static final String VIDEO_BIG_GAME_SPLASH="biggamespvid";

    public static final String IMG_BIG_GAME="biggameima";


    /**
     * KIND values named across this class are 1 to 5, 7 to 12, 15, 16 and -1. No name exists for
     * 6, 13 or 14.
     */
    public static final int KIND_3=3;
    public static final int KIND_4=4;

    public static final int KIND_7=7;
    public static final int KIND_8=8;
    public static final int KIND_9=9;
    public static final int KIND_10=10;
    public static final int KIND_11=11;

    public static final int KIND_12=12;
    /**
     * 0x3 is hexadecimal 3, so this equals KIND_3 and KIND_3_B.
     */
    public static final int KIND_3_ALT = 0x3;


    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "3.0.4";


    /**
     * gdt的drawable资源名
     */
    public static final String GDT_DRAWABLE_PATH = "R.drawable.gdt";


    /**
     * Equal to KIND_1. KIND_2_ALT below equals KIND_2 even though KIND_2 is declared later, since
     * both are set from literals.
     */
    public static final int KIND_1_ALT=1;


    public static final int KIND_2_ALT=2;

    /**
     * FLAG_4 and FLAG_8 are distinct powers of two. As bits, 4 | 8 gives 12, and (12 & 4) != 0
     * still tests FLAG_4 on its own.
     */
    public static final int FLAG_4 = 4;



    public static final int FLAG_8 = 8;

    /**
     * 320 by 240 is a 4:3 ratio, while 1280 by 720 is 16:9.
     */
    public static final int WIDTH_320 = 320;
    public static final int HEIGHT_240 = 240;
    public static final int WIDTH_1280 = 1280;
    public static final int HEIGHT_720 = 720;
    /**
     * "DSP" and PLATFORM_DSP_LOWER's "dsp" differ under equals, which is case-sensitive; only
     * equalsIgnoreCase treats them alike. SOURCE_DSP2 "dsp2" differs from both.
     */
    public static final String PLATFORM_DSP = "DSP";

    public static final String PLATFORM_SDK = "SDK";
    public static final String PLATFORM_SERVER_API = "SERVER_API";
    public static final String PLATFORM_DSP_LOWER = "dsp";
    public static final String PLATFORM_UNION = "union";
    public static final int KIND_2=2;

    /**
     * KIND_2_B is still a compile-time constant, because its initializer is another constant, so
     * it is inlined like a literal. The same holds for KIND_4_B.
     */
    public static final int KIND_2_B = KIND_2;

    public static final int KIND_4_B = KIND_4;

    /**
     * 0x10 is 16; with KIND_15 (0xf, which is 15) and KIND_5 (0x5) these are plain ints written in
     * hex.
     */
    public static final int KIND_16 = 0x10;

    public static final int KIND_5 = 0x5;

    public static final int KIND_15 = 0xf;

    /**
     * Equal to NO_VALUE_NEG_1; the two names are interchangeable in comparisons.
     */
    public static final int KIND_NEG_1 = -1;

    /**
     * Unlike the "sp_key_" group below, this key has no prefix.
     */
    public static final String KEY_DOWNLOAD_POPUP = "download_popup";


    /**
     * sp key - first_open
     */
    public static final String KEY_SP_FIRST_OPEN = "sp_key_first_open";

    /**
     * sp key - app_open_ad_config
     */
    public static final String KEY_SP_APP_OPEN_AD_CONFIG = "sp_key_app_open_ad_config";

    /**
     * sp key - app_open_count
     */
    public static final String KEY_SP_APP_OPEN_COUNT = "sp_key_app_open_count";

    /**
     * sp key - app_last_open_time
     */
    public static final String KEY_SP_APP_LAST_OPEN_TIME = "sp_key_app_last_open_time";

    /**
     * sp key - app_last_open_ad_show_time
     */
    public static final String KEY_SP_APP_LAST_OPEN_AD_SHOW_TIME = "sp_key_app_last_open_ad_show_time";

    /**
     * sp key - app_open_ad_show_count
     */
    public static final String KEY_SP_APP_OPEN_AD_SHOW_COUNT = "sp_key_app_open_ad_show_count";


    /**
     * Param - 广告标题 adtitle
     */
    public static final String PARAM_AD_TITLE = "adtitle";


    public static final String PARAM_PATH = "path";

    public static final String PARAM_IS_FROM_QUEUE = "isfromqueue";

    /**
     * Param - adId
     */
    public static final String PARAM_AD_ID_ALT = "ad_id";

    /**
     * Param - 广告图片模式
     */
    public static final String PARAM_IMAGE_MODE = "image_mode";


    /**
     * Param - 广告描述
     */
    public static final String PARAM_DESCRIPTION = "description";


    /**
     * Param - 广告图片url
     */
    public static final String PARAM_IMAGE_URL = "imageurl";


    /**
     * Param - 广告icon url
     */
    public static final String PARAM_ICON_URL = "iconurl";


    /**
     * Param - 广告video url
     */
    public static final String PARAM_VIDEO_URL = "videourl";

    /**
     * Param - 广告尾页 url
     */
    public static final String PARAM_END_CARD_URL = "endcardurl";

    /**
     * Param - 应用名称
     */
    public static final String PARAM_APP_NAME = "app_name";

    /**
     * Param - 广告包名
     */
    public static final String PARAM_PACKAGE_NAME = "package_name";

    /**
     * Param - 广告 download_url
     */
    public static final String PARAM_DOWNLOAD_URL = "download_url";

    /**
     * Param - 广告样式
     */
    public static final String PARAM_STYLE_TYPE = "style_type";


    /**
     * Param - 点击量
     */
    public static final String PARAM_CLICK_COUNT = "clickcount";


    /**
     * Param - 页码
     */
    public static final String PARAM_PAGE_NUM = "pagenum";


    /**
     * Param - 优先级
     */
    public static final String PARAM_PRIORITY = "priority";


    /**
     * Param - 游戏类型
     */
    public static final String PARAM_GAME_TYPE = "gametype";

    public static final String PARAM_IS_RETREAT_AD = "isretreatad";


    /**
     * Param - sdk类型
     */
    public static final String PARAM_SDK_TYPE = "sdktype";

    /**
     * "followpath" ends in PARAM_PATH's "path", so an endsWith("path") check would match both
     * names.
     */
    public static final String PARAM_FOLLOW_PATH = "followpath";

    /**
     * Param - additional
     */
    public static final String PARAM_ADDITIONAL = "additional";

    /**
     * Param - appid
     */
    public static final String PARAM_APP_ID = "appid";

    /**
     * Param - Info
     */
    public static final String PARAM_INFO = "info";
    /**
     * Shares the "key_adv_" prefix with the realtime, cache and alliance time keys.
     */
    public static final String KEY_DSP_IMG_CLICK_NUM = "key_adv_dsp_img_click_num";
    /**
     * A third name for 3, after KIND_3 and KIND_3_ALT.
     */
    public static final int KIND_3_B = 3;
}
