/*
 * Wraps a GDT template ad view as a NewsEntity flagged as a third-party ad with local type 3 and
 * source 2. The view itself is kept as the third-party entity, and the title comes from its bound
 * data when that data is present.
 */
package android.support.shadow.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtTemplateAdNews extends NewsEntity {

    public GdtTemplateAdNews(NativeExpressADView nativeExpressADView) {
        fromNativeAd(nativeExpressADView);
    }

    private void fromNativeAd(NativeExpressADView data) {
        setIsThirdAd(true);
        setLocalAdType(3);
        setAdsource("gdtsdk");
        setIsadv("1");
        setLocalAdSource(2);
        setLocalThirdPartyAdEntity(data);
        if (data.getBoundData() != null) {
            setTitle(data.getBoundData().getTitle());
        }
    }
}
