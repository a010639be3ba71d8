/*
 * Holds the styling of an ad view (title, picture corners and ratio, info badge, margins, bottom
 * button, theme type and animation) and carries it between Android components as a Parcelable. The
 * static factories first fill fixed colors and dp/sp sizes in createWithDefaults, then hand the
 * instance to fillAnimConfig. That method picks the animation style, settles the theme type from
 * the AdsExtra and seeds a list of four preset animation configs; createForType and
 * createGradientIn then adjust the result. applyAdsExtra refreshes theme and animation on an
 * existing instance, and findAnimConfig looks a style up in its list. Most setters return this so
 * calls can be chained.
 */
package com.peltebex.luckycat.business.ads_manager.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.bean.AdsExtra;

import java.util.ArrayList;

import com.gx.easttv.core_framework.utils.text.StringUtils;

/**
 * Fields hold pixel sizes and color strings; any value that is not set stays at its Java default
 * (0, null, false), except showTitle, which starts true, and animConfigList, which starts as an
 * empty list.
 */
public class AdsViewConfig implements Parcelable {
    private static final boolean DEBUG = false;

    /**
     * Each ratio is the smaller side over the larger: 4 / 5 = 0.8 and 9 / 16 = 0.5625.
     * createForType stores the 16:9 value in picWHRatio.
     */
    public static final float ASPECT_RATIO_4_5 = 0.8F;
    public static final float ASPECT_RATIO_16_9 = 0.5625F;
    /**
     * Evaluated once during static initialisation, by converting 5 dp to pixels through
     * DensityUtils.dp2px.
     */
    public static final int DEFAULT_PIC_RADIUS = DensityUtils.dp2px(5.0f);
    //动画配置
    private AdsAnimConfig adsAnimConfig;
    private String titleColor;
    private boolean titleBold;
    private int titleSize;
    /**
     * Shared corner radius. setPicRadius copies it into the four corner fields below, and it is
     * the only radius written to the parcel.
     */
    private int picRadius;
    /**
     * The four corner radii are kept apart from picRadius so that one corner can differ, but any
     * later setPicRadius call overwrites all four.
     */
    private int picTopLeftRadius;
    private int picTopRightRadius;
    private int picBottomLeftRadius;
    private int picBottomRightRadius;
    /**
     * Stays 0 unless setPicWHRatio or createForType sets it; createWithDefaults leaves it
     * untouched.
     */
    private float picWHRatio;
    private String infoColor;
    private String infoBorderColor;
    private String infoTitle;
    private boolean infoDismiss;
    private int infoBorderWidth;
    private int infoWidth;
    private int infoHeight;
    private int infoSize;
    private int infoRadius;
    private int showHeight;
    private boolean showTitle = true;
    private boolean titleGradientIn = false;
    private int titlePicSpace;
    private int marginTop;
    private int marginLeft;
    private int marginRight;

    private int marginBottom;
    private boolean marginBottomFirst;

    private boolean bottomButtonTitleDismiss = false;
    private String bottomButtonTitleColor;
    private int bottomButtonTitleSize;
    private int bottomButtonTitleMarginTop;
    private boolean bottomButtonDismiss = false;

    private String bottomButtonBackgroundColor;
    private int bottomButtonRadius;
    private int bottomButtonMarginTop;
    private int bottomButtonMarginLeft;
    private int bottomButtonMarginRight;
    private int bottomButtonHeight;
    private String bottomButtonTxt;
    private int bottomButtonTxtSize;
    private String bottomButtonTxtColor;

    /**
     * Read and written through getShowThemeType and setShowThemeType. applyAdsExtra and
     * fillAnimConfig fall back to "normal" when it is empty.
     */
    private String adsShowThemeType;

    private String templateBackgroundColor;

