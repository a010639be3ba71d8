/*
 * Supplies the Bluetooth module with the logged-in user's data by implementing its SyncManager
 * interface through one lazily created shared instance. loadBandInfo first loads user info through
 * UserInfoLoader. When that succeeds, it fills a BandInfo2 from UserManager with the account id, a
 * level derived from the user type, and the creation time, and hands it to the caller's callback.
 * A cancelled load is reported through the callback's onError instead. isReady treats login state
 * alone as readiness.
 */
package com.peltebex.luckycat.business.ble;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.ble.ui.manager.open.BandInfo2;
import com.peltebex.ble.ui.manager.request.SyncManager;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.presenter.UserInfoLoader;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * 向蓝牙模块提供用户信息
 */
public class BleManagerImpl implements SyncManager {


    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static SyncManager instance;

    private BleManagerImpl() {
    }

    /**
     * Both null checks run while the class lock is held, so concurrent first calls still create at
     * most one instance.
     */
    public static SyncManager getInstance() {
        synchronized (BleManagerImpl.class) {
            if (instance == null) {
                synchronized (BleManagerImpl.class) {
                    if (instance == null) {
                        instance = new BleManagerImpl();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * A null callback means the caller wants no result, so delivery is skipped instead of
     * throwing.
     */
    private <T> void notifySuccess(Callback2<T> callback, T t) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        callback.onSuccess(t);
    }

    private <T> void notifyFailure(Callback2<T> callback) {
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        callback.onError();
    }

    /**
     * User types 0 to 3 pass through unchanged. Any other type, or a logged-out user, gives -1.
     * For example, type 2 gives 2 and type 5 gives -1.
     */
    private int getUserLevel() {
        UserManager userManager = UserManager.getInstance();
        if (!userManager.isLoggedIn()) {
            return -1;
        }
        int level;
        switch (userManager.getUserType()) {
            case 0:
                level = 0;
                break;
            case 1:
                level = 1;
                break;
            case 2:
                level = 2;
                break;
            case 3:
                level = 3;
                break;
            default:
                level = -1;
                break;
        }
        return level;
    }


    /**
     * 加载绑定信息
     *
     * @param callback
     */
    @Override
    public void loadBandInfo(Callback2<BandInfo2> callback) {
        // Returning early means no user-info load is started when nobody would receive its result.
        if (ObjectUtils.isNull(callback)) {
            return;
        }
        UserInfoLoader
                .loadUserInfo(CommonUtils.getAppContext(), new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onCancel() {
                        // Cancellation carries no detail, so it becomes a plain onError on the
                        // caller's callback.
                        notifyFailure(callback);
                    }

                    @Override
                    public void onSuccess(User user) {
                        // The fields are read from UserManager, not from the User passed in; the
                        // loaded user only signals that the load finished.
                        UserManager userManager = UserManager.getInstance();
                        BandInfo2 bandInfo2 = new BandInfo2();
                        bandInfo2.setName(userManager.getAccId());
                        // The type is -1 if the user is no longer logged in or has an unlisted
                        // user type.
                        bandInfo2.setType(getUserLevel());
                        bandInfo2.setAddress(userManager.getCreateTime());
                        notifySuccess(callback, bandInfo2);
                    }
                });
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on login, not on any device or Bluetooth state.
        return UserManager.getInstance().isLoggedIn();
    }
}
