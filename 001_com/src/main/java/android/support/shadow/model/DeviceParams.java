/*
 * Caches the device, app and account values that requests send, as public static strings that
 * callers read directly. The static initializer fills every field once, on first use of the class,
 * then calls refresh for the changing group; later refresh calls overwrite only that group. The
 * fields are plain statics, so a reader sees whatever the last refresh wrote.
 */
package android.support.shadow.model;

import android.support.shadow.AdSdkHelper;

/**
 * The device, app and account fields the DSP and realtime requests send, read from AdSdkHelper.
 * The fixed ones are read when the class loads; refresh() re-reads the ones that change (user,
 * place, network, time) and runs with the shared DeviceInfo's refresh of the request tasks.
 */
public class DeviceParams {
    public static String deviceId;
    /**
     * Fixed value, never read from AdSdkHelper or changed in this class.
     */
    public static String deviceType = "1";
    public static String vendor;
    public static String model;
    public static String deviceWidth;
    public static String deviceHeight;
    public static String imei;
    public static String os;
    public static String osVer;
    public static String mac;
    public static String softType;
    public static String softName;
    public static String qid;
    public static String typeId;
    public static String appVer;
    public static String userAgent;
    /**
     * The SIM's subscriber id, sent under the key "is".
     */
    public static String isFlag;
    public static String dip;
    public static String density;
    /**
     * Fixed at "0"; nothing in this class updates it when the screen turns.
     */
    public static String orientation = "0";
    public static String installTime;

    public static String ttAccId;
    public static String position;
    public static String lat;
    public static String lng;
    public static String coordTime;
    public static String network;
    public static String operatorType;

    static {
        // Runs once, when the class is first used; if an AdSdkHelper call here throws, the class
        // fails to initialize and later uses of it fail too.
        deviceId = AdSdkHelper.getDeviceImei();
        vendor = AdSdkHelper.getManufacturer();
        model = AdSdkHelper.getDeviceModel();
        // Numbers are stored as text, e.g. a width of 1080 becomes "1080".
        deviceWidth = String.valueOf(AdSdkHelper.getScreenWidth());
        deviceHeight = String.valueOf(AdSdkHelper.getScreenHeight());
        os = AdSdkHelper.getPlatformName();
        osVer = AdSdkHelper.getOsRelease();
        mac = AdSdkHelper.getDeviceHash(AdSdkHelper.getAppContext());
        softType = AdSdkHelper.getChannelCode();
        softName = AdSdkHelper.getChannelName();
        qid = AdSdkHelper.getAccountId();
        typeId = AdSdkHelper.getAccountToken();
        appVer = AdSdkHelper.getAppBuildId();
        userAgent = AdSdkHelper.getDeviceInfo();
        isFlag = AdSdkHelper.getSubscriberId2();
        dip = AdSdkHelper.getScreenDensity();
        density = AdSdkHelper.getScreenDensityDpi();
        installTime = AdSdkHelper.getInstallDate();
        // Called last so the changing fields are filled before any caller can read them.
        refresh();
    }

    /**
     * Re-reads the fields that change while the app runs. The user id is sent only while ads are
     * enabled for the user.
     */
    public static synchronized void refresh() {
        // For a user with ads disabled ttAccId is Java null, not the text "null".
        ttAccId = AdSdkHelper.isAdEnabled(AdSdkHelper.getAppContext())
                ? AdSdkHelper.getUserId(AdSdkHelper.getAppContext()) : null;
        position = AdSdkHelper.getDistrictCode();
        lat = AdSdkHelper.getProvinceCode();
        lng = AdSdkHelper.getCountryCode();
        coordTime = AdSdkHelper.getCurrentTimestamp();
        network = String.valueOf(AdSdkHelper.getNetworkType());
        operatorType = String.valueOf(AdSdkHelper.getNetworkTypeCode(AdSdkHelper.getAppContext()));
        // Takes the second entry, so getIpAddresses must return at least two elements or refresh
        // throws ArrayIndexOutOfBoundsException.
        imei = AdSdkHelper.getIpAddresses()[1];
    }
}
