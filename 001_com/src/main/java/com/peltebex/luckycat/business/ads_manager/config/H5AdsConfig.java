/*
 * Turns an H5 page's ad configuration JSON into an H5AdsConfig that holds the ad identifiers and
 * an AdsViewConfig of sizes, colors, flags and animation settings. fromJsonString parses the text
 * and passes it to fromJson, which reads the top-level identifier strings. fromJson then calls
 * parseViewConfig on the same flat object for the styling keys, and that method calls
 * parseAnimConfig last for the nested animation objects. Each size goes through adjustSize, which
 * converts it with DensityUtils.dp2px unless unit_not_transform is "1". Static helpers test a
 * config for emptiness, ask a BaseAdsManager whether the config's cache tag is cached, map theme
 * and ad-type strings, and pass a config to AdRequestFactory.
 */
package com.peltebex.luckycat.business.ads_manager.config;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.bean.AdRequestFactory;
import com.peltebex.luckycat.business.ads_manager.BaseAdsManager;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 页面的广告配置，由 JSON 解析得到，包含广告视图样式及动画配置
 */
public class H5AdsConfig {

    public static final String PAGE_TYPE_EXTRA = "";

    /**
     * Top-level key that fromJson reads into pageType; isPageTypeEmpty treats a blank value as an
     * empty config.
     */
    public static final String PAGE_TYPE = "page_type";

    /**
     * Top-level keys for the two ad position ids, read by fromJson into posIdZh and posIdTt.
     */
    public static final String POS_ID_ZH = "pos_id_zh";
    public static final String POS_ID_TT = "pos_id_tt";

    /**
     * Ad-type values that mapAdsType recognises in pageTypeExtra; BANNER is also what mapThemeType
     * returns for the "banner" theme.
     */
    public static final String FEED = "feed";
    public static final String BANNER = "banner";
    public static final String VIDEO_REWARD = "video_reward";
    public static final String STATICS_PAGE_TYPE = "statics_page_type";
    public static final String STATICS_PATH = "statics_path";

    public static final String CACHE_KEY_TAG = "";

    /**
     * Flat keys that parseViewConfig reads from the same object as the identifiers; for
     * UNIT_NOT_TRANSFORM only the exact string "1" turns off dp conversion.
     */
    public static final String ADS_SHOW_THEME_TYPE = "ads_show_theme_type";
    public static final String ADS_NOT_SHOW_TITLE = "ads_not_show_title";
    public static final String ADS_SHOW_HEIGHT = "ads_show_height";
    public static final String ADS_TITLE_PIC_SPACE = "ads_title_pic_space";
    public static final String ADS_PIC_HEIGHT_WIDTH_RATIO = "ads_pic_height_width_ratio";
    public static final String UNIT_NOT_TRANSFORM = "unit_not_transform";
    public static final String ADS_TEMPLATE_BACKGROUND_COLOR = "ads_template_background_color";

    /**
     * Margin keys; each value is parsed as a float and then passed through adjustSize before it is
     * stored.
     */
    public static final String MARGIN_TOP = "margin_top";
    public static final String MARGIN_LEFT = "margin_left";
    public static final String MARGIN_RIGHT = "margin_right";
    public static final String MARGIN_BOTTOM = "margin_bottom";

    public static final String TITLE = "";

    /**
     * RADIUS is read twice: parseViewConfig converts it for the picture corner, and
     * parseAnimConfig doubles the raw value as its default animation radius.
     */
    public static final String RADIUS = "radius";
    public static final String COLOR = "color";
    public static final String ADS_TITLE_SIZE = "ads_title_size";
    public static final String ADS_INFO_SIZE = "ads_info_size";
    public static final String ADS_INFO_RADIUS = "ads_info_radius";
    public static final String ADS_INFO_WIDTH = "ads_info_width";
    public static final String ADS_INFO_HEIGHT = "ads_info_height";
    public static final String ADS_INFO_TITLE_DISMISS = "ads_info_title_dismiss";
    public static final String ADS_INFO_TITLE = "ads_info_title";
    public static final String ADS_INFO_COLOR = "ads_info_color";
    public static final String ADS_INFO_BORDER_COLOR = "";
    public static final String ADS_INFO_BORDER_WIDTH = "ads_info_border_width";

    public static final String ANIM_STYLE = "";

    /**
     * These names serve both as accepted values of ads_anim_style and as keys of the nested JSON
     * objects that parseAnimConfig reads.
     */
    public static final String MARQUEE_BORDER = "marquee_border";// 跑马灯边框
    public static final String GRADIENT_IN = "gradient_in";// 渐变出现
    public static final String ZOOM_IN = "zoom_in";// 缩放动画
    public static final String MARQUEE_CIRCLE_LINE = "marquee_circle_line";//圆形线段动画
    public static final String MARQUEE_CIRCLE_DOUBLE_LINE = "marquee_circle_double_line";//圆形线段动画 双层
    public static final String GLINT_DOUBLE_LINE = "glint_double_line";
    public static final String SWING_VERTICAL = "swing_vertical"; // 摇摆动画
    /**
     * The ANIM_* keys below are read inside the nested animation objects, not from the top-level
     * object.
     */
    public static final String ANIM_RADIUS = "ads_anim_radius"; // 圆角半径
    public static final String ANIM_SPEED = "ads_anim_speed"; // 速度
    public static final String ANIM_DURING = "ads_anim_during"; // 时长
    public static final String ANIM_LIST_ALPHA = "ads_anim_list_alpha"; // 透明度列表
    public static final String ANIM_LIST_ROTATION = "ads_anim_list_rotation"; // 旋转角度列表
    public static final String ANIM_LIST_SCALE_X = "ads_anim_list_scale_x"; // X轴放大倍数列表
    public static final String ANIM_LIST_SCALE_Y = "ads_anim_list_scale_y"; // y轴放大倍数列表
    public static final String ANIM_STROKE_COLOR = "ads_anim_stroke_color"; //  边框颜色
    public static final String ANIM_STROKE_WIDTH = "ads_anim_stroke_width"; // 边框宽度
    public static final String ANIM_STROKE_WIDTH_INNER = "ads_anim_stroke_width_inner"; // 边框宽度
    public static final String ANIM_STROKE_WIDTH_OUTER = "ads_anim_stroke_width_outer"; // 边框宽度
    public static final String ANIM_RADIUS_INNER = "ads_anim_radius_inner"; // 边框圆角半径
    public static final String ANIM_RADIUS_OUTER = "ads_anim_radius_outer"; // 边框圆角半径
    public static final String ANIM_BLUR_MASK_RATIO_INNER = "ads_anim_blur_mask_ratio_inner";
    public static final String ANIM_BLUR_MASK_RATIO_OUTER = "ads_anim_blur_mask_ratio_outer";
    public static final String ANIM_SHADOW_WIDTH_RATIO_INNER = "ads_anim_shadow_width_ratio_inner";
    public static final String ANIM_SHADOW_WIDTH_RATIO_OUTER = "ads_anim_shadow_width_ratio_outer";
    public static final String ANIM_INNER_STROKE_RADIUS = "ads_anim_inner_stroke_radius"; // 边框内层大圆角半径

