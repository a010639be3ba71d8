/*
 * Hands out one shared RequestDispatchAdapter, created on the first getDispatcher call.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.AdTagService;
import android.support.shadow.interfaces.RequestDispatcher;

public class DispatcherFactory implements AdTagService {

    private static RequestDispatcher dispatcher = null;
    @Override
    public RequestDispatcher getDispatcher() {
        // The unlocked check skips locking once the dispatcher exists. The second check inside the
        // lock stops concurrent first callers from creating two adapters.
        if (dispatcher==null){
            synchronized (this) {
                if (dispatcher==null) {
                    dispatcher = new RequestDispatchAdapter();
                }
            }
        }
        return dispatcher;
    }
}
