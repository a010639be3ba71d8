package android.support.shadow.ad;

import android.support.shadow.ad.banner2.GdtBannerLoader;
import android.support.shadow.ad.banner2.TtBannerLoader;
import android.support.shadow.adapter.AdCallback;
import android.support.shadow.cache.AdRequester;
import android.support.shadow.model.AdRequest;

public class AdRouter implements AdRequester<SdkAd> {
    @Override
    public void load(AdRequest adInfo, AdCallback<SdkAd> callback) {
        // "jinrisdk" goes to TtBannerLoader and "gdtsdk" to GdtBannerLoader. Any other label fails
        // with code -1. A null label throws here.
        if (adInfo.label.equals("jinrisdk")) {
            new TtBannerLoader().load(adInfo, callback);
        } else if (adInfo.label.equals("gdtsdk")) {
            new GdtBannerLoader().load(adInfo, callback);
        } else {
            callback.onError(-1, "unknown");
        }
    }
}
