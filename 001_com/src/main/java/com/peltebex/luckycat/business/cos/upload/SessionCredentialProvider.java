/*
 * Hands one fixed set of temporary credentials to the QCloud SDK through QCloudCredentialProvider.
 * All fields are final and set in the constructor, so a provider never changes once built. Fresh
 * credentials from the server need a new instance.
 */
package com.peltebex.luckycat.business.cos.upload;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

/**
 * The temporary storage credentials that the server hands out (QCLOUD_CREDENTIALS), for one
 * upload batch.
 */
public class SessionCredentialProvider implements QCloudCredentialProvider {

    private final String secretId;
    private final String secretKey;
    private final String sessionToken;
    /**
     * Stored exactly as given; nothing in this class compares it with the clock, so any expiry
     * check is left to whoever reads getExpiredTime.
     */
    private final long expiredTime;

    /**
     * @param expiredTime when the credentials stop being valid, in seconds since 1970
     */
    public SessionCredentialProvider(String secretId, String secretKey, String sessionToken, long expiredTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public long getExpiredTime() {
        return expiredTime;
    }
}
