/*
 * Builds form parameters for device and banner endpoints and posts them through the HttpManager
 * singleton, passing the caller's callback straight through. updateDevice and bindDevice send the
 * same device fields. updateDevice takes the firmware from the connected band or its saved copy in
 * preferences and the MAC from preferences, while bindDevice takes both as arguments. getBanner
 * first loads band info asynchronously, then requestBanner sends the banner request whether that
 * load succeeds or fails.
 */
package com.peltebex.ble.ui.http;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.util.BleSupportUtils;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.ble.ui.http.open.RequestType;
import com.peltebex.ble.ui.manager.MopDataManager;
import com.peltebex.ble.ui.manager.open.BandInfo2;
import com.peltebex.ble.ui.manager.request.SyncManager;
import com.peltebex.ble.ui.serverbean.ServerBanner;
import com.peltebex.ble.ui.serverbean.ServerBindBand;
import com.peltebex.ble.ui.serverbean.ServerSmartDeviceList;

import java.util.HashMap;
import java.util.Map;

public class HttpModel {
	
	private static final String TAG = "HttpModel";
	
	/**
	 * Synchronized on the class, so concurrent uploads run one at a time. Returns without calling
	 * the callback when the OS check fails, or when band info or the last MAC is empty.
	 */
	public static synchronized void updateDevice(HttpCallback<ServerSmartDeviceList> callback) {
		if (!BleSupportUtils.checkOsSupport()) {
			return;
		}
		BandInfo bandInfo = BleManager.getInstance().getBandInfo();
		if (ObjectUtils.isEmpty(bandInfo)) {
			// Falls back to the band info saved as JSON in preferences when the SDK holds none.
			bandInfo = GsonHelper.fromJson(PrefHelper.getString("key_band_device_info"), BandInfo.class);
		}
		String mac = PrefHelper.getString("key_last_mac");
		if (ObjectUtils.isEmpty(bandInfo) || ObjectUtils.isEmpty(mac)) {
			LogUtil.error(TAG.concat("#updateDevice"), "bandInfo = " + bandInfo + ", mac = " + mac + ", 忽略上传！");
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("deviceName", "MOP V1");
		params.put("deviceMacAddress", mac);
		// The UUID defaults to the MAC when no saved UUID exists.
		params.put("deviceUuid", PrefHelper.getStringOrDefault("key_band_device_uuid_ios", mac));
		// Concatenating an empty string turns the version code into text.
		params.put("deviceVersion", bandInfo.getFirmwareVersionCode() + "");
		params.put("deviceType", "1");
		params.put("bussattr", BandInfoHelper.buildBandConfigJson());
		HttpManager.getInstance().post(ApiUrls.UPDATE_DEVICES, params, new RequestOptions(), callback);
	}
	
	/**
	 * Sends only the MAC address; the callback is raw-typed.
	 */
	public static void queryDevice(String mac, HttpCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("deviceMacAddress", mac);
		HttpManager.getInstance().post(ApiUrls.QUERY_DEVICE, params, new RequestOptions(), callback);
	}
	
	public static void bindDevice(String mac, String firmwareVersion, HttpCallback<ServerBindBand> callback) {
		Map<String, String> params = new HashMap<>();
		params.put("deviceName", "MOP V1");
		params.put("deviceMacAddress", mac);
		params.put("deviceUuid", PrefHelper.getStringOrDefault("key_band_device_uuid_ios", mac));
		params.put("deviceVersion", firmwareVersion);
		params.put("deviceType", "1");
		params.put("bussattr", BandInfoHelper.buildBandConfigJson());
		HttpManager.getInstance().post(ApiUrls.BIND_DEVICE, params, new RequestOptions(), callback);
	}
	
	public static void getBanner(HttpCallback<ServerBanner> callback) {
		MopDataManager.getInstance().loadBandInfo(new SyncManager.Callback2<BandInfo2>() {
			@Override
			public void onSuccess(BandInfo2 allBandInfo) {
				// Uses the loaded band info's address as the date value, or an empty string when
				// nothing was loaded.
				requestBanner(ObjectUtils.isEmpty(allBandInfo) ? "" : allBandInfo.getAddress(), callback);
			}
			
			@Override
			public void onError() {
				// A failed load still requests banners, just without the date parameter.
				requestBanner("", callback);
			}
		});
	}
	
	private static void requestBanner(String bindDate, HttpCallback<ServerBanner> callback) {
		Map<String, String> params = new HashMap<>();
		// An empty date leaves out userCreateTime instead of sending a blank value.
		if (!ObjectUtils.isEmpty(bindDate)) {
			params.put("userCreateTime", bindDate);
		}
		params.put("locations", "4");
		final RequestOptions options = new RequestOptions();
		// The options carry GET mode although the request goes through post.
		options.setMode(RequestType.GET);
		HttpManager.getInstance().post(ApiUrls.BANNER, params, options, callback);
	}
}
