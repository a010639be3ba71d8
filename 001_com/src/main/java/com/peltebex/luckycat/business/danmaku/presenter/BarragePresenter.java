/*
 * Loads a barrage text file through CachedFileLoader and passes the result to the attached
 * BarrageView. fetchBarrage asks for the file under the "barrage" tag with a one-day cache
 * lifetime. When the detailed result arrives, it goes to loadBarrages only if a view with a valid
 * context is attached. The plain result is kept in barrageData, which onDestroy hands to
 * CachedFileLoader.findTask before the base teardown.
 */
package com.peltebex.luckycat.business.danmaku.presenter;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.base._view.LoadHintViewBase;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.danmaku.view.BarrageView;
import com.peltebex.luckycat.common.jsapi.CachedFileLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * 描述：弹幕加载
 */
public class BarragePresenter extends LoadHintViewBase<BarrageView> {

    /* 标签 */
    private final String barrageTag = "barrage";
    /* 缓存时间 */
    private final long cacheMillis = 1000L * 60 * 60 * 24 * 1;
    /* 用于取消加载 */
    private String barrageData;

    /* 加载 */
    public void fetchBarrage(final String url, String fileName, String timeKey) {
        // cacheMillis works out to 1000 × 60 × 60 × 24 × 1 = 86,400,000 ms, which is one day; url,
        // fileName and timeKey come from BarrageView.setBarrageType.
        CachedFileLoader.loadAndCache(
                CommonUtils.getAppContext(),
                barrageTag,
                fileName,
                null,
                url,
                cacheMillis,
                timeKey,
                new CachedFileLoader.LoadCallback() {
                    @Override
                    public void onLoaded(String data) {
                        // Only this callback assigns the field that onDestroy passes to
                        // CachedFileLoader.findTask.
                        barrageData = data;
                    }

                    @Override
                    public void onLoadedDetail(String data, String md5, String filePath) {
                        // Returns without touching the view when none is attached or its context
                        // is reported invalid, so loadBarrages runs only on a live view.
                        if (CommonUtil.isNull(getView()) || ContextUtils.isInvalid(getView().getContext())) {
                            return;
                        }
                        getView().loadBarrages(data);
                    }
                });
    }

    @Override
    public void onDestroy() {
        CachedFileLoader.findTask(barrageData);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
