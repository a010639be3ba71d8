/* Stand-in for the credential source of the Tencent COS SDK, not served here: see
 * com.tencent.cos.xml.CosXmlSimpleService. */
package com.tencent.qcloud.core.auth;

/** Temporary credentials that a storage request is made with. */
public interface QCloudCredentialProvider {

    String getSecretId();

    String getSessionToken();

    /** When the credentials stop being valid, in seconds since 1970; 0 or less when unknown. */
    long getExpiredTime();
}
