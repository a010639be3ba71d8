/*
 * A mutable value holder filled through setters that return this, so a configuration reads as one
 * chain starting at newInstance.
 */
package net.gaoxin.easttv.thirdplatform;

/**
 * The app ids of the login and share platforms and the debug switch, set in a chain.
 */
public class ThirdPlatformConfig {
    private String qqAppId;
    private String wxAppId;
    private String wxAppSecret;
    private boolean debug;

    /**
     * Protected, so code outside the package gets an instance from newInstance or through a
     * subclass.
     */
    protected ThirdPlatformConfig() {
    }

    /** A new, empty configuration. */
    public static ThirdPlatformConfig newInstance() {
        return new ThirdPlatformConfig();
    }

    public ThirdPlatformConfig setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    /**
     * Of these fields, ThirdPlatform.init reads only the WeChat id and secret.
     */
    public ThirdPlatformConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public ThirdPlatformConfig setWxAppSecret(String wxAppSecret) {
        this.wxAppSecret = wxAppSecret;
        return this;
    }

    public ThirdPlatformConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public boolean isDebug() {
        return debug;
    }
}
