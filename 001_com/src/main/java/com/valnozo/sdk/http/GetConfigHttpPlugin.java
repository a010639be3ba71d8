/*
 * Builds a JSON request body for the SDK config service once, at construction, and passes the
 * response body to the config data manager for parsing.
 */
package com.valnozo.sdk.http;

import com.valnozo.sdk.config.DynamicConfig;
import com.valnozo.sdk.config.GuardRuntimeInfo;
import com.valnozo.sdk.data.ConfigDataManager;
import com.valnozo.sdk.log.LogPrinter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetConfigHttpPlugin extends HttpPlugin {

	private static final String TAG = "GuardAD_GetConfigHttpPlugin";

	public GetConfigHttpPlugin() {
		super(GuardUrl.getConfigServiceUrl());
		setUserNewAgreement(true);
		// The body is fixed here, so the runtime uuid, app id and config tag must be set before
		// construction.
		init();
	}

	private void init() {
		JSONObject config = new JSONObject();
		try {
			config.put("action", "sdkconfig");
			config.put("cid", GuardRuntimeInfo.getUuid());
			config.put("appid", GuardRuntimeInfo.appId);
			config.put("sdk_version", "QTS-1.0.1.1");
			config.put("tag", DynamicConfig.sdkConfigTag);

			setPostData(config.toString().getBytes());
			LogPrinter.log(TAG,"getSdkConfig = "+config );
		} catch (Exception e) {
			// If building the JSON fails, setPostData is skipped and the error is only logged.
			LogPrinter.e(TAG, e.toString());
		}
	}

	@Override
	public void parseData(Map<String, List<String>> headerFields, byte[] data) {
		// Headers are ignored.
		ConfigDataManager.getInstance().parseSdkConfig(data);
	}
}
