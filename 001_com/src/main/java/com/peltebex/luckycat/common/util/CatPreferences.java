/*
 * Holds the preference keys the app persists its settings and caches under, plus static helpers
 * that read and write Android SharedPreferences. The four-argument helpers open a named file
 * through filePrefs. When the context is null or the file name is empty, reads return the caller's
 * default and writes do nothing. The helpers that take no file name forward to the two- and
 * three-argument overloads inherited through AppConstants. The logged-in, visitor and body user
 * JSON live in the file gxcoreframework_user_prefs, and the drink-water settings live in the file
 * named by drinkWaterSetInfoSpName. Both of those are written with commit, while the file helpers
 * here use apply.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrivik.core.common.util.AppConstants;
import com.melrivik.core.common.util.CommonUtil;

/**
 * 应用的SharedPreferences键与读写方法
 */
public class CatPreferences extends AppConstants {

    //数据上报
    //最新的基站信息
    public static final String lastBaseStationTime = "com_peltebex_luckycat_time_last_base_station";//最近一次基站信息的时间
    /**
     * Each value is the literal name data is persisted under, so editing one leaves anything saved
     * under the old string unreachable. drinkWaterSetInfoSpName and h5CacheData are also used as
     * file names rather than keys.
     */
    public static final String baseStationCache = "com_peltebex_luckycat_cache_base_station";//基站信息的cache数据
    public static final String appFirstOpen = "com_peltebex_luckycat_app_first_open";//是否第一次打开APP
    public static final String appUpdateForce = "com_peltebex_luckycat_statistics_app_update_force";
    public static final String appUpVersionCode = "com_peltebex_luckycat_statistics_app_up_version_code";
    public static final String appUpVersionName = "com_peltebex_luckycat_statistics_app_up_version_name";
    public static final String requestUrlTime = "com_peltebex_luckycat_request_url_time";//APP请求url的时间
    public static final String requestSystemUpTime = "com_peltebex_luckycat_request_system_up_time";//系统启动时间
    public static final String lastUploadAppListTime = "com_peltebex_luckycat_last_upload_applist_time";//最近一次上传app_list的时间

    //图集缓存
    public static final String albumCount = "com_peltebex_luckycat_album_count";

    //数据上报
    public static final String appInfoListTime = "com_peltebex_luckycat_time_app_info_list";//APP一般信息的时间
    public static final String appInfoList = "com_peltebex_luckycat_app_info_list";//APP一般信息的列表

    public static final String firstInstallTime = "com_peltebex_luckycat_first_install_time";//第一次安装app的时间
    public static final String appInfoListRunningTime = "com_peltebex_luckycat_time_app_info_list_running";//APP可变信息的时间
    public static final String appInfoListRunning = "com_peltebex_luckycat_app_info_list_running";//APP可变信息的列表
    public static final String appInfoListNetParamsTime = "com_peltebex_luckycat_time_app_info_list_net_params";//APP网络信息的时间
    public static final String appInfoListNetParams = "com_peltebex_luckycat_app_info_list_net_params";//APP网络信息的列表

    public static final String appStaticsInstallState = "com_peltebex_luckycat_app_statics_install_state";//APP安装状态
    public static final String currentVersionReportedBefore = "com_peltebex_luckycat_is_current_version_report_before";//当前版本是否已经上报过
    public static final String appInstallWithImei = "com_peltebex_luckycat_app_statics_install_with_imei";//带IMEI的APP安装状态
    public static final String appInForeground = "com_peltebex_luckycat_app_in_foreground";//true->前台 false->后台
    public static final String appVersionCode = "com_peltebex_luckycat_app_version_code";//版本号
    public static final String currentVersionFromUpdate = "com_peltebex_luckycat_app_is_current_version_from_update";//当前版本是否是update状态
    public static final String appInstallBatchId = "com_peltebex_luckycat_app_statics_install_batch_id";//安装批次号

    public static final String activitiesDialog = "com_peltebex_luckycat_activities_dialog";//记录用户已经弹出过的弹窗
    public static final String hasAcceptedAgreement = "com_peltebex_luckycat_has_Accept_Agreement";//是否已经同意了用户协议

