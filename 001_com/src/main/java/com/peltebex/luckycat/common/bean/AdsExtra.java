/*
 * Describes how one ad is sourced and shown: its platform, ad type, theme, images, scene and view
 * or animation settings. It is parcelled after the fields of its parent Type. Static helpers read
 * these values from a Game or an AdsExtra, falling back to "", null or an empty list when a link
 * is missing. Other helpers build and recognise generated ids of the form
 * EAI_platform_type_millis_random. Two whitelist checks accept only five fixed ad types and five
 * fixed show-theme types.
 */
package com.peltebex.luckycat.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.business.ads.bean.SceneInfo;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.util.ArrayList;

public class AdsExtra extends Type {

    /**
     * First segment of every generated extra ads id.
     */
    private static final String PREFIX = "EAI";

    public static final Parcelable.Creator<AdsExtra> CREATOR = new Parcelable.Creator<AdsExtra>() {
        @Override
        public AdsExtra createFromParcel(Parcel source) {
            return new AdsExtra(source);
        }

        @Override
        public AdsExtra[] newArray(int size) {
            return new AdsExtra[size];
        }
    };

    /**
     * 自己生成的扩展id
     */
    private String extraAdsId;

    private String adsPlatform;
    private String adsType;
    private String adsShowThemeType;
    private String adsLogo;
    private String adsImageMode;
    private String adsOpenType;
    /**
     * advType and isMediationAd are not written to the parcel, so a rebuilt copy has 0 and false.
     */
    private int advType;
    private boolean isMediationAd;

    /**
     * Starts as an empty list, but it can be replaced with null by a setter or by readArrayList.
     * Readers therefore check it for null.
     */
    private ArrayList<Pic> imageList = new ArrayList<>();

    private String adsSource;

    private SceneInfo sceneInfo;

    private AdsAnimConfig adsAnimConfig;
    private AdsViewConfig adsViewConfig;

