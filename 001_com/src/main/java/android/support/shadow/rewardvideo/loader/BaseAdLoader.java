/*
 * Template for loaders: load wraps the request and callback in a fresh AdRequestHolder and hands
 * it to the subclass. Because load is final, every loader gets its holder filled the same way.
 */
package android.support.shadow.rewardvideo.loader;

import android.support.shadow.model.AdRequest;
import android.support.shadow.rewardvideo.callback.DataCallback;

public abstract class BaseAdLoader<T> implements RequestLoader<T> {

    @Override
    public final void load(AdRequest request, DataCallback<T> callback) {
        AdRequestHolder<T> holder = new AdRequestHolder<>();
        holder.requestInfo = request;
        holder.adListener = callback;
        loadWithRequest(holder);
    }

    protected abstract void loadWithRequest(AdRequestHolder<T> holder);
}