    // 蓝牙步数缓存
    public static final String bleStepCountCache = "com_peltebex_luckycat_ble_step_count_cache";
    public static final String lastBleStepCountCacheTime = "com_peltebex_luckycat_last_time_ble_step_count_cache";

    // 喝水缓存
    public static final String drinkWaterOpenNoticeTime = "com_peltebex_luckycat_drink_water_open_notice_time";//打开喝水通知的时间
    /**
     * Used as a file name, not a key: getDrinkWaterSetDataCache and saveDrinkWaterSetDataCache
     * open the file of this name and keep drinkWaterSetDataCache inside it.
     */
    public static final String drinkWaterSetInfoSpName = "com_peltebex_luckycat_drink_water_set_info_sp_name";//喝水设置的SharedPreferences文件名
    public static final String drinkWaterIntervalDefaultTime = "com_peltebex_luckycat_drink_water_set_interval_default_time";//默认喝水提醒通知的时间间隔
    public static final String drinkWaterTimingDefaultTime = "com_peltebex_luckycat_drink_water_set_timing_default_time";//默认喝水提醒通知的时间点
    /**
     * Key inside the drinkWaterSetInfoSpName file; looking it up in any other file finds nothing
     * written by saveDrinkWaterSetDataCache.
     */
    public static final String drinkWaterSetDataCache = "com_peltebex_luckycat_drink_water_set_data_cache";//本地缓存的喝水提醒通知时间设置

    public static final String healthDrinkBarrageTimeKey = "com_peltebex_luckycat_health_drink_barrage_time_key";// 喝水后展示弹幕的时间
    public static final String healthSquatBarrageTimeKey = "com_peltebex_luckycat_health_squat_barrage_time_key";// 下蹲后展示弹幕的时间
    public static final String healthShoulderNeckBarrageTimeKey = "com_peltebex_luckycat_health_shoulder_neck_barrage_time_key";// 肩颈后展示弹幕的时间

    /**
     * isDrinkWaterGuideHidden reads this with false as the default. Within this class it is
     * written only as true, by hideDrinkWaterGuide, so once hidden the guide stays hidden.
     */
    public static final String drinkWaterGuideHidden = "com_peltebex_luckycat_is_hide_drink_water_guide";//是否需要隐藏喝水引导

    public static final String virtualMoneyCacheTime = "com_peltebex_luckycat_cache_time_virtual_money";
    public static final String virtualMoneyMember = "com_peltebex_luckycat_virtual_money_member";
    public static final String virtualMoneyVisitor = "com_peltebex_luckycat_virtual_money_visitor";


    public static final String msaUpload = "com_peltebex_luckycat_msa_upload";//msa的资料是否上传
    public static final String msaOaid = "com_peltebex_luckycat_msa_oaid";//msa中的oaid号
    public static final String msaAaid = "com_peltebex_luckycat_msa_aaid";//msa中的aaid号

    public static final String skinCommonEndTime = "com_peltebex_luckycat_SKIN_COMMON_END_TIME";//皮肤的结束时间
    public static final String skinCachedLastId = "com_peltebex_luckycat_skin_cached_last_id";//最近一次皮肤缓存的id
    public static final String skinCachedZipFileName = "com_peltebex_luckycat_skin_cached_zip_file_name";//最近一次皮肤缓存的压缩文件名称
    public static final String skinCommonLastCacheTime = "com_peltebex_luckycat_skin_common_last_cache_time";//最近一次缓存皮肤的时间

    public static final String statusBarColorCache = "com_peltebex_luckycat_cache_status_bar_color";//状态栏颜色的缓存
    public static final String statusBarDarkFontCache = "com_peltebex_luckycat_cache_status_bar_dark_font";//状态栏是否深色字体的缓存

    public static final String shareInstallStatus = "com_peltebex_luckycat_report_share_install_install_status";//ShareInstall安装状态的上报
    public static final String cloudPushTagsCache = "com_peltebex_luckycat_cache_cloud_push_tags";//云推送的标签缓存

