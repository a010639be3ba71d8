/*
 * Handles mode 2: it packs request parameters into an AES-encrypted data value with a hashed sign,
 * and unpacks responses that carry an encrypted code field. signParams builds the map (nonce,
 * time, then the request's keys in sorted order), encryptParams serializes and encrypts it, and
 * signParams then replaces every request parameter with just data and sign. KeyProvider chooses
 * the keys from the string being processed.
 */
package com.peltebex.luckycat.common.net.signing;

import android.content.Context;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.gx.easttv.core_framework.support.extra.components.json.converter.JsonConverter;
import com.gx.easttv.core_framework.utils.HashUtils;
import com.peltebex.luckycat.common.net.signing.Base64Codec;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.global.AppHelper;
import com.peltebex.luckycat.global.KeyProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

class AesSigner extends AbstractSigner {

    private static final String TAG = BpSigner.class.getSimpleName();

    private AesSigner() {
    }

    private AesSigner(int mode) {
        super(mode);
    }

    public static AesSigner create(int mode) {
        return new AesSigner(mode);
    }

    /**
     * Turns a response back into plain JSON. The JSON code field is decoded with Base64Codec,
     * AES-decrypted with the key that KeyProvider.getKey gives for code, and decoded with
     * Base64Codec again. Invalid JSON, a blank code or a blank result at either step returns data
     * unchanged.
     */
    @Override
    public String encrypt(String data) {
        LogHelper.e(data);
        String code = null;
        try {
            code = new JSONObject(data).optString("code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (CommonUtil.isBlank(code)) {
            return data;
        }
        byte[] decodeByte = Base64Codec.decode(code);
        String curKey = KeyProvider.getInstance().getKey(code);
        String decodeResult = decryptAes(decodeByte, curKey);
        if (CommonUtil.isBlank(decodeResult)) {
            return data;
        }
        String responseJson = new String(Base64Codec.decode(decodeResult));
        if (CommonUtil.isBlank(responseJson)) {
            return data;
        }
        LogHelper.e("responseJson>>" + responseJson);
        return responseJson;


    }

    /**
     * Serializes param with AppHelper's JsonConverter and encodes it with Base64Codec. It
     * AES-encrypts that string with KeyProvider's key for it, then hashes the cipher text joined
     * to KeyProvider's sign key to get sign. Returns {data, sign}, or an empty map when there is
     * no converter or param is empty.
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
        String str = Base64Codec.encodeToString(json.getBytes());
        String curKey = KeyProvider.getInstance().getKey(str);
        String aesStr = encryptAes(str, curKey);
        String sign = HashUtils.hash(aesStr + KeyProvider.getInstance().getSignKey(aesStr));
        jsonMap.put(DATA_PARAM_KEY, aesStr);
        jsonMap.put(SIGN_PARAM_KEY, sign);
        LogHelper.e(TAG + "\nstr>>" + str + "\naes>>" + aesStr + "\nsign>>" + sign);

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
        // LinkedHashMap keeps insertion order, so sxid and ts lead the map. A request key named
        // sxid or ts overwrites the generated value but keeps that first position.
        LinkedHashMap<String, Object> psrams = new LinkedHashMap<>();
        psrams.put("sxid", nonce);
        psrams.put("ts", rts);

        if (!CommonUtil.isNull(httpParams)) {
            // Only the first value of each request key is sent; an empty value list becomes "".
            Map<String, CopyOnWriteArrayList<String>> stringInfo = sortConcurrentMap(httpParams.stringParamsMap);
            if (!CommonUtil.isEmpty(stringInfo)) {
                for (Map.Entry<String, CopyOnWriteArrayList<String>> entry : stringInfo.entrySet()) {
                    String key = entry.getKey();
                    CopyOnWriteArrayList<String> valueL = entry.getValue();
                    String value = "";
                    if (!CommonUtil.isEmpty(valueL)) {
                        value = valueL.get(0);
                    }
                    psrams.put(key, value);
                }
            }
        }
        LogHelper.e(psrams);
        Map<String, String> resultMap = encryptParams(psrams);
        // An empty result leaves the request parameters untouched.
        if (CommonUtil.isEmpty(resultMap)) {
            return;
        }
        // The clear runs before the blank check, so a blank data or sign value leaves the request
        // with no parameters at all.
        httpParams.clear();
        String aesStrObj = resultMap.get(DATA_PARAM_KEY);
        String signObj = resultMap.get(SIGN_PARAM_KEY);
        if (CommonUtil.isBlank(aesStrObj) || CommonUtil.isBlank(signObj)) {
            return;
        }
        httpParams.put(DATA_PARAM_KEY, aesStrObj);
        httpParams.put(SIGN_PARAM_KEY, signObj);
    }
}
