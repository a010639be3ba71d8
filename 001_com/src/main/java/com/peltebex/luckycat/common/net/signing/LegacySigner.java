/*
 * Handles mode 3 by handing both directions to JsonParamCodec: signParams flattens the request's
 * parameters into sorted key order with first values only, lets encodeParams build the replacement
 * map and installs it. encrypt passes responses to decodeParams. Unlike the other signers, it adds
 * no sxid or ts.
 */
package com.peltebex.luckycat.common.net.signing;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.melrivik.core.common.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class LegacySigner extends AbstractSigner {

    private LegacySigner() {
    }

    private LegacySigner(int mode) {
        super(mode);
    }

    public static LegacySigner create(int mode) {
        return new LegacySigner(mode);
    }

    @Override
    public String encrypt(String data) {
        return JsonParamCodec.decodeParams(data);
    }

    @Override
    public Map<String, String> encryptParams(Map<String, Object> param) {
        return JsonParamCodec.encodeParams(param);
    }

    @Override
    public void signParams(HttpParams httpParams) {
        // A null request returns before any map is built.
        if (CommonUtil.isNull(httpParams)) {
            return;
        }
        Map<String, Object> psrams = new LinkedHashMap<>();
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
        // An empty encoding leaves the request untouched; otherwise every original parameter is
        // removed and only the encoded map is sent.
        Map<String, String> resultMap = encryptParams(psrams);
        if (CommonUtil.isEmpty(resultMap)) {
            return;
        }
        httpParams.clear();
        httpParams.putStringMap(resultMap);
    }
}
