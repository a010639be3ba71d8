/*
 * Parses one polling response. An interval key is forwarded to the listener, and an "advs" object
 * is saved through AdUtils. Keys that could not be used are collected into result as a
 * comma-separated list.
 */
package android.support.shadow.polling;

import android.support.shadow.utils.AdUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个JSON响应串当中可以同时存在多个项
 */
public class PollingResponseParser {
	private static final String TAG = "c";

	private static final String KEY_INTERVAL = "adv_polling_interval";
	private static final String KEY_ADVS = "advs";
	private StringBuilder builder = new StringBuilder();
	private PollingIntervalListener listener;
	private String result;
	private static final String SEPARATOR = ",";

	public PollingResponseParser(PollingIntervalListener listener) {
		this.listener = listener;
	}

	/**
	 * 解析一个JSON串
	 */
	public void parse(String response) {
		// The builder is cleared on each call. On invalid JSON the method returns before result is
		// reassigned, so getResult still returns the previous parse.
		builder.setLength(0);

		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			return;//已经不是个合法的JSON串，直接忽略
		}

		try {
			//广告数据刷新间隔，单位：秒
			if (hasKey(json, KEY_INTERVAL)) {
				// optLong gives 0 for a non-numeric value, which onIntervalChanged rejects as
				// below 300.
				long interval = json.optLong(KEY_INTERVAL);
				listener.onIntervalChanged(interval);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		//解析广告配置
		parseAdvs(json);

		trimTrailingSeparator();
	}

	private void parseAdvs(JSONObject json) {
		try {
			if (hasKey(json, KEY_ADVS)) {
				JSONObject advs = json.optJSONObject(KEY_ADVS);
				if (advs != null) {
					AdUtils.savePollingConfig(advs);
					return;
				}
			}
			// Reached when "advs" is missing or is not an object. For example, the builder becomes
			// "advs," and trimTrailingSeparator leaves "advs".
			appendName(KEY_ADVS);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void trimTrailingSeparator() {
		if (builder.length() > 0) {
			if (builder.toString().endsWith(SEPARATOR)) {
				builder.deleteCharAt(builder.length() - 1);
			}
		}
		result = builder.toString();
	}

	private boolean hasKey(JSONObject json, String key) {
		if (json == null) {
			return false;
		}

		return json.has(key);
	}

	private void appendName(String v) {
		builder.append(v).append(SEPARATOR);
	}

	/**
	 * 返回未能解析的项列表，使用英文逗号分隔
	 * @return 未能解析的项列表字符串，如无则是空串
	 */
	public String getResult() {
		return result;
	}
}
