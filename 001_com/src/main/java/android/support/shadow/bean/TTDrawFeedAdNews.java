/*
 * Converts a draw-style feed ad from the third-party ad SDK into a NewsEntity so it can be filled
 * into the same list as regular items. The constructor runs fromNativeAd once. That method copies
 * the images, icon, title, description and download flag from the SDK object, then stamps fixed
 * markers: local ad type 3, source 9, data type 10, and the third-party and ad-label flags. The
 * SDK object itself is kept through setLocalThirdPartyAdEntity.
 */
package android.support.shadow.bean;

import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : Draw信息流广告转为填充类
 */
public class TTDrawFeedAdNews extends NewsEntity {

    public TTDrawFeedAdNews(TTDrawFeedAd nativeAd) {
        super();
        fromNativeAd(nativeAd);
    }

    void fromNativeAd(TTDrawFeedAd nativeAd) {
        //解析图片信息
        List<Image> lbimgList = new ArrayList<Image>();

        // Image modes 2 and 4 fill the mini-image list, and modes 3 and 16 fill the large-image
        // list. Any other mode leaves both unset, and only the fields below are filled.
        if (nativeAd.getImageMode() == 2
                || nativeAd.getImageMode() == 4) {
            List<TTImage> ttImageList = nativeAd.getImageList();
            // A null or empty SDK image list still stores an empty list for the chosen mode.
            if (ttImageList != null && !ttImageList.isEmpty()) {
                for (int i = 0; i < ttImageList.size(); i++) {
                    TTImage image = ttImageList.get(i);
                    lbimgList.add(new Image(image.getWidth(), image.getHeight(), image.getImageUrl()));
                }
            }
            setMiniimg(lbimgList);
            setAdtype(0);
        } else if (nativeAd.getImageMode() == 3
                || nativeAd.getImageMode() == 16) {
            List<TTImage> ttImageList = nativeAd.getImageList();
            if (ttImageList != null && !ttImageList.isEmpty()) {
                for (int i = 0; i < ttImageList.size(); i++) {
                    TTImage image = ttImageList.get(i);
                    lbimgList.add(new Image(image.getWidth(), image.getHeight(), image.getImageUrl()));
                }
            }
            setLbimg(lbimgList);
            setAdtype(0);
        }
        ADLogoImg logoImg = new ADLogoImg();
        logoImg.setImgheight(50);
        logoImg.setImgwidth(65);
        logoImg.setSrc("jinri");
        setLogoimg(logoImg);
        if (nativeAd.getIcon() != null) {
            setAdIcon(nativeAd.getIcon().getImageUrl());
        }
        setTitledisplay("01000000");
        String isdownload = "0";
        // Interaction type 4 marks the ad as a download ad ("1"); every other type stays "0".
        if (nativeAd.getInteractionType() == 4) {
            isdownload = "1";
        }
        setIsdownload(isdownload);
        //解析标题信息
        String description = nativeAd.getDescription();

        // Element 1 of the pair from orderByLength becomes the topic and element 0 the
        // description, so swapping the indexes swaps their roles.
        String[] strings = AdUtils.orderByLength(nativeAd.getTitle(), description);

        setTopic(strings[1]);
        setDesc(strings[0]);

        setLocalThirdPartyAdEntity(nativeAd);
        String source = nativeAd.getSource();
        // A null or empty source falls back to the fixed default label.
        if (TextUtils.isEmpty(source)) {
            source = "网盟";
        }
        setSource(source);
        setLocalAdType(3);
        setLocalAdSource(9);
        setDatatype(10);
        setIsThirdAd(true);
        setIsadv("1");
        setIsshowadvlabel("1");
    }
}