    public AdsExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type's fields are written first and read first by super(in). Subclass fields must always
        // follow them on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.extraAdsId);
        dest.writeString(this.adsPlatform);
        dest.writeString(this.adsType);
        dest.writeString(this.adsShowThemeType);
        dest.writeString(this.adsLogo);
        dest.writeString(this.adsImageMode);
        dest.writeString(this.adsOpenType);
        // writeList stores the element count and then each Pic as a tagged value. A null list is
        // stored as a marker that readArrayList turns back into null.
        dest.writeList(this.imageList);
        dest.writeString(this.adsSource);
        dest.writeParcelable(this.sceneInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.adsAnimConfig, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(this.adsViewConfig, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    public AdsExtra(Parcel in) {
        super(in);
        this.extraAdsId = in.readString();
        this.adsPlatform = in.readString();
        this.adsType = in.readString();
        this.adsShowThemeType = in.readString();
        this.adsLogo = in.readString();
        this.adsImageMode = in.readString();
        this.adsOpenType = in.readString();
        // Pic elements are resolved with Type's class loader. The result replaces the default
        // empty list.
        this.imageList = in.readArrayList(Type.class.getClassLoader());
        this.adsSource = in.readString();
        this.sceneInfo = in.readParcelable(SceneInfo.class.getClassLoader());
        this.adsAnimConfig = in.readParcelable(AdsAnimConfig.class.getClassLoader());
        this.adsViewConfig = in.readParcelable(AdsViewConfig.class.getClassLoader());
    }

    /**
     * Returns "" for a null extra, but may still return null when the extra's platform is unset.
     */
    public static String getAdsSourcePlatform(AdsExtra adsExtra) {
        if (ObjectUtils.isNull(adsExtra)) {
            return "";
        }
        return adsExtra.getAdsPlatform();
    }

    /**
     * Returns the first Pic whose URL is non-empty and passes CommonUtils.containsKeywords. It
     * returns null when the extra or list is null or no item passes. Null items and items with
     * empty URLs are skipped rather than ending the search.
     */
    public static Pic getImage(AdsExtra adsExtra) {
        if (ObjectUtils.isNull(adsExtra)) {
            return null;
        }

        ArrayList<Pic> imageList = adsExtra.getImageList();
        if (ObjectUtils.isNull(imageList)) {
            return null;
        }

        Pic respPic = null;

        for (Pic item : imageList) {
            if (ObjectUtils.isNull(item) || ObjectUtils.isEmpty(item.getPicUrl())) {
                continue;
            }
            if (CommonUtils.containsKeywords(item.getPicUrl())) {
                respPic = item;
                break;
            }
        }

        return respPic;
    }

    /**
     * Always returns a new, non-null list of the non-empty picture URLs in list order. It is empty
     * when the extra or its image list is null. Unlike getImage, it applies no keyword filter.
     */
    public static ArrayList<String> getImageList(AdsExtra adsExtra) {
        ArrayList<String> imageList = new ArrayList<>();

        if (ObjectUtils.isNull(adsExtra)) {
            return imageList;
        }

        ArrayList<Pic> resp = adsExtra.getImageList();
        if (ObjectUtils.isNull(resp)) {
            return imageList;
        }

        for (Pic item : resp) {
            if (ObjectUtils.isNull(item) || ObjectUtils.isEmpty(item.getPicUrl())) {
                continue;
            }

            imageList.add(item.getPicUrl());
        }

        return imageList;
    }

    /**
     * Walks game to ads to extra to scene info, returning null at the first missing link.
     */
    public static SceneInfo getSceneInfo(Game game) {
        if (ObjectUtils.isNull(game)) {
            return null;
        }

        Ads ads = game.getAds();
        if (ObjectUtils.isNull(ads)) {
            return null;
        }

        AdsExtra adsExtra = ads.getAdsExtra();
        if (ObjectUtils.isNull(adsExtra)) {
            return null;
        }

        return adsExtra.getSceneInfo();
    }

    /**
     * Joins the parts with underscores and ends with one. For example, platform "p" and type
     * "FEED" give "EAI_p_FEED_". A null part becomes the text "null" through string concatenation.
     */
    public static String getExtraAdsIdPrefix(String adsPlatform, String adsType) {
        return PREFIX + "_" + adsPlatform + "_" + adsType + "_";
    }

    public static String generateExtraAdsId(String adsPlatform, String adsType) {
        // Math.random() * 900 lies in [0, 900), the cast truncates it to 0..899, and adding 100
        // gives 100..999. For example, "p" and "FEED" at time 1700000000000 with a random value of
        // 0.5 give "EAI_p_FEED_1700000000000_550".
        return getExtraAdsIdPrefix(adsPlatform, adsType) + System.currentTimeMillis() + "_" + (100L + (long) (Math.random() * 900));
    }

    /**
     * Checks against the same prefix builder that generateExtraAdsId uses, so an id generated for
     * a platform and type matches those same two values.
     */
    public static boolean isFromExtraAdsIdPrefix(String extraAdsId, String adsPlatform, String adsType) {
        return StringUtils2.startsWith(extraAdsId, getExtraAdsIdPrefix(adsPlatform, adsType));
    }

    /**
     * Same test applied to this instance's own extraAdsId.
     */
    public boolean isFromExtraAdsIdPrefix(String adsPlatform, String adsType) {
        return isFromExtraAdsIdPrefix(this.extraAdsId, adsPlatform, adsType);
    }

    /**
     * Returns false only for the five accepted values normal, bottom_action_button, pic_only,
     * banner and TEMPLATE. Empty input and any other value return true.
     */
    public static boolean isAdsShowThemeTypeIllegal(String adsShowThemeType) {

        if (ObjectUtils.isEmpty(adsShowThemeType)) {
            return true;
        }

        if (StringUtils2.isEqual(adsShowThemeType, "normal")) {
            return false;
        }

        if (StringUtils2.isEqual(adsShowThemeType, "bottom_action_button")) {
            return false;
        }

        if (StringUtils2.isEqual(adsShowThemeType, "pic_only")) {
            return false;
        }

        if (StringUtils2.isEqual(adsShowThemeType, "banner")) {
            return false;
        }

        if (StringUtils2.isEqual(adsShowThemeType, "TEMPLATE")) {
            return false;
        }

        return true;
    }

    /**
     * A null extra counts as illegal.
     */
    public static boolean isAdsShowThemeTypeIllegal(AdsExtra adsExtra) {
        if (ObjectUtils.isNull(adsExtra)) {
            return true;
        }

        return isAdsShowThemeTypeIllegal(adsExtra.getAdsShowThemeType());
    }

    /**
     * Returns "" for a null extra; a set extra may still return null.
     */
    public static String getAdsType(AdsExtra adsExtra) {
        if (ObjectUtils.isNull(adsExtra)) {
            return "";
        }
        return adsExtra.getAdsType();
    }

    /**
     * Returns "" when the game or its Ads is null, then delegates to the AdsExtra overload, which
     * also covers a null extra.
     */
    public static String getAdsSourcePlatform(Game game) {
        if (ObjectUtils.isNull(game)) {
            return "";
        }

        Ads ads = game.getAds();

        if (ObjectUtils.isNull(ads)) {
            return "";
        }

        return getAdsSourcePlatform(ads.getAdsExtra());
    }

    public static String getAdsType(Game game) {
        if (ObjectUtils.isNull(game)) {
            return "";
        }

        Ads ads = game.getAds();

        if (ObjectUtils.isNull(ads)) {
            return "";
        }

        return getAdsType(ads.getAdsExtra());
    }

    /**
     * Returns false only for SPLASH, FEED, VIDEO_REWARD, BANNER and TEMPLATE. Empty and any other
     * value return true.
     */
    public static boolean isAdsTypeIllegal(String adsType) {
        if (ObjectUtils.isEmpty(adsType)) {
            return true;
        }

        if (StringUtils2.isEqual(adsType, "SPLASH")) {
            return false;
        }

        if (StringUtils2.isEqual(adsType, "FEED")) {
            return false;
        }

        if (StringUtils2.isEqual(adsType, "VIDEO_REWARD")) {
            return false;
        }

        if (StringUtils2.isEqual(adsType, "BANNER")) {
            return false;
        }

        if (StringUtils2.isEqual(adsType, "TEMPLATE")) {
            return false;
        }

        return true;
    }

    public static boolean isAdsTypeIllegal(AdsExtra adsExtra) {
        if (ObjectUtils.isNull(adsExtra)) {
            return true;
        }
        return isAdsTypeIllegal(adsExtra.getAdsType());
    }

    /**
     * Returns true when the extra is null, the expected platform is empty, or the stored platform
     * differs from the expected one. Otherwise it returns false.
     */
    public static boolean isAdsPlatformIllegal(AdsExtra adsExtra, String adsPlatform) {
        if (ObjectUtils.isNull(adsExtra) || ObjectUtils.isEmpty(adsPlatform)) {
            return true;
        }

        return !StringUtils2.isEqual(adsExtra.getAdsPlatform(), adsPlatform);
    }

    /**
     * Appends Type's own toString after this object's fields.
     */
    @Override
    public String toString() {
        return "AdsExtra{" +
                "extraAdsId='" + extraAdsId + '\'' +
                ", adsPlatform='" + adsPlatform + '\'' +
                ", adsType='" + adsType + '\'' +
                ", adsImageMode='" + adsImageMode + '\'' +
                ", adsSource='" + adsSource + '\'' +
                ", adsOpenType='" + adsOpenType + '\'' +
                ", imageList=" + imageList +
                ", sceneInfo=" + sceneInfo +
                ", adsAnimConfig=" + adsAnimConfig +
                ", adsShowThemeType='" + adsShowThemeType + '\'' +
                "} " + super.toString();
    }

    public String getExtraAdsId() {
        return extraAdsId;
    }

    public void setExtraAdsId(String extraAdsId) {
        this.extraAdsId = extraAdsId;
    }

    public String getAdsPlatform() {
        return adsPlatform;
    }

    public void setAdsPlatform(String adsPlatform) {
        this.adsPlatform = adsPlatform;
    }

    public String getAdsType() {
        return adsType;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public String getAdsImageMode() {
        return adsImageMode;
    }

    public void setAdsImageMode(String adsImageMode) {
        this.adsImageMode = adsImageMode;
    }

    public String getAdsSource() {
        return adsSource;
    }

    public void setAdsSource(String adsSource) {
        this.adsSource = adsSource;
    }

    public String getAdsOpenType() {
        return adsOpenType;
    }

    public void setAdsOpenType(String adsOpenType) {
        this.adsOpenType = adsOpenType;
    }

    public ArrayList<Pic> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Pic> imageList) {
        this.imageList = imageList;
    }

    public SceneInfo getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(SceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public AdsAnimConfig getAdsAnimConfig() {
        return adsAnimConfig;
    }

    public void setAdsAnimConfig(AdsAnimConfig adsAnimConfig) {
        this.adsAnimConfig = adsAnimConfig;
    }

    public String getAdsShowThemeType() {
        return adsShowThemeType;
    }

    public void setAdsShowThemeType(String adsShowThemeType) {
        this.adsShowThemeType = adsShowThemeType;
    }

    public String getAdsLogo() {
        return adsLogo;
    }

    public void setAdsLogo(String adsLogo) {
        this.adsLogo = adsLogo;
    }

    public AdsViewConfig getAdsViewConfig() {
        return adsViewConfig;
    }

    public void setAdsViewConfig(AdsViewConfig adsViewConfig) {
        this.adsViewConfig = adsViewConfig;
    }

    public boolean isMediationAd() {
        return isMediationAd;
    }

    public void setMediationAd(boolean mediationAd) {
        isMediationAd = mediationAd;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }
}
