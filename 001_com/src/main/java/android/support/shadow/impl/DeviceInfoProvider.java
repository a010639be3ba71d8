/*
 * Answers the DeviceInfo interface by reading values from AdSdkHelper and turning null or empty
 * results into the string "null". Most getters cache their first non-null result in a field and
 * never refresh it. getCity, getImei, getTtAccId, getLat, getLng, getCoordTime, getNetwork and
 * getPosition query AdSdkHelper on every call. getImei also fills lastSlot, which getIsCustomImei
 * returns, so call order matters between those two. Each getter returns whichever AdSdkHelper
 * value its body reads, whatever the getter is named.
 */
package android.support.shadow.impl;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.interfaces.DeviceInfo;
import android.text.TextUtils;

import java.util.Map;

public class DeviceInfoProvider implements DeviceInfo {

    /**
     * 设备标识 {@link AdSdkHelper#getDeviceInfo()}
     */
    private String cachedDeviceInfo;
    /**
     *  来源渠道码 {@link AdSdkHelper#getChannelCode()}
     */
    private String cachedChannelCode;
    /**
     *  来源渠道名称 {@link AdSdkHelper#getChannelName()}
     */
    private String cachedChannelName;

    /** IP地址 {@link AdSdkHelper#getIpAddresses()}[1]*/
    private String cachedIpAddress;

    /** 用户id {@link AdSdkHelper#getAccountId()} */
    private String cachedAccountId;
    /** 用户token {@link AdSdkHelper#getAccountToken()} */
    private String cachedAccountToken;
    /**
     *  app内唯一id {@link AdSdkHelper#getAppUniqueId()}
     */
    private String cachedAppUniqueId;
    /**
     * 设备IMEI {@link AdSdkHelper#getDeviceImei()}
     */
    private String cachedDeviceImei;


    /**
     * Android版本号 {@link AdSdkHelper#getAndroidVersionName()}
     */
    private String cachedAndroidVersionName;

    /** IP地址 {@link AdSdkHelper#getIpAddresses()}[0]*/
    private String lastSlot;

    @Override
    public String getUserAgent() {
        // The cache tests for null, not emptiness. An empty string is kept and reported as "null"
        // for good, while a null result is fetched again on the next call.
        if (cachedDeviceInfo == null) {
            cachedDeviceInfo = AdSdkHelper.getDeviceInfo();
        }
        return TextUtils.isEmpty(cachedDeviceInfo) ? "null" : cachedDeviceInfo;
    }

    @Override
    public String getSoftType() {
        if (cachedChannelCode == null) {
            cachedChannelCode = AdSdkHelper.getChannelCode();
        }
        return TextUtils.isEmpty(cachedChannelCode) ? "null" : cachedChannelCode;
    }

    @Override
    public String getSoftName() {
        if(cachedChannelName==null){
            cachedChannelName = AdSdkHelper.getChannelName();
        }
        return TextUtils.isEmpty(cachedChannelName) ? "null" : cachedChannelName;
    }

