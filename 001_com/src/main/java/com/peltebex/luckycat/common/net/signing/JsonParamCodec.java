/*
 * Wraps a parameter map as one JSON string encoded with Base64Codec, and unwraps a JSON response
 * whose field holds such an encoded string.
 */
package com.peltebex.luckycat.common.net.signing;

import com.gx.easttv.core_framework.log.LogHelper;
import com.melrivik.core.common.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParamCodec extends Base64Codec {

	private static final String PARAMS_KEY = "";
	private static final String RESULT_KEY = "";

	/**
	 * An empty or null-checked-empty map gives an empty result map, not null. Since 1 is not -1,
	 * encodeString picks the alphabet from the current time. The whole map ends up under the
	 * single key PARAMS_KEY.
	 */
	public static Map<String, String> encodeParams(Map<String, Object> paramsMap){
		Map<String, String> encryptedParams = new HashMap<>();
		if (CommonUtil.isMapEmpty(paramsMap))
			return encryptedParams;
		JSONObject paramsJson = new JSONObject(paramsMap);
		String paramsStr = paramsJson.toString();
		String encodedParams = encodeString(paramsStr, 1);
		encryptedParams.put(PARAMS_KEY, encodedParams);
		return encryptedParams;
	}

	/**
	 * Falls back to returning the input unchanged when it is empty, is not valid JSON, lacks the
	 * RESULT_KEY field, or decodes to an empty string or with an IOException. Callers therefore
	 * always get a usable string, either decoded or raw.
	 */
	public static String decodeParams(String encodedResult) {
		if(CommonUtil.isEmptyString(encodedResult))
			return encodedResult;
		String encodedParams = null;
		try {
			JSONObject resultJson = new JSONObject(encodedResult);
			encodedParams = resultJson.optString(RESULT_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(CommonUtil.isEmptyString(encodedParams))
			return encodedResult;
		String decodedResult = null;
		try {
			decodedResult = decodeString(encodedParams);
		} catch (IOException e) {
			LogHelper.e(e);
		}
		if(CommonUtil.isEmptyString(decodedResult))
			return encodedResult;
		return decodedResult;
	}
}
