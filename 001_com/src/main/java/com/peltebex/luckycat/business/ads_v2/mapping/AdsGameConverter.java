/*
 * Converts third-party ad objects into the app's Game → Ads → AdsExtra model. buildGameFromWrapper
 * handles SdkAd wrappers and buildGameFromEntity handles NewsEntity ads. Each one builds the three
 * objects, stores the raw ad, its wrapper and the slot config, then tests the ad type in a fixed
 * order. The first branch whose check and fill method succeed sets the platform label and picks
 * the request-param key that applyShowConfig passes to AdUtils.getSourceKey; applyShowConfig then
 * reads layout and animation codes for the page type from the JSON config in AdsConfigUpdater. The
 * static helpers build a placeholder Game and turn an animation-style name into a NewsEntity
 * dialog-style number. Subclasses supply loading through loadAds.
 */
package com.peltebex.luckycat.business.ads_v2.mapping;

import android.support.shadow.ad.GdtBanner;
import android.support.shadow.ad.SdkAd;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.SlotConfig;
import android.support.shadow.utils.AdUtils;
import android.support.shadow.utils.AdUtils2;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.peltebex.luckycat.business.ads.bean.RequestInfo;
import com.peltebex.luckycat.business.ads.callback.LoadCallback;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.manager.AdsConfigUpdater;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.Pic;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.fenvenex.shadow.mediation.source.MaterialImage;
import com.fenvenex.shadow.mediation.source.InterstitialAd2;
import com.fenvenex.shadow.mediation.source.NativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad构造、广告信息抽取处理器
 */
public abstract class AdsGameConverter {

    public static final int UNSET_FLAG = -1073741823;

    /**
     * 默认插屏弹框样式
     */
    public static final int DEFAULT_DIALOG_STYLE = 4;

    /**
     * 构造占位实体对象
     */
    public static Game buildGame(String pageType, String adsType) {
        // Builds a placeholder Game that carries only the page type and ads type; no ad entity,
        // wrapper or slot config is attached, so callers must not expect the extracted fields to
        // be filled.
        Game game = new Game();
        Ads ads = new Ads();
        ads.setPageType(pageType);
        AdsExtra extra = new AdsExtra();
        ads.setAdsExtra(extra);
        extra.setAdsType(adsType);
        game.setAds(ads);
        return game;
    }

    /**
     * 转化插屏动画样式
     */
    public static void applyDialogStyle(Ads ads, NewsEntity ne) {
        // Without an entity there is nothing to write to, so the method returns without setting
        // any style.
        if (CommonUtil.isNull(ne)) {
            return;
        }

        //默认样式
        if (CommonUtil.isNull(ads)) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        AdsExtra extra = ads.getAdsExtra();
        if (CommonUtil.isNull(extra)) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        AdsViewConfig viewConfig = extra.getAdsViewConfig();
        if (CommonUtil.isNull(viewConfig)) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        AdsAnimConfig animConfig = viewConfig.getAdsAnimConfig();
        if (CommonUtil.isNull(animConfig)) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        String adsType = extra.getAdsType();
        String animStyle = animConfig.getAdsAnimStyle();

        // Reward-video ads always get the default style, whatever animation is configured; this
        // check runs before the style name is read.
        if (StringUtils2.isEqual(adsType, "VIDEO_REWARD")) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        if (CommonUtil.isBlank(animStyle)) {
            ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
            return;
        }

        // Maps the style name to a dialog-style number, e.g. "GRADIENT_IN" gives 5 and
        // "MARQUEE_CIRCLE_LINE" gives 8; "NONE" and any unknown name share the default 4.
        switch (animStyle) {
            case "MARQUEE_BORDER":
                ne.setDialogStyle(1);
                break;

            case "SWING_VERTICAL":
                ne.setDialogStyle(2);
                break;

            case "ZOOM_IN":
                ne.setDialogStyle(3);
                break;

            case "MARQUEE_CIRCLE_DOUBLE_LINE":
                ne.setDialogStyle(6);
                break;

            case "GLINT_DOUBLE_LINE":
                ne.setDialogStyle(7);
                break;

            case "MARQUEE_CIRCLE_LINE":
                ne.setDialogStyle(8);
                break;

            case "GRADIENT_IN":
                ne.setDialogStyle(5);
                break;

            case "NONE":
            default:
                ne.setDialogStyle(DEFAULT_DIALOG_STYLE);
                break;
        }
    }