    //动画配置列表
    private ArrayList<AdsAnimConfig> animConfigList = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parcel format. Every line here must match the read at the same
        // position in AdsViewConfig(Parcel), or all later fields are read from the wrong bytes.
        // The nested config is written with its own flag, not with the outer flags.
        dest.writeParcelable(this.adsAnimConfig, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(this.titleColor);
        // Booleans go through writeValue, which boxes each one and writes a type tag before the
        // value; the constructor reads them back with readValue and casts the result to Boolean.
        dest.writeValue(this.titleBold);
        dest.writeInt(this.titleSize);
        dest.writeInt(this.picRadius);
        dest.writeFloat(this.picWHRatio);
        dest.writeString(this.infoColor);
        dest.writeString(this.infoBorderColor);
        dest.writeString(this.infoTitle);
        dest.writeValue(this.infoDismiss);
        dest.writeInt(this.infoBorderWidth);
        dest.writeInt(this.infoWidth);
        dest.writeInt(this.infoHeight);
        dest.writeInt(this.infoSize);
        dest.writeInt(this.infoRadius);
        dest.writeInt(this.showHeight);
        dest.writeValue(this.showTitle);
        dest.writeValue(this.titleGradientIn);
        dest.writeInt(this.titlePicSpace);
        dest.writeInt(this.marginTop);
        dest.writeInt(this.marginLeft);
        dest.writeInt(this.marginRight);
        dest.writeInt(this.marginBottom);
        dest.writeValue(this.marginBottomFirst);
        dest.writeValue(this.bottomButtonTitleDismiss);
        dest.writeString(this.bottomButtonTitleColor);
        dest.writeInt(this.bottomButtonTitleSize);
        dest.writeInt(this.bottomButtonTitleMarginTop);
        dest.writeValue(this.bottomButtonDismiss);
        dest.writeString(this.bottomButtonBackgroundColor);
        dest.writeInt(this.bottomButtonRadius);
        dest.writeInt(this.bottomButtonMarginTop);
        dest.writeInt(this.bottomButtonMarginLeft);
        dest.writeInt(this.bottomButtonMarginRight);
        dest.writeInt(this.bottomButtonHeight);
        dest.writeString(this.bottomButtonTxt);
        dest.writeInt(this.bottomButtonTxtSize);
        dest.writeString(this.bottomButtonTxtColor);
        dest.writeString(this.adsShowThemeType);
        // writeList writes the element count and then each element tagged by its type. A null list
        // is written as a null marker, and readArrayList turns that marker back into null.
        dest.writeList(this.animConfigList);
        dest.writeString(this.templateBackgroundColor);
    }

    /**
     * Applies nothing beyond the field initialisers, so adsAnimConfig stays null until
     * fillAnimConfig or setAdsAnimConfig sets it.
     */
    public AdsViewConfig() {
    }

