/*
 * Chooses a network adapter for each ad request from its placement and label, then wraps the
 * caller's callback so every outcome is forwarded and, for SDK placements only, reported.
 * SERVER_API requests go to the union adapter or the default one. SDK requests are looked up by
 * label, and any other placement is answered at once with an empty success.
 */
package android.support.shadow.cache;

import android.support.shadow.adapter.AdCallback;
import android.support.shadow.adapter.AdLoader;
import android.support.shadow.adapter.DrawAdLoader;
import android.support.shadow.adapter.DspNewsAdapter;
import android.support.shadow.adapter.ExpressAdLoader;
import android.support.shadow.adapter.FeedAdLoader;
import android.support.shadow.adapter.GdtNativeAdapter;
import android.support.shadow.adapter.PlainAdLoader;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdRequest;
import android.support.shadow.report2.AdReportHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestRouter implements AdRequester<NewsEntity> {
    private static AdLoader defaultLoader = new DspNewsAdapter();
    private static AdLoader unionLoader = new PlainAdLoader();
    /**
     * The adapters are static, so one instance of each is shared by every router; the SDK map
     * holds four labels, and an unlisted label yields no loader.
     */
    private static Map<String, AdLoader<NewsEntity>> sdkLoaders = new HashMap<>();
    static {
        sdkLoaders.put("gdtsdk", new GdtNativeAdapter());
        sdkLoaders.put("jinrisdk", new FeedAdLoader());
        sdkLoaders.put("jinriverticalvideo", new DrawAdLoader());
        sdkLoaders.put("toutiaosdkmb", new ExpressAdLoader());
    }
    @Override
    public final void load(final AdRequest request, final AdCallback<NewsEntity> callback) {
        AdLoader loader = null;
        if ("SERVER_API".equals(request.placement)) {
            if ("union".equals(request.label)) {
                loader = unionLoader;
            } else {
                loader = defaultLoader;
            }
        } else if ("SDK".equals(request.placement)) {
            loader = sdkLoaders.get(request.label);
        }
        if (loader != null) {
            // The wrapper forwards first and reports second, so the caller sees the result before
            // the reporting call runs.
            loader.load(request, new AdCallback<NewsEntity>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    if (callback != null) {
                        callback.onError(code, msg);
                    }
                    reportFailure(request, code, msg);
                }

                @Override
                public void onSuccess(List<NewsEntity> ads) {
                    super.onSuccess(ads);
                    if (callback != null) {
                        callback.onSuccess(ads);
                    }
                    reportSuccess(request, ads == null ? 0 : ads.size());
                }
            });
        } else {
            // With no loader, for example for a JS or JS_SDK placement, success is reported with a
            // null list; BaseAdLoader treats that as a filled slot for JS placements and as an
            // empty result otherwise.
            callback.onSuccess(null);
        }
    }

    private static void reportSuccess(AdRequest request, int size) {
        if ("SDK".equals(request.placement)) {
            AdReportHelper.reportRequestStatus(request, size);
        }
    }

    private static void reportFailure(AdRequest request, int code, String msg) {
        if ("SDK".equals(request.placement)) {
            AdReportHelper.reportRequestError(request, code, msg);
        }
    }
}
