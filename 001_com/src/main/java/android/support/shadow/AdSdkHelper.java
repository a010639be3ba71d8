/*
 * Gathers what the ad code needs from the host app behind static methods. These cover endpoint
 * URLs built by appending fixed paths to one server base, plus device, location and account
 * values. They also cover preference reads and writes, image loading, toasts, APK install, landing
 * pages and event reports. Most methods are one-line delegations, and many resolve the application
 * context through getAppContext(), so CommonUtils must have one before those calls. Shared state
 * is a main-looper Handler created at class load, a lazily cached install date and a hex digit
 * table used by the private MD5 helpers. Each getter returns whatever its delegate returns, so the
 * body, not the name, says what a value holds.
 */
package android.support.shadow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.shadow.activity.AdvLandingPageActivity;
import android.support.shadow.download.install.ApkInstaller;
import android.support.shadow.download.pkg.PackageUtils;
import android.support.shadow.cache.LocationHistory;
import android.support.shadow.utils.AdUtils;
import com.gx.easttv.core_framework.utils.ScreenUtils;
import android.support.shadow.utils.ClickThrottle;
import android.support.shadow.utils.MacAddressUtils;
import android.support.shadow.utils.DeviceInfoUtils;
import android.support.shadow.utils.DrawableUtils;
import android.support.shadow.utils.SpUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.AppUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.DeviceIdUtils;
import com.melrivik.core.app.AppConfig2;
import com.melrivik.core.app.sdk.SdkConfig;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.manager.AttributionManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.base.LocationHelper;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.FileUtils2;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.DeviceInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 广告SDK访问点类。负责管理主应用上下文并为广告系统提供必要的功能。
 * <p>
 * 该类提供了以下广告SDK功能：
 * <ul>
 *     <li>设备信息获取</li>
 *     <li>网络状态检测</li>
 *     <li>存储管理</li>
 *     <li>图片加载</li>
 *     <li>UI操作</li>
 * </ul>
 * </p>
 */
public class AdSdkHelper {

    // 常量定义
    public static final String USE_JUHE_KEY = "SP_KEY_USE_JUHE";

    // 主线程Handler实例
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 基础配置
    private static final String reportBaseUrl = ApiUrls.SERVER;
    /**
     * All five base URLs hold ApiUrls.SERVER, so reports, polling, native, union and user-sphere
     * endpoints all go to one host. Changing a single field moves only its group.
     */
    private static final String pollingBaseUrl = ApiUrls.SERVER;
    private static final String nativeBaseUrl = ApiUrls.SERVER;
    private static final String nativeBaseUrlSwitched = ApiUrls.SERVER;
    private static final String hisposBaseUrl = ApiUrls.SERVER;

    // 缓存
    private static String cachedInstallDate;

