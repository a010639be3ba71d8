/*
 * Runnable posted by BaiduBannerLoader. It builds an AdView for the request's slot on the current
 * top activity, attaches a BannerLoadListener with a fresh holder, and adds the view invisibly to
 * the activity's content view so it can load there. If there is no live top activity, it reports
 * failure with code -1 instead.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdView;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RequestContext;

class BannerLoadTask implements Runnable {
    final RequestContext request;
    final LoadListener loadListener;
    final BaiduBannerLoader loader;

    BannerLoadTask(BaiduBannerLoader loader,
                   LoadListener loadListener,
                   RequestContext request) {
        this.loader = loader;
        this.loadListener = loadListener;
        this.request = request;
    }

    @Override
    public void run() {
        Activity activity = ShadowCore.get().getTopActivity();
        // Checked when the task runs, not when it was posted, so the activity used is whichever is
        // on top at that moment.
        if (activity != null && ShadowCore.get().isActivityAlive(activity)) {
            BaiduBannerLoader.BannerHolder holder = new BaiduBannerLoader.BannerHolder();
            AdView adView = new AdView(activity, request.slotId);
            adView.setListener(new BannerLoadListener(this, holder));
            // Stays invisible until BaiduBannerSource.show makes it visible.
            adView.setVisibility(View.INVISIBLE);
            ViewGroup decor = activity.findViewById(android.R.id.content);
            decor.addView(adView);
        } else {
            if (loadListener != null) {
                LoadMaterialError error = new LoadMaterialError(
                        -1, "activity not alive");
                loadListener.onLoadFailed(error);
            }
        }
    }
}
