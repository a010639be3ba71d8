/*
 * Contract for issuing one ad request and reporting its outcome through a callback.
 */
package android.support.shadow.cache;

import android.support.shadow.adapter.AdCallback;
import android.support.shadow.model.AdRequest;

public interface AdRequester<T> {
    public void load(AdRequest request, AdCallback<T> callback);
}
