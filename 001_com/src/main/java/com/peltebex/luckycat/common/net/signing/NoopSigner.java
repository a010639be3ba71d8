/*
 * Fallback that selectSigner returns for any mode other than 1, 2 or 3: responses pass through
 * unchanged, encryptParams always returns a new empty map, and signParams leaves the request as it
 * is.
 */
package com.peltebex.luckycat.common.net.signing;

import com.gx.easttv.core_framework.net.okhttputils.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

class NoopSigner extends AbstractSigner {

    private NoopSigner() {
    }

    private NoopSigner(int mode) {
        super(mode);
    }

    public static NoopSigner create(int mode) {
        return new NoopSigner(mode);
    }

    @Override
    public String encrypt(String data) {
        return data;
    }

    @Override
    public Map<String, String> encryptParams(Map<String, Object> param) {
        HashMap<String, String> map = new HashMap<>();
        return map;
    }

    @Override
    public void signParams(HttpParams httpParams) {

    }
}
