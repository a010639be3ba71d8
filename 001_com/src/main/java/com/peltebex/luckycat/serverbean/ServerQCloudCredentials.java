/*
 * Holds temporary cloud credentials; the outer instance nests them in credentials, with
 * expiredTime as a long.
 */
package com.peltebex.luckycat.serverbean;

import java.io.Serializable;

public class ServerQCloudCredentials implements Serializable {

    public String tmpSecretId;
    public String tmpSecretKey;
    public String sessionToken;
    public long expiredTime;
    public ServerQCloudCredentials(){}
    public ServerQCloudCredentials credentials;
}