    public static final String lastLaunchAppTime = "com_peltebex_luckycat_last_launch_app_time";//最后启动程序的时间

    public static final String rejectReadPhoneStateTime = "com_peltebex_luckycat_reject_read_phone_state_time";//拒绝获取手机状态权限的时间
    public static final String fingerGuideShown = "com_peltebex_luckycat_finger_guide_has_show";//手势引导界面之前是否已经展示过

    public static final String newUserToHealthDetect = "com_peltebex_luckycat_new_user_to_health_detect";
    //新用户是否已经进入过健康检测页面
    public static final String vitalCapacityDetected = "com_peltebex_luckycat_vital_capacity_have_detected";
    //是否已经检测过肺活量

    public static final String lastShowTaskRedDotTime = "com_peltebex_luckycat_last_show_task_red_dot_time";//最近一次显示任务红点的时间戳

    public static final String adsConfig = "com_peltebex_luckycat_ads_config";//广告的配置信息
    public static final String adsStyleConfig = "com_peltebex_luckycat_ads_style_config";//广告的样式配置信息

    public static final String lastAccessTaskTime = "com_peltebex_luckycat_last_access_task_time";//最近一次进入任务的时间

    public static final String todaySign = "com_peltebex_luckycat_today_sign";//今天是否已经签到
    public static final String todayReward = "com_peltebex_luckycat_today_reward";//今天的奖励

    public static final String srcQid = "com_peltebex_luckycat_srcqid";//用户渠道

    public static final String srcPlat = "com_peltebex_luckycat_srcplat";//用户平台

    public static final String lastRequestPermissionTime = "com_peltebex_luckycat_last_request_permisssion_time";

    public static final String lastRequestLocationPermissionTime = "com_peltebex_luckycat_last_request_location_permisssion_time";

    public static final String lastUsedGroupIdShareInstall = "com_peltebex_luckycat_last_used_group_id_shareinstall";//ShareInstall最近一次使用的组ID


    /**
     * saveH5CacheData and getH5CacheData use this string as a file name, with the caller's entry
     * name as the key. Every H5 entry therefore shares one file, and clearPreferences(context,
     * h5CacheData) would empty them all at once.
     */
    public static final String h5CacheData = "com_peltebex_luckycat_h5_cache_data";//h5缓存数据

    public static final String adsOpen = "com_peltebex_luckycat_ads_open";//广告是否打开

    public static final String adsDspClickLimit = "com_peltebex_luckycat_ads_dsp_click_limit";//DSP广告的点击限制

    public static final String closeAllActivity = "com_peltebex_luckycat_is_close_all_activity";//是否结束所有页面

    public static final String updateAli = "com_peltebex_luckycat_UPDATE_ALI";

    /**
     * isImeiAuthDialogShown reads this with false as the default, so a fresh install counts as
     * never shown.
     */
    public static final String imeiAuthDialogShown = "com_peltebex_luckycat_is_shown_imei_auth_dialog";//是否已经显示过设备信息授权弹窗

    /**
     * isImeiAuthAccepted defaults to false, so until setImeiAuthAccepted(true) runs the
     * authorization counts as not given.
     */
    public static final String imeiAuthAccepted = "com_peltebex_luckycat_is_accept_imei_auth";//设备信息授权

    public static final String calendarReminder = "com_peltebex_luckycat_calendar_reminder";//日历的提醒

    public static final String calendarReminderOpen = "com_peltebex_luckycat_is_open_calendar_reminder";//是否打开了日历提醒

    public static final String calendarReminderResetDate = "com_peltebex_luckycat_calendar_reminder_reset_date";//日历提醒的重置日期

    public static final String lastSetCalendarList = "com_peltebex_luckycat_last_set_calendar_list";//最近一次设置的日历列表

    public static final String adSetOpen = "com_peltebex_luckycat_is_ad_set_open";//广告设置是否打开

    public static final String lastShowBlessingViewTime = "com_peltebex_luckycat_last_show_blessing_view_time";//最近一次显示福气视图的时间

