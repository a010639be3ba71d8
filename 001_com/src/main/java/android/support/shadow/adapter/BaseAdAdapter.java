/*
 * Base for ad loaders that fetch raw items of type T and turn them into results of type R through
 * convertList and convert. Its load only reports the request start, and only when the request
 * placement is "SDK"; subclasses call super.load first and then do the real fetch. The static
 * report helpers apply the same placement check before forwarding a status or an error.
 */
package android.support.shadow.adapter;

import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.model.AdRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdAdapter<R, T> implements AdLoader<R> {


    @Override
    public void load(final AdRequest request, final AdCallback<R> callback) {
        if ("SDK".equals(request.placement)) {
            AdReportHelper.reportRequestStart(request);
        }
    }

    /**
     * Always returns a new list, never null: a null or empty input gives an empty list, and items
     * for which convert returns null are dropped, so three inputs with one null conversion give a
     * two-item list.
     */
    public List<R> convertList(List<T> entityList, AdRequest request) {
        List<R> newsEntityList = new ArrayList<>();
        if (entityList != null && entityList.size() > 0) {
            for (T entity : entityList) {
                R newsEntity = convert(entity, request);
                if (newsEntity == null) {
                    continue;
                }
                newsEntityList.add(newsEntity);
            }
        }
        return newsEntityList;
    }

    public abstract R convert(T t, AdRequest request);

    public static void reportStatus(AdRequest request, int status) {
        if ("SDK".equals(request.placement)) {
            AdReportHelper.reportRequestStatus(request, status);
        }
    }

    public static void reportFailure(AdRequest request, int errorCode, String message) {
        if ("SDK".equals(request.placement)) {
            AdReportHelper.reportRequestError(request, errorCode, message);
        }
    }
}
