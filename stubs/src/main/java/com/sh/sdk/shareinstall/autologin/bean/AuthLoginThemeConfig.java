/* Stand-in for the look of the carriers' one-tap login page in the ShareInstall auto-login SDK
 * (a sign-in service, not served here). It keeps what the app sets, by setter name. */
package com.sh.sdk.shareinstall.autologin.bean;

import com.sh.sdk.shareinstall.autologin.listener.LoginBtnListener;

import java.util.HashMap;
import java.util.Map;

public class AuthLoginThemeConfig {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * The value a setter stored, under the setter's name without "set" (e.g. "navTextColor"), or
     * null.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public void setStatusBarColor(int value) {
        values.put("statusBarColor", value);
    }

    public void setNavigationBarColor(int value) {
        values.put("navigationBarColor", value);
    }

    public void setLightColor(boolean value) {
        values.put("lightColor", value);
    }

    public void setClauseLayoutResId(int value) {
        values.put("clauseLayoutResId", value);
    }

    public void setNavBackId(int value) {
        values.put("navBackId", value);
    }

    public void setNavTextSize(int value) {
        values.put("navTextSize", value);
    }

    public void setNavTextColor(int value) {
        values.put("navTextColor", value);
    }

    public void setViewLayoutId(int value) {
        values.put("viewLayoutId", value);
    }

    public void setClickViewIds(int[] value) {
        values.put("clickViewIds", value);
    }

    public void setBackViewId(int value) {
        values.put("backViewId", value);
    }

    public void setOtherWayViewId(int value) {
        values.put("otherWayViewId", value);
    }

    public void setNumberSize(int value) {
        values.put("numberSize", value);
    }

    public void setNumberColor(int value) {
        values.put("numberColor", value);
    }

    public void setNumberOffsetX(int value) {
        values.put("numberOffsetX", value);
    }

    public void setNumFieldOffsetY_B(int value) {
        values.put("numFieldOffsetY_B", value);
    }

    public void setNumFieldOffsetY(int value) {
        values.put("numFieldOffsetY", value);
    }

    public void setSloganTextSize(int value) {
        values.put("sloganTextSize", value);
    }

    public void setSloganTextColor(int value) {
        values.put("sloganTextColor", value);
    }

    public void setSloganTextOffsetX(int value) {
        values.put("sloganTextOffsetX", value);
    }

    public void setSloganTextOffsetY(int value) {
        values.put("sloganTextOffsetY", value);
    }

    public void setLogBtnSize(int value) {
        values.put("logBtnSize", value);
    }

    public void setLogBtnText(String value) {
        values.put("logBtnText", value);
    }

    public void setLogBtnTextColor(int value) {
        values.put("logBtnTextColor", value);
    }

    public void setLogBtnImgPath(String value) {
        values.put("logBtnImgPath", value);
    }

    public void setLogBtnWidth(int value) {
        values.put("logBtnWidth", value);
    }

    public void setLogBtnHeight(int value) {
        values.put("logBtnHeight", value);
    }

    public void setLogBtnLeftMargin(int value) {
        values.put("logBtnLeftMargin", value);
    }

    public void setLogBtnRightMargin(int value) {
        values.put("logBtnRightMargin", value);
    }

    public void setLogBtnOffsetY(int value) {
        values.put("logBtnOffsetY", value);
    }

    public void setLogBtnOffsetY_B(int value) {
        values.put("logBtnOffsetY_B", value);
    }

    public void setLoginBtnListener(LoginBtnListener value) {
        values.put("loginBtnListener", value);
    }

    public void setCheckBoxWidth(int value) {
        values.put("checkBoxWidth", value);
    }

    public void setCheckBoxHeight(int value) {
        values.put("checkBoxHeight", value);
    }

    public void setCheckedImgPath(String value) {
        values.put("checkedImgPath", value);
    }

    public void setUncheckedImgPath(String value) {
        values.put("uncheckedImgPath", value);
    }

    public void setPrivacyState(boolean value) {
        values.put("privacyState", value);
    }

    public void setClauseOneName(String value) {
        values.put("clauseOneName", value);
    }

    public void setClauseOneUrl(String value) {
        values.put("clauseOneUrl", value);
    }

    public void setClauseTwoName(String value) {
        values.put("clauseTwoName", value);
    }

    public void setClauseTwoUrl(String value) {
        values.put("clauseTwoUrl", value);
    }

    public void setClauseExtraText(String value) {
        values.put("clauseExtraText", value);
    }

    public void setClauseColor(int value) {
        values.put("clauseColor", value);
    }

    public void setPrivacyTextSize(int value) {
        values.put("privacyTextSize", value);
    }

    public void setPrivacyTextColor(int value) {
        values.put("privacyTextColor", value);
    }

    public void setPrivacyTextCenter(boolean value) {
        values.put("privacyTextCenter", value);
    }

    public void setPrivacyTextLeftMargin(int value) {
        values.put("privacyTextLeftMargin", value);
    }

    public void setPrivacyTextRightMargin(int value) {
        values.put("privacyTextRightMargin", value);
    }

    public void setPrivacyOffsetY(int value) {
        values.put("privacyOffsetY", value);
    }

    public void setPrivacyOffsetY_B(int value) {
        values.put("privacyOffsetY_B", value);
    }
}
