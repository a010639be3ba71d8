/*
 * Holds process-wide flags (debug and sync) and a delegate SyncManager behind a holder-class
 * singleton. isReady and loadBandInfo forward to the delegate; when none is set they log an error
 * and return false or do nothing. Each setter returns this, so settings can be chained, for
 * example setDebugEnabled(true).setSyncEnabled(false). setDebugEnabled also switches LogUtil
 * logging, and setBaseUrl passes the address to ApiUrls.
 */
package com.peltebex.ble.ui.manager;

import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.manager.open.BandInfo2;
import com.peltebex.ble.ui.manager.request.SyncManager;
import com.peltebex.ble.ui.util.ObjectUtils;

public class MopDataManager implements SyncManager {
    private static final String TAG = "MopDataManager";
    /**
     * Logging starts disabled and syncing starts enabled; neither changes unless the setters are
     * called.
     */
    private boolean debugEnabled = false;
    private boolean syncEnabled = true;
    private SyncManager dataManager;

    private MopDataManager() {
    }

    public static MopDataManager getInstance() {
        return MopDataManagerHolder.INSTANCE;
    }

    /**
     * Logs an error each time it finds no delegate.
     */
    private boolean checkDataManager() {
        if (!ObjectUtils.isEmpty(dataManager)) {
            return true;
        }
        LogUtil.error(TAG, "未设置 IMopDataManager 实现，请设置： MopDataManager.getInstance().setMopDataManagerProxy()");
        return false;
    }

    @Override
    public boolean isReady() {
        if (!checkDataManager()) {
            return false;
        }
        return dataManager.isReady();
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public MopDataManager setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
        return this;
    }

    public MopDataManager setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        LogUtil.setEnabled(debugEnabled);
        return this;
    }

    /**
     * The base of the band service's addresses; every ApiUrls address is rebuilt on it.
     */
    public MopDataManager setBaseUrl(String baseUrl) {
        ApiUrls.setBaseUrl(baseUrl);
        return this;
    }

    public MopDataManager setDataManager(SyncManager dataManager) {
        this.dataManager = dataManager;
        return this;
    }

    @Override
    public void loadBandInfo(final Callback2<BandInfo2> callback) {
        if (!checkDataManager()) {
            return;
        }
        // Wraps the caller's callback so that a null callback is tolerated: the delegate's result
        // is then dropped instead of causing a NullPointerException.
        dataManager.loadBandInfo(new Callback2<BandInfo2>() {
            @Override
            public void onError() {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(BandInfo2 bandInfo2) {
                if (!ObjectUtils.isEmpty(callback)) {
                    callback.onSuccess(bandInfo2);
                }
            }
        });
    }

    private static class MopDataManagerHolder {
        private static final MopDataManager INSTANCE = new MopDataManager();
    }
}
