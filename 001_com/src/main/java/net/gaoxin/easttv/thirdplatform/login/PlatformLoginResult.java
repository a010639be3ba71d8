/*
 * An immutable pair of a platform number and user info. ThirdPlatformManager always builds it with
 * WECHAT. Its info is a UnionUserInfo when the profile was fetched, and otherwise a plain
 * PlatformUserInfo holding only the code.
 */
package net.gaoxin.easttv.thirdplatform.login;

import net.gaoxin.easttv.thirdplatform.login.model.PlatformUserInfo;

/**
 * The outcome of a platform login: the platform and what it told about the user.
 */
public class PlatformLoginResult {
    private final int platform;
    private final PlatformUserInfo userInfo;

    public PlatformLoginResult(@ALoginPlatform int platform, PlatformUserInfo userInfo) {
        this.platform = platform;
        this.userInfo = userInfo;
    }

    @ALoginPlatform
    public int getPlatform() {
        return platform;
    }

    public PlatformUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        return "PlatformLoginResult{platform=" + platform + ", userInfo=" + userInfo + '}';
    }
}
