/*
 * Holds one process-wide factory that picks a controller the first time it is needed. It chooses
 * BleLeController when the OS is API 18 or later and the device reports BLE support, else the
 * no-op EmptyBleController. The choice is kept in controller, so every later getController call
 * returns the same object.
 */
package com.peltebex.ble.sdk.api.factory;

import android.app.Application;
import android.os.Build;

import com.peltebex.ble.sdk.api.base.BaseBleController;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.DeviceUtil;

/**
 * BLE controller factory
 */

public class BleControllerFactory {

    private static BleControllerFactory instance;
    /**
     * BLE控制器
     */
    private BaseBleController controller;

    private BleControllerFactory() {
        initController();
    }

    /*** 获取单例*/
    public static BleControllerFactory getInstance() {
        if (null == instance) {
            synchronized (BleControllerFactory.class) {
                // Checked again inside the lock so that two threads passing the first test
                // together create only one factory.
                if (null == instance) {
                    instance = new BleControllerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 当前BLE控制器
     */
    public synchronized BaseBleController getController() {
        // The constructor has already run initController, and once controller is non-null this
        // call returns at once.
        initController();
        return controller;
    }

    /**
     * init ble controller
     */
    private synchronized void initController() {
        if (!CommonUtil.isNull(controller)) {
            return;
        }

        final Application application = ContextHelper.getInstance().getApplication();
        // JELLY_BEAN_MR2 is API level 18, and both the version test and the device's BLE support
        // must hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
            && DeviceUtil.isSupportBle(application)) {
            controller = new BleLeController();
        } else {
            controller = new EmptyBleController();
        }
    }
}
