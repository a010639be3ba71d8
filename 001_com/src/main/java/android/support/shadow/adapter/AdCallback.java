/*
 * Base callback for ad load results; the success and error hooks do nothing until a subclass
 * overrides them.
 */
package android.support.shadow.adapter;

import java.util.List;

public class AdCallback<T> {
    public void onSuccess(List<T> entities) {

    }

    public void onError(int code, String message) {

    }
}