    public static final String ANIM_ITEM_SPACE = "ads_anim_item_space"; // 每段线段间隔
    public static final String ANIM_LINE_WIDTH = "ads_anim_line_width"; // 每段线段宽度
    public static final String ANIM_LINE_COLOR = "ads_anim_line_color"; // 每段线段颜色
    public static final String ANIM_BALL_RADIUS = "ads_anim_ball_radius"; // 每段球体半径
    public static final String ANIM_SHADOW_BALL_RADIUS = "ads_anim_shadow_ball_radius"; // 每段球体阴影半径
    public static final String ANIM_SHADOW_BALL_COLOR = "ads_anim_shadow_ball_color"; // 每段球体阴影颜色

    public static final String ANIM_PIC_OUT_BORDER_WIDTH = "ads_anim_pic_out_border_width"; // 图片外的边框的宽度
    public static final String ANIM_PIC_OUT_BORDER_RADIUS = "anim_pic_out_border_radius"; // 图片外的边框的圆角radius
    public static final String ANIM_PIC_OUT_BORDER_COLOR = "ads_anim_pic_out_border_color"; // 图片外的边框的颜色

    public static final String ANIM_COLOR_LIST = "ads_anim_color_list"; // 每段线段颜色
    public static final String ANIM_COLOR_SHADOW_LIST = "ads_anim_color_shadow_list"; // 每段线段颜色 阴影

    /**
     * Bottom-button keys; the DISMISS key counts as true only for the exact string "1".
     */
    public static final String BOTTOM_BUTTON_DISMISS = "bottom_button_dismiss";
    public static final String BOTTOM_BUTTON_BACKGROUND_COLOR = "bottom_button_background_color";
    public static final String BOTTOM_BUTTON_RADIUS = "bottom_button_radius";
    public static final String BOTTOM_BUTTON_MARGIN_TOP = "bottom_button_margin_top";
    public static final String BOTTOM_BUTTON_MARGIN_LEFT = "bottom_button_margin_left";
    public static final String BOTTOM_BUTTON_MARGIN_RIGHT = "bottom_button_margin_right";
    public static final String BOTTOM_BUTTON_HEIGHT = "bottom_button_height";
    public static final String BOTTOM_BUTTON_TXT = "bottom_button_txt";
    public static final String BOTTOM_BUTTON_TXT_SIZE = "bottom_button_txt_size";
    public static final String BOTTOM_BUTTON_TXT_COLOR = "bottom_button_txt_color";

    /**
     * Bottom-title keys, stored on AdsViewConfig through its setBottomButtonTitle* setters.
     */
    public static final String BOTTOM_TITLE_DISMISS = "bottom_title_dismiss";
    public static final String BOTTOM_TITLE_COLOR = "bottom_title_color";
    public static final String BOTTOM_TITLE_SIZE = "bottom_title_size";
    public static final String BOTTOM_TITLE_MARGIN_TOP = "bottom_title_margin_top";

    public static final String TEMPLATE = "template";

    public static final String PIC_ONLY = "";

    /**
     * Theme value returned by mapThemeType for a blank or unrecognised theme string.
     */
    public static final String normal = "normal";

    /**
     * Theme value that mapThemeType passes through unchanged.
     */
    public static final String bottom_action_button = "bottom_action_button";

    /**
     * Case labels in mapThemeType and mapAdsType; TYPE_BANNER_AD has the same text as BANNER, so
     * the banner theme maps to itself.
     */
    public static final String TYPE_BANNER_AD = "banner";
    public static final String TYPE_TEMPLATE_AD = "template";

    /**
     * 广告视图配置
     */
    private AdsViewConfig adsViewConfig;

    /**
     * 广告类型
     */
    private String pageType;
    /**
     * 广告携带的额外参数
     */
    private String pageTypeExtra;
    /**
     * 展示广告当前页面的页面类型
     */
    private String staticsPageType;
    /**
     * 展示广告当前页面的页面位置
     */
    private String staticsPath;
    /**
     * 广告位id (zh)
     */
    private String posIdZh;
    /**
     * 广告位id (tt)
     */
    private String posIdTt;

    /**
     * Tag passed to BaseAdsManager.isNotCached by isCacheMissing; a blank tag counts as missing
     * without asking the manager.
     */
    private String cacheKeyTag;

    public AdsViewConfig getAdsViewConfig() {
        return adsViewConfig;
    }

    /**
     * Like every setter here, this returns this so calls can be chained; fromJson still calls each
     * setter as a separate statement.
     */
    public H5AdsConfig setAdsViewConfig(AdsViewConfig adsViewConfig) {
        this.adsViewConfig = adsViewConfig;
        return this;
    }

    public H5AdsConfig setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public String getPageType() {
        return pageType;
    }

    public H5AdsConfig setStaticsPageType(String staticsPageType) {
        this.staticsPageType = staticsPageType;
        return this;
    }

    public String getStaticsPageType() {
        return staticsPageType;
    }

    public H5AdsConfig setStaticsPath(String staticsPath) {
        this.staticsPath = staticsPath;
        return this;
    }

    public String getStaticsPath() {
        return staticsPath;
    }

    public H5AdsConfig setPageTypeExtra(String pageTypeExtra) {
        this.pageTypeExtra = pageTypeExtra;
        return this;
    }

    public String getPageTypeExtra() {
        return pageTypeExtra;
    }

    public String getPosIdZh() {
        return posIdZh;
    }

    public H5AdsConfig setPosIdZh(String posIdZh) {
        this.posIdZh = posIdZh;
        return this;
    }

    public String getPosIdTt() {
        return posIdTt;
    }

    public H5AdsConfig setPosIdTt(String posIdTt) {
        this.posIdTt = posIdTt;
        return this;
    }

    public H5AdsConfig setCacheKeyTag(String cacheKeyTag) {
        this.cacheKeyTag = cacheKeyTag;
        return this;
    }

    public String getCacheKeyTag() {
        return cacheKeyTag;
    }

    /**
     * Returns true when the config itself is empty or its page type is blank. Because optString
     * yields "" for an absent key, a config built from JSON without page_type also counts as empty
     * here.
     */
    public static boolean isPageTypeEmpty(H5AdsConfig adsConfig) {
        return CommonUtil.isEmpty(adsConfig) || CommonUtil.isBlank(adsConfig.getPageType());
    }

    /**
     * Same test as isPageTypeEmpty, applied to pageTypeExtra; getAdsTypeName depends on this field
     * being set.
     */
    public static boolean isExtraEmpty(H5AdsConfig adsConfig) {
        return CommonUtil.isEmpty(adsConfig) || CommonUtil.isBlank(adsConfig.getPageTypeExtra());
    }

