/*
 * Runs the smart device hub screen: a status line for the bound band, a banner image and three
 * device tiles. onCreate starts a search through the presenter and registers battery and
 * health-data listeners with BleManager. onDestroy removes those listeners. onStart re-reads the
 * connection state and onResume fetches the banner again. Connection and Bluetooth hooks inherited
 * from BaseActivity switch the status line between connected, connecting and disconnected.
 * autoConnect reconnects to the MAC stored under "key_last_mac", and the presenter's search result
 * comes back through showResult, which either reconnects or opens the bind or settings screen.
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.listener.BatteryListener;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.sdk.util.DeviceUtil;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.PresenterActivity;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.bean.Banner;
import com.peltebex.ble.ui.contract.DataContract;
import com.peltebex.ble.ui.presenter.BasePresenter;
import com.peltebex.ble.ui.presenter.SmartDevicePresenter;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpModel;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.manager.request.DeviceManager;
import com.peltebex.ble.ui.serverbean.ServerBanner;

import java.util.List;

/**
 * 智能设备：（手环、体脂秤、智能手表）
 */

public class BleSmartDeviceActivity extends PresenterActivity implements BatteryListener, HealthDataListener, DataContract.DataView {
    private static final String TAG = "BleSmartDeviceActivity";
    private ImageView ivZeroPurchase;
    private TextView tvBandInfo;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * delayed autoConnect runnable runs on the UI thread and may touch tvBandInfo.
     */
    private Handler handler = new Handler();
    /**
     * Holds the banner chosen by the most recent successful convertBanner, or null. It is passed
     * as is to onBannerClick, so a click can send null.
     */
    private Banner banner;
    private View bandContainer;
    private View bodyFatScaleContainer;
    private View watchContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_smart_device);
        setTitle(R.string.ble_smart_device);
        setToolbarColor(0xFFF7F7F7);
        setStatusBarColor(0xFFF7F7F7);
        ivZeroPurchase = findViewById(R.id.iv_zero_purchase);
        ivZeroPurchase.setOnClickListener(this);
        bandContainer = findViewById(R.id.smart_device_band_container);
        bandContainer.setOnClickListener(this);
        bodyFatScaleContainer = findViewById(R.id.smart_device_body_fat_scale_container);
        bodyFatScaleContainer.setOnClickListener(this);
        watchContainer = findViewById(R.id.smart_device_watch_container);
        watchContainer.setOnClickListener(this);
        tvBandInfo = findViewById(R.id.tv_band_info);
        // Passing true lets the presenter's search auto connect; the band tile click passes false
        // instead.
        startBleSearch(true);
        BleManager.getInstance().registerOnBatteryListener(this);
        BleManager.getInstance().registerOnBleDataListener(this);
        // This "show" report is paired with the "close" report in onDestroy.
        MopBridgeManager.getInstance().report("wrist_10085", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        BleManager.getInstance().unregisterOnBatteryListener(this);
        BleManager.getInstance().unregisterOnBleDataListener(this);
        MopBridgeManager.getInstance().report("wrist_10085", "", "", "close");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshBleState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBanner();
    }

    @Override
    public void onConnect() {
        super.onConnect();
        showDisconnectedState();
    }

    @Override
    public void onBattery(Battery battery) {
        // Only a non-null reading switches the line to connected; a null one leaves the text as it
        // was.
        if (ObjectUtils.isNotNull(battery)) {
            showConnectedState();
        }
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        // autoConnect returns at once unless all of its preconditions hold, so a band that was
        // never bound (no stored MAC) is not retried here.
        autoConnect("onBluetoothEnable");
    }

    @Override
    protected void onBlePermissionGrant() {
        super.onBlePermissionGrant();
        // Runs once every requested permission is granted (see
        // BaseActivity.onRequestPermissionsResult) and retries a reconnect that autoConnect
        // abandoned while requestBlePermissions returned false.
        autoConnect("onBlePermissionGrant");
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
        // Shows connecting either when a connection is already in progress or when Bluetooth is on
        // and a MAC is stored, which is the case where autoConnect will try. Otherwise the line
        // keeps its current text.
        if (BleManager.getInstance().isConnecting() || (isBluetoothEnabled() && !TextUtils.isEmpty(PrefHelper.getString("key_last_mac")))) {
            showConnectingState();
        }

    }

    @Override
    protected void onBluetoothOff() {
        super.onBluetoothOff();
        showConnectedState();
    }

    @Override
    protected void onBleConnected() {
        super.onBleConnected();
        showDisconnectedState();
    }

    @Override
    protected void onBleDisconnected() {
        super.onBleDisconnected();
        showDisconnectedState();
    }

    /**
     * 手环查找回调
     *
     * @param mac    MAC 地址
     */
    @Override
    public void showResult(boolean result, String mac) {
        // The presenter may answer after finish(); returning here avoids updating views or
        // starting screens from a closing activity.
        if (isFinishing()) {
            return;
        }
        refreshBleState();
        if (!DeviceUtil.isSupportBle(this)) {
            return;
        }
        // The four outcomes are: empty mac with result true does nothing; empty mac with false
        // opens BleBindBandActivity; a mac with true calls autoConnect; a mac with false opens
        // BleBandSettingActivity.
        Intent intent;
        if (ObjectUtils.isEmpty(mac)) {
            if (result) {
                return;
            }
            //界面转跳到绑定手环界面
            intent = new Intent(this, BleBindBandActivity.class);
        } else {
            //已有 MAC 地址时直接调用连接方法
            if (result) {
                autoConnect("connect from server mac");
                return;
            }
            intent = new Intent(this, BleBandSettingActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Picks exactly one of three states, with connected taking precedence over connecting. It also
     * asks to enable Bluetooth when the adapter is off. On an unsupported OS it changes nothing,
     * so the layout's default text stays.
     */
    private void refreshBleState() {
        if (!DeviceUtil.checkOsSupport()) {
            return;
        }
        BleManager.getInstance().registerOnBleDataListener(this);
        if (BleManager.getInstance().isConnect()) {
            showConnectedState();
        } else if (BleManager.getInstance().isConnecting()) {
            showConnectingState();
        } else {
            showDisconnectedState();
        }

        // Called on every onStart, but showBluetoothDialog ignores calls while a request is
        // pending, so repeated starts do not stack system prompts.
        if (!isBluetoothEnabled()) {
            showDefaultBluetoothDialog();
        }
    }

    /**
     * Adds the percentage when BleManager holds a battery reading; for example, a reading of 80
     * gives "已连接 电量80%". Without a reading it uses the plain connected string. Both cases show the
     * green LED.
     */
    private void showConnectedState() {
        if (ObjectUtils.isNull(tvBandInfo)) {
            return;
        }
        Battery battery = BleManager.getInstance().getBattery();
        if (ObjectUtils.isNotNull(battery)) {
            tvBandInfo.setText("已连接 电量" + battery.getBattery() + "%");
        } else {//已连接
            tvBandInfo.setText(R.string.ble_connected);
        }
        tvBandInfo.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ble_ic_green_led, 0, 0, 0);
    }

    private void showDisconnectedState() {
        if (ObjectUtils.isNull(tvBandInfo)) {
            return;
        }
        // No stored MAC means no band was ever bound, so the text says unbound rather than
        // disconnected; both variants use the red LED.
        if (ObjectUtils.isEmpty(PrefHelper.getString("key_last_mac"))) {
            tvBandInfo.setText("手环未绑定");
        } else {
            tvBandInfo.setText(R.string.ble_disconnected);
        }
        tvBandInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ble_ic_red_led, 0, 0, 0);
    }

    private void showConnectingState() {
        if (ObjectUtils.isNull(tvBandInfo)) {
            return;
        }
        tvBandInfo.setText(R.string.ble_connecting);
        // Connecting uses the same red LED as disconnected; only the text differs.
        tvBandInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ble_ic_red_led, 0, 0, 0);
    }

    private void loadBanner() {
        // Runs on every onResume. onError does nothing, so a failed request keeps the previous
        // banner and image.
        HttpModel.getBanner(new HttpCallback<ServerBanner>() {
            @Override
            public void onSuccess(ServerBanner serverBanner, String message) {
                // A success that yields no matching banner stores null, and showBanner then hides
                // the image.
                banner = convertBanner(serverBanner);
                showBanner(banner);
            }

            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**
     * Returns a copy of the first non-null entry in serverBanner.data whose location equals "4".
     * It returns null when the response is null, the list is empty or nothing matches. A null
     * location never matches, because the literal is the receiver of equals.
     */
    private Banner convertBanner(ServerBanner serverBanner) {
        Banner banner = null;
        if (ObjectUtils.isNull(serverBanner) || ObjectUtils.isEmpty(serverBanner.data)) {
            return null;
        }
        List<ServerBanner> bannerList = serverBanner.data;
        if (ObjectUtils.isNotEmpty(bannerList)) {
            for (ServerBanner banner1 : bannerList) {
                if (ObjectUtils.isNull(banner1)) {
                    continue;
                }
                if ("4".equals(banner1.location)) {
                    banner = new Banner();
                    banner.setId(banner1.id);
                    banner.setTitle(banner1.title);
                    banner.setSubtitle(banner1.subtitle);
                    banner.setImgUrl(banner1.img_url);
                    banner.setUrl(banner1.url);
                    banner.setOpenType(banner1.open_type);
                    banner.setLocation(banner1.location);
                    banner.setIsLogin(banner1.is_login);
                    break;
                }
            }
        }
        return banner;
    }

    /**
     * Does nothing before the image view exists. With no banner the view is removed from layout
     * (GONE); otherwise MopBridgeManager loads the image URL into it.
     */
    private void showBanner(Banner banner) {
        if (ivZeroPurchase == null) {
            return;
        }
        if (banner == null) {
            ivZeroPurchase.setVisibility(View.GONE);
        } else {
            ivZeroPurchase.setVisibility(View.VISIBLE);
            MopBridgeManager.getInstance().showImage(BleSmartDeviceActivity.this, ivZeroPurchase, banner.getImgUrl());
        }
    }

    private void startBleSearch(boolean autoConnect) {
        if (!DeviceUtil.checkOsSupport()) {
            // Unsupported OS versions get a toast and no search; refreshBleState and autoConnect
            // check the same condition but stay silent.
            ToastUtils.show(this, "很抱歉，由于您的设备不支持此功能，请升级安卓系统版本或更换设备！");
            return;
        }
        // The cast holds because createPresenter returns createBandPresenter, which yields a
        // SmartDevicePresenter or a subclass's override of it.
        SmartDevicePresenter smartDevicePresenter = (SmartDevicePresenter) getPresenter();
        if (!ObjectUtils.isNull(smartDevicePresenter)) {
            smartDevicePresenter.startSearch(autoConnect);
        }
    }

    /**
     * @param from 触发自动连接的来源，用于日志
     */
    private void autoConnect(String from) {
        if (!DeviceUtil.checkOsSupport()) {
            return;
        }
        // All four must hold: Bluetooth on, not connecting, not connected, and a stored MAC. This
        // keeps repeated triggers (start, disconnect, permission grant, search result) from
        // starting parallel attempts.
        if (isBluetoothEnabled() && !BleManager.getInstance().isConnecting() && !BleManager.getInstance().isConnect() && !TextUtils.isEmpty(PrefHelper.getString("key_last_mac"))) {
            // If permissions are missing, this starts the system request and aborts;
            // onBlePermissionGrant calls autoConnect again once they are granted.
            if (!requestBlePermissions(true)) {
                return;
            }
            // Starts after 100 ms on the UI handler. The literal "连接中" is shown before readSteps
            // starts the BLE work, and "from" is captured only for logging.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("zb", from + "  autoConnect start.......... ");
                    if (ObjectUtils.isNotNull(tvBandInfo)) {
                        tvBandInfo.setText("连接中");
                    }
                    Log.d("zb", "autoConnect ........");
                    // readSteps drives the reconnect; its result is only logged, and only when
                    // LogUtil is enabled, so the status line changes later through the connection
                    // and battery callbacks.
                    BleModuleManager.getInstance().readSteps(getApplicationContext(), new DeviceManager.Callback2<Integer, String>() {
                        @Override
                        public void onResult(Integer integer, String msg) {
                            if (LogUtil.isEnabled()) {
                                LogUtil.info(TAG, "autoConnect: from = " + from + ", integer = " + integer + ", msg = " + msg);
                            }
                        }
                    });
                }
            }, 100);
        }
    }

    @Override
    public void dismiss() {
        // Presenter callback that reports a failed connection with a toast.
        ToastUtils.show(this, R.string.ble_connect_error);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createBandPresenter();
    }

    /**
     * Subclasses override this to supply a different SmartDevicePresenter; startBleSearch relies
     * on the result being that type.
     */
    protected SmartDevicePresenter createBandPresenter() {
        return new SmartDevicePresenter();
    }

    /**
     * Reached through BaseActivity's debounced dispatcher. super lets ToolbarActivity handle the
     * back arrow and title views first. Each tile reports its own event key, but only the band
     * tile starts a search (without auto connect); the scale and watch tiles only report.
     */
    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        super.onSingleClick(view);
        if (view.equals(ivZeroPurchase)) {
            MopBridgeManager.getInstance().report("wrist_10005", "", "", "click");
            MopBridgeManager.getInstance().onBannerClick(getApplication(), banner);

        } else if (view.equals(bandContainer)) {
            MopBridgeManager.getInstance().report("wrist_10002", "", "", "click");
            startBleSearch(false);
        } else if (view.equals(bodyFatScaleContainer)) {
            MopBridgeManager.getInstance().report("wrist_10003", "", "", "click");
        } else if (view.equals(watchContainer)) {
            MopBridgeManager.getInstance().report("wrist_10004", "", "", "click");
        }
    }

    @Override
    public void onHealthData(byte[] uuid, HealthData data) {
        // Battery data refreshes the status line only after the view exists. BandInfo is saved as
        // JSON under "key_band_device_info", and any other HealthData type is ignored.
        if (data instanceof Battery && tvBandInfo != null) {
            showConnectedState();
        } else if (data instanceof BandInfo) {
            String json = GsonHelper.toJson(data);
            PrefHelper.putString("key_band_device_info", json);
        }
    }
}
