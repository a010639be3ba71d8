/*
 * Maps one-character ad codes from AdKeys to integer ad types, and looks up a stored key for a
 * slot. The source argument of getAdType is ignored. getCachedKey reads from the value store in
 * ShadowEnv.
 */
package com.fenvenex.shadow.mediation.defaults;

import android.text.TextUtils;

import com.fenvenex.shadow.base.ShadowEnv;
import com.fenvenex.shadow.mediation.AdKeys;
import com.fenvenex.shadow.mediation.api.AdCodec;

/**
 * default ad code mapping
 */
public class DefaultAdCodec implements AdCodec {
    @Override
    public int getAdType(String source, String adCode) {
        if (AdKeys.CODE_FOUR.equals(adCode)) {
            return 1;
        }
        if (AdKeys.CODE_E.equals(adCode) ||
                AdKeys.CODE_K.equals(adCode) ||
                AdKeys.CODE_O.equals(adCode)) {
            return 2;
        }
        if (AdKeys.CODE_ONE.equals(adCode)) {
            return 4;
        }
        if (AdKeys.CODE_A.equals(adCode)) {
            return 3;
        }
        if (AdKeys.CODE_Q.equals(adCode)) {
            return 6;
        }
        if (AdKeys.CODE_B.equals(adCode)) {
            return 8;
        }
        // Any code not listed above, including null, ends here.
        return -1;
    }

    @Override
    public String getCachedKey(String slotId) {
        // An empty or null slot id returns null without touching ShadowEnv.
        if (TextUtils.isEmpty(slotId)) {
            return null;
        }
        // value stored under app id + slot id, cut to its first 16 characters
        String appId = ShadowEnv.get().getConfig().getAppId();
        String key = ShadowEnv.get().getValue(appId + slotId);
        String cache = null;
        // A value shorter than 16 characters yields null, not the short value. For example, a
        // 20-character value gives its first 16 characters, a 15-character value gives null, and a
        // missing value also gives null.
        if (!TextUtils.isEmpty(key) && key.length() >= 16) {
            cache = key.substring(0, 16);
        }
        return cache;
    }
}
