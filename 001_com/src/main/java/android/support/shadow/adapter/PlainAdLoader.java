/*
 * Fetches ads through AllianceRequest instead of an external SDK and passes them to the callback
 * after attaching the request to each entity.
 */
package android.support.shadow.adapter;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.NewsRequestListener;
import android.support.shadow.model.AdRequest;
import android.support.shadow.model.AllianceRequest;

import java.util.List;

public class PlainAdLoader extends BaseAdAdapter<NewsEntity, NewsEntity> {
    @Override
    public void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        super.load(request, callback);
        // A count below one, for example 0, is raised to 1 on the caller's request object itself.
        if (request.adCount < 1) {
            request.adCount = 1;
        }
        new AllianceRequest(request, new NewsRequestListener() {
            @Override
            public void onNewsLoaded(List<NewsEntity> newsEntityList) {
                List<NewsEntity> data = convertList(newsEntityList, request);
                callback.onSuccess(data);
            }

            @Override
            public void onRequestFailed() {
                // AllianceRequest gives no failure detail, so a fixed code of -1 and a generic
                // message are reported.
                callback.onError(-1, "unknown");
            }
        }).fetchAlliance();
    }

    @Override
    public NewsEntity convert(NewsEntity newsEntity, AdRequest request) {
        if (newsEntity == null) {
            return null;
        }
        // The entity is updated in place, and no copy is made.
        newsEntity.requestInfo = request;
        return newsEntity;
    }
}
