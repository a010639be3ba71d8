/*
 * Answers the IAppInfoProvider queries by reading, at call time, the current user from
 * UserManager, device identifiers from DeviceInfo and DeviceUtils through the application context
 * held by ApplicationHolder, and the product name and key from AppConfig2. Every other answer is a
 * fixed constant. No state is kept, so each call reflects the current user and device. String
 * results from these helpers pass through StringUtils2.safe before they are returned.
 */
package android.shadow.branch.device;

import android.support.shadow.utils.ReadPhoneStateUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import com.melrivik.core.app.AppConfig2;
import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.net.DeviceInfo;
import com.peltebex.luckycat.global.ApplicationHolder;
import com.fenvenex.shadow.base.IAppInfoProvider;

public class DeviceInfoProvider implements IAppInfoProvider {

    @Override
    public String getUserId() {
        return StringUtils2.safe(UserManager.getInstance().getUserId());
    }

    @Override
    public String getUserToken() {
        return StringUtils2.safe(UserManager.getInstance().getToken());
    }

    @Override
    public String getRegion() {
        // Returns the four-character text null, not a null reference. getCarrier does the same,
        // while getTraceId, getExtraInfo and getSessionToken return a real null.
        return "null";
    }

    @Override
    public String getCarrier() {
        return "null";
    }

    @Override
    public String getDeviceImei() {
        return StringUtils2.safe(DeviceInfo.getImei(ApplicationHolder.getApplication()));
    }

    @Override
    public String getDeviceOaid() {
        return StringUtils2.safe(DeviceInfo.getOaid());
    }

    @Override
    public String getDeviceAndroidId() {
        return StringUtils2.safe(DeviceUtils.getAndroidId(ApplicationHolder.getApplication()));
    }

    @Override
    public String getVipFlag() {
        // Encodes the VIP state as the string 1 or 0 rather than as a boolean.
        return UserManager.getInstance().isVip() ? "1" : "0";
    }

    @Override
    public String getTraceId() {
        return null;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getSessionToken() {
        return null;
    }

    @Override
    public String getImeiValue() {
        // getImeiValue and getOaidValue both return the same DeviceInfo device id, not the
        // IMEI and OAID used above.
        return StringUtils2.safe(DeviceInfo.getDeviceId());
    }

    @Override
    public String getOaidValue() {
        return StringUtils2.safe(DeviceInfo.getDeviceId());
    }

    @Override
    public String getAppChannel() {
        return AppConfig2.productName;
    }

    @Override
    public String getAppKey() {
        return AppConfig2.productKey;
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        return true;
    }

    @Override
    public boolean isNetworkAvailable() {
        return ReadPhoneStateUtils.isPhoneStateAllowed(ApplicationHolder.getApplication());
    }

    @Override
    public boolean shouldBlockUrl(String url, String method) {
        // Never blocks: every url and method is let through.
        return false;
    }

    @Override
    public long getConnectTimeout() {
        // The connect, read and write timeouts all return the same 10, and the caller of
        // IAppInfoProvider applies the unit.
        return 10;
    }

    @Override
    public long getReadTimeout() {
        return 10;
    }

    @Override
    public long getWriteTimeout() {
        return 10;
    }
}