    /**
     * Checks the config and the manager first, so getCacheKeyTag is never called on a null config;
     * the real test is done by the String overload.
     */
    public static boolean isCacheMissing(BaseAdsManager manager, H5AdsConfig config) {
        if (CommonUtil.isEmpty(config) || CommonUtil.isEmpty(manager)) {
            return true;
        }
        final String cacheKeyTag = config.getCacheKeyTag();
        return isCacheMissing(manager, cacheKeyTag);
    }

    /**
     * A blank tag or an empty manager gives true without a lookup; otherwise the result is exactly
     * manager.isNotCached(tag). Example: tag "" → true; tag "a" with a manager that has it cached
     * → false.
     */
    public static boolean isCacheMissing(BaseAdsManager manager, String cacheKeyTag) {
        if (CommonUtil.isBlank(cacheKeyTag) || CommonUtil.isEmpty(manager)) {
            return true;
        }
        return manager.isNotCached(cacheKeyTag);
    }

    @Override
    public String toString() {
        return "H5AdsConfig{" +
                "staticsPageType='" + staticsPageType + '\'' +
                ", staticsPath='" + staticsPath + '\'' +
                ", adsH5PageType='" + pageType + "" + pageTypeExtra + "" + posIdZh + "" + posIdTt + '\'' +
                ", adsCacheKeyTag='" + cacheKeyTag + '\'' +
                ", adsViewConfig=" + adsViewConfig +
                '}';
    }

