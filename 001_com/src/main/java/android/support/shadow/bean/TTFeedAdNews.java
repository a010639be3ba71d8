/*
 * Converts a regular feed ad from the third-party ad SDK into a NewsEntity. It uses the same
 * mapping as the draw-feed class, with two differences: the icon URL is written to both the ad
 * icon and iconurl fields, and the data type depends on the image mode instead of being fixed. The
 * constructor calls fromNativeAd once. All state lives in the inherited NewsEntity fields, and the
 * SDK object is kept through setLocalThirdPartyAdEntity.
 */
package android.support.shadow.bean;

import android.support.shadow.utils.AdUtils;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 网盟信息流转为填充类
 */
public class TTFeedAdNews extends NewsEntity {

    public TTFeedAdNews(TTFeedAd nativeAd) {
        super();
        fromNativeAd(nativeAd);
    }

    private void fromNativeAd(TTFeedAd nativeAd) {
        //解析图片信息
        List<Image> lbimgList = new ArrayList<Image>();
        // Modes 2 and 4 go to the mini-image list, and 3 and 16 to the large-image list. Mode 5
        // matches neither branch, so a mode-5 ad gets no image list here and is later given data
        // type 8.
        if (nativeAd.getImageMode() == 2
                || nativeAd.getImageMode() == 4) {
            List<TTImage> ttImageList = nativeAd.getImageList();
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
        // Both icon fields stay unset when the SDK gives no icon.
        if (nativeAd.getIcon() != null) {
            setAdIcon(nativeAd.getIcon().getImageUrl());
            setIconurl(nativeAd.getIcon().getImageUrl());
        }
        setTitledisplay("01000000");
        String isdownload = "0";
        if (nativeAd.getInteractionType() == 4) {
            isdownload = "1";
        }
        setIsdownload(isdownload);
        //解析标题信息
        String description = nativeAd.getDescription();

        // Element 1 of the ordered pair becomes the topic and element 0 the description.
        String[] strings = AdUtils.orderByLength(nativeAd.getTitle(), description);

        setTopic(strings[1]);
        setDesc(strings[0]);

        setLocalThirdPartyAdEntity(nativeAd);
        String source = nativeAd.getSource();
        if (TextUtils.isEmpty(source)) {
            source = "网盟";
        }
        setSource(source);
        setLocalAdType(3);
        setLocalAdSource(9);
        // Image mode 5 maps to data type 8; every other mode, including 2, 3, 4 and 16, maps to 9.
        setDatatype(nativeAd.getImageMode() == 5 ? 8 : 9);
        setIsThirdAd(true);
        setIsadv("1");
        setIsshowadvlabel("1");
    }
}
