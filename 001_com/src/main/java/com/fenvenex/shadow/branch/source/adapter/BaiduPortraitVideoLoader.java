/*
 * Requests portrait video ads for the request's slot and size through BaiduNativeManager and
 * reports back through the LoadListener. The list callback wraps responses as BaiduFeedVideoSource
 * objects for onLoadSuccess. Both a(int, String) and b(int, String) turn their code and message
 * into a LoadMaterialError for onLoadFailed. The no-argument methods do nothing.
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
 * 百度原生竖版视频广告加载
 */
public class BaiduPortraitVideoLoader implements AdLoader<NativeAd> {

    @Override
    public void load2(Context context, final RequestContext request,
                      final LoadListener<NativeAd> listener) {
        // Width and height are passed straight from the request context.
        RequestParameters requestParameters = new RequestParameters.Builder()
                // 设置应用下载的确认方式
                .downloadAppConfirmPolicy(1)
                .setWidth(request.width)
                .setHeight(request.height)
                .build();

        // A new manager is created for each load and is not kept after this call.
        BaiduNativeManager baiduNativeAdManager = new BaiduNativeManager(context, request.slotId);
        baiduNativeAdManager.loadPortraitVideoAd(requestParameters, new BaiduNativeManager.PortraitVideoAdListener() {
            //请求竖版视频数据成功回调
            @Override
            public void a(List<NativeResponse> list) {
                // A null or empty list reaches onLoadSuccess as null.
                List<NativeAd> ads = convert(request, list);
                listener.onLoadSuccess(ads);
            }

            //请求竖版视频数据失败回调
            @Override
            public void a(int infoCode, String msg) {
                LoadMaterialError error = new LoadMaterialError(infoCode, msg);
                listener.onLoadFailed(error);
            }

            @Override
            public void b(int type, String typeMsg) {
                LoadMaterialError error = new LoadMaterialError(type, typeMsg);
                listener.onLoadFailed(error);
            }

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }
        });
    }

    /**
     * Returns null for a null or empty input; otherwise it wraps each response in a
     * BaiduFeedVideoSource and keeps those whose material type is not -1.
     */
    private List<NativeAd> convert(RequestContext request, List<NativeResponse> responses) {
        if (responses == null || responses.isEmpty()) {
            return null;
        }
        List ads = new ArrayList<>(responses.size());
        for (NativeResponse response : responses) {
            NativeAd ad = new BaiduFeedVideoSource(response);
            if (ad.getMaterialType() != -1) {
                ads.add(ad);
            }
        }
        return ads;
    }
}
