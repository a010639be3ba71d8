/*
 * Holds the settings for a login authorization page, its privacy dialog, a web view page and a
 * smaller window mode: layout resource ids, view ids, drawables, colors, texts, sizes, vertical
 * offsets and visibility flags. Every field except clickViewIds starts with a default, either an
 * SDK R resource or a literal, so a freshly built instance is usable without calling any setter.
 * Fields are read and written only through plain getters and setters that check nothing, so any
 * value stored is returned unchanged. No method depends on another, and setters may be called in
 * any order.
 */
package com.sh.sdk.shareinstall.autologin.bean;

import android.graphics.Color;
import android.view.Gravity;

import com.sh.sdk.shareinstall.R;

public class CtAuthLoginThemeConfig {

    /**
     * Holds an R.layout resource, while most other fields ending in Id hold R.id view ids. Both
     * kinds are plain ints, so the compiler cannot catch one stored in place of the other. Check a
     * field's initializer, not its name, to see which kind it expects.
     */
    private int authActivityLayoutId = R.layout.ct_account_auth_activity_dynamic;

    //导航栏、返回按钮、标题的控件id
    private int navLayoutId = R.id.ct_account_nav_layout;
    private int navGobackId = R.id.ct_account_nav_goback;
    private int navTitleId = R.id.ct_account_nav_title;

    //各控件id
    private int appLogoId = R.id.ct_account_app_logo;
    private int desensphoneId = R.id.ct_account_desensphone;
    private int brandViewId = R.id.ct_account_brand_view;
    private int loginBtnId = R.id.ct_account_login_btn;
    private int loginLoadingId = R.id.ct_account_login_loading;
    private int loginTextId = R.id.ct_account_login_text;
    private int otherLoginWayId = R.id.ct_account_other_login_way;
    private int privacyLayoutId = R.id.ct_auth_privacy_layout;
    private int privacyCheckboxId = R.id.ct_auth_privacy_checkbox;
    private int privacyTextId = R.id.ct_auth_privacy_text_dynamic;
    /**
     * This is an R.layout resource for the privacy dialog. dialogVewId through dialogConfirmId are
     * R.id values for views inside that dialog.
     */
    private int dialogLayoutId = R.layout.ct_account_privacy_dialog_dynamic;
    private int dialogVewId = R.id.ct_account_dialog_layout;
    private int dialogPrivacyTextId = R.id.ct_account_dialog_privacy_dynamic;
    private int dialogCancelId = R.id.ct_account_dialog_cancel;
    private int dialogConfirmId = R.id.ct_account_dialog_confirm;

    /**
     * The web view page group mixes one R.layout resource, several R.id view ids and, in
     * webviewGobackBg, an R.drawable.
     */
    private int webviewActivityLayoutId = R.layout.ct_account_privacy_webview_activity;
    private int webViewNavLayoutId = R.id.ct_account_webview_nav_layout;
    private int webviewNavTitleId = R.id.ct_account_webview_nav_title;
    private int webviewGobackId = R.id.ct_account_webview_goback;
    /**
     * Starts as the same drawable as navGobackBg, but the two are separate fields, so setting one
     * leaves the other at its default.
     */
    private int webviewGobackBg = R.drawable.ct_account_auth_goback_selector;
    private int progressbarGradientId = R.id.ct_account_progressbar_gradient;
    private int webviewId = R.id.ct_account_webview;

    //导航栏背景、返回按钮、标题、标题字号、标题颜色
    private int navLayoutBgColor = Color.WHITE;
    private int navGobackBg = R.drawable.ct_account_auth_goback_selector;
    /**
     * The default is a literal string. setNavTitleText accepts null or empty text without any
     * check.
     */
    private String navTitleText = "免密登录";
    private int navTitleTextSize = 16;
    private int navTitleTextColor = Color.BLACK;

    //logo、宽、高、是否隐藏、偏移量
    private int appLogoImg = R.drawable.ct_app_logo;
    private int appLogoWidth = 80;
    private int appLogoHeight = 80;
    private boolean appLogoIsHide = false;
    private int appLogoOffsetY = 105;

    //脱敏后的手机号
    private int desensphoneTextColor = Color.BLACK;
    private int desensphoneTextSize = 20;
    private int desensphoneOffsetY = 200;

    //品牌厂商图片偏移量
    private int brandViewOffsetY = 281;

    //登录按钮背景、宽、高、偏移量
    private int loginBtnBg = R.drawable.ct_account_auth_loginbtn_selector;
    private int loginBtnWidth = 0;
    private int loginBtnHeight = 0;
    private int loginBtnOffsetY = 308;

