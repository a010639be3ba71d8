/*
 * Fetches the news list from one fixed server endpoint and delivers it as News beans. loadNews
 * builds an OkHttp GET tagged with the caller's tag and cached for 15 minutes under a key derived
 * from the URL. An inner callback receives the result from either cache or network, converts the
 * ServerNews response with BeanConverter, and forwards success or error to the caller's callback.
 */
package com.peltebex.luckycat.business.news.request;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.net.okhttputils.OkHttpUtils;
import com.gx.easttv.core_framework.net.okhttputils.cache.CacheMode;
import com.gx.easttv.core_framework.net.okhttputils.request.GetRequest;
import com.gx.easttv.core_framework.utils.KeyUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.common.base.BaseHttpRequest;
import com.peltebex.luckycat.common.bean.News;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.net.callback.JsonCallbackCtx;
import com.peltebex.luckycat.common.util.BeanConverter;
import com.peltebex.luckycat.serverbean.ServerNews;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class NewsListLoader extends BaseHttpRequest {
    /*******************************************
     * 缓存15分钟
     *******************************************/
    private static final long CACHE_TIME_MS = 1000 * 60 * 15;

    public static NewsListLoader getInstance() {
        // Delegates to the class-keyed getInstance of BaseHttpRequest.
        return getInstance(NewsListLoader.class);
    }

    public void loadNews(Object inTag, final ResponseCallback<ServerNews, ArrayList<News>> callback) {
        // mParams is instance state, so it is cleared to keep values from an earlier call out of
        // this request.
        mParams.clear();
        final String requestUrl = ApiUrls.SERVER + "/miniapi/hhrd100yule.json";
        // The cache key depends only on the URL, so every call, whatever its tag, reads and writes
        // the same cache entry.
        GetRequest request = OkHttpUtils.get(requestUrl).tag(inTag).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheKey(KeyUtils.toKey(requestUrl))
                .cacheTime(CACHE_TIME_MS);
        request.execute(new JsonCallbackCtx<ServerNews>() {
            // Shared by the cache and network paths: a null callback silently drops the result,
            // and a null conversion result is reported as an error with an empty code and message
            // and no exception.
            private void deliverNews(ServerNews newsResp, Response respData, ResponseCallback<ServerNews, ArrayList<News>> callback) {
                if (ObjectUtils.isNull(callback)) {
                    return;
                }
                ArrayList<News> results = BeanConverter.toNewsList(newsResp);
                if (!ObjectUtils.isNull(results)) {
                    callback.onSuccess(results, newsResp, respData);
                } else {
                    callback.onError("", "", respData, null);
                }
            }

            @Override
            public void onCacheSuccess(ServerNews response, Call call) {
                LogHelper.e(response);
                // A cache hit has no HTTP response, so the caller's callback receives null for it
                // and must accept that.
                deliverNews(response, null, callback);
            }

            @Override
            public void onSuccess(ServerNews newsResp, Call call, Response response) {
                deliverNews(newsResp, response, callback);
            }
            @Override
            public void onError(String code, String msg, Call call, Response response, Exception errorException) {
                // Network and parse errors pass straight through with their code, message and
                // exception; with no callback they are dropped.
                if (!ObjectUtils.isNull(callback)) {
                    callback.onError(code, msg, response, errorException);
                }
            }
        }.setAppendCommon(false).setCacheOneForced(true));
    }
}
