/*
 * Fetches DSP ads through DspRequest and wraps each returned NewsEntity as an InteractionAd via
 * convertList and convert. Before sending, it rewrites the request's count, type and label.
 */
package android.support.shadow.interaction.loader;

import android.support.shadow.adapter.AdCallback;
import android.support.shadow.adapter.BaseAdAdapter;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interaction.InteractionAd;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.DspRequest;

import java.util.List;

public class DspLoader extends BaseAdAdapter<InteractionAd, NewsEntity> {
    @Override
    public void load(final AdRequest requestInfo, final AdCallback<InteractionAd> callback) {
        super.load(requestInfo, callback);

        // Zero or negative counts are raised to 1, so at least one ad is always asked for.
        if (requestInfo.adCount < 1) {
            requestInfo.adCount = 1;
        }
        // The type has to be read before the label is overwritten on the next line. For example,
        // label "dsp2" gives type 2 and then label "dsp"; without this order the type would always
        // be 1.
        requestInfo.type = "dsp2".equals(requestInfo.label) ? 2 : 1;
        requestInfo.label = "dsp";
        new DspRequest(requestInfo, new NewsListCallback() {
            @Override
            public void onNewsLoaded(List<NewsEntity> datas) {
                // A null or empty list is reported as onError(-1, "failed") rather than as an
                // empty success.
                if (datas != null && !datas.isEmpty()) {
                    List<InteractionAd> ads = convertList(datas, requestInfo);
                    callback.onSuccess(ads);
                } else {
                    callback.onError(-1, "failed");
                }
            }
        }).execute();
    }

    @Override
    public InteractionAd convert(NewsEntity newsEntity, AdRequest requestInfo) {
        // The entity also gets the request, so both the wrapper and the wrapped entity carry it; a
        // null entity is still wrapped.
        if (newsEntity != null) {
            newsEntity.requestInfo = requestInfo;
        }
        return InteractionAd.fromDsp(newsEntity, requestInfo);
    }
}