    //登录文字、颜色、字号
    private String loginText = "本机号码一键登录";
    private int loginTextColor = Color.WHITE;
    private int loginTextSize = 16;

    //登录时加载框
    private int loginLoadingImg = R.drawable.ct_account_login_loading_icon;

    //其他登录方式
    private String otherLoginWayText = "其他登录方式";
    /**
     * This is an R.color resource id for a color selector, not a packed Color int like the other
     * text color fields. It has to be resolved through resources before use as a color value.
     */
    private int otherLoginWayTextColor = R.color.ct_account_other_text_selector;
    private int otherLoginWayTextSize = 14;
    /**
     * Starts false, so the other login way entry is not marked hidden by default.
     */
    private boolean otherLoginWayIsHidden = false;
    private int otherLoginWayOffsetY = 376;

    //协议
    private int privacyLayoutOffsetY = 20;
    private int privacyCheckboxBg = R.drawable.ct_account_auth_privacy_checkbox;
    private boolean privacyState = false;
    /**
     * The default text contains two tokens that begin with $ and a bracketed placeholder. This
     * class stores the string as given and substitutes nothing.
     */
    private String privacyText = "同意$OAT与$CAT并授权[应用名]获取本机号码";
    private int privacyTextColor = Color.BLACK;
    private int privacyTextSize = 12;
    /**
     * A literal ARGB color int, not a resource id. It has the same value as dialogBtnTextColor,
     * but the two fields are independent.
     */
    private int privacyClauseColor = 0xFF0090FF;

    /**
     * A single custom clause, stored as a title and URL pair. Neither value is checked here, so a
     * caller setting one should keep the other consistent.
     */
    private String clauseOneText = "《自定义协议》";
    private String clauseOneUrl = "https://m.baidu.com";

    /**
     * dialogConnerBg is an R.drawable resource id. The dialog button color and size below are a
     * Color int and a bare size int.
     */
    private int dialogConnerBg = R.drawable.ct_account_dialog_conner_bg;
    private int dialogBtnTextColor = 0xFF0090FF;
    private int dialogBtnTextSize = 16;

    //点击事件
    private int[] clickViewIds;

    //悬浮框样式
    private boolean isWinowMode = false;
    private int miniActivityLayoutId = R.layout.ct_account_mini_auth_activity_dynamic;
    private int windowWidth = 300;
    private int windowHeight = 300;
    private int windowGravity = Gravity.CENTER;


    /**
     * Each getter returns its field as stored, with no fallback or conversion, so a caller that
     * stored 0 or null reads back 0 or null.
     */
    public int getAuthActivityLayoutId() {
        return authActivityLayoutId;
    }

    public int getNavLayoutId() {
        return navLayoutId;
    }

    public int getNavGobackId() {
        return navGobackId;
    }

    public int getNavTitleId() {
        return navTitleId;
    }

    public int getAppLogoId() {
        return appLogoId;
    }

    public int getDesensphoneId() {
        return desensphoneId;
    }

    public int getBrandViewId() {
        return brandViewId;
    }

    public int getLoginBtnId() {
        return loginBtnId;
    }

    public int getLoginLoadingId() {
        return loginLoadingId;
    }

    public int getLoginTextId() {
        return loginTextId;
    }

    public int getOtherLoginWayId() {
        return otherLoginWayId;
    }

    public int getPrivacyLayoutId() {
        return privacyLayoutId;
    }

    public int getPrivacyCheckboxId() {
        return privacyCheckboxId;
    }

    public int getPrivacyTextId() {
        return privacyTextId;
    }

    public int getDialogLayoutId() {
        return dialogLayoutId;
    }

    public int getDialogVewId() {
        return dialogVewId;
    }

    public int getDialogPrivacyTextId() {
        return dialogPrivacyTextId;
    }

    public int getDialogCancelId() {
        return dialogCancelId;
    }

    public int getDialogConfirmId() {
        return dialogConfirmId;
    }

    public int getWebviewActivityLayoutId() {
        return webviewActivityLayoutId;
    }

    public int getWebViewNavLayoutId() {
        return webViewNavLayoutId;
    }

    public int getWebviewNavTitleId() {
        return webviewNavTitleId;
    }

    public int getWebviewGobackId() {
        return webviewGobackId;
    }

    public int getWebviewGobackBg() {
        return webviewGobackBg;
    }

    public int getProgressbarGradientId() {
        return progressbarGradientId;
    }

    public int getWebviewId() {
        return webviewId;
    }

