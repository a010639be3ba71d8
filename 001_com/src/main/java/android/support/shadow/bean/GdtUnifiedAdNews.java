/*
 * Maps a GDT unified native ad onto a NewsEntity so the feed can show and report it like a news
 * item. It builds the small and large image lists and orders the title and description by length.
 * It copies the icon and url, then tags the item with the same third-party markers the template
 * variant uses. The ad data object is kept as the third-party entity.
 */
package android.support.shadow.bean;

import android.support.shadow.utils.AdReflectUtils;
import android.support.shadow.utils.AdUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

public class GdtUnifiedAdNews extends NewsEntity {

    public GdtUnifiedAdNews(NativeUnifiedADData nativeADDataRef) {
        fromNativeAd(nativeADDataRef);
    }

    private void fromNativeAd(NativeUnifiedADData data) {
        int type = data.getAdPatternType();

        // 小图
        List<Image> miniimg = new ArrayList<Image>();
        // Pattern type 3 with three or more images takes the first three; one or two images
        // give only the first. A null or empty list falls back to getImgUrl.
        if (type == 3) {
            List<String> imgUrlList = data.getImgList();
            if (imgUrlList != null && imgUrlList.size() >= 3) {
                for (int i = 0; i < imgUrlList.size() && i < 3; i++) {
                    miniimg.add(new Image(360, 240, imgUrlList.get(i)));
                }
            } else if (imgUrlList != null && imgUrlList.size() > 0) {
                miniimg.add(new Image(360, 240, imgUrlList.get(0)));
            } else {
                miniimg.add(new Image(360, 240, data.getImgUrl()));
            }
        } else {
            miniimg.add(new Image(360, 240, data.getImgUrl()));
        }
        setMiniimg(miniimg);
        // 大图
        String picurl = data.getImgUrl();
        List<Image> lbimg = new ArrayList<Image>();
        lbimg.add(new Image(1280, 720, picurl));
        setLbimg(lbimg);
        // 类型
        setAdtype(0);
        // AdUtils.orderByLength returns both texts as an array. Element 1 becomes the title and
        // topic, and element 0 becomes the description.
        String[] titles = AdUtils.orderByLength(data.getTitle(), data.getDesc());
        setTitle(titles[1]);
        setTopic(titles[1]);
        setDesc(titles[0]);
        // title标志
        setTitledisplay("01000000");
        // 是否显示广告标签
        setIsshowadvlabel("0");
        // 广告图标
        setAdIcon(data.getIconUrl());
        setIconurl(data.getIconUrl());
        // The url is whatever AdReflectUtils.getNativeAdMeta extracts from the ad data.
        // BaseNewsInfo.equals and equalsEntity compare items by this value.
        setUrl(AdReflectUtils.getNativeAdMeta(data));
        setSource("广点通");
        setLocalThirdPartyAdEntity(data);
        setLocalAdType(3);
        setIsadv("1");
        setAdsource("gdtsdk");
        setLocalAdSource(2);
        // Pattern type 2 maps to datatype 1, and every other type maps to 4, so type 3 gives 4.
        setDatatype(type == 2 ? 1 : 4);
        setIsThirdAd(true);
        // isdownload is set only for app ads. Otherwise it keeps whatever value it already had.
        if (data.isAppAd()) {
            setIsdownload("1");
        }
    }
}
