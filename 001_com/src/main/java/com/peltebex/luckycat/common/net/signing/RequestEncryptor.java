/*
 * Static entry points that build a RequestEncryptor for a key index and hand the work to the
 * Encryptor returned by selectSigner from AbstractSigner. When no signer is selected, each
 * operation falls back to leaving its input as it is.
 */
package com.peltebex.luckycat.common.net.signing;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;
import com.melrivik.core.common.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口加密器
 *
 * 加解密无脑用法：
 * 1,加密{@code Map<String, Object>}，用{@link #encryptParams(Map, int)}
 * 2,加密字符串：{@link #encrypt(String)}
 * 3,签名{@link HttpParams}：{@link #signParams(HttpParams, int)}
 */
public class RequestEncryptor extends AbstractSigner {

    private RequestEncryptor(){}

    private RequestEncryptor(int keyIndex) {
        super(keyIndex);
    }

    /**
     * Signs the request builder in place; nothing happens if no encryptor is produced for the key
     * index.
     */
    public static void signParams(HttpParams httpRequestBuilder, int keyIndex){
        RequestEncryptor encryptor = isValidMode(keyIndex);
        if (CommonUtil.isNull(encryptor))
            return;
        encryptor.signParams(httpRequestBuilder);
    }

    /**
     * Replaces the caller's map contents in place with the encrypted entries. If encryption yields
     * an empty map, the original parameters are left untouched rather than cleared.
     */
    public static void encryptParams(Map<String, Object> paramsMap, int keyIndex){
        RequestEncryptor encryptor = isValidMode(keyIndex);
        if(CommonUtil.isNull(encryptor))
            return;
        Map<String, String> encryptParams = encryptor.encryptParams(paramsMap);
        if(CommonUtil.isMapEmpty(encryptParams)) return ;
        paramsMap.clear();
        paramsMap.putAll(encryptParams);
    }

    /**
     * Always builds a new instance bound to keyIndex; the shown code never returns null.
     */
    public static RequestEncryptor isValidMode(int keyIndex) {
        return new RequestEncryptor(keyIndex);
    }

    @Override
    public String encrypt(String originalDataStr) {
        // With no signer selected, the original string is returned as it was.
        Encryptor signer = selectSigner();
        if(CommonUtil.isNull(signer))
            return originalDataStr;

        return signer.encrypt(originalDataStr);
    }

    @Override
    public Map<String, String> encryptParams(Map<String, Object> params) {
        // With no signer selected, an empty map is returned, which makes the static encryptParams
        // leave the caller's map unchanged.
        Encryptor signer = selectSigner();
        if(CommonUtil.isNull(signer))
            return new HashMap<>();

        return signer.encryptParams(params);
    }

    @Override
    public void signParams(HttpParams httpRequestBuilder) {
        Encryptor signer = selectSigner();
        if(CommonUtil.isNull(signer))
            return;

        signer.signParams(httpRequestBuilder);
    }

}