    /**
     * 处理图片列表展示 设置广告额外信息，并处理成本地实体结构
     */
    protected static void applyImageList(AdsExtra extra, List<TTImage> imageList) {
        // A null extra or an empty input list leaves the existing image list untouched.
        if (CommonUtil.isNull(extra) || CommonUtil.isEmptyCollection(imageList)) {
            return;
        }
        // Entries that are null or have a blank URL are skipped, so a non-empty input whose
        // entries are all invalid still replaces the image list with an empty one.
        ArrayList<Pic> picList = new ArrayList<>();
        for (TTImage ti : imageList) {
            if (CommonUtil.isNull(ti) || CommonUtil.isBlank(ti.getImageUrl())) {
                continue;
            }
            Pic pic = new Pic();
            pic.setPicUrl(ti.getImageUrl());
            pic.setWidth(ti.getWidth());
            pic.setHeight(ti.getHeight());
            picList.add(pic);
        }
        extra.setImageList(picList);
    }

    /**
     * 根据广告返值要求，广告请求加载方法
     */
    public abstract void loadAds(RequestInfo requestInfo, LoadCallback<Game> callback);

    /**
     * 是否是广告列表中的穿山甲模版广告类型
     */
    private boolean isTtExpressAd(SdkAd wrapper) {
        // Detection goes by the runtime class of the wrapped object; a null wrapper or a null
        // object counts as not matching.
        if (CommonUtil.isNull(wrapper)) {
            return false;
        }

        Object adObject = wrapper.getAdObject();
        if (CommonUtil.isNull(adObject)) {
            return false;
        }

        return adObject instanceof TTNativeExpressAd;
    }

    /**
     * 是否是聚合广告
     */
    private boolean isMediationAd(SdkAd wrapper) {
        // Same null handling as isTtExpressAd; only an InterstitialAd2 object counts as a
        // mediation ad here.
        if (CommonUtil.isNull(wrapper)) {
            return false;
        }

        Object adObject = wrapper.getAdObject();
        if (CommonUtil.isNull(adObject)) {
            return false;
        }

        return adObject instanceof InterstitialAd2;
    }

    /**
     * 是否是头条广告
     */
    private boolean isJinriAd(SdkAd wrapper) {
        // Returns true only when the wrapped object is a GdtBanner.
        if (CommonUtil.isNull(wrapper)) {
            return false;
        }

        Object adObject = wrapper.getAdObject();
        if (CommonUtil.isNull(adObject)) {
            return false;
        }

        if (adObject instanceof GdtBanner) {
            return true;
        }

        return false;
    }

    /**
     * 构造 game 对象
     */
    protected Game buildGameFromWrapper(SdkAd wrapper, SlotConfig slotConfig, String pageType, String adsType) {
        // Returns null when either input is null, so callers must null-check the result before
        // using it.
        if (CommonUtil.isNull(wrapper) || CommonUtil.isNull(slotConfig)) {
            return null;
        }

        Game game = new Game();
        Ads ads = new Ads();
        ads.setPageType(pageType);
        AdsExtra extra = new AdsExtra();
        ads.setAdsExtra(extra);
        extra.setAdsType(adsType);
        game.setAds(ads);

        ads.setAdsEntity(wrapper.getAdObject());
        ads.setAdsEntityWrapper(wrapper);
        ads.setAdsRequestSceneInfo(slotConfig);

        // The order of these checks decides which platform label and request-param key win:
        // InterstitialAd2, then GdtBanner, then TTNativeExpressAd. Any other object type yields
        // null even though the Game was already assembled.
        if (isMediationAd(wrapper)) {
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("jinrisdk"));
            extra.setAdsPlatform("MEDIATION");
            return game;
        }

