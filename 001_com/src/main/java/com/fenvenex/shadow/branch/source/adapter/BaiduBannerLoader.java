/*
 * Starts a banner load by posting a BannerLoadTask at the front of the queue of ShadowCore's main
 * handler, so it runs ahead of messages already waiting there; the task's listener later calls
 * createSource to wrap the loaded AdView.
 */
package com.fenvenex.shadow.branch.source.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdView;
import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.api.AdLoader;
import com.fenvenex.shadow.mediation.api.LoadListener;
import com.fenvenex.shadow.mediation.source.RequestContext;

public class BaiduBannerLoader implements AdLoader<BaiduBannerSource> {

    @Override
    public void load2(Context context, RequestContext request, LoadListener<BaiduBannerSource> listener) {
        ShadowCore.get().getMainHandler().postAtFrontOfQueue(
                new BannerLoadTask(this, listener, request));
    }

    final BaiduBannerSource createSource(AdView view, RequestContext request) {
        return new BaiduBannerSource(view);
    }

    /**
     * Filled by BannerLoadListener when the load succeeds and read by its later callbacks; null
     * until then.
     */
    static class BannerHolder {
        BaiduBannerSource source;
    }
}
