/* Stand-in for the theme store of the ShareInstall auto-login SDK (carrier one-tap sign-in, not
 * served here). It holds the page look that the app sets through AutoLoginManager. */
package com.sh.sdk.shareinstall.autologin.business;

import com.sh.sdk.shareinstall.autologin.bean.AuthLoginThemeConfig;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;

public class AuthConfigManager {

    private static final AuthConfigManager INSTANCE = new AuthConfigManager();

    private AuthLoginThemeConfig themeConfig;

    public static AuthConfigManager getInstance() {
        return INSTANCE;
    }

    public void setThemeConfig(AuthLoginThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public AuthLoginThemeConfig getThemeConfig() {
        return themeConfig;
    }

    /**
     * The title bar look of the Unicom clause page, taken from the app's theme: the navigation
     * bar colour and the title text colour and size. Null until the app sets a theme.
     */
    public UnicomAuthThemeConfigModel getUnicomAuthThemeConfig() {
        if (themeConfig == null) {
            return null;
        }
        return new UnicomAuthThemeConfigModel(intOf("navigationBarColor", 0xFFFFFFFF),
                intOf("navTextColor", 0xFF000000), intOf("navTextSize", 16), null, null);
    }

    private int intOf(String key, int defaultValue) {
        Object value = themeConfig.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