        if (isJinriAd(wrapper)) {  //来自头条
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("jinrisdk"));
            extra.setAdsPlatform("BYTE_DANCE");
            return game;

        }
        if (isTtExpressAd(wrapper)) { //来自 gdt
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("gdtsdk"));
            extra.setAdsPlatform("GDT");
            return game;
        }

        return null;
    }

    /**
     * 构造 game 对象
     */
    protected Game buildGameFromEntity(NewsEntity entity, SlotConfig slotConfig, String pageType,
                                       String adsType) {
        // Returns null on a null entity or slot config. The stored ad entity is the entity's local
        // third-party object, and the entity itself serves as the wrapper.
        if (CommonUtil.isNull(entity) || CommonUtil.isNull(slotConfig)) {
            return null;
        }

        Game game = new Game();
        Ads ads = new Ads();
        ads.setPageType(pageType);
        AdsExtra extra = new AdsExtra();
        ads.setAdsExtra(extra);
        extra.setAdsType(adsType);
        game.setAds(ads);
        ads.setAdsEntity(entity.getLocalThirdPartyAdEntity());
        ads.setAdsEntityWrapper(entity);
        ads.setAdsRequestSceneInfo(slotConfig);

        // Each branch needs both its type check and its fill method to pass. The fill methods
        // return false only before they write anything, so a rejected branch leaves extra clean
        // for the next one. The first accepted branch sets the platform label and the
        // request-param key.
        if (AdUtils.isSourceTwelve(entity) && fillMediationExtra(extra, entity)) { //聚合广告
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("dsp2"));
            extra.setAdsPlatform("MEDIATION");
            return game;
        }

        if (AdUtils.isAdTypeOne(entity) && fillUnionExtra(extra, entity)) { //dsp广告（联盟）
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("dsp2"));
            extra.setAdsPlatform("DSP");
            return game;
        }

        if (AdUtils.isAdTypeTwo(entity) && fillUnionExtra(extra, entity)) { //联盟广告（联盟）
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("union"));
            extra.setAdsPlatform("UNION");
            return game;
        }

        if (AdUtils.isNativeImageAd(entity) && fillGdtExtra(extra, entity)) { //广点通
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("gdtsdk"));
            extra.setAdsPlatform("GDT");
            return game;
        }

        if (AdUtils.isSourceNineAnyType(entity) && fillTtFeedExtra(extra, entity)) { //头条信息流广告
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("jinrisdk"));
            extra.setAdsPlatform("BYTE_DANCE");
            return game;
        }

        // The template branch also overwrites the ads type passed in with "TEMPLATE", and its
        // "toutiaosdkmb" key lets applyShowConfig compare that key's source against "toutiaosdkmb"
        // when setting the theme.
        if (AdUtils2.isToutiaoExpressAd(entity) && fillTtExpressExtra(extra, entity)) { //头条模版广告
            applyShowConfig(extra, pageType, AdUtils.getRequestParamKey("toutiaosdkmb"));
            extra.setAdsType("TEMPLATE");
            extra.setAdsPlatform("BYTE_DANCE");
            return game;
        }

        return null;
    }

    /**
     * 从 Image 列表获取第一张可用的图片
     */
    protected Pic pickImage(List<Image> imageList) {
        // Returns the first image whose src is non-blank and passes CommonUtils.containsKeywords.
        // Only the URL is copied, not the size, and null means no candidate qualified.
        if (CommonUtil.isEmptyCollection(imageList)) {
            return null;
        }

        for (Image image : imageList) {
            if (CommonUtil.isNull(image) || CommonUtil.isBlank(image.getSrc())) {
                continue;
            }

            if (!CommonUtils.containsKeywords(image.getSrc())) {
                continue;
            }

            Pic pic = new Pic();
            pic.setPicUrl(image.getSrc());
            return pic;
        }
        return null;
    }

    /**
     * 根据广告位配置设置展示样式与动画
     */
    protected void applyShowConfig(AdsExtra extra, String pgType, String requestParamKey) {
        // Any null extra, blank page type or blank request-param key makes this a no-op, leaving
        // theme and animation unset.
        if (CommonUtil.isNull(extra)) {
            return;
        }

        if (CommonUtil.isBlank(pgType)) {
            return;
        }

        if (CommonUtil.isBlank(requestParamKey)) {
            return;
        }

        try {
            String jsonString = AdsConfigUpdater.getInstance().getAdsConfig();
            if (CommonUtil.isBlank(jsonString)) {
                return;
            }

            // The config is expected to be a JSON array of objects with "pgtype", "layout" and
            // "show_type". Only the constructor here can throw, so a malformed string reaches the
            // catch before anything is set on extra.
            JSONArray array = new JSONArray(jsonString);
            if (CommonUtil.isNull(array)) {
                return;
            }

            String showThemeType = "";
            String showNetworkType = "";
            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.optJSONObject(i);
                if (CommonUtil.isNull(object)) {
                    continue;
                }

                // The first object whose pgtype equals the page type wins; later duplicates are
                // ignored. With no match both codes stay empty.
                String scenePgType = object.optString("pgtype");
                if (StringUtils2.isEqual(pgType, scenePgType)) {
                    showThemeType = object.optString("layout");
                    showNetworkType = object.optString("show_type");
                    break;
                }
            }

            LogHelper.e("showThemeType>>" + showThemeType);
            if (!CommonUtil.isBlank(showThemeType)) {
                // Layout codes map as "1" → normal, "2" → bottom_action_button, "3" → full_screen;
                // any other value leaves the theme unchanged.
                switch (showThemeType) {
                    case "1":
                        extra.setAdsShowThemeType("normal");
                        break;
                    case "2":
                        extra.setAdsShowThemeType("bottom_action_button");
                        break;
                    case "3":
                        extra.setAdsShowThemeType("full_screen");
                        break;
                }
            }

            // A key whose source resolves to "toutiaosdkmb" overrides whatever layout was chosen
            // above with "TEMPLATE".
            String source = AdUtils.getSourceKey(requestParamKey);
            if (StringUtils2.isEqual(source, "toutiaosdkmb")) {
                extra.setAdsShowThemeType("TEMPLATE");
            }

            // A fresh AnimConfig is always attached once the JSON parses, even with no page-type
            // match. For example, show_type "6" gives MARQUEE_CIRCLE_DOUBLE_LINE, while "5" or an
            // empty code leaves the style unset.
            AdsAnimConfig animConfig = new AdsAnimConfig();
            if (!CommonUtil.isBlank(showNetworkType)) {
                switch (showNetworkType) {
                    case "1":
                        animConfig.setAnimStyle("MARQUEE_BORDER");
                        break;
                    case "2":
                        animConfig.setAnimStyle("SWING_VERTICAL");
                        break;
                    case "3":
                        animConfig.setAnimStyle("ZOOM_IN");
                        break;

                    case "4":
                        animConfig.setAnimStyle("NONE");
                        break;

                    case "6":
                        animConfig.setAnimStyle("MARQUEE_CIRCLE_DOUBLE_LINE");
                        break;
                    case "7":
                        animConfig.setAnimStyle("GLINT_DOUBLE_LINE");
                        break;
                    case "8":
                        animConfig.setAnimStyle("MARQUEE_CIRCLE_LINE");
                        break;

                }
            }
            extra.setAdsAnimConfig(animConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求信息为空或缺少页面类型
     */
    protected boolean isBlankAd(RequestInfo info) {
        // True for a null request or a blank page type.
        return CommonUtil.isNull(info) || CommonUtil.isBlank(info.getPageType());
    }

    /**
     * 提取聚合广告信息
     */
    protected boolean fillMediationExtra(AdsExtra extra, NewsEntity entity) {
        // Returns false only on null input or when the third-party object is not a NativeAd; every
        // later path returns true.
        if (CommonUtil.isNull(extra) || CommonUtil.isNull(entity)) {
            return false;
        }

        Object object = entity.getLocalThirdPartyAdEntity();
        if (!(object instanceof NativeAd)) {
            return false;
        }

        NativeAd ad = (NativeAd) object;
        // getAdId reads the slot that NativeResponseConverter fills with the ad's title.
        extra.setTitle(ad.getAdId());
        // The logo slot receives the package name and advType receives the style value as they
        // are.
        extra.setDesc(ad.getDescription());
        extra.setAdsLogo(ad.getPackageName());
        extra.setAdvType(ad.getStyle());
        extra.setMediationAd(true);

        // The open type follows isVideoAvailable: true gives "DOWNLOAD", false gives "WEB_INNER".
        if (ad.isVideoAvailable()) {
            extra.setAdsOpenType("DOWNLOAD");
        } else {
            extra.setAdsOpenType("WEB_INNER");
        }

        // Keeps only the first image with a non-blank URL that passes the keyword check, together
        // with its width and height; when none qualify, the image list is left unset.
        ArrayList<Pic> picList = new ArrayList<>();
        List<MaterialImage> imgList = ad.getImageList();
        if (!CommonUtil.isEmptyCollection(imgList)) {
            for (MaterialImage img : imgList) {
                String url = img.getUrl();
                if (CommonUtil.isBlank(url)) {
                    continue;
                }

                if (!CommonUtils.containsKeywords(url)) {
                    continue;
                }

                Pic pic = new Pic();
                pic.setPicUrl(url);
                pic.setWidth(img.getWidth());
                pic.setHeight(img.getHeight());
                picList.add(pic);
                extra.setImageList(picList);
                break;
            }
        }

        return true;
    }

    /**
     * 提取联盟信息 （含联盟和dsp）
     */
    protected boolean fillUnionExtra(AdsExtra extra, NewsEntity entity) {
        // Returns false only on null input; any entity that reaches this point is accepted, so the
        // type checks in buildGameFromEntity decide whether the union or DSP branch is used.
        if (CommonUtil.isNull(extra) || CommonUtil.isNull(entity)) {
            return false;
        }

        extra.setTitle(entity.getTopic());
        extra.setDesc(entity.getDesc());
        extra.setAdsLogo(entity.getCornermark());
        // The open type is "DOWNLOAD" when AdUtils.isDownloadAd says so, otherwise "WEB_INNER".
        extra.setAdsOpenType(
                AdUtils.isDownloadAd(entity) ? "DOWNLOAD" : "WEB_INNER");

        ArrayList<Pic> picList = new ArrayList<>();
        // Prefers the first qualifying lbimg image and falls back to miniimg; when neither yields
        // one, the method still returns true but leaves the image list unset.
        Pic pic = pickImage(entity.getLbimg());
        if (!CommonUtil.isNull(pic)) {
            picList.add(pic);
        } else {
            pic = pickImage(entity.getMiniimg());
            if (CommonUtil.isNull(pic)) {
                return true;
            }

            picList.add(pic);
        }

        extra.setImageList(picList);

        return true;
    }

    /**
     * 提取广点通信息
     */
    protected boolean fillGdtExtra(AdsExtra extra, NewsEntity entity) {
        // Accepts only a NativeUnifiedADData third-party object; the open type is always
        // "WEB_INNER" for this source.
        if (CommonUtil.isNull(extra) || CommonUtil.isNull(entity)) {
            return false;
        }

        Object object = entity.getLocalThirdPartyAdEntity();
        if (!(object instanceof NativeUnifiedADData)) {
            return false;
        }

        NativeUnifiedADData data = (NativeUnifiedADData) object;
        extra.setTitle(data.getTitle());
        extra.setDesc(data.getDesc());
        extra.setAdsOpenType("WEB_INNER");

        ArrayList<Pic> picList = new ArrayList<>();
        String url = data.getImgUrl();
        // Uses getImgUrl when it is non-blank and passes the keyword check; otherwise the first
        // qualifying entry of getImgList. No candidate means no image list, but the result is
        // still true.
        if (CommonUtil.isBlank(url) || !CommonUtils.containsKeywords(url)) {
            List<String> imgList = data.getImgList();
            if (CommonUtil.isEmptyCollection(imgList)) {
                return true;
            }

            for (String img : imgList) {
                if (CommonUtil.isBlank(img)) {
                    continue;
                }

                if (!CommonUtils.containsKeywords(img)) {
                    continue;
                }

                Pic pic = new Pic();
                pic.setPicUrl(img);
                picList.add(pic);
                extra.setImageList(picList);
                break;
            }
        } else {
            Pic pic = new Pic();
            pic.setPicUrl(url);
            picList.add(pic);
            extra.setImageList(picList);
        }

        return true;
    }

    /**
     * 提取头条信息
     */
    protected boolean fillTtFeedExtra(AdsExtra extra, NewsEntity entity) {
        // Accepts only a TTFeedAd third-party object.
        if (CommonUtil.isNull(extra) || CommonUtil.isNull(entity)) {
            return false;
        }

        Object object = entity.getLocalThirdPartyAdEntity();
        if (!(object instanceof TTFeedAd)) {
            return false;
        }

        TTFeedAd ad = (TTFeedAd) object;
        extra.setTitle(ad.getTitle());
        extra.setDesc(ad.getDescription());
        // Starts from "UN_KNOW" so that any interaction type outside 2–5 keeps it. The mapping is
        // 2 → WEB_OUTER, 3 → WEB_INNER, 4 → DOWNLOAD, 5 → CALL.
        extra.setAdsOpenType("UN_KNOW");

        int intType = ad.getInteractionType();
        switch (intType) {
            case 2:
                extra.setAdsOpenType("WEB_OUTER");
                break;
            case 3:
                extra.setAdsOpenType("WEB_INNER");
                break;
            case 4:
                extra.setAdsOpenType("DOWNLOAD");
                break;
            case 5:
                extra.setAdsOpenType("CALL");
                break;
        }

        // Copies every image with a non-blank URL, with its size; unlike the other sources, no
        // keyword check is applied here.
        applyImageList(extra, ad.getImageList());

        return true;
    }

    /**
     * 提取穿山甲模板广告信息
     */
    protected boolean fillTtExpressExtra(AdsExtra extra, NewsEntity entity) {
        // Accepts only a TTNativeExpressAd third-party object.
        if (CommonUtil.isNull(extra) || CommonUtil.isNull(entity)) {
            return false;
        }

        Object object = entity.getLocalThirdPartyAdEntity();
        if (!(object instanceof TTNativeExpressAd)) {
            return false;
        }

        TTNativeExpressAd ad = (TTNativeExpressAd) object;
        // Title and description come from the entity's materialBean when present, not from the ad
        // object; without a bean they stay unset. No images are extracted for this source.
        MaterialBean bean = entity.materialBean;
        if (!CommonUtil.isNull(bean)) {
            extra.setTitle(bean.title);
            extra.setDesc(bean.desc);
        }

        extra.setAdsOpenType("UN_KNOW");

        // Uses the same interaction-type mapping as fillTtFeedExtra, with "UN_KNOW" kept for any
        // other value.
        int intType = ad.getInteractionType();
        switch (intType) {
            case 2:
                extra.setAdsOpenType("WEB_OUTER");
                break;
            case 3:
                extra.setAdsOpenType("WEB_INNER");
                break;
            case 4:
                extra.setAdsOpenType("DOWNLOAD");
                break;
            case 5:
                extra.setAdsOpenType("CALL");
                break;
        }

        return true;
    }

}
