/*
 * Queries the server for the account's smart devices, mirrors band entries into preferences, then
 * reports the outcome through an optional callback. One shared instance is reached through
 * getInstance. fetchBoundDevice posts the query and, for each band, stores its MAC, UUID and bound
 * flag and hands its config to BandInfoHelper; unbindBand resets part of that local state.
 */
package com.peltebex.ble.ui.band;

import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.ble.ui.serverbean.ServerSmartDeviceList;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.util.List;

/**
 * 设备状态查询
 */
public class BindHelper {
    private BindHelper() {
    }


    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation runs that only once.
     */
    private static class InstanceHolder {
        private static final BindHelper INSTANCE = new BindHelper();
    }

    public static BindHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface BindCallback {
        void onResult(boolean isSuccess, String msg);
    }

    /**
     * Skips the call when ObjectUtils.isNotNull rejects the callback, so callers may pass none.
     */
    private void notifyCallback(final BindCallback bindCallback, final boolean isSuccess, final String msg) {
        if (ObjectUtils.isNotNull(bindCallback)) {
            bindCallback.onResult(isSuccess, msg);
        }
    }

    public void fetchBoundDevice(final BindCallback bindCallback) {
        RequestOptions options = new RequestOptions();
        HttpManager.getInstance().post(ApiUrls.QUERY_SMART_DEVICE_LIST, null, options, new HttpCallback<ServerSmartDeviceList>() {
            @Override
            public void onSuccess(ServerSmartDeviceList response, String message) {
                if (ObjectUtils.isNotNull(response) && response.code == 0) {
                    ServerSmartDeviceList object = response.data;
                    if (!ObjectUtils.isEmpty(object)) {
                        List<ServerSmartDeviceList> list = object.list;
                        if (!ObjectUtils.isEmpty(list)) {
                            // Every entry with deviceType "1" writes the same keys, so when
                            // several bands are listed the last one wins.
                            for (ServerSmartDeviceList temp : list) {
                                if (ObjectUtils.isEmpty(temp)) continue;
                                if ("1".equals(temp.deviceType)) { // 手环
                                    String deviceMac = temp.deviceMacAddress;
                                    PrefHelper.putString("key_last_mac", deviceMac);
                                    BandInfoHelper.parseBandConfig(deviceMac, temp.bussattr);
                                    String deviceUuid = temp.deviceUuid;
                                    PrefHelper.putString("key_band_device_uuid_ios", deviceUuid);
                                    PrefHelper.putBoolean("key_bind_band_status", true);
                                }
                            }
                        } else {
                            // An empty list calls PrefHelper.clearAll instead of the per-key
                            // writes used for bands.
                            PrefHelper.clearAll();
                        }
                    }
                    // The stored flag is true only when the server sends the string "0"; null or
                    // any other value stores false.
                    boolean isBinded = "0".equals(response.isBinded);
                    PrefHelper.putBoolean("key_binded_status", isBinded);
                    notifyCallback(bindCallback, true, "查询成功");
                } else {
                    // A null response gives plain "查询失败"; otherwise the code is appended, e.g.
                    // code 401 gives "查询失败: 401".
                    notifyCallback(bindCallback, false, ObjectUtils.isNotNull(response) ? "查询失败: " + response.code : "查询失败");
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                notifyCallback(bindCallback, false, "查询失败");
            }
        });
    }

    /**
     * Only the band bound flag and last MAC are reset; the stored UUID and key_binded_status stay
     * as they were.
     */
    public void unbindBand() {
        PrefHelper.putBoolean("key_bind_band_status", false);
        PrefHelper.putString("key_last_mac", "");
    }

}
