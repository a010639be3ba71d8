/*
 * Receives the AdView listener callbacks for one banner load started by BannerLoadTask. a(AdView)
 * builds the source through the loader and stores it in the shared holder before reporting
 * success; a null view, or a call to a(String), reports failure with code -1. The JSONObject
 * callbacks look the source up in the holder and forward click, impression and close; they do
 * nothing while the holder is still empty.
 */
package com.fenvenex.shadow.branch.source.adapter;

import com.baidu.mobads.sdk.api.AdView;
import com.baidu.mobads.sdk.api.AdViewListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class BannerLoadListener implements AdViewListener {
    final BannerLoadTask loadTask;
    final BaiduBannerLoader.BannerHolder holder;

    BannerLoadListener(BannerLoadTask task,
                       BaiduBannerLoader.BannerHolder holder) {
        this.loadTask = task;
        this.holder = holder;
    }

    @Override
    public void a(AdView adView) {
        if (adView != null) {
            List<BaiduBannerSource> list = new ArrayList<>(1);
            BaiduBannerSource source = loadTask.loader.createSource(
                    adView, loadTask.request);
            // Stored before onLoadSuccess, so callbacks that arrive during or after the success
            // report find the source.
            holder.source = source;
            list.add(source);
            loadTask.loadListener.onLoadSuccess(list);
        } else {
            LoadMaterialError error = new LoadMaterialError(
                    -1, "unknown");
            loadTask.loadListener.onLoadFailed(error);
        }
    }

    @Override
    public void a(String s) {
        LoadMaterialError error = new LoadMaterialError(-1, s);
        loadTask.loadListener.onLoadFailed(error);
    }

    @Override
    public void a(JSONObject jsonObject) {
        if (holder.source != null) {
            holder.source.notifyClick();
        }
    }

    @Override
    public void b(JSONObject jsonObject) {
        if (holder.source != null) {
            holder.source.notifyImpression();
        }
    }

    @Override
    public void c(JSONObject jsonObject) {
        if (holder.source != null) {
            holder.source.notifyClose();
        }
    }

    @Override
    public void a() {
    }
}
