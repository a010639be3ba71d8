/*
 * A plain mutable bean filled by ThirdPlatformManager: the code always, and the open id, nickname,
 * sex and avatar URL only after the profile request succeeds.
 */
package net.gaoxin.easttv.thirdplatform.login.model;

/**
 * What a platform told about the user who logged in: the authorisation code, and, when asked
 * for, the open id and profile (sex 1 male, 2 female, 0 unknown).
 */
public class PlatformUserInfo {
    private String code;
    private String openId;
    private String nickName;
    /**
     * Stays 0 when WeChat's profile omits sex, since optInt falls back to 0.
     */
    private int sex;
    private String avatarUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        // The code is left out of this text, and getSimpleName lets a subclass show its own name.
        return getClass().getSimpleName() + "{openId=" + openId + ", nickName=" + nickName + ", sex=" + sex
                + ", avatarUrl=" + avatarUrl + '}';
    }
}
