/*
 * Handles mode 1: EncryptManager's native encoder turns the parameter JSON into a payload and its
 * sign joined by '#', and EncryptManager.nativeDecodeResponse unpacks responses. signParams builds
 * the map like AesSigner does (nonce, time, then the request's keys in sorted order) and calls
 * encryptParams. It then replaces every request parameter with bp and sign.
 */
package com.peltebex.luckycat.common.net.signing;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.peltebex.luckycat.common.net.signing.Base64Codec;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.cyralin.library.app.util.EncryptManager;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BpSigner extends AbstractSigner {

    private static final String TAG = "g";

    private BpSigner() {
    }

    private BpSigner(int mode) {
        super(mode);
    }

    public static BpSigner create(int mode) {
        return new BpSigner(mode);
    }

    /**
     * Reads the response's code field and returns data unchanged if code is blank or parses as a
     * negative number. Otherwise it passes code to nativeDecodeResponse and decodes the result
     * with Base64Codec into the response JSON. Example: code "-1" returns data, while a
     * non-numeric code parses to the default 0 and is decoded. Invalid JSON leaves code null, so
     * data is returned too.
     */
    @Override
    public String encrypt(String data) {
        LogHelper.e(data);
        String code = null;
        try {
            code = new JSONObject(data).optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (CommonUtil.isBlank(code)) {
            return data;
        }
        long codeS = NumberParser.parseLong(code, 0L);
        if (codeS < 0) {
            return data;
        }
        String decode = EncryptManager.nativeDecodeResponse(code);
        if (CommonUtil.isBlank(decode)) {
            return data;
        }
        String responseJson = new String(Base64Codec.decode(decode));
        LogHelper.e("responseJson>>" + responseJson);
        return responseJson;

    }

    /**
     * Serializes param to JSON and has nativeEncryptBPSgin produce "bp#sign". Unless
     * StringUtils2.split on '#' yields exactly two parts, both values stay "". bp is then
     * URL-encoded as UTF-8, so "Ab+/=" becomes "Ab%2B%2F%3D". Returns {bp, sign}, or an empty map
     * when there is no converter or param is empty.
     */
    @Override
    public Map<String, String> encryptParams(Map<String, Object> param) {
        Encryptor signer;
        Map<String, String> jsonMap = new HashMap<>();
        signer = selectSigner();
        if (CommonUtil.isNull(signer)) {
            return jsonMap;
        }
        JsonConverter componentHolder = AppHelper.getComponentHolder();
        if (CommonUtil.isNull(componentHolder) || CommonUtil.isEmpty(param)) {
            return jsonMap;
        }
        String json = componentHolder.toJson2(param);
        String bpStr = EncryptManager.nativeEncryptBPSgin(json);
        String[] partes = StringUtils2.split(bpStr, "#");

        String bp = "";
        String sign = "";
        if (!CommonUtil.isEmpty(partes) && partes.length == 2) {
            bp = partes[0];
            sign = partes[1];
        }
        String bpURLEncode = null;
        try {
            bpURLEncode = URLEncoder.encode(bp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        jsonMap.put(BP_PARAM_KEY, bpURLEncode);
        jsonMap.put(SIGN_PARAM_KEY, sign);

        LogHelper.e(TAG + "bpURLEncode>>" + bpURLEncode + "\nbp>>" + bp + "\nsign>>" + sign);
        return jsonMap;
    }

    @Override
    public void signParams(HttpParams httpParams) {
        Context context = CommonUtils.getAppContext();
        if (CommonUtil.isNull(context)) {
            return;
        }
        String nonce = generateNonce();
        String rts = getServerTime(context);
        Map<String, Object> psrams = new LinkedHashMap<>();
        //生成随机数
        psrams.put("sxid", nonce);
        psrams.put("ts", rts);

        if (!CommonUtil.isNull(httpParams)) {
            Map<String, CopyOnWriteArrayList<String>> stringInfo = sortConcurrentMap(httpParams.stringParamsMap);
            if (!CommonUtil.isEmpty(stringInfo)) {
                for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : stringInfo.entrySet()) {
                    String key = entry.getKey();
                    CopyOnWriteArrayList<String> valueL = entry.getValue();
                    String value = "";
                    if (!CommonUtil.isEmpty(valueL)) {
                        // Only the first value of each key is used, and an empty value list
                        // becomes "".
                        value = valueL.get(0);
                    }
                    psrams.put(key, value);
                }
            }
        }
        Map<String, String> resultMap = encryptParams(psrams);
        if (CommonUtil.isEmpty(resultMap)) {
            return;
        }
        // Parameters are cleared before the blank check. If the native output did not split into
        // two parts, bp URL-encodes to "" and the request keeps no parameters at all.
        httpParams.clear();
        String bp = resultMap.get(BP_PARAM_KEY);
        String sign = resultMap.get(SIGN_PARAM_KEY);
        if (CommonUtil.isBlank(bp) || CommonUtil.isBlank(sign)) {
            return;
        }
        httpParams.put(BP_PARAM_KEY, bp);
        httpParams.put(SIGN_PARAM_KEY, sign);
    }
}
