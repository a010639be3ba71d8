/*
 * Contract for starting an ad load from a request and delivering its results to an AdCallback.
 */
package android.support.shadow.adapter;

import android.support.shadow.model.AdRequest;

public interface AdLoader<T> {
    void load(AdRequest request, AdCallback<T> callback);
}