    @Override
    public String getCity() {
        // Read fresh on every call, not cached.
        String s = AdSdkHelper.getDistrictCode();
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    @Override
    public String getImei() {
        // Reads a two-element array on every call, storing element 0 in lastSlot and returning
        // element 1. An array shorter than two throws ArrayIndexOutOfBoundsException.
        String[] ipAddresses = AdSdkHelper.getIpAddresses();
        lastSlot = ipAddresses[0];
        cachedIpAddress = ipAddresses[1];
        return TextUtils.isEmpty(cachedIpAddress) ? "null" : cachedIpAddress;

    }

    @Override
    public String getAppQid() {
        if (cachedAccountId == null) {
            cachedAccountId = AdSdkHelper.getAccountId();
        }
        return TextUtils.isEmpty(cachedAccountId) ? "null" : cachedAccountId;

    }

    @Override
    public String getAppTypeId() {
        if (cachedAccountToken == null) {
            cachedAccountToken = AdSdkHelper.getAccountToken();
        }
        return TextUtils.isEmpty(cachedAccountToken) ? "null" : cachedAccountToken;
    }

    @Override
    public String getDeviceId() {
        if (cachedAppUniqueId == null) {
            cachedAppUniqueId = AdSdkHelper.getAppUniqueId();
        }
        return TextUtils.isEmpty(cachedAppUniqueId) ? "null" : cachedAppUniqueId;
    }

    @Override
    public String getTtAccId() {
        // The user id is requested only when ads are enabled for the app context. Otherwise the
        // literal "null" is returned.
        String userId = AdSdkHelper.isAdEnabled(AdSdkHelper.getAppContext())?AdSdkHelper.getUserId(AdSdkHelper.getAppContext()):"null";
        return TextUtils.isEmpty(userId) ? "null" : userId;
    }

    @Override
    public String getDeviceImei() {
        if (cachedDeviceImei == null) {
            cachedDeviceImei = AdSdkHelper.getDeviceImei();
        }
        return TextUtils.isEmpty(cachedDeviceImei) ? "null" : cachedDeviceImei;
    }

    @Override
    public String getOs() {
        if (cachedAndroidVersionName == null) {
            cachedAndroidVersionName = AdSdkHelper.getAndroidVersionName();
        }
        return TextUtils.isEmpty(cachedAndroidVersionName) ? "null" : cachedAndroidVersionName;
    }

    @Override
    public String getRefer() {
        return "null";
    }

    @Override
    public String getLat() {
        // Appending "" turns a null or a number into text, so a null code yields the four-letter
        // "null" and 0 yields "0". The emptiness check only catches an empty string.
        String provinceCode = AdSdkHelper.getProvinceCode() + "";
        return TextUtils.isEmpty(provinceCode) ? "null" : provinceCode;
    }

    @Override
    public String getLng() {
        String countryCode = AdSdkHelper.getCountryCode() + "";
        return TextUtils.isEmpty(countryCode) ? "null" : countryCode;
    }

    @Override
    public String getCoordTime() {
        // Read fresh on each call, so repeated calls give different values.
        String currentTimestamp = AdSdkHelper.getCurrentTimestamp() + "";
        return TextUtils.isEmpty(currentTimestamp) ? "null" : currentTimestamp;
    }

    /**
     * 手机品牌
     */
    private String cachedManufacturer;

    @Override
    public String getVendor() {
        if (cachedManufacturer == null) {
            cachedManufacturer = AdSdkHelper.getManufacturer();
        }
        return TextUtils.isEmpty(cachedManufacturer) ? "null" : cachedManufacturer;

    }

    @Override
    public String getNetwork() {
        String networkType = AdSdkHelper.getNetworkType() + "";
        return TextUtils.isEmpty(networkType) ? "null" : networkType;

    }

    /**
     * 网络类型码
     */
    private String cachedNetworkTypeCode;

    @Override
    public String getOperatorType() {
        if (cachedNetworkTypeCode == null) {
            // Concatenation means this cache is never null after the first call, so the value
            // stays fixed for the object's lifetime even if the network changes.
            cachedNetworkTypeCode = AdSdkHelper.getNetworkTypeCode(AdSdkHelper.getAppContext()) + "";
        }
        return TextUtils.isEmpty(cachedNetworkTypeCode) ? "null" : cachedNetworkTypeCode;

    }

    @Override
    public String getPosition() {
        String districtCode = AdSdkHelper.getDistrictCode();
        return TextUtils.isEmpty(districtCode) ? "null" : districtCode;

    }

    /**
     * app 版本号
     */
    private String cachedAppVersionCode;

    @Override
    public String getVersion() {
        if (cachedAppVersionCode == null) {
            cachedAppVersionCode = AdSdkHelper.getAppVersionCode();
        }
        return TextUtils.isEmpty(cachedAppVersionCode) ? "null" : cachedAppVersionCode;
    }

    /**
     * 设备透传 token
     */
    private String cachedDeviceToken;

    @Override
    public String getAppVer() {
        if (cachedDeviceToken == null) {
            cachedDeviceToken = AdSdkHelper.getDeviceToken();
        }
        return TextUtils.isEmpty(cachedDeviceToken) ? "null" : cachedDeviceToken;

    }

    @Override
    public String getIsCustomImei() {
        // Returns a real null before getImei has run once, unlike the other getters, which return
        // the string "null".
        return lastSlot;
    }

    /**
     * 请求签名
     */
    private String cachedRequestSignature;

    @Override
    public String getOaid() {
        if (cachedRequestSignature == null) {
            cachedRequestSignature = AdSdkHelper.getRequestSignature();
        }
        return TextUtils.isEmpty(cachedRequestSignature) ? "null" : cachedRequestSignature;

    }

    /**
     * 请求 Token
     */
    private String cachedRequestToken;

    @Override
    public String getAaid() {
        if (cachedRequestToken == null) {
            cachedRequestToken = AdSdkHelper.getRequestToken();
        }
        return TextUtils.isEmpty(cachedRequestToken) ? "null" : cachedRequestToken;
    }

    /**
     * The device parameters the app sends with its requests.
     */
    @Override
    public Map<String, String> getParams() {
        // Passed through with no caching and no null handling.
        return AdSdkHelper.getRequestHeaders();
    }
}