    public int getNavLayoutBgColor() {
        return navLayoutBgColor;
    }

    public int getNavGobackBg() {
        return navGobackBg;
    }

    public String getNavTitleText() {
        return navTitleText;
    }

    public int getNavTitleTextSize() {
        return navTitleTextSize;
    }

    public int getNavTitleTextColor() {
        return navTitleTextColor;
    }

    public int getAppLogoImg() {
        return appLogoImg;
    }

    public int getAppLogoWidth() {
        return appLogoWidth;
    }

    public int getAppLogoHeight() {
        return appLogoHeight;
    }

    /**
     * The getter is named from the field, which is why the is prefix repeats. The setter is
     * setAppLogoIsHide.
     */
    public boolean isAppLogoIsHide() {
        return appLogoIsHide;
    }

    public int getAppLogoOffsetY() {
        return appLogoOffsetY;
    }

    public int getDesensphoneTextColor() {
        return desensphoneTextColor;
    }

    public int getDesensphoneTextSize() {
        return desensphoneTextSize;
    }

    public int getDesensphoneOffsetY() {
        return desensphoneOffsetY;
    }

    public int getBrandViewOffsetY() {
        return brandViewOffsetY;
    }

    public int getLoginBtnBg() {
        return loginBtnBg;
    }

    public int getLoginBtnWidth() {
        return loginBtnWidth;
    }

    public int getLoginBtnHeight() {
        return loginBtnHeight;
    }

    public int getLoginBtnOffsetY() {
        return loginBtnOffsetY;
    }

    public String getLoginText() {
        return loginText;
    }

    public int getLoginTextColor() {
        return loginTextColor;
    }

    public int getLoginTextSize() {
        return loginTextSize;
    }

    public int getLoginLoadingImg() {
        return loginLoadingImg;
    }

    public String getOtherLoginWayText() {
        return otherLoginWayText;
    }

    /**
     * Returns the R.color resource id set below, not a ready color value, unlike getLoginTextColor
     * and getPrivacyTextColor.
     */
    public int getOtherLoginWayTextColor() {
        return otherLoginWayTextColor;
    }

    public int getOtherLoginWayTextSize() {
        return otherLoginWayTextSize;
    }

    public boolean isOtherLoginWayIsHidden() {
        return otherLoginWayIsHidden;
    }

    public int getOtherLoginWayOffsetY() {
        return otherLoginWayOffsetY;
    }

    public int getPrivacyLayoutOffsetY() {
        return privacyLayoutOffsetY;
    }

    public int getPrivacyCheckboxBg() {
        return privacyCheckboxBg;
    }

