/*
 * Shows device details: a fixed name, the last MAC address from PrefHelper, the battery percentage
 * and the firmware version code from BleManager. The copy button puts the displayed MAC text on
 * the clipboard, but only while BleManager has band info, and it shows a toast in either case.
 * Show and close events are reported in onCreate and onDestroy.
 */
package com.peltebex.ble.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.manager.MopBridgeManager;

public class BleDeviceInfoActivity extends ToolbarActivity {

    private static final String TAG = "BleDeviceInfoActivity";
    private TextView nameView;
    private TextView versionView;
    private TextView macView;
    private TextView batteryView;
    private View copyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_device_info);
        setTitle(R.string.ble_device_info);
        nameView = findViewById(R.id.tv_device_name);
        versionView = findViewById(R.id.tv_version);
        macView = findViewById(R.id.tv_mac);
        batteryView = findViewById(R.id.tv_battery);
        nameView.setText("MOP V1");
        // The MAC shown comes from preferences, not from the live connection.
        macView.setText(PrefHelper.getString("key_last_mac"));
        Battery battery = BleManager.getInstance().getBattery();
        if (ObjectUtils.isNotEmpty(battery)) {
            // For example, a battery value of 80 is shown as "80%"; with no battery data "0%" is
            // shown.
            batteryView.setText(battery.getBattery() + "%");
        } else {
            batteryView.setText("0%");
        }
        BandInfo bandInfo = BleManager.getInstance().getBandInfo();
        if (ObjectUtils.isNotEmpty(bandInfo)) {
            // Without band info the version view keeps whatever text the layout gives it.
            versionView.setText(String.valueOf(bandInfo.getFirmwareVersionCode()));
        }
        copyView = findViewById(R.id.tv_copy_mac);
        copyView.setOnClickListener(this);
        MopBridgeManager.getInstance().report("wrist_10046", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        MopBridgeManager.getInstance().report("wrist_10046", "", "", "close");
        super.onDestroy();
    }

    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isEmpty(view)) {
            return;
        }
        super.onSingleClick(view);
        if (view.equals(copyView)) {
            try {
                MopBridgeManager.getInstance().report("wrist_10047", "", "", "click");
                String text = "复制失败";
                // The copy runs only when band info is present, even though the text copied is the
                // MAC read from preferences.
                if (ObjectUtils.isNotEmpty(BleManager.getInstance().getBandInfo())) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("label", macView.getText()));
                    text = "复制成功";
                }
                ToastUtils.show(this, text);
            } catch (Exception e) {
                // Any exception from reporting, the clipboard or the toast is logged with the
                // caller trace instead of ending the screen.
                LogUtil.errorWithCallerTrace(TAG, e);
            }
        }
    }
}
