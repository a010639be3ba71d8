/*
 * Contract for checking readiness and loading BandInfo2 asynchronously. The callback delivers the
 * info on success or calls onError, which carries no details.
 */
package com.peltebex.ble.ui.manager.request;

import com.peltebex.ble.ui.manager.open.BandInfo2;

public interface SyncManager {
    boolean isReady();

    void loadBandInfo(Callback2<BandInfo2> paramCallback2);

    public static interface Callback2<T> {
        void onSuccess(T param1T);

        void onError();
    }
}
