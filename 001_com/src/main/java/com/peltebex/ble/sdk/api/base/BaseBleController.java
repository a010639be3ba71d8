/*
 * Supplies the BLE status check shared by all controllers. getBleStatus tests OS support, then the
 * three permissions, then the default adapter, and returns the code for the first failing step or
 * the adapter's enabled state.
 */
package com.peltebex.ble.sdk.api.base;

import android.Manifest.permission;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.peltebex.ble.sdk.api.BleController;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.util.CommonUtil;
import com.peltebex.ble.sdk.util.DeviceUtil;

/**
 * BLE控制器基类
 */
public abstract class BaseBleController implements BleController {

    /**
     * 蓝牙是否可用
     */
    public int getBleStatus() {
        int ret = STATUS_BLUETOOTH_DISABLED;
        if (!DeviceUtil.checkOsSupport()) {
            return STATUS_NOT_SUPPORTED;
        }

        final Application application = ContextHelper.getInstance().getApplication();
        if (!CommonUtil.hasPermission(application, permission.BLUETOOTH) ||
                !CommonUtil.hasPermission(application, permission.BLUETOOTH_ADMIN) ||
                !CommonUtil.hasPermission(application, permission.ACCESS_COARSE_LOCATION)) {
            return STATUS_NO_PERMISSION;
        }

        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter leaves ret at STATUS_BLUETOOTH_DISABLED. Otherwise isEnabled sets ret to
        // STATUS_ENABLED or STATUS_BLUETOOTH_DISABLED, and both branches return that same ret.
        if (!CommonUtil.isNull(btAdapter) && (ret = btAdapter.isEnabled()?STATUS_ENABLED:STATUS_BLUETOOTH_DISABLED)
            == STATUS_BLUETOOTH_DISABLED) {
            return ret;
        }
        return ret;
    }
}