    public AdsViewConfig(Parcel in) {
        // Uses AdsAnimConfig's class loader so the nested Parcelable class can be resolved. A null
        // written by writeParcelable reads back as null.
        this.adsAnimConfig = in.readParcelable(AdsAnimConfig.class.getClassLoader());
        this.titleColor = in.readString();
        // readValue returns the boxed Boolean that writeValue stored. Unboxing it into the
        // primitive field works because every value written here came from a primitive and so is
        // never null.
        this.titleBold = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.titleSize = in.readInt();
        // Set through setPicRadius, so after reading a parcel all four corner radii equal
        // picRadius.
        setPicRadius(in.readInt());
        this.picWHRatio = in.readFloat();
        this.infoColor = in.readString();
        this.infoBorderColor = in.readString();
        this.infoTitle = in.readString();
        this.infoDismiss = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.infoBorderWidth = in.readInt();
        this.infoWidth = in.readInt();
        this.infoHeight = in.readInt();
        this.infoSize = in.readInt();
        this.infoRadius = in.readInt();
        this.showHeight = in.readInt();
        this.showTitle = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.titleGradientIn = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.titlePicSpace = in.readInt();
        this.marginTop = in.readInt();
        this.marginLeft = in.readInt();
        this.marginRight = in.readInt();
        this.marginBottom = in.readInt();
        this.marginBottomFirst = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.bottomButtonTitleDismiss = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.bottomButtonTitleColor = in.readString();
        this.bottomButtonTitleSize = in.readInt();
        this.bottomButtonTitleMarginTop = in.readInt();
        this.bottomButtonDismiss = (Boolean) in.readValue(ClassLoader.getSystemClassLoader());
        this.bottomButtonBackgroundColor = in.readString();
        this.bottomButtonRadius = in.readInt();
        this.bottomButtonMarginTop = in.readInt();
        this.bottomButtonMarginLeft = in.readInt();
        this.bottomButtonMarginRight = in.readInt();
        this.bottomButtonHeight = in.readInt();
        this.bottomButtonTxt = in.readString();
        this.bottomButtonTxtSize = in.readInt();
        this.bottomButtonTxtColor = in.readString();
        this.adsShowThemeType = in.readString();
        // readArrayList builds a new ArrayList and resolves each element through the given loader;
        // it replaces the empty list set by the field initialiser.
        this.animConfigList = in.readArrayList(AdsAnimConfig.class.getClassLoader());
        this.templateBackgroundColor = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AdsViewConfig> CREATOR = new Parcelable.Creator() {
        @Override
        public AdsViewConfig createFromParcel(Parcel source) {
            return new AdsViewConfig(source);
        }

        @Override
        public AdsViewConfig[] newArray(int size) {
            return new AdsViewConfig[size];
        }
    };

    private static int scaleSize(boolean isDp, float size) {
        // The int cast truncates toward zero, so scaleSize(false, 10.7f) returns 10. With isDp
        // true, the float from DensityUtils.dp2pxFloat is truncated the same way.
        return (int) (isDp ? DensityUtils.dp2pxFloat(size) : size);
    }

    /**
     * Returns the first entry in the config's list whose style equals animStr. When no entry
     * matches, it returns a freshly built preset for one of four known style names, and otherwise
     * null.
     */
    public static AdsAnimConfig findAnimConfig(AdsViewConfig adsViewConfig, String animStr) {
        AdsAnimConfig adsAnimConfig = null;
        // A null config or an empty style name returns null at once, without touching the list.
        if (ObjectUtils.isNull(adsViewConfig) || ObjectUtils.isEmpty(animStr)) {
            return adsAnimConfig;
        }
        ArrayList<AdsAnimConfig> animConfigArrayList = adsViewConfig.getAnimConfigList();
        // A null or empty list returns null here, before the preset fallback below runs, so
        // presets are only built when the list has entries and none of them matches. Example: an
        // empty list with animStr "MARQUEE_BORDER" gives null, but a list holding only a
        // GLINT_DOUBLE_LINE entry with the same animStr gives a new marquee-border preset.
        if (ObjectUtils.isEmpty(animConfigArrayList)) {
            return null;
        }
        for (AdsAnimConfig animConfig : animConfigArrayList) {
            // Null entries and entries with an empty style are skipped. The break keeps the first
            // match when two entries share a style.
            if (!ObjectUtils.isNull(animConfig) && !ObjectUtils.isEmpty(animConfig.getAdsAnimStyle()) && StringUtils.equals(animStr, animConfig.getAdsAnimStyle())) {
                adsAnimConfig = animConfig;
                break;
            }
        }
        // The four checks are independent, but the names differ, so at most one of them assigns.
        // Any other style name leaves the result null. The preset is built from this config and is
        // not added to the list.
        if (ObjectUtils.isNull(adsAnimConfig)) {
            if (StringUtils.equals(animStr, "MARQUEE_BORDER")) {
                adsAnimConfig = AdsAnimConfig.createMarqueeBorder(adsViewConfig);
            }
            if (StringUtils.equals(animStr, "MARQUEE_CIRCLE_DOUBLE_LINE")) {
                adsAnimConfig = AdsAnimConfig.createMarqueeCircleDoubleLine(adsViewConfig);
            }
            if (StringUtils.equals(animStr, "MARQUEE_CIRCLE_LINE")) {
                adsAnimConfig = AdsAnimConfig.createMarqueeCircleLine(adsViewConfig);
            }
            if (StringUtils.equals(animStr, "GLINT_DOUBLE_LINE")) {
                adsAnimConfig = AdsAnimConfig.createGlintDoubleLine(adsViewConfig);
            }
        }
        return adsAnimConfig;
    }

    /**
     * Same as createWithDefaults with the style "NONE", so an AdsExtra that carries its own
     * animation style still overrides it inside fillAnimConfig.
     */
    public static AdsViewConfig createDefault(AdsExtra adsExtra) {
        return createWithDefaults("NONE", adsExtra);
    }

    /**
     * 根据不同的动画类型创建配置，图片无圆角，宽高比为16:9，标题渐入
     *
     * @param adsAnimType : 动画类型
     */
    public static AdsViewConfig createForType(String adsAnimType, AdsExtra adsExtra) {
        // These overrides run after createWithDefaults has returned, so the preset animation
        // configs in the list were built while the picture radius was still DEFAULT_PIC_RADIUS and
        // the ratio was still 0.
        AdsViewConfig adsViewConfig = createWithDefaults(adsAnimType, adsExtra);
        if (!ObjectUtils.isNull(adsViewConfig)) {
            adsViewConfig.setInfoRadius(0);
            // setPicRadius(0) also sets all four corner radii to 0.
            adsViewConfig.setPicRadius(0);
            adsViewConfig.setPicWHRatio(ASPECT_RATIO_16_9);
            adsViewConfig.setTitleGradientIn(true);
        }
        return adsViewConfig;
    }

    /**
     * Returns silently when the H5AdsConfig or its view config is null; otherwise it updates that
     * view config in place.
     */
    public static void applyAdsExtra(H5AdsConfig h5AdsConfig, AdsExtra extra) {
        if (ObjectUtils.isNull(h5AdsConfig)) {
            return;
        }
        AdsViewConfig adsViewConfig = h5AdsConfig.getAdsViewConfig();
        if (ObjectUtils.isNull(adsViewConfig)) {
            return;
        }
        AdsAnimConfig animConfig = adsViewConfig.getAdsAnimConfig();
        // The current style of the existing animation config becomes the fallback style, and an
        // absent or empty style becomes "NONE".
        String animType = ObjectUtils.isNull(animConfig) || ObjectUtils.isNull(animConfig) ? null : animConfig.getAdsAnimStyle();
        if (ObjectUtils.isEmpty(animType)) {
            animType = "NONE";
        }
        String showThemeType = adsViewConfig.getShowThemeType();
        if (ObjectUtils.isEmpty(showThemeType)) {
            showThemeType = "normal";
        }
        // Theme rule: when AdsExtra.isAdsShowThemeTypeIllegal(extra) is true, the current theme is
        // kept, or "normal" is used if it was empty; otherwise the extra's theme replaces it.
        // fillAnimConfig applies the same rule again and reads the value just written here.
        adsViewConfig.setShowThemeType(AdsExtra.isAdsShowThemeTypeIllegal(extra) ? showThemeType : extra.getAdsShowThemeType());
        // Because the current style is passed in, the animation only changes when the extra
        // carries a non-empty style of its own.
        fillAnimConfig(extra, animType, adsViewConfig);
    }

    /**
     * Settles three things on the config, in this order: the animation style, the theme type and
     * the preset animation list. A null config makes the call do nothing.
     */
    public static void fillAnimConfig(AdsExtra adsExtra, String animType, AdsViewConfig adsViewConfig) {
        if (ObjectUtils.isNull(adsViewConfig)) {
            return;
        }
        if (ObjectUtils.isEmpty(animType)) {
            animType = "NONE";
        }
        String serverAnimConfigType = null;
        if (!ObjectUtils.isNull(adsExtra)) {
            AdsAnimConfig serverAnimConfig = adsExtra.getAdsAnimConfig();
            if (!ObjectUtils.isNull(serverAnimConfig)) {
                serverAnimConfigType = serverAnimConfig.getAdsAnimStyle();
            }
        }
        // Style precedence is the extra's own animation style, then animType, then "NONE".
        // Example: animType "MARQUEE_BORDER" with an extra whose config style is
        // "GLINT_DOUBLE_LINE" yields "GLINT_DOUBLE_LINE". With no extra, or with an empty extra
        // style, it yields "MARQUEE_BORDER".
        String newAnimType = ObjectUtils.isEmpty(serverAnimConfigType) ? animType : serverAnimConfigType;

        AdsAnimConfig animConfig = adsViewConfig.getAdsAnimConfig();
        // An existing config object is reused and only its style changes, so its other settings
        // are kept. Only a null config is replaced, using AdsAnimConfig.ofStyle.
        if (ObjectUtils.isNull(animConfig)) {
            animConfig = AdsAnimConfig.ofStyle(newAnimType);
        } else {
            animConfig.setAnimStyle(newAnimType);
        }
        // Needed to attach a newly created config; for a reused config it stores the same object
        // again.
        adsViewConfig.setAdsAnimConfig(animConfig);

        String showThemeType = adsViewConfig.getShowThemeType();
        if (ObjectUtils.isEmpty(showThemeType)) {
            showThemeType = "normal";
        }
        // Same theme rule as in applyAdsExtra: an illegal extra keeps the current theme (or
        // "normal"), and a legal one supplies its own.
        adsViewConfig.setShowThemeType(AdsExtra.isAdsShowThemeTypeIllegal(adsExtra) ? showThemeType : adsExtra.getAdsShowThemeType());

        ArrayList<AdsAnimConfig> animConfigList = adsViewConfig.getAnimConfigList();
        // A non-empty list is left untouched. Only a null or empty list is replaced, by four
        // presets in this fixed order: marquee border, marquee circle double line, marquee circle
        // line and glint double line. Each preset is built from this config as it stands at this
        // point.
        if (ObjectUtils.isEmpty(animConfigList)) {
            animConfigList = new ArrayList<>();
            animConfigList.add(AdsAnimConfig.createMarqueeBorder(adsViewConfig));
            animConfigList.add(AdsAnimConfig.createMarqueeCircleDoubleLine(adsViewConfig));
            animConfigList.add(AdsAnimConfig.createMarqueeCircleLine(adsViewConfig));
            animConfigList.add(AdsAnimConfig.createGlintDoubleLine(adsViewConfig));
        }
        // Stores the list back; this only changes anything when a new list was built above.
        adsViewConfig.setAnimConfigList(animConfigList);
    }

    /**
     * 创建渐变
     *
     * @param adsAnimType : 动画类型
     */
    public static AdsViewConfig createGradientIn(String adsAnimType, AdsExtra adsExtra) {
        // Starts from createForType, so the picture and info radii are already 0 and the ratio is
        // already 16:9 before the gradient style is applied.
        AdsViewConfig adsViewConfig = createForType(adsAnimType, adsExtra);
        if (!ObjectUtils.isNull(adsViewConfig)) {
            AdsAnimConfig adsAnimConfig = adsViewConfig.getAdsAnimConfig();
            if (!ObjectUtils.isNull(adsAnimConfig)) {
                // Forces the style to "GRADIENT_IN", replacing whatever fillAnimConfig chose from
                // the argument or the extra. This is skipped when no animation config is present.
                adsAnimConfig.setAdsAnimStyle("GRADIENT_IN", false);
            }
            // The theme is forced to "normal" here, which discards any theme the AdsExtra
            // supplied.
            adsViewConfig.setShowThemeType("normal");
        }
        return adsViewConfig;
    }


    /**
     * 创建一个带默认值的配置文件
     *
     * @param adsAnimType : 动画类型
     */
    public static AdsViewConfig createWithDefaults(String adsAnimType, AdsExtra adsExtra) {
        // Sizes are converted once, at creation: dp values for spacing, radii and heights, and sp
        // values for the two text sizes. Fields not set here keep their Java defaults, so
        // titleSize, picWHRatio, the margins and the info sizes are 0 and bottomButtonTxt is null.
        AdsViewConfig adsViewConfig = new AdsViewConfig();
        adsViewConfig.setTitleColor("#222222");
        adsViewConfig.setInfoColor("#63b8ff");
        adsViewConfig.setInfoBorderColor("#63b8ff");
        adsViewConfig.setTitlePicSpace(DensityUtils.dp2px(10.0F));
        adsViewConfig.setBottomButtonTitleColor("#222222");
        adsViewConfig.setBottomButtonTitleSize(DensityUtils.sp2px(11.0F));
        adsViewConfig.setBottomButtonTitleMarginTop(DensityUtils.dp2px(9.0F));
        adsViewConfig.setBottomButtonTxtColor("#ff904619");
        adsViewConfig.setBottomButtonTxtSize(DensityUtils.sp2px(16.0F));
        adsViewConfig.setBottomButtonBackgroundColor("#fdd000");
        adsViewConfig.setBottomButtonRadius(DensityUtils.dp2px(22.0F));
        adsViewConfig.setBottomButtonHeight(DensityUtils.dp2px(44.0F));
        adsViewConfig.setBottomButtonMarginTop(DensityUtils.dp2px(13.0F));
        adsViewConfig.setBottomButtonMarginLeft(DensityUtils.dp2px(42.0F));
        adsViewConfig.setBottomButtonMarginRight(DensityUtils.dp2px(42.0F));
        // Goes through setPicRadius, so all four corners also get DEFAULT_PIC_RADIUS.
        adsViewConfig.setPicRadius(DEFAULT_PIC_RADIUS);
        adsViewConfig.setInfoDismiss(true);
        adsViewConfig.setTemplateBackgroundColor("#ffffff");
        // Runs last, so the preset animation configs are built from a config whose colors and
        // sizes are already filled in.
        fillAnimConfig(adsExtra, adsAnimType, adsViewConfig);
        return adsViewConfig;
    }

    public int getBottomButtonTitleMarginTop() {
        return bottomButtonTitleMarginTop;
    }

    public float getPicWHRatio() {
        return picWHRatio;
    }

    public boolean isTitleGradientIn() {
        return titleGradientIn;
    }

    public boolean isBottomButtonTitleDismiss() {
        return bottomButtonTitleDismiss;
    }

    public String getBottomButtonTitleColor() {
        return bottomButtonTitleColor;
    }

    public int getBottomButtonTitleSize() {
        return bottomButtonTitleSize;
    }

    public int getBottomButtonMarginTop() {
        return bottomButtonMarginTop;
    }

    public boolean isBottomButtonDismiss() {
        return bottomButtonDismiss;
    }

    public String getBottomButtonBackgroundColor() {
        return bottomButtonBackgroundColor;
    }

    public int getBottomButtonRadius() {
        return bottomButtonRadius;
    }

    public int getBottomButtonMarginLeft() {
        return bottomButtonMarginLeft;
    }

    public int getBottomButtonMarginRight() {
        return bottomButtonMarginRight;
    }

    public int getBottomButtonHeight() {
        return bottomButtonHeight;
    }

    public int getBottomButtonTxtSize() {
        return bottomButtonTxtSize;
    }

    public String getBottomButtonTxtColor() {
        return bottomButtonTxtColor;
    }

    public String getBottomButtonTxt() {
        return bottomButtonTxt;
    }

    public String getTemplateBackgroundColor() {
        return templateBackgroundColor;
    }

    public int getInfoBorderWidth() {
        return infoBorderWidth;
    }

    public AdsViewConfig setPicWHRatio(float picWHRatio) {
        this.picWHRatio = picWHRatio;
        return this;
    }

    /**
     * Call order matters: a later setPicRadius overwrites any single corner set earlier, while a
     * corner setter called after it changes only that one corner.
     */
    public AdsViewConfig setPicRadius(int picRadius) {
        this.picRadius = picRadius;
        setPicTopLeftRadius(picRadius);
        setPicTopRightRadius(picRadius);
        setPicBottomLeftRadius(picRadius);
        setPicBottomRightRadius(picRadius);
        return this;
    }

    public AdsViewConfig setAdsAnimConfig(AdsAnimConfig adsAnimConfig) {
        this.adsAnimConfig = adsAnimConfig;
        return this;
    }

    public AdsViewConfig setTitleColor(String titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public AdsViewConfig setAnimConfigList(ArrayList<AdsAnimConfig> animConfigList) {
        // Keeps the caller's list object itself, not a copy, so later changes to that list show up
        // here. fillAnimConfig treats a null list like an empty one.
        this.animConfigList = animConfigList;
        return this;
    }

    public AdsViewConfig setInfoDismiss(boolean infoDismiss) {
        this.infoDismiss = infoDismiss;
        return this;
    }

    public ArrayList<AdsAnimConfig> getAnimConfigList() {
        // Returns the live list, so adding to it changes this config and what findAnimConfig can
        // match.
        return animConfigList;
    }

    public AdsAnimConfig getAdsAnimConfig() {
        return adsAnimConfig;
    }

    public AdsViewConfig setInfoColor(String infoColor) {
        this.infoColor = infoColor;
        return this;
    }

    public AdsViewConfig setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    /**
     * 左上角
     *
     * @param picTopLeftRadius : 圆角半径
     */
    public void setPicTopLeftRadius(int picTopLeftRadius) {
        // Returns void, unlike most setters here, so it cannot be chained; the same holds for the
        // other three corner setters.
        this.picTopLeftRadius = picTopLeftRadius;
    }

    public int getPicRadius() {
        return picRadius;
    }

    public AdsViewConfig setShowThemeType(String adsShowThemeType) {
        this.adsShowThemeType = adsShowThemeType;
        return this;
    }

    public AdsViewConfig setMarginBottomFirst(boolean marginBottomFirst) {
        this.marginBottomFirst = marginBottomFirst;
        return this;
    }

    /**
     * 右上角
     *
     * @param picTopRightRadius : 圆角半径
     */
    public void setPicTopRightRadius(int picTopRightRadius) {
        this.picTopRightRadius = picTopRightRadius;
    }

    public int getPicTopLeftRadius() {
        return picTopLeftRadius;
    }

    public AdsViewConfig setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
        return this;
    }

    public AdsViewConfig setTitleGradientIn(boolean titleGradientIn) {
        this.titleGradientIn = titleGradientIn;
        return this;
    }

    /**
     * 左下角
     *
     * @param picBottomLeftRadius : 圆角半径
     */
    public void setPicBottomLeftRadius(int picBottomLeftRadius) {
        this.picBottomLeftRadius = picBottomLeftRadius;
    }

    public int getPicTopRightRadius() {
        return picTopRightRadius;
    }

    public AdsViewConfig setInfoBorderColor(String infoBorderColor) {
        this.infoBorderColor = infoBorderColor;
        return this;
    }

    public AdsViewConfig setBottomButtonTitleDismiss(boolean bottomButtonTitleDismiss) {
        this.bottomButtonTitleDismiss = bottomButtonTitleDismiss;
        return this;
    }

    /**
     * 右下角
     *
     * @param picBottomRightRadius : 圆角半径
     */
    public void setPicBottomRightRadius(int picBottomRightRadius) {
        this.picBottomRightRadius = picBottomRightRadius;
    }

    public int getPicBottomLeftRadius() {
        return picBottomLeftRadius;
    }

    public AdsViewConfig setBottomButtonTxt(String bottomButtonTxt) {
        this.bottomButtonTxt = bottomButtonTxt;
        return this;
    }

    public AdsViewConfig setBottomButtonDismiss(boolean bottomButtonDismiss) {
        this.bottomButtonDismiss = bottomButtonDismiss;
        return this;
    }

    public AdsViewConfig setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public int getPicBottomRightRadius() {
        return picBottomRightRadius;
    }

    public AdsViewConfig setBottomButtonTitleColor(String bottomButtonTitleColor) {
        this.bottomButtonTitleColor = bottomButtonTitleColor;
        return this;
    }

    public AdsViewConfig setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public AdsViewConfig setInfoWidth(int infoWidth) {
        this.infoWidth = infoWidth;
        return this;
    }

    public AdsViewConfig setBottomButtonBackgroundColor(String bottomButtonBackgroundColor) {
        this.bottomButtonBackgroundColor = bottomButtonBackgroundColor;
        return this;
    }

    public AdsViewConfig setInfoHeight(int infoHeight) {
        this.infoHeight = infoHeight;
        return this;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public AdsViewConfig setBottomButtonTxtColor(String bottomButtonTxtColor) {
        this.bottomButtonTxtColor = bottomButtonTxtColor;
        return this;
    }

    public AdsViewConfig setInfoSize(int infoSize) {
        this.infoSize = infoSize;
        return this;
    }

    public boolean isInfoDismiss() {
        return infoDismiss;
    }

    public AdsViewConfig setTemplateBackgroundColor(String templateBackgroundColor) {
        this.templateBackgroundColor = templateBackgroundColor;
        return this;
    }

    public AdsViewConfig setInfoRadius(int infoRadius) {
        this.infoRadius = infoRadius;
        return this;
    }

    public String getInfoColor() {
        return infoColor;
    }

    public AdsViewConfig setShowHeight(int showHeight) {
        this.showHeight = showHeight;
        return this;
    }

    public int getInfoWidth() {
        return infoWidth;
    }

    public AdsViewConfig setTitlePicSpace(int titlePicSpace) {
        this.titlePicSpace = titlePicSpace;
        return this;
    }

    public int getInfoHeight() {
        return infoHeight;
    }

    public AdsViewConfig setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public int getInfoSize() {
        return infoSize;
    }

    public AdsViewConfig setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public int getInfoRadius() {
        return infoRadius;
    }

    public AdsViewConfig setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public int getShowHeight() {
        return showHeight;
    }

    public AdsViewConfig setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public AdsViewConfig setInfoBorderWidth(int infoBorderWidth) {
        this.infoBorderWidth = infoBorderWidth;
        return this;
    }

    public int getTitlePicSpace() {
        return titlePicSpace;
    }

    public AdsViewConfig setBottomButtonTitleSize(int bottomButtonTitleSize) {
        this.bottomButtonTitleSize = bottomButtonTitleSize;
        return this;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public AdsViewConfig setBottomButtonTitleMarginTop(int bottomButtonTitleMarginTop) {
        this.bottomButtonTitleMarginTop = bottomButtonTitleMarginTop;
        return this;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public AdsViewConfig setBottomButtonRadius(int bottomButtonRadius) {
        this.bottomButtonRadius = bottomButtonRadius;
        return this;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public AdsViewConfig setBottomButtonMarginTop(int bottomButtonMarginTop) {
        this.bottomButtonMarginTop = bottomButtonMarginTop;
        return this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public AdsViewConfig setBottomButtonMarginLeft(int bottomButtonMarginLeft) {
        this.bottomButtonMarginLeft = bottomButtonMarginLeft;
        return this;
    }

    public boolean isMarginBottomFirst() {
        return marginBottomFirst;
    }

    public AdsViewConfig setBottomButtonMarginRight(int bottomButtonMarginRight) {
        this.bottomButtonMarginRight = bottomButtonMarginRight;
        return this;
    }

    public AdsViewConfig setBottomButtonHeight(int bottomButtonHeight) {
        this.bottomButtonHeight = bottomButtonHeight;
        return this;
    }

    public String getShowThemeType() {
        return adsShowThemeType;
    }

    public AdsViewConfig setBottomButtonTxtSize(int bottomButtonTxtSize) {
        this.bottomButtonTxtSize = bottomButtonTxtSize;
        return this;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInfoBorderColor() {
        return infoBorderColor;
    }

    @Override
    public String toString() {
        // Lists every field, including the four corner radii, although only picRadius is
        // parcelled. The animation configs print through AdsAnimConfig's own toString.
        return "AdsViewConfig{" +
                "adsAnimConfig=" + adsAnimConfig +
                ", adsTitleColor='" + titleColor + '\'' +
                ", adsTitleBold=" + titleBold +
                ", adsTitleSize=" + titleSize +
                ", adsPicRadius=" + picRadius +
                ", adsPicTopLeftRadius=" + picTopLeftRadius +
                ", adsPicTopRightRadius=" + picTopRightRadius +
                ", adsPicBottomLeftRadius=" + picBottomLeftRadius +
                ", adsPicBottomRightRadius=" + picBottomRightRadius +
                ", adsPicWHRatio=" + picWHRatio +
                ", adsInfoColor='" + infoColor + '\'' +
                ", adsInfoBorderColor='" + infoBorderColor + '\'' +
                ", adsInfoTitle='" + infoTitle + '\'' +
                ", isAdsInfoDismiss=" + infoDismiss +
                ", adsInfoBorderWidth=" + infoBorderWidth +
                ", adsInfoWidth=" + infoWidth +
                ", adsInfoHeight=" + infoHeight +
                ", adsInfoSize=" + infoSize +
                ", adsInfoRadius=" + infoRadius +
                ", adsShowHeight=" + showHeight +
                ", isAdsShowTitle=" + showTitle +
                ", isAdsTitleGradientIn=" + titleGradientIn +
                ", adsTitlePicSpace=" + titlePicSpace +
                ", marginTop=" + marginTop +
                ", marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", marginBottom=" + marginBottom +
                ", isMarginBottomFirst=" + marginBottomFirst +
                ", isBottomButtonTitleDismiss=" + bottomButtonTitleDismiss +
                ", bottomButtonTitleColor='" + bottomButtonTitleColor + '\'' +
                ", bottomButtonTitleSize=" + bottomButtonTitleSize +
                ", bottomButtonTitleMarginTop=" + bottomButtonTitleMarginTop +
                ", isBottomButtonDismiss=" + bottomButtonDismiss +
                ", bottomButtonBackgroundColor='" + bottomButtonBackgroundColor + '\'' +
                ", bottomButtonRadius=" + bottomButtonRadius +
                ", bottomButtonMarginTop=" + bottomButtonMarginTop +
                ", bottomButtonMarginLeft=" + bottomButtonMarginLeft +
                ", bottomButtonMarginRight=" + bottomButtonMarginRight +
                ", bottomButtonHeight=" + bottomButtonHeight +
                ", bottomButtonTxt='" + bottomButtonTxt + '\'' +
                ", bottomButtonTxtSize=" + bottomButtonTxtSize +
                ", bottomButtonTxtColor='" + bottomButtonTxtColor + '\'' +
                ", adsShowThemeType='" + adsShowThemeType + '\'' +
                ", adsTemplateBackgroundColor='" + templateBackgroundColor + '\'' +
                ", adsAnimConfigList=" + animConfigList +
                '}';
    }

}