    public static final String lastShowFloatBubble = "com_peltebex_luckycat_last_show_float_bubble";//最近一次显示漂浮气泡

    public static final String lastUploadLocationTime = "com_peltebex_luckycat_last_upload_location_time";//最近一次上传位置信息的时间


    /**
     * Keys from here on are keyPrefix plus a suffix. The result is still a compile-time constant,
     * so declaring them after the literal keys above changes nothing at runtime. For example,
     * online resolves to com_peltebex_luckycat_online.
     */
    public static final String keyPrefix = "com_peltebex_luckycat_";

    //用户信息
    public static final String jsonUserWrapper = keyPrefix + "json_user_wrapper";
    /**
     * This class reads and writes these three user keys only in the file
     * gxcoreframework_user_prefs, through the USERINFO methods, never through the inherited
     * helpers.
     */
    public static final String jsonVisitorUserWrapper = keyPrefix + "json_visitor_user_wrapper";
    public static final String jsonUserBodyWrapper = keyPrefix + "json_user_body_wrapper";

    //设备基本信息
    public static final String online = keyPrefix + "online";//是否在线
    /**
     * isOnline and setOnline use this key through the application context; with nothing stored,
     * isOnline reports false.
     */
    public static final String imei = keyPrefix + "imei";//IMEI
    public static final String batchId = keyPrefix + "batch_id";//BATCHID
    public static final String cpuName = keyPrefix + "cpu_name";//CPUNAME

    public static final String fileContentLoadFit = keyPrefix + "file_content_load_fit";

    //位置信息
    public static final String positionType = keyPrefix + "position_type";//位置的类型
    public static final String positionProvince = keyPrefix + "position_province";//省
    public static final String positionCity = keyPrefix + "position_city";//市
    public static final String positionCountry = keyPrefix + "position_country";
    public static final String positionCityCode = keyPrefix + "postion_city_code";//城市编码
    public static final String positionDistrict = keyPrefix + "postion_district";//区县
    public static final String positionAdcode = keyPrefix + "postion_adcode";//行政区编码
    public static final String positionLat = keyPrefix + "position_lat";//纬度
    public static final String positionLng = keyPrefix + "position_lng";//经度
    public static final String lastGpsTime = keyPrefix + "time_last_gps";//GPS上次定位时间
    public static final String lastNetPositionCacheTime = keyPrefix + "time_last_net_position_cache";//网络定位上次的缓存时间
    public static final String positionCacheTime = keyPrefix + "time_position_cache";//定位信息的缓存时间

    //#########################---FILES---###########################//

