/*
 * Drives band binding from one screen. A timed BLE scan fills a device list, a tap asks the server
 * whether that address is already bound, and then a connection is opened. The band's info callback
 * starts the server bind; on success the address and device info are saved and the settings screen
 * opens. bindingMac is the shared state that marks a bind in progress, and every failure path goes
 * through onBindFailed, which clears it and drops the connection to that band.
 */
package com.peltebex.ble.ui.activities;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.BluetoothProfileWrapper;
import com.peltebex.ble.sdk.api.BleController;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.listener.BandInfoListener;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.adapter.BluetoothDeviceAdapter;
import com.peltebex.ble.ui.band.DeviceModelHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.dialog.FirstBindBandDialog;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpModel;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.serverbean.ServerBandBindStatus;
import com.peltebex.ble.ui.serverbean.ServerBindBand;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.widget.view.WhewView;

import java.util.ArrayList;

/**
 * 搜索并绑定手环：扫描附近的手环（只列出支持的型号），点选后先问服务器这只手环是否已被
 * 绑定（已绑定时由 FirstBindBandDialog 确认），再连接手环，收到设备信息后把它绑定到当前账号，
 * 记下 MAC，打开手环设置页。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleBindBandActivity extends ToolbarActivity implements AdapterView.OnItemClickListener, BandInfoListener {

    private static final String TAG = "BleBindBandActivity";
    /**
     * 扫描时长
     */
    private static final long SCAN_PERIOD_MS = 15000L;

    /**
     * Main-looper handler that carries only the stop timer; onDestroy empties it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WhewView whewView;
    private TextView stateText;
    private View searchAgainView;
    private BluetoothDeviceAdapter adapter;
    private ScanCallback scanCallback;
    /**
     * Keeps startScan from starting a second scan and stopScan from stopping twice.
     */
    private boolean scanning;
    /**
     * 正在绑定的手环地址；null 表示没有在绑定
     */
    private String bindingMac;

    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_bind_band);
        setTitle(R.string.ble_bind_band);
        setRightTextRes(R.string.ble_bind_faq);
        whewView = findViewById(R.id.whew_view);
        stateText = findViewById(R.id.tv_search_state);
        searchAgainView = findViewById(R.id.tv_search_again);
        // Clicks come back through the base class's onSingleClick, overridden below.
        searchAgainView.setOnClickListener(this);
        ListView listView = findViewById(R.id.list_view_devices);
        adapter = new BluetoothDeviceAdapter(this, new ArrayList<BluetoothDevice>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Registered before the scan starts so band info is caught as soon as a connection
        // answers; onDestroy unregisters it.
        BleManager.getInstance().registerOnBandInfoListener(this);
        MopBridgeManager.getInstance().report("wrist_10006", "", "", "show");
        // If Bluetooth is off or permission is missing, startScan asks and returns, and
        // onBluetoothOn or onBlePermissionGrant tries again.
        startScan();
    }

    @Override
    protected void onDestroy() {
        stopScan();
        // Clears anything still queued on the handler after stopScan has run, so no task touches
        // the views after destruction.
        handler.removeCallbacksAndMessages(null);
        BleManager.getInstance().unregisterOnBandInfoListener(this);
        MopBridgeManager.getInstance().report("wrist_10006", "", "", "close");
        super.onDestroy();
    }

    @Override
    protected void onRightTitleClick() {
        MopBridgeManager.getInstance().openUrl(getApplication(), ApiUrls.FAQ_URL,
                getString(R.string.ble_bind_faq));
    }

    @Override
    public void onSingleClick(View view) {
        super.onSingleClick(view);
        if (view == searchAgainView) {
            startScan();
        }
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
        // Restarts only when no bind is running and no scan is active, so turning Bluetooth back
        // on in the middle of a bind does not reset the list.
        if (bindingMac == null && !scanning) {
            startScan();
        }
    }

    @Override
    protected void onBlePermissionGrant() {
        super.onBlePermissionGrant();
        // This path does not check bindingMac; startScan itself skips when a scan is already
        // running.
        startScan();
    }

    /**
     * Scans for SCAN_PERIOD_MS; Bluetooth must be on and the permissions granted first (the
     * dialogs' answers start the scan again).
     */
    private void startScan() {
        if (!isBluetoothEnabled()) {
            // The answer to the dialog comes back through onBluetoothOn.
            showDefaultBluetoothDialog();
            return;
        }
        // When requestBlePermissions returns false the scan stops here; a later grant arrives in
        // onBlePermissionGrant.
        if (!requestBlePermissions(true) || scanning) {
            return;
        }
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // With a null scanner the method returns without changing the UI.
        if (scanner == null) {
            return;
        }
        // Empties the old list and selection so every scan starts fresh.
        adapter.clear();
        adapter.setSelectedPosition(-1);
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The same band can be reported many times; onDeviceFound filters by model name
                // and hands what is left to the adapter's addDevice.
                onDeviceFound(result.getDevice());
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtil.error(TAG, "scan failed: " + errorCode);
                stopScan();
            }
        };
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            LogUtil.errorTrace(TAG, "startScan", e);
            scanCallback = null;
            return;
        }
        // State and UI change only after the scan has started, so a failure above leaves the
        // screen as it was.
        scanning = true;
        whewView.start();
        stateText.setText(R.string.ble_searching);
        searchAgainView.setVisibility(View.GONE);
        handler.postDelayed(stopScanTask, SCAN_PERIOD_MS);
    }

    private void stopScan() {
        // The timer is cancelled first so that a manual stop is not followed by a second stop from
        // the timer.
        handler.removeCallbacks(stopScanTask);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is looked up again because Bluetooth may have been turned off since the scan
        // began.
        BluetoothLeScanner scanner = bluetoothAdapter == null ? null : bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null && scanCallback != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                LogUtil.errorTrace(TAG, "stopScan", e);
            }
        }
        scanCallback = null;
        whewView.stop();
        // During a bind the status text belongs to the bind flow, so the search result text and
        // the button are left alone.
        if (bindingMac == null) {
            // An empty list shows the none-found text; otherwise the tap hint is shown.
            stateText.setText(adapter.getCount() == 0 ? R.string.ble_search_none : R.string.ble_search_hint);
            searchAgainView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lists a found device when its name is a model the app supports.
     */
    private void onDeviceFound(BluetoothDevice device) {
        // Devices with no name, or with a model name that is not supported, are never listed.
        if (device == null || !DeviceModelHelper.isValidModelName(device.getName())) {
            return;
        }
        adapter.addDevice(device);
        adapter.notifyDataSetChanged();
        stateText.setText(R.string.ble_search_hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a bind is running, so only one band is bound at a time.
        if (bindingMac != null) {
            return;
        }
        final BluetoothDevice device = adapter.getDevice(position);
        // The scan stops before the network call so the list stays put while the bind runs.
        stopScan();
        adapter.setSelectedPosition(position);
        // From here on bindingMac marks the bind, and every exit path clears it.
        bindingMac = device.getAddress();
        MopBridgeManager.getInstance().report("wrist_10007", "", "", "click");
        HttpModel.queryDevice(bindingMac, new HttpCallback<ServerBandBindStatus>() {
            @Override
            public void onSuccess(ServerBandBindStatus status, String msg) {
                // The reply can arrive after the screen has begun closing; in that case nothing
                // happens.
                if (isFinishing()) {
                    return;
                }
                // Only code 0 with data.isBind true asks for confirmation; a missing body or any
                // other code goes straight to connect.
                if (status != null && status.code == 0 && status.data != null && status.data.isBind) {
                    confirmRebind();
                } else {
                    connect();
                }
            }

            @Override
            public void onError(String code, String msg) {
                onBindFailed(msg);
            }
        });
    }

    /**
     * The band is bound to someone: bind it here only when the user goes on.
     */
    private void confirmRebind() {
        new FirstBindBandDialog(this).setOnBindListener(new FirstBindBandDialog.OnBindListener() {
            @Override
            public boolean onCancel() {
                // Cancelling returns the list to its idle state without connecting.
                resetBinding();
                return false;
            }

            @Override
            public boolean onBind() {
                connect();
                return false;
            }
        }).show();
    }

    private void connect() {
        stateText.setText(R.string.ble_connecting);
        BleManager bleManager = BleManager.getInstance();
        // Connecting is allowed and the target address is set before connect is called.
        bleManager.setCanConnectBand(true);
        bleManager.setMac(bindingMac);
        int status = bleManager.connect(bindingMac);
        // onBandInfo only fires once the band answers getVersion, so this call lets the bind go on
        // over an existing link.
        if (status == BleController.STATUS_BUSY && bleManager.isConnect()) {
            // Already connected to this band: ask it for its version again.
            bleManager.getVersion();
        } else if (status != BleController.STATUS_ENABLED && status != BleController.STATUS_BUSY) {
            // Any status other than ENABLED or BUSY ends the bind at once; BUSY while not yet
            // connected waits for the callbacks.
            onBindFailed(null);
        }
    }

    /**
     * A connection that ends while binding fails the binding.
     */
    @Override
    public void onValue(int value) {
        super.onValue(value);
        // Only these three states fail the bind, and only while bindingMac is set; all other
        // values go to the base class alone.
        if (bindingMac != null && (value == BluetoothProfileWrapper.STATE_DISCONNECTED
                || value == BluetoothProfileWrapper.STATE_CONNECT_TIME_OUT_ERROR
                || value == BluetoothProfileWrapper.STATE_CONNECT_SCAN_DEVICE_TIME_OUT)) {
            onBindFailed(getString(R.string.ble_connect_error));
        }
    }

    /**
     * The connected band has told its version: bind it to the account.
     */
    @Override
    public void onBandInfo(final BandInfo bandInfo) {
        // Info that arrives when no bind is running, or after the link has dropped, is ignored.
        if (bindingMac == null || bandInfo == null || !BleManager.getInstance().isConnect()) {
            return;
        }
        // The address is copied so the callback saves the band it bound even if bindingMac is
        // cleared in the meantime.
        final String mac = bindingMac;
        // The firmware version code is sent to the server as a string.
        HttpModel.bindDevice(mac, String.valueOf(bandInfo.getFirmwareVersionCode()), new HttpCallback<ServerBindBand>() {
            @Override
            public void onSuccess(ServerBindBand result, String msg) {
                // Server codes are strings here, and only "0" counts as success.
                if (result == null || !"0".equals(result.code)) {
                    onBindFailed(result == null ? null : result.msg);
                    return;
                }
                // Saves the address and the device info as JSON so that other screens can find the
                // bound band.
                PrefHelper.putString(PrefHelper.KEY_LAST_MAC, mac);
                PrefHelper.putBoolean("key_bind_band_status", true);
                PrefHelper.putBoolean("key_binded_status", true);
                PrefHelper.putString("key_band_device_info", GsonHelper.toJson(bandInfo));
                BleModuleManager.getInstance().notifyConnected();
                BleModuleManager.getInstance().onBleDataUpdated();
                MopBridgeManager.getInstance().report("wrist_10008", "", "", "show");
                ToastUtils.show(BleBindBandActivity.this, R.string.ble_bind_success);
                // Cleared before finishing, so a disconnect during teardown finds no bind and does
                // not call onBindFailed.
                bindingMac = null;
                setResult(RESULT_OK);
                startActivity(new Intent(BleBindBandActivity.this, BleBandSettingActivity.class));
                finish();
            }

            @Override
            public void onError(String code, String msg) {
                onBindFailed(msg);
            }
        });
    }

    private void onBindFailed(String message) {
        // Returns at once when no bind is running, so several failure signals for one bind show
        // only one toast.
        if (bindingMac == null) {
            return;
        }
        LogUtil.warn(TAG, "bind failed: " + message);
        // The address is kept before resetBinding clears it, so the right connection can be
        // dropped.
        String mac = bindingMac;
        resetBinding();
        // Disconnects only when BleManager is connected or connecting to this same band (compared
        // case-insensitively), leaving any other band's connection alone.
        if (BleManager.getInstance().isConnect() || BleManager.getInstance().isConnecting()) {
            if (mac.equalsIgnoreCase(BleManager.getInstance().getMac())) {
                BleManager.getInstance().disconnect();
            }
        }
        // Shows the server's or caller's message when there is one, otherwise the generic failure
        // text.
        ToastUtils.show(this, ObjectUtils.isEmpty(message) ? getString(R.string.ble_bind_failed) : message);
    }

    private void resetBinding() {
        // Puts the screen back in its after-scan state without starting a new scan.
        bindingMac = null;
        adapter.setSelectedPosition(-1);
        stateText.setText(R.string.ble_search_hint);
        searchAgainView.setVisibility(View.VISIBLE);
    }
}
