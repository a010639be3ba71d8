package com.peltebex.luckycat.business.login.config;

import com.sh.sdk.shareinstall.autologin.bean.AuthLoginThemeConfig;
import com.sh.sdk.shareinstall.autologin.listener.LoginBtnListener;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.LuckyCatConstants;

/**
 * Stateless factory for the one-key login page theme. Each call builds a new AuthLoginThemeConfig,
 * so changing one result does not affect later ones. Colours are Android ARGB ints: -1 is
 * 0xFFFFFFFF, opaque white, and 0xff333333 is opaque dark grey. The layouts and view ids are
 * referenced through R and are checked at compile time. The button background and both check box
 * images are passed by resource name as strings ("auth_login_btn_bg", "custom_check_image",
 * "custom_uncheck_image"). Renaming those drawables therefore compiles fine, and the mismatch only
 * shows at runtime.
 */
public class AuthLoginConfigs {

    /**
     * Builds the theme configuration of the one-key login page.
     *
     * @param loginBtnListener callback for clicks on the login button
     * @return the theme configuration
     */

    public static AuthLoginThemeConfig buildThemeConfig(LoginBtnListener loginBtnListener) {
        //Build an AuthLoginThemeConfig object.
        AuthLoginThemeConfig authLoginThemeConfig = new AuthLoginThemeConfig();
        //Set the color of the status bar;
        authLoginThemeConfig.setStatusBarColor(-1);
        //Set the color of the navigation bar;
        authLoginThemeConfig.setNavigationBarColor(-1);
        //Set whether the icon of the status bar is displayed in light color;
        authLoginThemeConfig.setLightColor(true);
        //Set the title bar layout resource file
        authLoginThemeConfig.setClauseLayoutResId(com.peltebex.luckycat.R.layout.auto_login_nav_title_layout);
        //Set the back button to correspond to the id in the layout file.
        authLoginThemeConfig.setNavBackId(com.peltebex.luckycat.R.id.iv_nav_back);
        //【Title】
        //Set the title text size of the title bar;
        authLoginThemeConfig.setNavTextSize(16);
        //【Title】
        //Set the title color of the title bar;
        authLoginThemeConfig.setNavTextColor(0xff333333);
        //【Custom View】
        //Set the custom view layout resource file;
        authLoginThemeConfig.setViewLayoutId(com.peltebex.luckycat.R.layout.auto_login_custom_layout);
        //【Custom View】
        //Set the IDs of special controls that need to be clicked in a custom View;
        authLoginThemeConfig.setClickViewIds(null);
        //【Custom View】
        //Set the back button of the custom view, which corresponds to the id in the layout file;
        authLoginThemeConfig.setBackViewId(com.peltebex.luckycat.R.id.cmic_title_back);
        //【Custom View】
        //Set the button of other login methods to correspond to the id in the layout file.
        authLoginThemeConfig.setOtherWayViewId(com.peltebex.luckycat.R.id.cmic_other);
        //【Phone number】
        //Set the font size of the phone number;
        authLoginThemeConfig.setNumberSize(20);
        //【Phone number】
        //Set the font color of the phone number;
        authLoginThemeConfig.setNumberColor(0xff333333);
        //【Phone number】
        //Set the offset of the phone number in the X direction;
        authLoginThemeConfig.setNumberOffsetX(0);
        //【Phone number】
        //Set the Y offset of the phone number from the bottom;
        authLoginThemeConfig.setNumFieldOffsetY_B(100);
        //Set the Y offset of the phone number;
        authLoginThemeConfig.setNumFieldOffsetY(200);
        //【slogan】
        //Set the size of the font for the slogan;
        authLoginThemeConfig.setSloganTextSize(12);
        //【slogan】
        //Set the color of the font for the slogan;
        authLoginThemeConfig.setSloganTextColor(0xff999999);
        //【slogan】
        //Set the X direction offset of the slogan;
        authLoginThemeConfig.setSloganTextOffsetX(0);
        //【slogan】
        //Set the Y direction offset of the slogan;
        authLoginThemeConfig.setSloganTextOffsetY(240);
        //【 Login button】
        //Set the size of the font for the login button;
        authLoginThemeConfig.setLogBtnSize(16);
        //【 Login button】
        //Set the content of the font for the login button;
        authLoginThemeConfig.setLogBtnText("\u624b\u673a\u53f7\u4e00\u952e\u767b\u5f55");
        //【 Login button】
        //Set the color of the font for the login button.
        authLoginThemeConfig.setLogBtnTextColor(0xffffffff);
        //【 Login button】
        //Set the background image of the login button.
        authLoginThemeConfig.setLogBtnImgPath("auth_login_btn_bg");
        //【 Login button】
        //Set the width of the login button;
        authLoginThemeConfig.setLogBtnWidth(500);
        //【 Login button】
        //Set the height of the login button;
        authLoginThemeConfig.setLogBtnHeight(50);
        //【 Login button】
        //Set the offset distance of the login button from the left side of the screen;
        authLoginThemeConfig.setLogBtnLeftMargin(30);
        //【 Login button】
        //Set the offset distance of the login button from the right side of the screen;
        authLoginThemeConfig.setLogBtnRightMargin(30);
        //【 Login button】
        //Set the offset distance of the login button relative to the top of the layout;
        authLoginThemeConfig.setLogBtnOffsetY(270);
        //【 Login button】
        //Set the offset distance of the login button from the bottom of the screen.
        authLoginThemeConfig.setLogBtnOffsetY_B(200);
        //【registered listener】
        //Set the callback when the login button is clicked.
        authLoginThemeConfig.setLoginBtnListener(loginBtnListener);
        //【Check Box】
        //Set the width of the check box;
        authLoginThemeConfig.setCheckBoxWidth(20);
        //【Check Box】
        //Set the height of the check box;
        authLoginThemeConfig.setCheckBoxHeight(20);
        //【Check Box】
        //Set the image reference for when the check box is checked.
        authLoginThemeConfig.setCheckedImgPath("custom_check_image");
        //【Check Box】
        //Set the image reference for when the check box is not checked.
        authLoginThemeConfig.setUncheckedImgPath("custom_uncheck_image");
        //【Check Box】
        //Set the default status of the check box, false means unchecked;
        authLoginThemeConfig.setPrivacyState(false);
        //【Privacy Clause】
        //Set the name of the first clause;
        authLoginThemeConfig.setClauseOneName("\u300a\u670d\u52a1\u6761\u6b3e\u300b");
        //【Privacy Clause】
        //Set the URL of the first clause;
        authLoginThemeConfig.setClauseOneUrl(LuckyCatConstants.SERVICE_PAGE_URL);
        //【Privacy Clause】
        //Set the name of the second clause;
        authLoginThemeConfig.setClauseTwoName("\u300a\u9690\u79c1\u534f\u8bae\u300b");
        //【Privacy Clause】
        //Set the URL of the second clause;
        authLoginThemeConfig.setClauseTwoUrl(LuckyCatConstants.POLICY_PAGE_URL);
        //【Privacy Clause】
        //Set the extra text shown after the clauses;
        authLoginThemeConfig.setClauseExtraText("\u5e76\u4f7f\u7528\u672c\u673a\u53f7\u7801\u6821\u9a8c");
        //【Privacy Clause】
        //Set the font color of the clause names;
        authLoginThemeConfig.setClauseColor(0xff0ACDDB);
        //【Privacy Clause Prompt】
        //Set the font size of the privacy clause prompt;
        authLoginThemeConfig.setPrivacyTextSize(10);
        //【Privacy Clause Prompt】
        //Set the font color of the privacy clause prompt;
        authLoginThemeConfig.setPrivacyTextColor(0xff666666);
        //【Privacy Clause Prompt】
        //Set whether the privacy clause prompt is centered;
        authLoginThemeConfig.setPrivacyTextCenter(false);
        //【Privacy Clause Prompt】
        //Set the offset distance from the left side of the screen of the privacy clause prompt;
        authLoginThemeConfig.setPrivacyTextLeftMargin(30);
        //【Privacy Clause Prompt】
        //Set the offset distance from the right side of the screen of the privacy clause prompt;
        authLoginThemeConfig.setPrivacyTextRightMargin(30);
        //【Privacy Clause Prompt】
        //Set the Y offset of the privacy clause prompt;
        authLoginThemeConfig.setPrivacyOffsetY(30);
        //【Privacy Clause Prompt】
        //Set the Y offset of the privacy clause prompt from the bottom;
        authLoginThemeConfig.setPrivacyOffsetY_B(30);
        // The check box starts unchecked through setPrivacyState(false). The two clause URLs come
        // from LuckyCatConstants, so changing them there also changes this page. Offsets and sizes
        // are plain numbers whose unit is defined by AuthLoginThemeConfig. The number, slogan and
        // button Y offsets (200, 240, 270) are spaced so they stack downwards in that order.
        return authLoginThemeConfig;
    }
}
