/*
 * Wraps one ad request together with its callback and its loaded cache entry. It forwards success,
 * failure, data and error messages to the callback. When the request carries a non-empty reqParam,
 * it also reports request start, status and error through AdReportHelper. Once an entry is ready,
 * its ad object is converted to a MaterialBean, which later click and close reports attach through
 * a reused NewsEntity. BaseAdLoader creates each holder and fills requestInfo and adListener
 * before a subclass starts loading.
 */
package android.support.shadow.rewardvideo.loader;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.AdRequest;
import android.support.shadow.report2.AdReportHelper;
import android.support.shadow.ad.material.RewardVideoConverter;
import android.support.shadow.ad.material.RewardVideoFallbackMapper;
import android.support.shadow.rewardvideo.callback.DataCallback;
import android.support.shadow.rewardvideo.result.CacheEntry;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class AdRequestHolder<T> {

    /**
     * Must be set before reportImpression, notifyReady or notifyError, which read reqParam from it
     * without a null check.
     */
    public AdRequest requestInfo;
    public DataCallback adListener;
    /**
     * Filled by the loading code; notifyReady returns early while it is null.
     */
    public CacheEntry<T> adData;
    /**
     * One instance is reused for every click and close report and is overwritten with the current
     * material and request each time.
     */
    private NewsEntity newsEntity = new NewsEntity();

    public void notifySuccess() {
        if (adListener != null) {
            adListener.onStatus(true);
        }
    }

    public void reportImpression() {
        if (TextUtils.isEmpty(requestInfo.reqParam)) return;
        AdReportHelper.reportRequestStart(requestInfo);
    }

    public void notifyReady() {
        if (adData == null) return;

        // The listener receives the entry before the material assignment below, so material is
        // filled in only after onData returns.
        if (adListener != null) {
            adListener.onData(adData);
        }

        adData.material = toMaterialBean(adData);
        // Requests without reqParam skip the status report, but the callback above has already
        // fired.
        if (TextUtils.isEmpty(requestInfo.reqParam)) return;
        AdReportHelper.reportRequestStatus(requestInfo, 1);
    }

    public void notifyError(int errorCode, String message) {
        if (adListener != null) {
            adListener.onMessage(message);
        }
        if (TextUtils.isEmpty(requestInfo.reqParam)) return;
        AdReportHelper.reportRequestError(requestInfo, errorCode, message);
    }

    public void reportClick() {
        reportEvent(2);
    }

    public void reportClose() {
        reportEvent(1);
    }

    /**
     * Only the two SDK reward-video types convert; any other ad type, or a null ad, leaves
     * material null.
     */
    private MaterialBean toMaterialBean(CacheEntry<T> entry) {
        T ad = entry.ad;
        if (ad instanceof RewardVideoAD) {
            return RewardVideoFallbackMapper.fromRewardVideoAd((RewardVideoAD) ad);
        }

        if (ad instanceof TTRewardVideoAd) {
            return RewardVideoConverter.toMaterialBean((TTRewardVideoAd) ad);
        }

        return null;
    }

    private void reportEvent(int status) {
        if (newsEntity != null) {
            newsEntity.materialBean = adData == null ? null : adData.material;
            newsEntity.requestInfo = requestInfo;
            // The entry's valid flag marks the report as coming from the queue; with no entry it
            // is false.
            newsEntity.setIsFromQueue(adData == null ? false : adData.valid);
            newsEntity.setDialogStyle(1);
            AdReportHelper.reportAdEvent(status, newsEntity);
            String requestParams = requestInfo == null ? "" : requestInfo.reqParam;
            String pgName = requestInfo == null ? "" : requestInfo.pgName;
        }
    }

    public void notifyFailed() {
        if (adListener != null) {
            adListener.onStatus(false);
        }
    }
}
