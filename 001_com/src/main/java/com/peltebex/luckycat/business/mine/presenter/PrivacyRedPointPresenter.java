/*
 * Shows or hides the privacy red point from a cached source tag and asks the server only when that
 * cache is empty. A cached "0" means visible and "1" means hidden, and each successful server
 * reply rewrites the cache. Flag "1" is the initial query, which may change visibility; flag "2"
 * reports that the point was read.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.view.View;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.peltebex.luckycat.business.mine.remote.StateAdsApi;
import com.peltebex.luckycat.business.mine.ui.PrivacyRedPointView;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import okhttp3.Response;

/**
 * 隐私红点相关的业务。
 */
public class PrivacyRedPointPresenter extends LoadHintViewBase<PrivacyRedPointView> {

    public void ensureLoadHintManager() {
        // For example, a cached "0" gives VISIBLE and "1" gives GONE. Any other non-empty value
        // also hides the view, and an empty cache triggers the flag "1" request.
        String cacheTag = SettingsCache.getInstance().getSourceTag();
        if (!ObjectUtils.isEmpty(cacheTag)) {
            getView().setVisibility(StringUtils.isEqual(cacheTag, "0") ? View.VISIBLE : View.GONE);
            return;
        }
        requestRedPointStatus("1");
    }

    public void markRedPointRead() {
        // 先将缓存标记为不显示
        SettingsCache.getInstance().setSourceTag("1");
        // The cache is written before the request, so a failed "2" request leaves it at "1".
        requestRedPointStatus("2");
    }

    private void requestRedPointStatus(String flag) {
        // The view's hash code serves as the request tag.
        StateAdsApi.getInstance().checkLookStatus(Integer.valueOf(getView().hashCode()), flag,
                new com.gx.easttv.core_framework.common.net.callback.ResponseCallback<ServerStateAndMsg, Boolean>() {
                    @Override
                    public void onSuccess(Boolean lookStatus, ServerStateAndMsg serverStateAndMsg, Response response) {
                        // A true reply caches "0" and a false reply caches "1". With flag "2" and
                        // a true reply, the cache goes back to "0" but the view is left as it is.
                        SettingsCache.getInstance().setSourceTag(lookStatus ? "0" : "1");
                        if (lookStatus && StringUtils.isEqual("1", flag)) {
                            getView().setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message, Response response, Exception e) {
                        // Only the initial "1" query hides the view on failure; a failed "2"
                        // report changes nothing on screen.
                        if (StringUtils.isEqual("1", flag)) {
                            getView().setVisibility(View.GONE);
                        }
                    }
                });
    }
}