    // 十六进制转换
    private static final String[] HEX_DIGITS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "a", "b", "c", "d", "e", "f"
    };

    /**
     * 获取广告配置轮询接口地址
     */
    public static String getPollingConfigUrl() {
        // Concatenated on every call. Each path begins with "/", so a base ending in "/" would
        // produce "//" in the URL.
        return pollingBaseUrl + "/app-adcontrol/advpolling.config";
    }

    /**
     * 获取广告点击统计接口地址
     */
    public static String getSdkClickUrl() {
        return reportBaseUrl + "/apppubliclogs/sdkclick";
    }

    /**
     * 获取广告展示统计接口地址
     */
    public static String getSdkShowUrl() {
        return reportBaseUrl + "/apppubliclogs/sdkshow";
    }

    /**
     * 获取广告请求接口地址
     */
    public static String getSdkRequestUrl() {
        return reportBaseUrl + "/apppubliclogs/sdkrequest";
    }

    /**
     * 获取广告报告接口地址
     */
    public static String getSdkReportUrl() {
        return reportBaseUrl + "/apppubliclogs/sdkreport";
    }

    /**
     * 获取新版广告请求接口地址
     */
    public static String getSdkNewRequestUrl() {
        return reportBaseUrl + "/apppubliclogs/sdknewrequest";
    }

    /**
     * 获取广告返回接口地址
     */
    public static String getSdkReturnUrl() {
        return reportBaseUrl + "/apppubliclogs/sdkreturn";
    }

    /**
     * 获取应用即时接口地址
     */
    public static String getAppInstantUrl() {
        return nativeBaseUrl + "/appnative/appinstant";
    }

    /**
     * 获取应用缓存接口地址
     */
    public static String getAppCacheUrl() {
        return nativeBaseUrl + "/appnative/appcache";
    }

    /**
     * 获取联盟API接口地址
     */
    public static String getUnionApiUrl() {
        // Reads nativeBaseUrlSwitched rather than nativeBaseUrl, though both fields currently hold
        // the same base.
        return nativeBaseUrlSwitched + "/union/api";
    }

    /**
     * 获取HBASE链接接口地址
     */
    public static String getHbaseLinkUrl() {
        return nativeBaseUrl + "/appnative/hbaselink";
    }

    /**
     * 获取用户领域信息接口地址
     */
    public static String getUserSphereUrl() {
        return hisposBaseUrl + "/zt_userinfo/query/getUserSphereOfActivity";
    }

    /**
     * 获取应用上下文
     */
    public static Context getAppContext() {
        // The methods that call getResources or getString on this result throw
        // NullPointerException if no context has been set yet.
        return CommonUtils.getAppContext();
    }

    /**
     * 获取简单设备信息
     */
    public static String getDeviceInfo() {
        return AppUtils.getDeviceInfo();
    }

    /**
     * 获取渠道代码
     */
    public static String getChannelCode() {
        // Channel code comes from AppConfig2.productName and channel name from
        // AppConfig2.productKey.
        return AppConfig2.productName;
    }

    /**
     * 获取渠道名称
     */
    public static String getChannelName() {
        return AppConfig2.productKey;
    }

    /**
     * 获取账户ID
     */
    public static String getAccountId() {
        return SdkConfig.getInstance().getAppKeyEncrypted();
    }

    /**
     * 获取账户令牌
     */
    public static String getAccountToken() {
        return SdkConfig.getInstance().getAppTypeId();
    }

    /**
     * 获取应用唯一ID
     */
    public static String getAppUniqueId() {
        // getAppUniqueId, getAppVersionCode and getAppBuildId all return DeviceIdUtils.getDeviceId
        // for the app context, so the three give the same value whenever that id is stable.
        return DeviceIdUtils.getDeviceId(getAppContext());
    }

    /**
     * 获取设备IMEI
     */
    public static String getDeviceImei() {
        return DeviceUtils.getImei(getAppContext());
    }

    /**
     * 获取Android版本名称
     */
    public static String getAndroidVersionName() {
        // No space is inserted, so a release of "10" yields "Android10".
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * 获取设备制造商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取网络类型代码 (the SIM carrier's code, see DeviceInfoUtils)
     */
    public static int getNetworkTypeCode(Context context) {
        // Uses the caller's Context rather than the app context that getNetworkType uses.
        return DeviceInfoUtils.getNetworkTypeCode(context);
    }

    /**
     * 获取应用版本代码
     */
    public static String getAppVersionCode() {
        // Same value as getAppUniqueId. The app's version integer is what getDeviceToken returns.
        return DeviceIdUtils.getDeviceId(getAppContext());
    }

    /**
     * 获取设备令牌
     */
    public static String getDeviceToken() {
        return DeviceInfo.getAppVerInt(getAppContext());
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The kernel version of the device.
     */
    public static String getKernelVersion() {
        // os.version is a standard system property holding the kernel release text;
        // System.getProperty returns null if it is unset.
        return System.getProperty("os.version");
    }

    /**
     * The device's preferred CPU ABI.
     */
    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. Build.CPU_ABI is
        // used when the array is null or empty.
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }

    /**
     * The build (ROM) the device runs.
     */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取应用构建ID
     */
    public static String getAppBuildId() {
        return DeviceIdUtils.getDeviceId(getAppContext());
    }

    /**
     * 获取订阅者ID
     */
    public static String getSubscriberId2() {
        String subscriberId;
        try {
            // Any exception, such as a SecurityException without phone-state permission or a null
            // service, becomes an empty string. getSubscriberId may also return null without
            // throwing, and that null is passed through.
            subscriberId = ((TelephonyManager) getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * 获取屏幕密度
     */
    public static String getScreenDensity() {
        // Appending "" formats the float with Float.toString, so a density of 3 gives "3.0", not
        // "3".
        return getAppContext().getResources().getDisplayMetrics().density + "";
    }

    /**
     * 获取屏幕DPI
     */
    public static String getScreenDensityDpi() {
        // densityDpi is an int, so 480 gives "480" with no decimal part.
        return getAppContext().getResources().getDisplayMetrics().densityDpi + "";
    }

    /**
     * 获取安装日期
     */
    public static String getInstallDate() {
        // Computed once per process and kept in cachedInstallDate. Later calls return the cached
        // text even if the stored install time changes afterwards.
        if (TextUtils.isEmpty(cachedInstallDate)) {
            // The two literals fold into one constant key at compile time. A value that is missing
            // or yields 0 after parsing is treated as no stored time.
            long installTime = StringUtils2.parseLong(
                    CatPreferences.getPrefString(getAppContext(),
                            "com" + "_gx_dfttsdk_components_config_ainstall_time"));
            // With no stored time, the current time is formatted instead, and that date then stays
            // cached for the process. "yyMMdd" gives six digits: two each for year, month and day.
            cachedInstallDate = DateUtils.formatTime(
                    installTime == 0 ? System.currentTimeMillis() : installTime, "yyMMdd");
        }
        return cachedInstallDate;
    }

    /**
     * 检查广告是否启用
     */
    public static boolean isAdEnabled(Context context) {
        // Ignores the Context: ads count as enabled exactly when UserManager reports a logged-in
        // user.
        return UserManager.getInstance().isLoggedIn();
    }

    /**
     * 获取用户ID
     */
    public static String getUserId(Context context) {
        return UserManager.getInstance().getAccId();
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {
        return DeviceInfoUtils.getNetworkType(getAppContext());
    }

    /**
     * 获取城市名称
     */
    public static String getCityName() {
        // getCityName returns the province with fallback, getDistrictCode the city,
        // getProvinceCode the latitude and getCountryCode the longitude, each from LocationHelper
        // for the app context.
        return LocationHelper.getProvinceWithFallback(getAppContext());
    }

    /**
     * 获取区县代码
     */
    public static String getDistrictCode() {
        return LocationHelper.getCityWithFallback(getAppContext());
    }

    /**
     * 获取省份代码
     */
    public static String getProvinceCode() {
        return LocationHelper.getLat(getAppContext());
    }

    /**
     * 获取国家/地区代码
     */
    public static String getCountryCode() {
        return LocationHelper.getLng(getAppContext());
    }

    /**
     * 获取当前时间戳
     */
    public static String getCurrentTimestamp() {
        // Milliseconds since the epoch as decimal text.
        return System.currentTimeMillis() + "";
    }

    /**
     * 获取设备哈希
     */
    public static String getDeviceHash(Context context) {
        // Ignores the Context and returns MacAddressUtils.getMacAddress().
        return MacAddressUtils.getMacAddress();
    }

    /**
     * 获取IP地址信息
     */
    public static String[] getIpAddresses() {
        return AdUtils.getImeiInfo();
    }

    /**
     * 获取平台名称
     */
    public static String getPlatformName() {
        return "Android";
    }

    /**
     * 获取客户端标识符
     */
    public static String getClientIdentifier() {
        // Runs cacheImei before every read, so getImei on the next line reads after whatever
        // cacheImei stores.
        DeviceInfo.cacheImei(getAppContext());
        return DeviceInfo.getImei(getAppContext());
    }

    /**
     * 获取会话令牌
     */
    public static String getSessionToken() {
        return SdkConfig.getInstance().getOriginalAppQid();
    }

    /**
     * 获取主线程Handler
     */
    public static Handler getMainHandler() {
        // Created at class load with Looper.getMainLooper(), so it posts to the main thread
        // whichever thread first loads this class.
        return mainHandler;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight(getAppContext());
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth(getAppContext());
    }

    /**
     * 获取字符串资源
     */
    public static String getStringResource(int resId) {
        return getAppContext().getString(resId);
    }

    /**
     * 显示带占位符的图片
     */
    public static void loadImageWithPlaceholder(
            Context context,
            ImageView imageView,
            String url,
            int placeholderResId) {
        ImageLoader.loadWithPlaceholder(context, imageView, url, placeholderResId);
    }

    /**
     * 显示Toast提示
     */
    public static void showToast(int resId) {
        ToastUtils.show(getAppContext(), resId);
    }

    /**
     * 检查网络连接状态
     */
    public static boolean isNetworkConnected() {
        // Same call as hasNetworkAccess: both return ClickThrottle.isIntervalPassed() and read no
        // connectivity state.
        return ClickThrottle.isIntervalPassed();
    }

    /**
     * 检查是否为小米设备
     */
    public static boolean isXiaomiDevice() {
        try {
            // The catch returns false if MANUFACTURER is null, since toLowerCase would throw;
            // lower-casing uses the default locale.
            return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取渐变色Drawable
     */
    public static Drawable getGradientDrawable(int startColor, int endColor) {
        return DrawableUtils.createGradient(startColor, endColor);
    }

    /**
     * 在主线程执行任务
     */
    public static void postToMainThread(Runnable runnable) {
        // postAtFrontOfQueue places the runnable ahead of messages already queued. It still runs
        // later, never inline, even when called on the main thread.
        mainHandler.postAtFrontOfQueue(runnable);
    }

    /**
     * 获取缓存的字符串值
     */
    public static String getCachedString(String key, String defaultValue) {
        return SpUtils.getString(key, defaultValue);
    }

    /**
     * 获取缓存的长整型值
     */
    public static long getCachedLong(String key, long defaultValue) {
        return SpUtils.getLong(key, defaultValue);
    }

    /**
     * 检查外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount (MEDIA_MOUNTED_READ_ONLY) returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 显示前景图片
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.load(context, imageView, url);
    }

    /**
     * 使用浏览器打开URL
     */
    public static void openUrlInBrowser(Context context, String url) {
        ApkInstaller.openInBrowser(context, url);
    }

    /**
     * 检查网络访问权限
     */
    public static boolean hasNetworkAccess() {
        return ClickThrottle.isIntervalPassed();
    }

    /**
     * 获取当前日期字符串
     */
    public static String getCurrentDateString() {
        // A new formatter per call keeps it unshared, as SimpleDateFormat is not thread-safe. It
        // uses the default time zone, so this is the device's local date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 加载圆形图片
     */
    public static void loadRoundImage(Context context, ImageView imageView, String url) {
        ImageLoader.loadRound(context, imageView, url);
    }

    /**
     * 检查网络是否计费
     */
    public static boolean isNetworkMetered(Context context) {
        return DeviceInfoUtils.isMetered(context);
    }

    /**
     * 安装APK文件
     */
    public static void installApkFile(Context context, File apkFile, String packageName) {
        ApkInstaller.installApkFile(context, apkFile, packageName);
    }

    /**
     * 加载带错误占位符的图片
     */
    public static void loadImageWithError(
            Context context,
            ImageView imageView,
            String url,
            int errorResId) {
        ImageLoader.loadWithError(context, imageView, url, errorResId);
    }

    /**
     * 检查应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    /**
     * 获取MD5哈希值的中间16位
     */
    public static String getMd5Substring(String message) {
        // md5Hex gives 32 hex characters, and substring(8, 24) keeps the middle 16, characters 8
        // through 23.
        String md5Hex = md5Hex(message);
        // md5Hex returns empty text only when MD5 is unavailable and the message itself is empty;
        // only then does this return null.
        if (TextUtils.isEmpty(md5Hex)) {
            return null;
        }
        return md5Hex.substring(8, 24);
    }

    /**
     * 获取MD5哈希值
     */
    public static String getMd5Hash(String message) {
        return md5Hex(message);
    }

    /**
     * 获取文件标志
     */
    public static boolean[] getFileFlags(File file) {
        return FileUtils2.getFileStatus(file);
    }

    /**
     * 显示提示消息
     */
    public static void showToastMessage(String message) {
        ToastUtils.show(getAppContext(), message);
    }

    /**
     * 获取SDK版本名称
     */
    public static String getSdkVersionName() {
        // Fixed text. AdConstants.SDK_VERSION holds a different value, so the two are not
        // interchangeable.
        return "0.3";
    }

    /**
     * 移除缓存值
     */
    public static void removeCachedValue(String key) {
        SpUtils.remove(key);
    }

    /**
     * 保存长整型值
     */
    public static void saveLongValue(String key, long value) {
        SpUtils.putLong(key, value);
    }

    /**
     * 保存字符串值
     */
    public static void saveStringValue(String key, String value) {
        SpUtils.putString(key, value);
    }

    /**
     * 获取尺寸（转换为像素）
     */
    public static float getDimensionFloat(int dp) {
        // Converts an int dp count to pixels as a float, using ScreenUtils.
        return ScreenUtils.dpToPx(dp);
    }

    /**
     * 缩放Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each factor is target over source size. For example, 200x100 scaled to 100x100 gives 0.5
        // horizontally and 1.0 vertically. The 1.0f makes the division floating-point; int
        // division would give 0 for any downscale.
        matrix.postScale(1.0f * width / bitmapWidth, 1.0f * height / bitmapHeight);
        // Passing true requests bilinear filtering while applying the matrix, which smooths the
        // scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 绑定广告点击事件
     */
    public static void bindAdClick(View view) {
        // Casts to ImageView, so any other View type throws ClassCastException. The body then
        // calls ImageLoader.clear on that view.
        ImageLoader.clear(getAppContext(), (ImageView) view);
    }

    /**
     * 获取缓存的布尔值
     */
    public static boolean getCachedBoolean(String key, boolean defaultValue) {
        return SpUtils.getBoolean(key, defaultValue);
    }

    /**
     * 保存布尔值
     */
    public static void saveBoolean(String key, boolean value) {
        SpUtils.putBoolean(key, value);
    }

    /**
     * 错误日志（空实现）
     */
    public static void logError(String tag, String message, Throwable throwable) {
    }

    /**
     * 调试日志（空实现）
     */
    public static void logDebug(String tag, String message) {
    }

    /**
     * 应用暂停回调（空实现）
     */
    public static void onAppPaused(Context context) {
    }

    /**
     * 打开广告落地页
     */
    public static void openLandingPage(Context context, String url, Object extra) {
        AdvLandingPageActivity.start(context, url, extra);
    }

    /**
     * 获取广告SDK版本
     */
    public static String getAdSdkVersion() {
        // This and the next three methods read province, city, province id and city id from the
        // LocationHistory singleton.
        return LocationHistory.getInstance().getProvince();
    }

    /**
     * 获取广告渠道ID
     */
    public static String getAdChannelId() {
        return LocationHistory.getInstance().getCity();
    }

    /**
     * 获取广告应用密钥
     */
    public static String getAdAppKey() {
        return LocationHistory.getInstance().getProvinceId();
    }

    /**
     * 获取广告密钥
     */
    public static String getAdSecret() {
        return LocationHistory.getInstance().getCityId();
    }

    /**
     * 是否为调试模式
     */
    public static boolean isDebugMode() {
        // Fixed to false, so any branch a caller guards with it never runs.
        return false;
    }

    /**
     * 获取构建指纹
     */
    public static String getBuildFingerprint() {
        // Returns AttributionManager's srcplat value for the app context; getAppLabel returns its
        // srcqid.
        return AttributionManager.getSrcplat(getAppContext());
    }

    /**
     * 获取应用标签
     */
    public static String getAppLabel() {
        return AttributionManager.getSrcqid(getAppContext());
    }

    /**
     * 获取Activity
     */
    public static Activity getTopActivity() {
        return DeviceInfo.getTopActivity();
    }

    /**
     * 上报Banner广告展示
     */
    public static void reportBannerShow() {
        // Banner events use id mop_10331 and video events mop_10330. The third argument separates
        // "show" from "click", and the middle argument is empty.
        EventTracker.reportActivity("mop_10331", "", "show");
    }

    /**
     * 上报视频广告展示
     */
    public static void reportVideoShow() {
        EventTracker.reportActivity("mop_10330", "", "show");
    }

    /**
     * 上报Banner广告点击
     */
    public static void reportBannerClick() {
        EventTracker.reportActivity("mop_10331", "", "click");
    }

    /**
     * 上报视频广告点击
     */
    public static void reportVideoClick() {
        EventTracker.reportActivity("mop_10330", "", "click");
    }

    /**
     * 获取SDK请求头信息
     */
    public static Map<String, String> getRequestHeaders() {
        // The headers map, token and signature come from DeviceInfo's device params, aaid and oaid
        // respectively.
        return DeviceInfo.getDeviceParams();
    }

    /**
     * 获取SDK令牌
     */
    public static String getRequestToken() {
        return DeviceInfo.getAaid();
    }

    /**
     * 获取SDK签名
     */
    public static String getRequestSignature() {
        return DeviceInfo.getOaid();
    }

    /**
     * 获取缓存的广告索引
     */
    public static int getCachedAdIndex() {
        // Reads the DSP click limit as text and parses it, with -1 as the fallback NumberParser
        // receives for text it cannot read as an int.
        return NumberParser.parseInt(AppConfigCache.getInstance().getDspClickLimit(), -1);
    }

    /**
     * Returns DeviceInfo.getPrimaryDeviceId(); getServerDate likewise returns
     * getSecondaryDeviceId().
     */
    public static String getServerTime() {
        return DeviceInfo.getPrimaryDeviceId();
    }

    public static String getServerDate() {
        return DeviceInfo.getSecondaryDeviceId();
    }

    /**
     * 单个字节转两位十六进制字符串
     */
    private static String byteToHex(byte b) {
        int n = b;
        // Java bytes are signed, so adding 256 maps -128..-1 to 128..255. For example, -1 becomes
        // 255, which splits into 15 and 15 and gives "ff". Without this step, a negative index
        // would throw.
        if (n < 0) {
            n += 256;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }

    /**
     * 字节数组转十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        // Two characters per byte, so a 16-byte MD5 digest becomes 32 lowercase hex characters.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(byteToHex(bytes[i]));
        }
        return sb.toString();
    }

    /**
     * 计算MD5十六进制字符串，失败时返回原字符串
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android, so non-ASCII input is
            // hashed as those bytes. A null message throws NullPointerException, which is not
            // caught here.
            byte[] digest = md.digest(message.getBytes());
            return bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only after NoSuchAlgorithmException; the input comes back unchanged, so callers
        // can receive non-hex text.
        return message;
    }


}
