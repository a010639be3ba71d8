/*
 * String keys for ad fields, tracking-event fields and stored settings, plus numeric codes and the
 * one-character ad codes used by the mediation layer. Every constant is compile-time, so code that
 * reads or writes a map, JSON object or stored value must use the same constant on both sides for
 * the lookup to match.
 */
package com.fenvenex.shadow.mediation;

public class AdKeys {
    public static final String KEY_AD_ID = "ad_id";
    public static final String KEY_IMAGE_MODE = "image_mode";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_IMAGEURL = "imageurl";
    public static final String KEY_ICONURL = "iconurl";
    public static final String KEY_VIDEOURL = "videourl";
    public static final String KEY_ENDCARDURL = "endcardurl";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_DOWNLOAD_URL = "download_url";
    public static final String KEY_STYLE_TYPE = "style_type";
    public static final String KEY_CLICKCOUNT = "clickcount";
    public static final String KEY_PAGENUM = "pagenum";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_SDKTYPE = "sdktype";

    public static final String KEY_FOLLOWPATH = "followpath";
    public static final String KEY_ADDITIONAL = "additional";
    public static final String KEY_GAME_TYPE = "gametype";
    public static final String KEY_ISRETREATAD = "isretreatad";
    public static final String KEY_APPID = "appid";
    public static final String KEY_INFO = "info";
    public static final String KEY_SRCPLAT = "srcplat";
    public static final String KEY_SRCQID = "srcqid";

    public static final String KEY_POSITION = "position";

    public static final String KEY_COUNTRYNAME = "countryname";//国家
    public static final String KEY_PROVINCENAME = "provincename";//省份
    public static final String KEY_CITY_NAME = "cityname";//市
    public static final String KEY_POSITION_NAME = "positionname";//位置

    public static final String KEY_TAG_ID = "tagid";

    /**
     * These short city, province and country keys are strings separate from the name keys above,
     * so a value stored under one is not found under the other.
     */
    public static final String KEY_CITY = "city";
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_CLIENT_STATION = "clientstation";
    public static final String KEY_DID = "did";
    public static final String KEY_PID = "pid";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_GROUP = "group";
    public static final String KEY_ECPM_LEVEL = "ecpmlevel";
    public static final String KEY_AD_TYPE = "adtype";

    public static final String KEY_TRIGGER_ID = "triggerid";
    public static final String KEY_TRIGGER_TS = "triggerts";
    public static final String KEY_BACK_TS = "backts";
    public static final String KEY_IS_TIMEOUT = "istimeout";
    public static final String KEY_SLOT_WIDTH = "slotwidth";
    public static final String KEY_SLOT_HEIGHT = "slotheight";
    public static final String KEY_SHOW_TS = "showts";
    public static final String KEY_SHOW_DELAY = "showdelay";
    public static final String KEY_PLAYER_TYPE = "playertype";
    /**
     * The literal value is "ispalyable", so readers and writers must both use this constant rather
     * than retyping a key from the constant's name.
     */
    public static final String KEY_IS_PLAYABLE = "ispalyable";
    public static final String KEY_CLICK_TS = "clickts";
    public static final String KEY_CLICK_TIME = "clicktime";
    public static final String KEY_VIEW_TIME = "viewtime";

    /**
     * These touch-point keys keep underscores, like the ad and app keys at the top, while most
     * event keys run the words together.
     */
    public static final String KEY_DOWN_X = "down_x";
    public static final String KEY_DOWN_Y = "down_y";

    public static final String KEY_VIDEO_COMPLETED = "videocompleted";
    public static final String KEY_PLAY_TIME = "playtime";
    public static final String KEY_BUFFER_NUM = "buffernum";
    public static final String KEY_BUFFER_TIME = "buffertime";

    /**
     * Same value as the -1 that DefaultAdCodec.getAdType returns for an unrecognised code.
     */
    public static final int NO_VALUE = -1;

    public static final String KEY_BIDDING_PRICE = "biddingprice";

    public static final String KEY_PLATFORM_VER = "platformver";
    public static final String KEY_SECOND_PRICE = "secondprice";
    public static final String KEY_CEFFECT = "ceffect";

    /**
     * Keys compare case-sensitively: this one is lowercase while the JSON and EXT keys below are
     * uppercase, so they never collide.
     */
    public static final String KEY_ADV_POLLING_UPDATE_TIME = "key_adv_polling_update_time";
    public static final String KEY_ADV_POLLING_JSON = "KEY_ADV_POLLING_JSON";
    public static final String KEY_ADV_POLLING_EXT = "KEY_ADV_POLLING_EXT";

    public static final String KEY_PHONE_OAID ="KEY_PHONE_OAID";

    public static final int CODE_90002 = 90002;
    public static final int CODE_90001 = 90001;
    public static final String MSG_AD_SLOT_CONFIG_ERROR = "广告位配置错误";

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * DefaultAdCodec.getAdType matches these codes with equals, so case matters. "1" and "4" are
     * digit strings, not ints; "A", "E", "K" and "B" are uppercase, while "o" and "q" are
     * lowercase.
     */
    public static final String CODE_ONE = "1";
    public static final String CODE_A = "A";
    public static final String CODE_E = "E";

    /**
     * In getAdType, "4" maps to type 1 and "B" to type 8, and "E", "K" and "o" all share type 2.
     */
    public static final String CODE_FOUR = "4";
    public static final String CODE_K = "K";
    public static final String CODE_O = "o";
    public static final String CODE_Q = "q";
    public static final String CODE_B = "B";

    public static final String KEY_PAGETYPE = "pagetype";
    public static final String KEY_ADCOUNT = "adcount";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_REQUESTTIME = "requesttime";
    public static final String KEY_ADRETURN = "adreturn";
    public static final String KEY_BATCH = "batch";
    public static final String KEY_EXCEPT = "except";
    public static final String KEY_STARTTIME = "starttime";
    public static final String KEY_ERRORCODE = "errorcode";
    public static final String KEY_ERRORMESSAGE = "errormessage";

    public static final String KEY_IDX = "idx";
    public static final String KEY_ADURL = "adurl";
    public static final String KEY_ADTITLE = "adtitle";
    public static final String KEY_PATH = "path";

    public static final String KEY_ISFROMQUEUE = "isfromqueue";
}
