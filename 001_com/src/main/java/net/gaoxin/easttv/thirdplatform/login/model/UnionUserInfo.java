/*
 * Adds the union id, which stays null when neither WeChat's token answer nor its profile answer
 * carries one.
 */
package net.gaoxin.easttv.thirdplatform.login.model;

/**
 * The user of a platform that also gives an id shared across the maker's apps (WeChat's union id).
 */
public class UnionUserInfo extends PlatformUserInfo {
    private String unionId;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