    /**
     * Malformed text raises JSONException, which is printed and turned into a null return, so
     * callers must check the result for null before using it.
     */
    public static H5AdsConfig fromJsonString(String jsonString) {
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            return fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null only for an empty JSON object; otherwise it returns a new config. Keys that are
     * absent become "" rather than null, because optString returns "" for a missing key.
     */
    public static H5AdsConfig fromJson(JSONObject jsonObject) {
        if (CommonUtil.isEmpty(jsonObject)) {
            return null;
        }
        final H5AdsConfig adsConfig = new H5AdsConfig();
        final String pageType = jsonObject.optString(PAGE_TYPE);
        final String pageTypeExtra = jsonObject.optString("");
        final String posIdTt = jsonObject.optString(POS_ID_TT);
        final String posIdZh = jsonObject.optString(POS_ID_ZH);
        final String staticsPageType = jsonObject.optString(STATICS_PAGE_TYPE);
        final String staticsPath = jsonObject.optString(STATICS_PATH);
        final String cacheKeyTag = jsonObject.optString("");
        adsConfig.setPageType(pageType);
        adsConfig.setPageTypeExtra(pageTypeExtra);
        adsConfig.setPosIdZh(posIdZh);
        adsConfig.setPosIdTt(posIdTt);
        adsConfig.setStaticsPageType(staticsPageType);
        adsConfig.setStaticsPath(staticsPath);
        adsConfig.setCacheKeyTag(cacheKeyTag);
        // Styling keys are read from the same flat object as the identifiers, not from a nested
        // object.
        final AdsViewConfig configTemplateAndAd =
                parseViewConfig(jsonObject);
        // The view config is attached only when parseViewConfig returns something non-empty, so
        // getAdsViewConfig can still return null.
        if (!CommonUtil.isEmpty(configTemplateAndAd)) {
            adsConfig.setAdsViewConfig(configTemplateAndAd);
        }
        return adsConfig;
    }

    /**
     * Reads every styling key into a new AdsViewConfig. Numbers are parsed as floats and converted
     * to int pixels through adjustSize, with adjustWithScrW chosen once at the start. Flags
     * compare against the exact string "1". The animation settings are parsed last so they can be
     * attached to this same object.
     */
    private static AdsViewConfig parseViewConfig(JSONObject o) {
        if (CommonUtil.isEmpty(o)) {
            return null;
        }
        final AdsViewConfig adsViewConfig = new AdsViewConfig();
        final String unitTransform = o.optString(UNIT_NOT_TRANSFORM);
        // Conversion stays on unless the key is exactly "1". Example: absent key ("") or "0" →
        // values pass through dp2px; "1" → "12" is stored as 12.
        boolean adjustWithScrW =
                !StringUtils2.equals("1", unitTransform);
        final String r =
                o.optString(RADIUS);
        // Picture corner radius; parseAnimConfig reads the same key again, unconverted, to derive
        // its animation radii.
        final float radius = NumberParser.parseFloat(r);
        final int rPx = adjustSize(adjustWithScrW, radius);
        adsViewConfig.setPicRadius(rPx);

        //标题颜色
        final String color = o.optString(COLOR);
        adsViewConfig.setTitleColor(color);
        // Info text color falls back to the title color when blank. setTitleColor must run before
        // this line, because the fallback reads the title color back from adsViewConfig.
        final String infoColorStr = o.optString(ADS_INFO_COLOR);
        final String infoColor =
                CommonUtil.isBlank(infoColorStr) ? adsViewConfig.getTitleColor() : infoColorStr;
        adsViewConfig.setInfoColor(infoColor);

        // Border color uses the same fallback to the title color, read here by a literal key.
        final String infoBorderColorStr = o.optString("ads_info_border_color");
        final String infoBorderColor =
                CommonUtil.isBlank(infoBorderColorStr) ? adsViewConfig.getTitleColor() : infoBorderColorStr;
        adsViewConfig.setInfoBorderColor(infoBorderColor);
        final String bkgColorStr = o.optString(ADS_TEMPLATE_BACKGROUND_COLOR);
        adsViewConfig.setTemplateBackgroundColor(bkgColorStr);

        //宽高比例
        String ratioStr = o.optString(ADS_PIC_HEIGHT_WIDTH_RATIO);
        float picWHRatio = NumberParser.parseFloat(ratioStr);
        // Only a positive ratio is stored; zero, a negative number or an unparsed value leaves
        // AdsViewConfig's own ratio untouched.
        if (picWHRatio > 0) {
            adsViewConfig.setPicWHRatio(picWHRatio);
        }

        final String showTitleStr = o.optString(ADS_NOT_SHOW_TITLE);
        //是否显示标题
        final boolean showTitle = !StringUtils2.equals("1",
                showTitleStr);
        //特殊视图高度
        final String showHeightStr = o.optString(ADS_SHOW_HEIGHT);
        float showHeight = NumberParser.parseFloat(showHeightStr);
        //标题间距
        final String titlePicSpaceStr = o.optString(ADS_TITLE_PIC_SPACE);
        float titlePicSpace = NumberParser.parseFloat(titlePicSpaceStr);

        //内容的间隙
        String marTStr = o.optString(MARGIN_TOP);
        float marT = NumberParser.parseFloat(marTStr);
        String marLStr = o.optString(MARGIN_LEFT);
        float marL = NumberParser.parseFloat(marLStr);
        String marRStr = o.optString(MARGIN_RIGHT);
        float marR = NumberParser.parseFloat(marRStr);
        //底部的bottom
        String marBStr = o.optString(MARGIN_BOTTOM);
        float marB = NumberParser.parseFloat(marBStr);

        final String marginBottomFirstStr = o.optString("margin_bottom_first");
        // True only for the exact string "1"; values such as "true" leave it false.
        final boolean marginBottomFirst =
                StringUtils2.equals("1",
                        marginBottomFirstStr);

        // All of these sizes share the single adjustWithScrW decision. Example with conversion
        // off: margin_top "7.9" is truncated to 7.
        adsViewConfig.setShowHeight(adjustSize(adjustWithScrW, showHeight));
        adsViewConfig.setTitlePicSpace(adjustSize(adjustWithScrW, titlePicSpace));
        adsViewConfig.setMarginTop(adjustSize(adjustWithScrW, marT));
        adsViewConfig.setMarginLeft(adjustSize(adjustWithScrW, marL));
        adsViewConfig.setMarginRight(adjustSize(adjustWithScrW, marR));


        //标题的大小
        String titleSizeStr = o.optString(ADS_TITLE_SIZE);
        float titleSize = NumberParser.parseFloat(titleSizeStr);

        //info的大小
        String infoSizeStr = o.optString(ADS_INFO_SIZE);
        float infoSizePx = NumberParser.parseFloat(infoSizeStr);
        //info的圆角
        String infoRadiusStr = o.optString(ADS_INFO_RADIUS);
        float infoRadiusPx = NumberParser.parseFloat(infoRadiusStr);

        //info的宽度
        String infoWidthStr = o.optString(ADS_INFO_WIDTH);
        float infoWidthPx = NumberParser.parseFloat(infoWidthStr);

        //info的高度
        String infoHeightStr = o.optString(ADS_INFO_HEIGHT);
        float infoHeightPx = NumberParser.parseFloat(infoHeightStr);

        //info的边框宽度
        String infoBorderWidthStr = o.optString(ADS_INFO_BORDER_WIDTH);
        float infoBorderWidthPx = NumberParser.parseFloat(infoBorderWidthStr);

        //是否不显示info
        final String infoTitleDismissStr = o.optString(ADS_INFO_TITLE_DISMISS);
        // Exact "1" hides the info label; absence or any other value keeps it.
        boolean dismissInfo = StringUtils2.equals("1",
                infoTitleDismissStr);
        adsViewConfig.setInfoDismiss(dismissInfo);


        adsViewConfig.setTitleSize(adjustSize(adjustWithScrW, titleSize));

        adsViewConfig.setInfoSize(adjustSize(adjustWithScrW, infoSizePx));

        adsViewConfig.setInfoRadius(adjustSize(adjustWithScrW, infoRadiusPx));

        adsViewConfig.setInfoWidth(adjustSize(adjustWithScrW, infoWidthPx));

        adsViewConfig.setInfoHeight(adjustSize(adjustWithScrW, infoHeightPx));

        adsViewConfig.setInfoBorderWidth(adjustSize(adjustWithScrW, infoBorderWidthPx));

        adsViewConfig.setMarginBottom(adjustSize(adjustWithScrW, marB));
        adsViewConfig.setMarginBottomFirst(marginBottomFirst);
        adsViewConfig.setShowTitle(showTitle);
        //广告title
        final String infoTitleStr = o.optString(ADS_INFO_TITLE);
        adsViewConfig.setInfoTitle(infoTitleStr);

        //广告模板 外边框 视图样式
        final String themeTypeStr = o.optString(ADS_SHOW_THEME_TYPE);
        // The raw theme string is normalised through mapThemeType, so an unknown theme is stored
        // as normal.
        adsViewConfig.setShowThemeType(mapThemeType(themeTypeStr));

        ////////////////////////////////广告title部分/////////////////////////////////////

        final String titleDismissStr = o.optString(BOTTOM_TITLE_DISMISS);
        // Exact "1" hides the bottom title; the result goes into the bottom-button title setter.
        boolean titleDismiss = StringUtils2.equals("1",
                titleDismissStr);
        adsViewConfig.setBottomButtonTitleDismiss(titleDismiss);

        final String titleColorStr = o.optString(BOTTOM_TITLE_COLOR);

        // bottom title size
        final String bottomTitleSizeStr = o.optString(BOTTOM_TITLE_SIZE);
        float titleSizeF = NumberParser.parseFloat(bottomTitleSizeStr);
        // Title size and top margin are converted here before the chained setters below store
        // them.
        int titleSizePx = adjustSize(adjustWithScrW, titleSizeF);

        // bottom title marginTop
        final String titleMarginTopStr = o.optString(BOTTOM_TITLE_MARGIN_TOP);
        float titleMarginTopF = NumberParser.parseFloat(titleMarginTopStr);
        int titleMarginTopPx = adjustSize(adjustWithScrW, titleMarginTopF);

        // The chained setters assume that each AdsViewConfig setter returns the same AdsViewConfig
        // instance.
        adsViewConfig.setBottomButtonTitleColor(titleColorStr)
                .setBottomButtonTitleSize(titleSizePx)
                .setBottomButtonTitleMarginTop(titleMarginTopPx);
        ////////////////////////////////广告title部分/////////////////////////////////////

        //底部View的dismiss
        final String bottomBtnDismissStr = o.optString(BOTTOM_BUTTON_DISMISS);
        // Exact "1" hides the bottom button; its other attributes are still parsed and stored
        // either way.
        boolean isDismiss = StringUtils2.equals("1",
                bottomBtnDismissStr);
        adsViewConfig.setBottomButtonDismiss(isDismiss);

        //底部View的背景色
        final String backgroundColorStr = o.optString(BOTTOM_BUTTON_BACKGROUND_COLOR);
        //底部按钮的圆角
        final String butRadiusStr = o.optString(BOTTOM_BUTTON_RADIUS);
        final float radiusButFloat = NumberParser.parseFloat(butRadiusStr);
        // The button radius, margins, height and text size are converted with the same
        // adjustWithScrW as the rest of the view config.
        final int butR = adjustSize(adjustWithScrW, radiusButFloat);

        //marginTop
        final String bottomMarginTopStr = o.optString(BOTTOM_BUTTON_MARGIN_TOP);
        float bottomMarginTopF = NumberParser.parseFloat(bottomMarginTopStr);
        int bottomMarginTopPx = adjustSize(adjustWithScrW, bottomMarginTopF);
        //LeftMargin
        final String bottomMarginLeftStr = o.optString(BOTTOM_BUTTON_MARGIN_LEFT);
        float bottomMarginLeftF = NumberParser.parseFloat(bottomMarginLeftStr);
        int bottomMarginLeftPx = adjustSize(adjustWithScrW, bottomMarginLeftF);
        //RightMargin
        final String bottomMarginRightStr = o.optString(BOTTOM_BUTTON_MARGIN_RIGHT);
        float bottomMarginRightF = NumberParser.parseFloat(bottomMarginRightStr);
        int bottomMarginRightPx = adjustSize(adjustWithScrW, bottomMarginRightF);

        //bottom buttonHeight
        final String buttonHeightStr = o.optString(BOTTOM_BUTTON_HEIGHT);
        float buttonHeightF = NumberParser.parseFloat(buttonHeightStr);
        int buttonHeightPx = adjustSize(adjustWithScrW, buttonHeightF);

        //bottom ButTxt
        final String buttonTextStr = o.optString(BOTTOM_BUTTON_TXT);

        // bottom Button TxtSize
        final String buttonTxtSizeStr = o.optString(BOTTOM_BUTTON_TXT_SIZE);
        float txtSizeF = NumberParser.parseFloat(buttonTxtSizeStr);
        int txtSizePx = adjustSize(adjustWithScrW, txtSizeF);

        final String buttonTxtColorStr = o.optString(BOTTOM_BUTTON_TXT_COLOR);

        // Background, text and text-color strings are stored as given; only the numeric values
        // above were converted.
        adsViewConfig.setBottomButtonBackgroundColor(backgroundColorStr)
                .setBottomButtonRadius(butR)
                .setBottomButtonMarginTop(bottomMarginTopPx)
                .setBottomButtonMarginLeft(bottomMarginLeftPx)
                .setBottomButtonMarginRight(bottomMarginRightPx)
                .setBottomButtonHeight(buttonHeightPx)
                .setBottomButtonTxt(buttonTextStr)
                .setBottomButtonTxtSize(txtSizePx)
                .setBottomButtonTxtColor(buttonTxtColorStr);

        // 动画配置放在最后解析
        final AdsAnimConfig animConfig = parseAnimConfig(o, adsViewConfig, adjustWithScrW);
        // parseAnimConfig has already set the animation list on adsViewConfig; this line only
        // attaches the top-level style object, and only when ads_anim_style was non-blank.
        if (!CommonUtil.isEmpty(animConfig)) {
            adsViewConfig.setAdsAnimConfig(animConfig);
        }
        return adsViewConfig;
    }

    /**
     * Maps a raw theme to the stored theme: blank → normal, "banner" → BANNER, "template" →
     * "TEMPLATE", bottom_action_button stays as it is, "pic_only" → PIC_ONLY, and anything else →
     * normal. Matching is case-sensitive, so "Banner" becomes normal.
     */
    private static String mapThemeType(String themeStr) {
        if (CommonUtil.isBlank(themeStr)) {
            return normal;
        }
        switch (themeStr) {
            case TYPE_BANNER_AD:
                return BANNER;
            case TYPE_TEMPLATE_AD:
                return "TEMPLATE";
            case bottom_action_button:
                return bottom_action_button;
            case "pic_only":
                return PIC_ONLY;
            default:
                return normal;
        }
    }

    /**
     * Maps a raw ad type to an upper-case name, or to null when it is empty or unknown. Example:
     * "video_reward" → "VIDEO_REWARD"; "Feed" → null, because matching is case-sensitive.
     */
    private static String mapAdsType(String themeStr) {
        if (CommonUtil.isEmpty((CharSequence) themeStr)) {
            return null;
        }
        switch (themeStr) {
            case TYPE_BANNER_AD:
                return "BANNER";
            case TYPE_TEMPLATE_AD:
                return "TEMPLATE";
            case VIDEO_REWARD:
                return "VIDEO_REWARD";
            case FEED:
                return "FEED";
            default:
                return null;
        }
    }

    /**
     * The ad type name comes from pageTypeExtra, not pageType; a null config or an unrecognised
     * extra gives null.
     */
    public static String getAdsTypeName(H5AdsConfig adsConfig) {
        if (CommonUtil.isEmpty(adsConfig)) {
            return null;
        }
        /*
         * 广告类型从 具体的广告样式中获取
         * */
        final String pageTypeExtra = adsConfig.getPageTypeExtra();
        return mapAdsType(pageTypeExtra);
    }

    /**
     * Builds one top-level AdsAnimConfig that carries only the chosen style. It also replaces
     * aov's animation list with per-animation configs, in a fixed order: border first, then swing,
     * zoom, gradient, double circle, circle and glint. The order in the JSON does not matter.
     * Numeric defaults are in raw units and go through adjustSize like the values that are read.
     */
    private static AdsAnimConfig parseAnimConfig(JSONObject o, AdsViewConfig aov, boolean adjustWithScrW) {
        if (CommonUtil.isEmpty(o) || CommonUtil.isEmpty(aov)) {
            return null;
        }
//        所有动画总动态配置
        JSONObject marJsonAnim = o.optJSONObject(MARQUEE_BORDER);//跑马灯
        // optJSONObject yields null when a key is absent or not an object, and the matching block
        // below is then skipped.
        JSONObject swingJsonAnim = o.optJSONObject(SWING_VERTICAL); //摇摆
        JSONObject zoomInJsonAnim = o.optJSONObject(ZOOM_IN); //缩放
        JSONObject gradientInJsonAnim = o.optJSONObject(GRADIENT_IN); //渐变
        JSONObject marCirDoubleJsonAnim = o.optJSONObject(MARQUEE_CIRCLE_DOUBLE_LINE); //圆形线段动画 双层
        JSONObject marCirJsonAnim = o.optJSONObject(MARQUEE_CIRCLE_LINE); //圆形线段动画
        JSONObject glintDoubleJsonAnim = o.optJSONObject(GLINT_DOUBLE_LINE); //双线反光

        // 动画类型，为空则不配置动画
        final String animStyle = o.optString("ads_anim_style");

        // Without a style the method returns before building any list, so nested animation objects
        // are ignored and aov's list is left unchanged.
        if (CommonUtil.isBlank(animStyle)) {
            return null;
        }
        final AdsAnimConfig animConfig = new AdsAnimConfig();
        // The switch has no default branch, so a non-blank but unknown style leaves the style
        // unset while parsing continues and the list is still built.
        switch (animStyle) {
            case MARQUEE_BORDER:
                animConfig.setAnimStyle("MARQUEE_BORDER");
                break;
            case SWING_VERTICAL:
                animConfig.setAnimStyle("SWING_VERTICAL");
                break;
            case ZOOM_IN:
                animConfig.setAnimStyle("ZOOM_IN");
                break;
            case GRADIENT_IN:
                animConfig.setAnimStyle("GRADIENT_IN");
                break;
            case MARQUEE_CIRCLE_LINE:
                animConfig.setAnimStyle("MARQUEE_CIRCLE_LINE");
                break;
            case MARQUEE_CIRCLE_DOUBLE_LINE:
                animConfig.setAnimStyle("MARQUEE_CIRCLE_DOUBLE_LINE");
                break;
            case GLINT_DOUBLE_LINE:
                animConfig.setAnimStyle("GLINT_DOUBLE_LINE");
                break;
        }

        //默认半径为图片圆角半径的两倍，与配置值同为未换算的单位
        float radius = NumberParser.parseFloat(o.optString(RADIUS)) * 2;
        //跑马灯动画
        float marStrokeWidth = 13;
        // These are the border defaults used when marquee_border is absent: stroke width 13 and
        // speed 0.01. Example: radius "6" gives a default animation radius of 12 before
        // conversion.
        float marSpace = 0.01f;
        ArrayList<AdsAnimConfig> animConfigList = new ArrayList<>();
        int animRadius = 0;
        int speed = 0;

        // Values read here override the defaults. Because radius itself is reassigned, a marquee
        // ads_anim_radius also changes the default radii of the circle and glint blocks below.
        // Example: "20" → radius 20, so the circle stroke radius defaults to 40.
        if (!CommonUtil.isEmpty(marJsonAnim)) {
            final String marWidthStr = marJsonAnim.optString(ANIM_STROKE_WIDTH);
            marStrokeWidth = NumberParser.parseFloatOrDefault(marWidthStr, (float) 13);
            // 默认跑马灯动画圆角为图片圆角的两倍
            final String marRadius = marJsonAnim.optString(ANIM_RADIUS);
            radius = NumberParser.parseFloatOrDefault(marRadius, radius);
            final String speedStr = marJsonAnim.optString(ANIM_SPEED);
            marSpace = NumberParser.parseFloatOrDefault(speedStr, (float) 0.01);
        }

        // The border entry is added to the list on every call that gets past the style check, even
        // when no marquee_border object exists, using the defaults above.
        final AdsAnimConfig borderAnimConfig = new AdsAnimConfig();
        borderAnimConfig.setAnimStyle("MARQUEE_BORDER");
        speed = adjustSize(adjustWithScrW, marStrokeWidth);
        borderAnimConfig.setStrokeWidth(speed);
        animRadius = adjustSize(adjustWithScrW, radius);
        borderAnimConfig.setStrokeRadius(animRadius);
        borderAnimConfig.setSpeed(marSpace);
        animConfigList.add(borderAnimConfig);


        /**
         * 以上是边框跑马灯动画
         * 以下是摇摆动画，缩放动画等
         */

        if (!CommonUtil.isEmpty(swingJsonAnim)) {
            // Swing stores its alpha and rotation lists as raw strings, one entry per keyframe,
            // together with a duration; none of these are converted.
            AdsAnimConfig swingAnimConfig = new AdsAnimConfig();
            swingAnimConfig.setAnimStyle("SWING_VERTICAL");
            ArrayList<String> alphas;
            ArrayList<String> rotations;

            //alpha透明度
            alphas = CommonUtils.toStringList(swingJsonAnim.optJSONArray(ANIM_LIST_ALPHA));
            swingAnimConfig.setAlphas(alphas);
            //旋转角度
            rotations = CommonUtils.toStringList(swingJsonAnim.optJSONArray(ANIM_LIST_ROTATION));
            swingAnimConfig.setRotations(rotations);
            // 动画时长
            String animDuringStr = swingJsonAnim.optString(ANIM_DURING);
            // Duration is parsed with parseInt and not converted, so it is stored in whatever unit
            // the JSON uses.
            swingAnimConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            animConfigList.add(swingAnimConfig);
        }

        // Zoom keeps parallel alpha, X-scale and Y-scale string lists; their lengths are not
        // checked against each other.
        if (!CommonUtil.isEmpty(zoomInJsonAnim)) {
            AdsAnimConfig zoomAnimConfig = new AdsAnimConfig();
            // 动画时长
            String animDuringStr = zoomInJsonAnim.optString(ANIM_DURING);
            zoomAnimConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            zoomAnimConfig.setAnimStyle("ZOOM_IN");
            ArrayList<String> alphas;
            ArrayList<String> scaleXList;
            ArrayList<String> scaleYList;

            //alpha透明度
            alphas = CommonUtils.toStringList(zoomInJsonAnim.optJSONArray(ANIM_LIST_ALPHA));
            zoomAnimConfig.setAlphas(alphas);
            //x轴缩放
            scaleXList = CommonUtils.toStringList(zoomInJsonAnim.optJSONArray(ANIM_LIST_SCALE_X));
            zoomAnimConfig.setScaleXList(scaleXList);
            //y轴缩放
            scaleYList = CommonUtils.toStringList(zoomInJsonAnim.optJSONArray(ANIM_LIST_SCALE_Y));
            zoomAnimConfig.setScaleYList(scaleYList);
            animConfigList.add(zoomAnimConfig);
        }


        // Gradient needs only a duration and an alpha list.
        if (!CommonUtil.isEmpty(gradientInJsonAnim)) {
            //布局渐变出现
            AdsAnimConfig gradientAnimConfig = new AdsAnimConfig();
            // 动画时长
            String animDuringStr = gradientInJsonAnim.optString(ANIM_DURING);
            gradientAnimConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            gradientAnimConfig.setAnimStyle("GRADIENT_IN");
            ArrayList<String> alphas;

            //alpha透明度
            alphas = CommonUtils.toStringList(gradientInJsonAnim.optJSONArray(ANIM_LIST_ALPHA));
            gradientAnimConfig.setAlphas(alphas);
            animConfigList.add(gradientAnimConfig);
        }

        // Defaults for the double-layer circle are stroke width 10, stroke radius radius×2, item
        // space 21, line width 1, ball radius 4, shadow ball radius 2 and inner stroke radius
        // radius, all converted through adjustSize.
        if (!CommonUtil.isEmpty(marCirDoubleJsonAnim)) {
            //圆形线段 双层
            AdsAnimConfig mCircleDoubleLineConfig = new AdsAnimConfig();
            // 动画时长
            String animDuringStr = marCirDoubleJsonAnim.optString(ANIM_DURING);
            mCircleDoubleLineConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            mCircleDoubleLineConfig.setAnimStyle("MARQUEE_CIRCLE_DOUBLE_LINE");


            String marCirStrokeWidthStr = marCirDoubleJsonAnim.optString(ANIM_STROKE_WIDTH);
            float marCirStrokeWidth = NumberParser.parseFloatOrDefault(marCirStrokeWidthStr, 10);
            int strokeWidth = adjustSize(adjustWithScrW, marCirStrokeWidth);
            mCircleDoubleLineConfig.setStrokeWidth(strokeWidth);

            String marCirRadiusStr = marCirDoubleJsonAnim.optString(ANIM_RADIUS);
            // The default is twice the current radius, which is already doubled from RADIUS.
            // Example: RADIUS "6" with no marquee override → radius 12 → stroke radius 24.
            float marCirRadius = NumberParser.parseFloatOrDefault(marCirRadiusStr, (radius * 2));
            int rR = adjustSize(adjustWithScrW, marCirRadius);
            mCircleDoubleLineConfig.setStrokeRadius(rR);

            String marCirStrokeColorStr = marCirDoubleJsonAnim.optString(ANIM_STROKE_COLOR);
            mCircleDoubleLineConfig.setStrokeColor(marCirStrokeColorStr);

            String marCirItemSpaceStr = marCirDoubleJsonAnim.optString(ANIM_ITEM_SPACE);
            float marCirItemSpace = NumberParser.parseFloatOrDefault(marCirItemSpaceStr, 21);
            int iS = adjustSize(adjustWithScrW, marCirItemSpace);
            mCircleDoubleLineConfig.setItemSpace(iS);

            String marCirLineWidthStr = marCirDoubleJsonAnim.optString(ANIM_LINE_WIDTH);
            float marCirLineWidth = NumberParser.parseFloatOrDefault(marCirLineWidthStr, 1);
            int liW = adjustSize(adjustWithScrW, marCirLineWidth);
            mCircleDoubleLineConfig.setLineWidth(liW);

            String marCirBallRadiusStr = marCirDoubleJsonAnim.optString(ANIM_BALL_RADIUS);
            float marCirBallRadius = NumberParser.parseFloatOrDefault(marCirBallRadiusStr, 4);
            int bR = adjustSize(adjustWithScrW, marCirBallRadius);
            mCircleDoubleLineConfig.setBallRadius(bR);

            String marCirShadowBallRadiusStr = marCirDoubleJsonAnim.optString(ANIM_SHADOW_BALL_RADIUS);
            float marCirShadowBallRadius = NumberParser.parseFloatOrDefault(marCirShadowBallRadiusStr, 2);
            int sbR = adjustSize(adjustWithScrW, marCirShadowBallRadius);
            mCircleDoubleLineConfig.setShadowBallRadius(sbR);

            String sbColorStr = marCirDoubleJsonAnim.optString(ANIM_SHADOW_BALL_COLOR);
            mCircleDoubleLineConfig.setShadowBallColor(sbColorStr);


            String sirStrokeRadiusStr = marCirDoubleJsonAnim.optString(ANIM_INNER_STROKE_RADIUS);
            // The inner stroke radius defaults to radius itself, which is half of this block's
            // default outer stroke radius.
            float sirRadius = NumberParser.parseFloatOrDefault(sirStrokeRadiusStr, radius);
            int sirR = adjustSize(adjustWithScrW, sirRadius);
            mCircleDoubleLineConfig.setInnerStrokeRadius(sirR);

            ArrayList<String> colorList;
            //color渲染
            colorList = CommonUtils.toStringList(marCirDoubleJsonAnim.optJSONArray(ANIM_COLOR_LIST));
            mCircleDoubleLineConfig.setColorList(colorList);
            animConfigList.add(mCircleDoubleLineConfig);
        }


        // The single circle uses different defaults from the double one: item space 14, line width
        // 2, ball radius 3. It also adds a line color and has no shadow ball.
        if (!CommonUtil.isEmpty(marCirJsonAnim)) {
            //圆形线段
            AdsAnimConfig mCircleLineConfig = new AdsAnimConfig();
            // 动画时长
            String animDuringStr = marCirJsonAnim.optString(ANIM_DURING);
            mCircleLineConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            mCircleLineConfig.setAnimStyle("MARQUEE_CIRCLE_LINE");


            String marCirStrokeWidthStr = marCirJsonAnim.optString(ANIM_STROKE_WIDTH);
            float marCirStrokeWidth = NumberParser.parseFloatOrDefault(marCirStrokeWidthStr, 10);
            int strokeWidth = adjustSize(adjustWithScrW, marCirStrokeWidth);
            mCircleLineConfig.setStrokeWidth(strokeWidth);

            String marCirRadiusStr = marCirJsonAnim.optString(ANIM_RADIUS);
            float marCirRadius = NumberParser.parseFloatOrDefault(marCirRadiusStr, (radius * 2));
            int rR = adjustSize(adjustWithScrW, marCirRadius);
            mCircleLineConfig.setStrokeRadius(rR);

            String marCirStrokeColorStr = marCirJsonAnim.optString(ANIM_STROKE_COLOR);
            mCircleLineConfig.setStrokeColor(marCirStrokeColorStr);

            String marCirItemSpaceStr = marCirJsonAnim.optString(ANIM_ITEM_SPACE);
            float marCirItemSpace = NumberParser.parseFloatOrDefault(marCirItemSpaceStr, 14);
            int iS = adjustSize(adjustWithScrW, marCirItemSpace);
            mCircleLineConfig.setItemSpace(iS);

            String marCirLineWidthStr = marCirJsonAnim.optString(ANIM_LINE_WIDTH);
            float marCirLineWidth = NumberParser.parseFloatOrDefault(marCirLineWidthStr, 2);
            int liW = adjustSize(adjustWithScrW, marCirLineWidth);
            mCircleLineConfig.setLineWidth(liW);

            String marCirLineColorStr = marCirJsonAnim.optString(ANIM_LINE_COLOR);
            mCircleLineConfig.setLineColor(marCirLineColorStr);

            String marCirBallRadiusStr = marCirJsonAnim.optString(ANIM_BALL_RADIUS);
            float marCirBallRadius = NumberParser.parseFloatOrDefault(marCirBallRadiusStr, 3);
            int bR = adjustSize(adjustWithScrW, marCirBallRadius);
            mCircleLineConfig.setBallRadius(bR);

            ArrayList<String> colorList;
            //color渲染
            colorList = CommonUtils.toStringList(marCirJsonAnim.optJSONArray(ANIM_COLOR_LIST));
            mCircleLineConfig.setColorList(colorList);
            animConfigList.add(mCircleLineConfig);
        }


        // The glint entry has two stroke layers, each with its own width, radius, blur ratio and
        // shadow ratio, plus separate color and shadow color lists and an optional border around
        // the picture.
        if (!CommonUtil.isEmpty(glintDoubleJsonAnim)) {
            //双线反光
            AdsAnimConfig dGlintConfig = new AdsAnimConfig();
            // 动画时长
            String animDuringStr = glintDoubleJsonAnim.optString(ANIM_DURING);
            dGlintConfig.setAnimDuring(NumberParser.parseInt(animDuringStr));
            dGlintConfig.setAnimStyle("GLINT_DOUBLE_LINE");


            String marCirStrokeWidthStr = glintDoubleJsonAnim.optString(ANIM_STROKE_WIDTH);
            float marCirStrokeWidth = NumberParser.parseFloatOrDefault(marCirStrokeWidthStr, 14);
            int strokeWidth = adjustSize(adjustWithScrW, marCirStrokeWidth);
            dGlintConfig.setStrokeWidth(strokeWidth);

            String marCirRadiusStr = glintDoubleJsonAnim.optString(ANIM_RADIUS);
            float marCirRadius = NumberParser.parseFloatOrDefault(marCirRadiusStr, (radius * 2));
            int rR = adjustSize(adjustWithScrW, marCirRadius);
            dGlintConfig.setStrokeRadius(rR);

            String marCirStrokeColorStr = glintDoubleJsonAnim.optString(ANIM_STROKE_COLOR);
            dGlintConfig.setStrokeColor(marCirStrokeColorStr);

            String marCirItemSpaceStr = glintDoubleJsonAnim.optString(ANIM_ITEM_SPACE);
            float marCirItemSpace = NumberParser.parseFloatOrDefault(marCirItemSpaceStr, 1);
            int iS = adjustSize(adjustWithScrW, marCirItemSpace);
            dGlintConfig.setItemSpace(iS);

            //inner 线的大小
            String smslWidthStr = glintDoubleJsonAnim.optString(ANIM_STROKE_WIDTH_INNER);
            float smslWidth = NumberParser.parseFloatOrDefault(smslWidthStr, 6);
            int inner = adjustSize(adjustWithScrW, smslWidth);
            dGlintConfig.setInnerStrokeWidth(inner);

            //out外层的大小
            String smslWidthOutWidthStr = glintDoubleJsonAnim.optString(ANIM_STROKE_WIDTH_OUTER);
            float smslWidthOut = NumberParser.parseFloatOrDefault(smslWidthOutWidthStr, 6);
            int outer = adjustSize(adjustWithScrW, smslWidthOut);
            dGlintConfig.setOutStrokeWidth(outer);

            //内部线的半径
            String smslRadiusInnerStr = glintDoubleJsonAnim.optString(ANIM_RADIUS_INNER);
            // Layer radius defaults: inner radius×1.5 and outer radius×2. Example: radius 12 →
            // inner 18 and outer 24 before conversion.
            float smslRadiusI = NumberParser.parseFloatOrDefault(smslRadiusInnerStr, radius * 1.5f);
            int smslRadiusInner = adjustSize(adjustWithScrW, smslRadiusI);
            dGlintConfig.setInnerRadius(smslRadiusInner);

            //外部线的半径
            String smslRadiusOutStr = glintDoubleJsonAnim.optString(ANIM_RADIUS_OUTER);
            float smslRadiusOut = NumberParser.parseFloatOrDefault(smslRadiusOutStr, radius * 2);
            int smslRadiusOuter = adjustSize(adjustWithScrW, smslRadiusOut);
            dGlintConfig.setOutRadius(smslRadiusOuter);

            //内层模糊比例
            String smslBlurMaskRatioInnerStr = glintDoubleJsonAnim.optString(ANIM_BLUR_MASK_RATIO_INNER);
            // Blur and shadow ratios are stored as plain floats and skip adjustSize, because they
            // scale other sizes rather than being sizes themselves.
            float smslBlurMaskRatioInner = NumberParser.parseFloatOrDefault(smslBlurMaskRatioInnerStr, 2);
            dGlintConfig.setInnerBlurMaskRatio(smslBlurMaskRatioInner);

            //外层模糊比例
            String smslBlurMaskRatioOuterStr = glintDoubleJsonAnim.optString(ANIM_BLUR_MASK_RATIO_OUTER);
            float smslBlurMaskRatioOuter = NumberParser.parseFloatOrDefault(smslBlurMaskRatioOuterStr, 1.5f);
            dGlintConfig.setOuterBlurMaskRatio(smslBlurMaskRatioOuter);

            //内阴影宽度比例
            String smslShadowRatioInnerStr = glintDoubleJsonAnim.optString(ANIM_SHADOW_WIDTH_RATIO_INNER);
            float smslShadowRatioInner = NumberParser.parseFloatOrDefault(smslShadowRatioInnerStr, .5f);
            dGlintConfig.setInnerShadowWidthRatio(smslShadowRatioInner);

            //外阴影宽度比例
            String smslShadowRatioOutStr = glintDoubleJsonAnim.optString(ANIM_SHADOW_WIDTH_RATIO_OUTER);
            float smslShadowRatioOut = NumberParser.parseFloatOrDefault(smslShadowRatioOutStr, .5f);
            dGlintConfig.setOuterShadowWidthRatio(smslShadowRatioOut);

            ArrayList<String> colorList;
            ArrayList<String> shadowColorList;
            //color渲染
            colorList = CommonUtils.toStringList(glintDoubleJsonAnim.optJSONArray(ANIM_COLOR_LIST));
            dGlintConfig.setColorList(colorList);

            //shadow_color渲染
            shadowColorList = CommonUtils.toStringList(
                    glintDoubleJsonAnim.optJSONArray(ANIM_COLOR_SHADOW_LIST));
            dGlintConfig.setShadowColorList(shadowColorList);

            //图片外边框的宽度
            String innerBgWidthStr = glintDoubleJsonAnim.optString(ANIM_PIC_OUT_BORDER_WIDTH);
            // The picture-border width defaults to -1, which adjustSize passes through unchanged
            // (still -1) when conversion is off.
            float innerBgWidth = NumberParser.parseFloatOrDefault(innerBgWidthStr, -1);
            int innerBgW = adjustSize(adjustWithScrW, innerBgWidth);
            dGlintConfig.setInnerBgWidth(innerBgW);

            //图片外边框的圆角
            String innerBgRadiusStr = glintDoubleJsonAnim.optString(ANIM_PIC_OUT_BORDER_RADIUS);
            // Unlike its siblings, the picture-border radius is read with parseFloat and no
            // explicit default.
            float innerBgRadius = NumberParser.parseFloat(innerBgRadiusStr);
            int innerBgR = adjustSize(adjustWithScrW, innerBgRadius);
            dGlintConfig.setInnerBgRadius(innerBgR);

            //图片外边框的颜色
            String innerBgColorStr = glintDoubleJsonAnim.optString(ANIM_PIC_OUT_BORDER_COLOR);
            dGlintConfig.setInnerBgColor(innerBgColorStr);

            animConfigList.add(dGlintConfig);
        }

        // The list is set on every call that passes the style check, replacing any earlier list on
        // aov.
        aov.setAnimConfigList(animConfigList);

        // The returned object carries only the style. The detailed settings live in the list that
        // was just set on aov.
        return animConfig;
    }

    /**
     * When adjustScreen is true the value is converted with DensityUtils.dp2px; otherwise it is
     * used raw. Either way the (int) cast truncates toward zero. Example with conversion off: 12.9
     * → 12, -1 → -1.
     */
    private static int adjustSize(boolean adjustScreen, float density) {
        return (int) (adjustScreen ? DensityUtils.dp2px(density) : density);
    }

    /**
     * Request building is delegated entirely to AdRequestFactory.forConfig.
     */
    public static RequestInfo buildRequest(H5AdsConfig h5AdsConfig) {
        return AdRequestFactory.forConfig(h5AdsConfig);
    }
}
