/*
 * Mutable holder for one loaded ad and its metadata (request label, time cached, request, position
 * and material), passed between loaders and the cache. dispatch forwards a state listener to the
 * entry's action callback and does nothing when no callback is set.
 */
package android.support.shadow.rewardvideo.result;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.BaseActionListener;
import android.support.shadow.rewardvideo.callback.StateListener;

public class CacheEntry<T> {
    public String requestType;
    public long cachedTime;
    public T ad;
    public boolean valid;
    public BaseActionListener callback;

    public AdRequest request;
    public AdPosition position;//位置信息
    public MaterialBean material;

    public void dispatch(StateListener listener) {
        if (callback != null)
            callback.setListener(listener);
    }
}
