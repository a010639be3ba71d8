/*
 * Requests feed ads for the request's slot through BaiduNativeManager and reports back through the
 * LoadListener. The list callback converts responses to BaiduFeedNativeSource objects and passes
 * them to onLoadSuccess. The (int, String) callback turns its code and message into a
 * LoadMaterialError for onLoadFailed. The remaining listener methods do nothing.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RequestContext;
import com.fenvenex.shadow.mediation.source.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告
 * 百青藤竞价接入
 */
public class BaiduFeedLoader implements AdLoader<NativeAd> {

    @Override
    public void load2(Context context, final RequestContext request, final LoadListener<NativeAd> loadListener) {
        //构建广告请求参数对象
        RequestParameters parameters = new RequestParameters.Builder()
                //设置应用下载的确认方式
                .downloadAppConfirmPolicy(3)
                .build();

        //创建百度原生广告管理器
        BaiduNativeManager baiduNativeAdManager = new BaiduNativeManager(context, request.slotId);
        //视频仅在wifi下缓存
        baiduNativeAdManager.setCacheVideoOnlyWifi(true);
        //请求原生信息流数据
        baiduNativeAdManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            //请求原生信息流数据成功
            @Override
            public void a(List<NativeResponse> list) {
                // convert can return null or an empty list, and either is passed to onLoadSuccess
                // unchanged rather than reported as a failure.
                List<NativeAd> ads = convert(request, list);
                loadListener.onLoadSuccess(ads);
            }

            //请求原生信息流数据失败
            @Override
            public void a(int type, String typeMsg) {
                LoadMaterialError error = new LoadMaterialError(type, typeMsg);
                loadListener.onLoadFailed(error);
            }

            @Override
            public void b(int type, String typeMsg) {

            }

            @Override
            public void b() {

            }

            @Override
            public void a() {

            }

            @Override
            public void c() {

            }
        });
    }

    /**
     * Returns null for a null or empty input; otherwise it wraps every response and keeps only
     * those whose getMaterialType is not -1. A list made only of unsupported styles therefore
     * gives an empty list, not null. Example: three responses, one with an unrecognised non-video
     * style, give a list of two.
     */
    private List<NativeAd> convert(RequestContext request, List<NativeResponse> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<NativeAd> ads = new ArrayList<>(list.size());
        for (NativeResponse response : list) {
            NativeAd ad = new BaiduFeedNativeSource(response);
            if (ad.getMaterialType() != -1) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
