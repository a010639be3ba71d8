/*
 * Serves as the base of every screen, handling debounced clicks, lifecycle flags, BLE permissions,
 * the system Bluetooth-enable request, and listening to BleManager. onCreate registers the
 * connection and Bluetooth status listeners when needsConnectListener and needsBluetoothListener
 * allow it, then caches the default adapter; onDestroy unregisters both. BleManager reports status
 * as integers through onValue, which routes them to the overridable hooks onBleConnected,
 * onBluetoothOn, onBluetoothOff and onBleDisconnected. Each setContentView overload calls
 * onLayoutReady after inflating, so subclasses look up their views there.
 */
package com.peltebex.ble.ui.activities.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.listener.ValueListener;
import com.peltebex.ble.sdk.listener.ConnectionListener;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.band.DebouncedClickListener;
import com.peltebex.ble.ui.util.ActivityHelper;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;

/**
 * @Describe 所有Activity的基础类，功能：
 * <p>1. 通过{@link #onSingleClick(View)}实现防双击操作;
 * <p>2. 通过{@link #isActivityResumed()}方法判断Activity可见状态，默认是不可见;
 * <p>3. 通过{@link #isStarted()}方法判断Activity活动状态，默认是false;
 * <p>4. 通过{@link #onLayoutReady()} 方法监听Activity中控件的完全准备就绪的状态，可以完成一些初始化工作;
 * <p>5. 监听蓝牙设备连接/断开状态，前提是{@link #needsConnectListener()}设置为true，默认是true;
 * <p>6. 当需要显示/请求蓝牙开关情况时，可以重写{@link #needsBluetoothListener()}和重写{@link #showBluetoothDialog(int)}方法来定义;
 * <p>7. 对状态栏和Window进行初始化设置
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        ValueListener, ConnectionListener, DebouncedClickListener.ClickCallback {
    private static final String TAG = "BaseActivity";
    /**
     * get permission
     */
    private static final int REQUEST_PERMISSIONS = 10001;

    /**
     * Code used by showDefaultBluetoothDialog; onActivityResult compares against
     * bluetoothRequestCode, not this constant.
     */
    private static final int REQUEST_ENABLE_BLUETOOTH = 1;

    /**
     * Assigned in onCreate and stays null on devices without Bluetooth, so isBluetoothEnabled
     * returns false there and before onCreate.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * started：onResume 后为 true，onStop 后为 false；resumed：onResume 后为 true，onPause 后为 false
     */
    private boolean started, resumed;

    /**
     * Created on the first click and then reused, so its debounce state carries from one click to
     * the next.
     */
    private DebouncedClickListener clickDispatcher;
    /**
     * 显示蓝牙Dialog
     */
    private boolean bluetoothDialogShowing;

    /**
     * Code of the pending enable request; onActivityResult clears bluetoothDialogShowing only when
     * this code comes back.
     */
    private int bluetoothRequestCode;

    /**
     * Returns whether both permissions are already granted. When they are not and request is true
     * on API 23+, it starts the system request, whose answer arrives later in
     * onRequestPermissionsResult. A false return therefore means the caller should wait for
     * onBlePermissionGrant. Below API 23 nothing is requested.
     */
    protected boolean requestBlePermissions(boolean request) {
        String[] permissions = {
                Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        boolean result = hasPermissions(permissions);
        if (!result && request && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_PERMISSIONS);
        }
        return result;
    }

    public boolean hasPermissions(String... permissions) {
        // A null or empty array counts as granted.
        if (ObjectUtils.isEmpty(permissions)) return true;
        for (String permission : permissions) {
            if (!ObjectUtils.isPermissionGranted(this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Base handling of this ConnectionListener callback disconnects and closes BleManager;
     * subclasses that call super keep this behaviour.
     */
    @Override
    public void onConnect() {
        BleManager.getInstance().disconnect();
        BleManager.getInstance().close();
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onValue(int value) {
        // Value mapping: 0 goes to onBleConnected, 1 to onBluetoothOn, 2 to onBluetoothOff, and
        // -10000000 or -10000001 to onBleDisconnected. Any other value is ignored.
        switch (value) {
            case 0:
                onBleConnected();
                break;

            case 1:
                onBluetoothOn();
                break;

            case 2:
                onBluetoothOff();
                break;

            case -10000001:
            case -10000000:
                onBleDisconnected();
                break;
        }
    }

    private void unregisterConnectListener() {
        // Exceptions are swallowed so a failed unregister cannot keep onDestroy from reaching
        // super.onDestroy.
        try {
            BleManager.getInstance().unregisterOnBleConnectStatusChangeListener(BaseActivity.this);
        } catch (Exception e) {
        }
    }

    private void unregisterBluetoothListener() {
        try {
            BleManager.getInstance().unregisterOnBluetoothStatusChangeListener(BaseActivity.this);
        } catch (Exception e) {
        }
    }

    protected void onBluetoothOn() {

    }

    protected void onBluetoothOff() {
        // Starts the BLE service whenever Bluetooth turns off. Subclasses that override this must
        // call super to keep that behaviour, as BleSmartDeviceActivity does.
        BleModuleManager.getInstance().startBleService(getApplicationContext(), true);
    }

    protected void onBleConnected() {

    }

    protected void onBleDisconnected() {

    }

    protected void registerConnectListener() {
        if (needsConnectListener()) {
            BleManager.getInstance().registerOnBleConnectStatusChangeListener(this);
        }
    }

    protected void registerBluetoothListener() {
        if (needsBluetoothListener()) {
            BleManager.getInstance().registerOnBluetoothStatusChangeListener(this);
        }
    }

    protected boolean needsConnectListener() {
        return true;
    }

    protected boolean needsBluetoothListener() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after the view tree exists, so onLayoutReady overrides can call findViewById; the
        // other two overloads do the same.
        onLayoutReady();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onLayoutReady();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onLayoutReady();
    }


    protected void onLayoutReady() {

    }


    protected void showDefaultBluetoothDialog() {
        showBluetoothDialog(REQUEST_ENABLE_BLUETOOTH);
    }

    /**
     * Allows one enable request at a time. The flag set here is cleared only when onActivityResult
     * sees the same code, and the "show" report is paired with the "close" report sent there.
     */
    protected void showBluetoothDialog(int requestCode) {
        LogUtil.info(TAG, "showBLEDialog: " + requestCode );
        if (bluetoothDialogShowing) {
            LogUtil.warn(TAG, "showBLEDialog: 正在打开中。。。");
            return;
        }
        bluetoothDialogShowing = true;
        bluetoothRequestCode = requestCode;
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), bluetoothRequestCode);
        MopBridgeManager.getInstance().report("wrist_10057", "", "", "show");
    }


    /**
     * 蓝牙是否已打开
     *
     * @return {@code true}已打开，没有蓝牙适配器或未打开时为{@code false}
     */
    protected boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 在{@link #onResume()}之后为{@code true}，在{@link #onPause()}之后为{@code false}。
     *
     * @return {@code true}可见，{@code false}不可见
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
        if (requestCode == bluetoothRequestCode) {
            bluetoothDialogShowing = false;
            MopBridgeManager.getInstance().report("wrist_10057", "", "", "close");
        }
    }

    /**
     * 实现自定义防双击
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        // Every click is passed to TrackMethodHook before debouncing. DebouncedClickListener then
        // receives this activity as its ClickCallback. Since onClick is final, subclasses handle
        // clicks by overriding onSingleClick.
        TrackMethodHook.onClick(v);
        if (clickDispatcher == null) {
            clickDispatcher = new DebouncedClickListener(this);
        }
        clickDispatcher.onClick(v);
    }

    /**
     * 唯一的单击回调方法，子类只能通过复写{@link #onSingleClick(View)}方法处理单击事件。
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onSingleClick(View v) {

    }

    @Override
    public void onFastClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        ActivityHelper.initStatusBar(this);
        registerConnectListener();
        registerBluetoothListener();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    protected void onDestroy() {
        unregisterConnectListener();
        unregisterBluetoothListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's permission code counts, and an empty result array (an interrupted
        // request) is ignored.
        if( requestCode == REQUEST_PERMISSIONS && !ObjectUtils.isEmpty(grantResults)){
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                // One denied permission is enough to withhold onBlePermissionGrant.
                if ( grantResult != PackageManager.PERMISSION_GRANTED) allGranted = false;
            }
            if( allGranted ){
                onBlePermissionGrant();
            }
        }
    }

    protected void onBlePermissionGrant(){}

    @Override
    protected void onResume() {
        super.onResume();
        // started is set here rather than in onStart, so isStarted is true only from resume until
        // stop.
        started = true;
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }
}
