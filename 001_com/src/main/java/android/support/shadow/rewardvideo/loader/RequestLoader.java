/*
 * Contract for loaders that take an ad request and report results of type T through a DataCallback
 * instead of returning them.
 */
package android.support.shadow.rewardvideo.loader;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;

public interface RequestLoader<T> {

    void load(AdRequest request, DataCallback<T> callback);

}
