/*
 * Loads native unified ads through the com.qq.e SDK and turns each returned item into a
 * GdtUnifiedAdNews that carries mapped trace material and the request. The SDK listener decides
 * the outcome: loaded items are converted, tagged with the request's tag id as slot id and passed
 * to onSuccess, while a no-ad result goes to onError with the SDK's code and message. The listener
 * is given in the constructor, before loadData starts the fetch.
 */
package android.support.shadow.adapter;

import android.support.shadow.AdSdkHelper;
import android.support.shadow.ad.material.NativeTraceMaterialMapper;
import android.support.shadow.bean.GdtUnifiedAdNews;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdRequest;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeAdapter extends BaseAdAdapter<NewsEntity, NativeUnifiedADData> {

    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);

        NativeUnifiedAD nativeUnifiedAd = new NativeUnifiedAD(AdSdkHelper.getAppContext(), request.appId, request.tagId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                List<NewsEntity> datas = convertList(list, request);
                if (datas != null && !datas.isEmpty()) {
                    for (NewsEntity newsEntity : datas) {
                        newsEntity.setSlotidval(request.tagId);
                    }
                }

                // onSuccess is called even when conversion leaves the list empty; here an empty
                // result is not turned into an error.
                callback.onSuccess(datas);
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null AdError falls back to code -1 and a fixed message, so onError always gets
                // a value.
                int errorCode = adError == null ? -1 : adError.getErrorCode();
                String message = adError == null ? "unkonown" : adError.getErrorMsg();
                callback.onError(errorCode, message);
            }
        });
        // The browser type is set before loadData, which asks for request.adCount ads.
        nativeUnifiedAd.setBrowserType(BrowserType.Inner);
        nativeUnifiedAd.loadData(request.adCount);
    }

    /**
     * Returns null for a null item so convertList skips it; otherwise wraps the SDK item and maps
     * its material for tracing.
     */
    @Override
    public NewsEntity convert(NativeUnifiedADData ad, AdRequest requestInfo) {
        if (ad == null) {
            return null;
        }
        GdtUnifiedAdNews element = new GdtUnifiedAdNews(ad);
        element.materialBean = NativeTraceMaterialMapper.fromNativeAd(ad);
        element.requestInfo = requestInfo;
        return element;
    }
}
