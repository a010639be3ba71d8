/*
 * Loads DSP news ads: after the base start report it normalizes the request, runs a DspRequest,
 * and hands the converted list to the callback, or reports an error when nothing usable comes
 * back.
 */
package android.support.shadow.adapter;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.NewsListCallback;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.DspRequest;

import java.util.List;

public class DspNewsAdapter extends BaseAdAdapter<NewsEntity, NewsEntity> {
    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);

        // A count below one, such as 0 or -2, is raised to 1, so the request always asks for at
        // least one ad.
        if (request.adCount < 1) {
            request.adCount = 1;
        }

        // The type is taken from the label before the label is overwritten: "dsp2" gives type 2,
        // any other label gives 1, and in both cases the label then becomes "dsp".
        request.type = "dsp2".equals(request.label) ? 2 : 1;
        request.label = "dsp";

        DspRequest dspRequest = new DspRequest(request, new NewsListCallback() {
            @Override
            public void onNewsLoaded(List<NewsEntity> list) {
                List<NewsEntity> newsEntityList = convertList(list, request);
                if (newsEntityList == null || newsEntityList.isEmpty()) {
                    callback.onError(-1, "unknown");
                } else {
                    callback.onSuccess(newsEntityList);
                }

            }
        });
        dspRequest.execute();
    }

    /**
     * Returns null for a null item so convertList skips it; otherwise keeps the same object and
     * only attaches the request to it.
     */
    @Override
    public NewsEntity convert(NewsEntity ad, AdRequest requestInfo) {
        if (ad == null) {
            return null;
        }
        ad.requestInfo = requestInfo;
        return ad;
    }
}
