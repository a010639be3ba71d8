/*
 * Wraps a template feed ad as a NewsEntity that carries no text or images. It holds only the SDK
 * object and fixed markers: local ad type 3, source 9, data type 5, with the ad-label flag set to
 * "0". The rendered view and an action listener sit in plain fields that callers set and read
 * after construction.
 */
package android.support.shadow.bean;

import android.support.shadow.interfaces.AdActionListener;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Function : 模板信息流广告封装类
 */
public class TTFeedTemplateAdNews extends NewsEntity {

    private AdActionListener jinriAdListener;
    private View adView;

    public TTFeedTemplateAdNews(TTNativeExpressAd nativeAd) {
        super();
        fromNativeAd(nativeAd);
    }

    private void fromNativeAd(TTNativeExpressAd nativeAd) {
        setLocalThirdPartyAdEntity(nativeAd);
        setLocalAdType(3);
        setLocalAdSource(9);
        setDatatype(5);
        setIsThirdAd(true);
        setIsadv("1");
        setIsshowadvlabel("0");
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public View getAdView() {
        return adView;
    }

    public AdActionListener getJinriAdListener() {
        return jinriAdListener;
    }

    public void setJinriAdListener(AdActionListener jinriAdListener) {
        this.jinriAdListener = jinriAdListener;
    }
}