    /**
     * Reports only the stored flag. Nothing in this class updates it when a checkbox changes.
     */
    public boolean isPrivacyState() {
        return privacyState;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public int getPrivacyTextColor() {
        return privacyTextColor;
    }

    public int getPrivacyTextSize() {
        return privacyTextSize;
    }

    public int getPrivacyClauseColor() {
        return privacyClauseColor;
    }

    public String getClauseOneText() {
        return clauseOneText;
    }

    public String getClauseOneUrl() {
        return clauseOneUrl;
    }

    public int getDialogConnerBg() {
        return dialogConnerBg;
    }

    public int getDialogBtnTextColor() {
        return dialogBtnTextColor;
    }

    public int getDialogBtnTextSize() {
        return dialogBtnTextSize;
    }

    /**
     * Returns null until setClickViewIds has been called, so callers need to handle null.
     * Otherwise it returns the same array object that was passed in, not a copy.
     */
    public int[] getClickViewIds() {
        return clickViewIds;
    }

    /**
     * Returns the window mode flag. Its only setter is setWinowMode, which does not follow the
     * usual setIsWinowMode naming.
     */
    public boolean isWinowMode() {
        return isWinowMode;
    }

    public int getMiniActivityLayoutId() {
        return miniActivityLayoutId;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowGravity() {
        return windowGravity;
    }

    /**
     * Setters assign without validation. Zero or negative ids and sizes, and resource ids of the
     * wrong kind, are all accepted as given.
     */
    public void setAuthActivityLayoutId(int authActivityLayoutId) {
        this.authActivityLayoutId = authActivityLayoutId;
    }


    public void setNavLayoutId(int navLayoutId) {
        this.navLayoutId = navLayoutId;
    }

    public void setNavGobackId(int navGobackId) {
        this.navGobackId = navGobackId;
    }

    public void setNavTitleId(int navTitleId) {
        this.navTitleId = navTitleId;
    }

    public void setAppLogoId(int appLogoId) {
        this.appLogoId = appLogoId;
    }

    public void setDesensphoneId(int desensphoneId) {
        this.desensphoneId = desensphoneId;
    }

    public void setBrandViewId(int brandViewId) {
        this.brandViewId = brandViewId;
    }

    public void setLoginBtnId(int loginBtnId) {
        this.loginBtnId = loginBtnId;
    }

    public void setLoginLoadingId(int loginLoadingId) {
        this.loginLoadingId = loginLoadingId;
    }

    public void setLoginTextId(int loginTextId) {
        this.loginTextId = loginTextId;
    }

    public void setOtherLoginWayId(int otherLoginWayId) {
        this.otherLoginWayId = otherLoginWayId;
    }

    public void setPrivacyLayoutId(int privacyLayoutId) {
        this.privacyLayoutId = privacyLayoutId;
    }

    public void setPrivacyCheckboxId(int privacyCheckboxId) {
        this.privacyCheckboxId = privacyCheckboxId;
    }

    public void setPrivacyTextId(int privacyTextId) {
        this.privacyTextId = privacyTextId;
    }

    public void setDialogLayoutId(int dialogLayoutId) {
        this.dialogLayoutId = dialogLayoutId;
    }

    public void setDialogVewId(int dialogVewId) {
        this.dialogVewId = dialogVewId;
    }

    public void setDialogPrivacyTextId(int dialogPrivacyTextId) {
        this.dialogPrivacyTextId = dialogPrivacyTextId;
    }

    public void setDialogCancelId(int dialogCancelId) {
        this.dialogCancelId = dialogCancelId;
    }

    public void setDialogConfirmId(int dialogConfirmId) {
        this.dialogConfirmId = dialogConfirmId;
    }

    public void setWebviewActivityLayoutId(int webviewActivityLayoutId) {
        this.webviewActivityLayoutId = webviewActivityLayoutId;
    }

    public void setWebViewNavLayoutId(int webViewNavLayoutId) {
        this.webViewNavLayoutId = webViewNavLayoutId;
    }

    public void setWebviewNavTitleId(int webviewNavTitleId) {
        this.webviewNavTitleId = webviewNavTitleId;
    }

    public void setWebviewGobackId(int webviewGobackId) {
        this.webviewGobackId = webviewGobackId;
    }

    public void setWebviewGobackBg(int webviewGobackBg) {
        this.webviewGobackBg = webviewGobackBg;
    }

    public void setProgressbarGradientId(int progressbarGradientId) {
        this.progressbarGradientId = progressbarGradientId;
    }

    public void setWebviewId(int webviewId) {
        this.webviewId = webviewId;
    }

    public void setNavLayoutBgColor(int navLayoutBgColor) {
        this.navLayoutBgColor = navLayoutBgColor;
    }

    public void setNavGobackBg(int navGobackBg) {
        this.navGobackBg = navGobackBg;
    }

    /**
     * Passing null replaces the literal default. getNavTitleText will then return null.
     */
    public void setNavTitleText(String navTitleText) {
        this.navTitleText = navTitleText;
    }

    public void setNavTitleTextSize(int navTitleTextSize) {
        this.navTitleTextSize = navTitleTextSize;
    }

    public void setNavTitleTextColor(int navTitleTextColor) {
        this.navTitleTextColor = navTitleTextColor;
    }

    public void setAppLogoImg(int appLogoImg) {
        this.appLogoImg = appLogoImg;
    }

    public void setAppLogoWidth(int appLogoWidth) {
        this.appLogoWidth = appLogoWidth;
    }

    public void setAppLogoHeight(int appLogoHeight) {
        this.appLogoHeight = appLogoHeight;
    }

    public void setAppLogoIsHide(boolean appLogoIsHide) {
        this.appLogoIsHide = appLogoIsHide;
    }

    public void setAppLogoOffsetY(int appLogoOffsetY) {
        this.appLogoOffsetY = appLogoOffsetY;
    }

    public void setDesensphoneTextColor(int desensphoneTextColor) {
        this.desensphoneTextColor = desensphoneTextColor;
    }

    public void setDesensphoneTextSize(int desensphoneTextSize) {
        this.desensphoneTextSize = desensphoneTextSize;
    }

    public void setDesensphoneOffsetY(int desensphoneOffsetY) {
        this.desensphoneOffsetY = desensphoneOffsetY;
    }

    public void setBrandViewOffsetY(int brandViewOffsetY) {
        this.brandViewOffsetY = brandViewOffsetY;
    }

    public void setLoginBtnBg(int loginBtnBg) {
        this.loginBtnBg = loginBtnBg;
    }

    /**
     * Any int is stored, including 0 and negative values. This class does not treat any value
     * specially.
     */
    public void setLoginBtnWidth(int loginBtnWidth) {
        this.loginBtnWidth = loginBtnWidth;
    }

    public void setLoginBtnHeight(int loginBtnHeight) {
        this.loginBtnHeight = loginBtnHeight;
    }

    public void setLoginBtnOffsetY(int loginBtnOffsetY) {
        this.loginBtnOffsetY = loginBtnOffsetY;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public void setLoginTextColor(int loginTextColor) {
        this.loginTextColor = loginTextColor;
    }

    public void setLoginTextSize(int loginTextSize) {
        this.loginTextSize = loginTextSize;
    }

    public void setLoginLoadingImg(int loginLoadingImg) {
        this.loginLoadingImg = loginLoadingImg;
    }

    public void setOtherLoginWayText(String otherLoginWayText) {
        this.otherLoginWayText = otherLoginWayText;
    }

    public void setOtherLoginWayTextColor(int otherLoginWayTextColor) {
        this.otherLoginWayTextColor = otherLoginWayTextColor;
    }

    public void setOtherLoginWayTextSize(int otherLoginWayTextSize) {
        this.otherLoginWayTextSize = otherLoginWayTextSize;
    }

    public void setOtherLoginWayIsHidden(boolean otherLoginWayIsHidden) {
        this.otherLoginWayIsHidden = otherLoginWayIsHidden;
    }

    public void setOtherLoginWayOffsetY(int otherLoginWayOffsetY) {
        this.otherLoginWayOffsetY = otherLoginWayOffsetY;
    }

    public void setPrivacyLayoutOffsetY(int privacyLayoutOffsetY) {
        this.privacyLayoutOffsetY = privacyLayoutOffsetY;
    }

    public void setPrivacyCheckboxBg(int privacyCheckboxBg) {
        this.privacyCheckboxBg = privacyCheckboxBg;
    }

    /**
     * Only this setter changes privacyState. The field starts false.
     */
    public void setPrivacyState(boolean privacyState) {
        this.privacyState = privacyState;
    }

    /**
     * The text is stored verbatim, tokens and all. Replacing it with text that lacks the $ tokens
     * is allowed here.
     */
    public void setPrivacyText(String privacyText) {
        this.privacyText = privacyText;
    }

    public void setPrivacyTextColor(int privacyTextColor) {
        this.privacyTextColor = privacyTextColor;
    }

    public void setPrivacyTextSize(int privacyTextSize) {
        this.privacyTextSize = privacyTextSize;
    }

    public void setPrivacyClauseColor(int privacyClauseColor) {
        this.privacyClauseColor = privacyClauseColor;
    }

    public void setClauseOneText(String clauseOneText) {
        this.clauseOneText = clauseOneText;
    }

    /**
     * The URL is stored as given, with no format check. setClauseOneText is kept separately, so
     * both may need setting together.
     */
    public void setClauseOneUrl(String clauseOneUrl) {
        this.clauseOneUrl = clauseOneUrl;
    }

    public void setDialogConnerBg(int dialogConnerBg) {
        this.dialogConnerBg = dialogConnerBg;
    }

    public void setDialogBtnTextColor(int dialogBtnTextColor) {
        this.dialogBtnTextColor = dialogBtnTextColor;
    }

    public void setDialogBtnTextSize(int dialogBtnTextSize) {
        this.dialogBtnTextSize = dialogBtnTextSize;
    }

    /**
     * Setting the window layout or size does not turn window mode on. Only setWinowMode(true)
     * changes isWinowMode.
     */
    public void setMiniActivityLayoutId(int miniActivityLayoutId) {
        this.miniActivityLayoutId = miniActivityLayoutId;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    /**
     * Any int is accepted here. The default is Gravity.CENTER, and Gravity values are bit flags
     * that can be combined with | before being passed in.
     */
    public void setWindowGravity(int windowGravity) {
        this.windowGravity = windowGravity;
    }


    /**
     * 需要响应点击的控件，id数组
     * @param clickViewIds
     */
    public void setClickViewIds(int[] clickViewIds) {
        // Stores the reference itself, so a null argument makes getClickViewIds return null again.
        this.clickViewIds = clickViewIds;
    }


    /**
     * 设置悬浮框模式
     * @param isWinowMode
     */
    public void setWinowMode(boolean isWinowMode) {
        // The only place isWinowMode changes. It starts false.
        this.isWinowMode = isWinowMode;
    }

}