    /**
     * The preferences file of the given name; null for a null context or an empty name.
     */
    private static SharedPreferences filePrefs(Context context, String fileName) {
        // Returns null when CommonUtil reports the context null or the name empty. Every
        // four-argument helper treats that null as having no file: reads give back the default and
        // writes are skipped.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(fileName)) {
            return null;
        }
        // The platform hands back one cached instance per file name within a process, so calling
        // this on every helper call does not reload the file.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores text under the key in the named file; false when nothing could be written.
     */
    public static boolean putString(Context context, String fileName, String key, String value) {
        // For example, putString(ctx, "", "k", "v") gets null from filePrefs and returns false
        // without writing.
        SharedPreferences prefs = filePrefs(context, fileName);
        if (prefs == null) {
            return false;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so true
        // means later reads see the value, not that it has reached disk.
        prefs.edit().putString(key, value).apply();
        return true;
    }

    /**
     * With a null context or empty file name the default comes back unchanged: getString(null,
     * "f", "k", "d") returns "d".
     */
    public static String getString(Context context, String fileName, String key, String defaultValue) {
        SharedPreferences prefs = filePrefs(context, fileName);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    /**
     * Unlike putString, this gives no sign when filePrefs yields null and the write is skipped.
     */
    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        SharedPreferences prefs = filePrefs(context, fileName);
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * The default also comes back when the key is absent; a key stored with a different type makes
     * the platform throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        SharedPreferences prefs = filePrefs(context, fileName);
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        SharedPreferences prefs = filePrefs(context, fileName);
        if (prefs != null) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    /**
     * Returns defaultValue for a null context, an empty file name or an absent key.
     */
    public static long getLong(Context context, String fileName, String key, long defaultValue) {
        SharedPreferences prefs = filePrefs(context, fileName);
        return prefs == null ? defaultValue : prefs.getLong(key, defaultValue);
    }

    /**
     * The text under the key in the named file, or the default.
     */
    public static String getStringWithDefault(Context context, String fileName, String key, String defaultValue) {
        // Same result as the four-argument getString, including its fallbacks.
        return getString(context, fileName, key, defaultValue);
    }

    /**
     * The text under the key in the app's settings file, or the default.
     */
    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        // Goes to the three-argument getString inherited through AppConstants, so no file name
        // check happens here.
        return getString(context, key, defaultValue);
    }

    /**
     * Empties the named file.
     */
    public static void clearPreferences(Context context, String fileName) {
        SharedPreferences prefs = filePrefs(context, fileName);
        if (prefs != null) {
            // clear removes every key in the named file, not only keys declared in this class, and
            // apply makes the disk write asynchronous as in putString.
            prefs.edit().clear().apply();
        }
    }

    // The helpers below read and write the app's settings file under the names their callers use.

    /**
     * Stores text under the key; false when there is no context to store it with.
     */
    public static boolean saveString(Context context, String key, String value) {
        // The true result reflects only this context check; the outcome of the inherited putString
        // is not inspected.
        if (CommonUtil.isNull(context)) {
            return false;
        }
        putString(context, key, value);
        return true;
    }

    /**
     * Stores a flag under the key; false when there is no context to store it with.
     */
    public static boolean saveBoolean(Context context, String key, boolean value) {
        // Same contract as saveString: true after the null check alone.
        if (CommonUtil.isNull(context)) {
            return false;
        }
        putBoolean(context, key, value);
        return true;
    }

    /**
     * Same write as the inherited three-argument putBoolean under another name; unlike saveBoolean
     * it neither checks the context nor returns a result.
     */
    public static void setFlagPref(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /**
     * getCacheString, getPrefString and getPreference each return exactly what the inherited
     * two-argument getString returns for the key, so they are interchangeable.
     */
    public static String getCacheString(Context context, String key) {
        return getString(context, key);
    }

    public static String getPrefString(Context context, String key) {
        return getString(context, key);
    }

    /**
     * setPrefString and savePreference are the same write, and neither checks the context itself.
     */
    public static void setPrefString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getPreference(Context context, String key) {
        return getString(context, key);
    }

    public static void savePreference(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * 用于判断用户是否授权imei
     */
    public static boolean isImeiAuthAccepted() {
        // Takes the application context from CommonUtils so callers pass none; an absent value
        // reads as false.
        return getBoolean(CommonUtils.getAppContext(), imeiAuthAccepted, false);
    }

    /**
     * Writes the same key through the same context that isImeiAuthAccepted reads.
     */
    public static void setImeiAuthAccepted(boolean value) {
        putBoolean(CommonUtils.getAppContext(), imeiAuthAccepted, value);
    }

    /**
     * 是否显示过设备信息授权弹窗
     */
    public static boolean isImeiAuthDialogShown() {
        return getBoolean(CommonUtils.getAppContext(), imeiAuthDialogShown, false);
    }

    public static void setImeiAuthDialogShown(boolean value) {
        putBoolean(CommonUtils.getAppContext(), imeiAuthDialogShown, value);
    }

    /**
     * 是否在线
     */
    public static boolean isOnline() {
        // CatPreferences.online is the same constant as the bare online that setOnline writes.
        return getBoolean(CommonUtils.getAppContext(), CatPreferences.online, false);
    }

    public static void setOnline(boolean value) {
        putBoolean(CommonUtils.getAppContext(), CatPreferences.online, value);
    }

    /**
     * 是否隐藏喝水引导
     */
    public static boolean isDrinkWaterGuideHidden() {
        return getBoolean(CommonUtils.getAppContext(), drinkWaterGuideHidden, false);
    }

    /**
     * 保存h5缓存数据
     */
    public static boolean saveH5CacheData(Context context, String name, String json) {
        // A null context or an empty name is rejected up front. After that, putString cannot
        // return false: filePrefs fails only for those cases, and h5CacheData is a non-empty file
        // name.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(name)) {
            return false;
        }
        return putString(context, h5CacheData, name, json);
    }

    /**
     * 隐藏喝水引导
     */
    public static void hideDrinkWaterGuide() {
        putBoolean(CommonUtils.getAppContext(), drinkWaterGuideHidden, true);
    }

    //#########################---USERINFO---###########################//

    /**
     * 获取登录用户信息
     */
    public static String getJsonUserWrapper(Context context) {
        // Opens gxcoreframework_user_prefs directly rather than through filePrefs. Returns null
        // for a null context, or when nothing has been saved or clearUserData has emptied the
        // file.
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .getString(jsonUserWrapper, null);
    }

    /**
     * Reads the drinkWaterSetInfoSpName file that saveDrinkWaterSetDataCache writes; null for a
     * null context or when nothing is stored.
     */
    public static String getDrinkWaterSetDataCache(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return context
                .getSharedPreferences(drinkWaterSetInfoSpName, Context.MODE_PRIVATE)
                .getString(drinkWaterSetDataCache, null);
    }

    /**
     * 获取游客信息
     */
    public static String getJsonVisitorUserWrapper(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .getString(jsonVisitorUserWrapper, null);
    }

    /**
     * 获取用户主体信息
     */
    public static String getJsonUserBodyWrapper(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        return context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .getString(jsonUserBodyWrapper, null);
    }

    /**
     * 清除登录用户信息
     */
    public static void clearUserData(Context context) {
        // Both files are emptied completely. The first holds the logged-in, visitor and body JSON
        // together, so afterwards all three getters return null.
        if (CommonUtil.isNull(context)) {
            return;
        }
        clearPreferences(context, "gxcoreframework_user_prefs");
        // Nothing in this class writes gxcoreframework_userCode; it is only cleared here.
        clearPreferences(context, "gxcoreframework_userCode");
    }

    /**
     * 保存登录用户信息
     */
    public static boolean saveJsonUserWrapper(Context context, String wrapper) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        // commit rather than apply: the value is on disk when this returns, and the calling thread
        // blocks for that write.
        SharedPreferences.Editor editor = context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .edit();
        editor.putString(jsonUserWrapper, wrapper);
        // commit's boolean result is discarded, so the true returned below depends only on the
        // context check.
        editor.commit();
        return true;
    }

    /**
     * 保存喝水提醒设置
     */
    public static boolean saveDrinkWaterSetDataCache(Context context, String data) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        // Same pattern as saveJsonUserWrapper, but against the drinkWaterSetInfoSpName file that
        // getDrinkWaterSetDataCache reads.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(drinkWaterSetInfoSpName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(drinkWaterSetDataCache, data);
        editor.commit();
        return true;
    }

    /**
     * 保存游客信息
     */
    public static boolean saveJsonVisitorUserWrapper(Context context, String wrapper) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        SharedPreferences.Editor editor = context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .edit();
        editor.putString(jsonVisitorUserWrapper, wrapper);
        editor.commit();
        return true;
    }

    /**
     * 保存用户主体信息
     */
    public static boolean saveJsonUserBodyWrapper(Context context, String wrapper) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        SharedPreferences.Editor editor = context
                .getSharedPreferences("gxcoreframework_user_prefs", Context.MODE_PRIVATE)
                .edit();
        editor.putString(jsonUserBodyWrapper, wrapper);
        editor.commit();
        return true;
    }

    public static String getH5CacheData(Context context, String name) {
        // Returns "" both for a null context or empty name and for an entry never saved, so
        // callers cannot tell a stored empty string from a missing one.
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(name)) {
            return "";
        }
        return getString(context, h5CacheData, name, "");
    }
}
