/*
 * Settings screen for a paired wristband: it shows connection state, the saved MAC, notification
 * icons, alarm and switch statuses, and lets the user connect, change band options or unbind.
 * refreshState rebuilds the whole screen from preferences, BleManager and BandInfoHelper, and it
 * runs from onResume and from every connection, Bluetooth and permission callback in the class.
 * onSingleClick dispatches row clicks by comparing the clicked view with the stored fields. Most
 * actions first need a live connection via checkBandConnected, then either open a sub-page or send
 * a command to the band and save it. Unbinding posts the saved MAC to the server and, on success,
 * clears local binding state, disconnects and closes the page, while analytics events go through
 * MopBridgeManager on shows, closes and clicks.
 */
package com.peltebex.ble.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.band.BindHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.bean.DotDisturbModel;
import com.peltebex.ble.ui.bean.SedentaryRemind;
import com.peltebex.ble.ui.dialog.CommonDialog;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpCallback;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.http.open.RequestOptions;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.serverbean.ServerUnbindBand;

import java.util.HashMap;
import java.util.Map;

public class BleBandSettingActivity extends ToolbarActivity {

    private static final String TAG = "BleBandSettingActivity";
    /**
     * Request code used only when the message-notification page is opened with
     * startActivityForResult from onSingleClick.
     */
    private static final int REQUEST_CODE_MSG_NOTIFY = 17;
    /**
     * Request code handed to showBluetoothDialog when connectBand finds Bluetooth off; a later
     * switch-on reaches onBluetoothOn, which refreshes the page.
     */
    private static final int REQUEST_CODE_OPEN_BLUETOOTH = 100;
    /**
     * All views are looked up once in onCreate; refreshState and onSingleClick read these fields
     * afterwards.
     */
    private ImageView bandStateImage;
    private TextView connectStateText;
    private RelativeLayout msgNotifyLayout;
    private RelativeLayout alarmLayout;
    private RelativeLayout deviceInfoLayout;
    private View autoMeasurementLayout;
    private ImageView wechatIcon;
    private ImageView qqIcon;
    private ImageView msgIcon;
    private ImageView phoneIcon;
    private TextView macText;
    private Switch autoMeasurementSwitch;
    /**
     * connectBandContainer, connectLoadingImage and connectBandText make up the connect button:
     * refreshState puts it back to idle and connectBand switches it to a spinning connecting
     * state.
     */
    private View connectBandContainer;
    private ImageView connectLoadingImage;
    private TextView connectBandText;
    private View cancelConnectView;
    private TextView nearestAlarmLabel;
    private TextView alarmTimeText;
    private View upHandLightContainer;
    private Switch upHandLightSwitch;
    private View sedentaryRemindContainer;
    private TextView sedentaryRemindStatus;
    private View dotDisturbContainer;
    private TextView dotDisturbStatus;

    /**
     * 同步抬腕亮屏
     *
     * @param send 是否发送到已连接的手环
     */
    private void syncUpHandLightScreen(boolean send) {
        // The stored value defaults to 1, so with nothing saved the switch shows on and, when send
        // is true, 1 is pushed to a connected band.
        int changgeUpHandLight = PrefHelper.getInt2("key_up_hand_light_screen", 1);
        // Sending needs a live connection; when disconnected only the switch is updated, and the
        // stored value is pushed again on the next call with send set, such as from onRestart.
        if (send) {
            if (BleManager.getInstance().isConnect()) {
                BleManager.getInstance().upHandLightScreen(changgeUpHandLight);
            }
        }
        // Only the value 1 counts as on; any other stored value leaves the switch off.
        upHandLightSwitch.setChecked(1 == changgeUpHandLight);
    }

    /**
     * Rebuilds every status element from current state, so callers just call it instead of
     * changing views one by one; it is cheap enough to run on each resume and callback.
     */
    @SuppressLint("SetTextI18n")
    private void refreshState() {
        refreshMessageIcons();
        String lastMac = PrefHelper.getString2("key_last_mac");
        if (!TextUtils.isEmpty(lastMac)) {
            if (ObjectUtils.isNotEmpty(macText)) {
                macText.setText("MAC地址:" + lastMac);
            }
        }
        // Spinner and label are reset to idle first; if a connection is still in progress, the
        // branch below calls connectBand, which starts the spinner again.
        if (!ObjectUtils.isEmpty(connectLoadingImage)) {
            connectLoadingImage.clearAnimation();
            connectLoadingImage.setVisibility(View.GONE);

        }
        if (ObjectUtils.isNotEmpty(connectBandText)) {
            connectBandText.setText("连接手环");
        }
        if (BleManager.getInstance().isConnect()) {
            if (ObjectUtils.isNotEmpty(connectStateText)) {
                connectStateText.setText("已连接");
            }
            if (ObjectUtils.isNotEmpty(bandStateImage)) {
                bandStateImage.setImageResource(R.drawable.ble_ic_ble_band_connect_suc);
            }
            if (ObjectUtils.isNotEmpty(connectBandContainer)) {
                connectBandContainer.setVisibility(View.GONE);
            }
        } else {
            if (ObjectUtils.isNotEmpty(bandStateImage)) {
                bandStateImage.setImageResource(R.drawable.ble_ic_ble_connect_fail);
            }
            if (ObjectUtils.isNotEmpty(connectStateText)) {
                connectStateText.setText("未连接");
            }
            if (!ObjectUtils.isEmpty(connectBandContainer)) {
                connectBandContainer.setVisibility(View.VISIBLE);
            }

            // A connection already in progress re-enters connectBand so the button shows the
            // connecting state; connectBand may instead show the Bluetooth dialog or stop at the
            // permission check.
            if (BleManager.getInstance().isConnecting()) {
                connectBand();
            }
        }
        // An empty next-alarm text switches the row to its set-alarm prompt and clears the time,
        // and onSingleClick later reads that cleared time to choose the add page.
        String nextAlarmText = AlarmHelper.getNextAlarmText();
        if (!ObjectUtils.isEmpty(nextAlarmText)) {
            if (ObjectUtils.isNotEmpty(nearestAlarmLabel)) {
                nearestAlarmLabel.setText("最近闹钟");
            }
            if (ObjectUtils.isNotEmpty(alarmTimeText)) {
                alarmTimeText.setText(nextAlarmText);
            }
        } else {
            if (ObjectUtils.isNotEmpty(nearestAlarmLabel)) {
                nearestAlarmLabel.setText("设置闹钟");
            }
            if (ObjectUtils.isNotEmpty(alarmTimeText)) {
                alarmTimeText.setText("");
            }
        }
        // Only control equal to 1 counts as on; then the saved setting is also pushed through
        // BandInfoHelper on every refresh, while a null model or any other value just shows the
        // off label in grey.
        SedentaryRemind remind = BandInfoHelper.getSedentaryRemind();
        if (!ObjectUtils.isEmpty(remind) && 1 == remind.control) {
            sedentaryRemindStatus.setText(R.string.ble_opened);
            sedentaryRemindStatus.setTextColor(getResources().getColor(R.color.ble_08d9d7));
            BandInfoHelper.pushSedentaryRemind(remind);
        } else {
            sedentaryRemindStatus.setText(R.string.ble_unopened);
            sedentaryRemindStatus.setTextColor(getResources().getColor(R.color.ble_ff999999));
        }
        // Same rule as the sedentary reminder: control 1 shows on and pushes the saved model
        // again, anything else shows off in grey.
        DotDisturbModel dotDisturbModel = BandInfoHelper.getDotDisturbModel();
        if (!ObjectUtils.isEmpty(dotDisturbModel) && 1 == dotDisturbModel.control) {
            dotDisturbStatus.setText(R.string.ble_opened);
            dotDisturbStatus.setTextColor(getResources().getColor(R.color.ble_08d9d7));
            BandInfoHelper.pushDotDisturbModel(dotDisturbModel);
        } else {
            dotDisturbStatus.setTextColor(getResources().getColor(R.color.ble_ff999999));
            dotDisturbStatus.setText(R.string.ble_unopened);
        }
    }

    /**
     * Guards run in order: Bluetooth must be on, then BLE permissions; a false result from
     * requestBlePermissions ends the attempt, and a later grant arrives through
     * onBlePermissionGrant, which refreshes the page.
     */
    private void connectBand() {
        if (!isBluetoothEnabled()) {
            showBluetoothDialog(REQUEST_CODE_OPEN_BLUETOOTH);
            return;
        }
        if (!requestBlePermissions(true)) {
            return;
        }
        // Without a saved MAC there is nothing to connect to, so the button is left as it is.
        String lastMac = PrefHelper.getString2("key_last_mac");
        if (!ObjectUtils.isEmpty(lastMac)) {
            // The spinner turns from 0 to 360 degrees around its own centre (pivot 0.5, 0.5
            // relative to itself), one turn per 1500 ms at constant speed, repeating until
            // refreshState clears it.
            RotateAnimation animation = new RotateAnimation(
                    0,
                    360,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            );

            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1500);
            animation.setInterpolator(new LinearInterpolator());
            if (!ObjectUtils.isEmpty(connectBandText)) {
                connectBandText.setText("连接中...");
            }
            if (!ObjectUtils.isEmpty(connectLoadingImage)) {
                connectLoadingImage.setVisibility(View.VISIBLE);
                connectLoadingImage.setAnimation(animation);
            }
            if (!ObjectUtils.isEmpty(connectBandContainer)) {
                connectBandContainer.setVisibility(View.VISIBLE);
            }
            // The outcome is not awaited here; the connect and disconnect callbacks below each
            // call refreshState, which returns the button to idle.
            BleManager.getInstance().connect(lastMac);
        }
    }

    /**
     * Each app icon is coloured only when its notification preference is true (default false) and
     * the band is connected; otherwise the grey icon is used, so all four grey out on disconnect.
     */
    private void refreshMessageIcons() {
        boolean connect = BleManager.getInstance().isConnect();

        if (ObjectUtils.isNotEmpty(qqIcon)) {
            if (PrefHelper.getBoolean2("key_n_qq", false) && connect) {
                qqIcon.setImageResource(R.drawable.ble_ic_qq);
            } else {
                qqIcon.setImageResource(R.drawable.ble_ic_qq_grey);
            }
        }

        if (ObjectUtils.isNotEmpty(wechatIcon)) {
            if (PrefHelper.getBoolean2("key_n_wechat", false) && connect) {
                wechatIcon.setImageResource(R.drawable.ble_ic_wechat);
            } else {
                wechatIcon.setImageResource(R.drawable.ble_ic_wechat_grey);
            }
        }

        if (ObjectUtils.isNotEmpty(msgIcon)) {
            if (PrefHelper.getBoolean2("key_n_msg", false) && connect) {
                msgIcon.setImageResource(R.drawable.ble_ic_msg);
            } else {
                msgIcon.setImageResource(R.drawable.ble_ic_msg_grey);
            }
        }

        if (ObjectUtils.isNotEmpty(phoneIcon)) {
            if (PrefHelper.getBoolean2("key_n_phone", false) && connect) {
                phoneIcon.setImageResource(R.drawable.ble_ic_phone);
            } else {
                phoneIcon.setImageResource(R.drawable.ble_ic_phone_grey);
            }
        }
    }

    /**
     * 切换抬腕亮屏状态
     */
    private void toggleUpHandLightScreen() {
        // Nothing changes unless connected; checkBandConnected has already shown the toast.
        if (!checkBandConnected()) {
            return;
        }
        //切换亮屏模式
        int mode = BandInfoHelper.getUpHandLightScreen();
        // 1 becomes 0 and any other value, including 0, becomes 1; the switch is set before the
        // new mode is stored through BandInfoHelper, and the report below reads the switch.
        mode = mode == 1 ? 0 : 1;
        upHandLightSwitch.setChecked(mode == 1);
        BandInfoHelper.setUpHandLightScreen(mode);
        //打点
        MopBridgeManager.getInstance().report("wrist_10086", upHandLightSwitch.isChecked() ? "1" : "0", "", "click");
    }

    /**
     * 显示解绑设备提示框
     */
    private void showUnbindDialog() {
        // The first report is for the click that opened the dialog, the second for the dialog
        // being shown; the buttons later report wrist_10035 again as close or click.
        MopBridgeManager.getInstance().report("wrist_10034", "", "", "click");
        MopBridgeManager.getInstance().report("wrist_10035", "", "", "show");
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setTitleText("提示").setContentText("您确定要解除绑定吗，解除绑定后需要再次绑定才可以使用")
                .setOkText("解绑").setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
            @Override
            public boolean onCancel() {
                MopBridgeManager.getInstance().report("wrist_10035", "", "", "close");
                return false;
            }

            @Override
            public boolean onConfirm() {

                Map<String, String> mParams = new HashMap<>();
                // The server identifies the band by the MAC saved in preferences.
                mParams.put("deviceMacAddress", PrefHelper.getString2("key_last_mac"));
                HttpManager.getInstance().post(ApiUrls.UNBIND_BAND_URL, mParams, new RequestOptions(), new HttpCallback<ServerUnbindBand>() {
                    @Override
                    public void onSuccess(ServerUnbindBand result, String orgStr) {
                        // Only a response whose message equals success, ignoring case, counts; any
                        // other response, like onError, shows the failure toast and leaves the
                        // binding and connection unchanged.
                        if (!ObjectUtils.isEmpty(new Object[]{result}) && "success".equalsIgnoreCase(result.getMsg())) {
                            ToastUtils.show(BleBandSettingActivity.this, "解绑成功");
                            // RESULT_OK is set before finish so the caller receives it; the local
                            // steps then clear the binding, notify listeners, restore default band
                            // settings, disconnect, and call setCanConnectBand with false before
                            // the page closes.
                            setResult(RESULT_OK);
                            BindHelper.getInstance().unbindBand();
                            //通知页面更新
                            BleModuleManager.getInstance().onBleDataUpdated();
                            //解除绑定之后手环数据还原为默认值
                            BandInfoHelper.resetBandToDefault();
                            BleManager.getInstance().disconnect();
                            BleManager.getInstance().setCanConnectBand(false);
                            finish();
                        } else {
                            ToastUtils.show(BleBandSettingActivity.this, "解绑失败");
                        }
                    }

                    @Override
                    public void onError(String error, String exception) {
                        ToastUtils.show(BleBandSettingActivity.this, "解绑失败");
                    }
                });

                // The confirm click is reported right after the request is sent, before its result
                // arrives.
                MopBridgeManager.getInstance().report("wrist_10035", "", "", "click");
                return false;
            }
        }).show();
    }

    /**
     * Returns the live connection state and shows the please-connect toast only when it is false,
     * so callers simply return on false.
     */
    private boolean checkBandConnected() {
        boolean connect = BleManager.getInstance().isConnect();
        if (!connect) {
            ToastUtils.show(this, R.string.ble_please_connect_band);
        }
        return connect;
    }

    /**
     * Each connection, Bluetooth and permission callback below calls its super implementation
     * first and then refreshState.
     */
    @Override
    public void onConnect() {
        super.onConnect();
        refreshState();
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        refreshState();
    }

    @Override
    protected void onRightTitleClick() {
        // The toolbar right text set in onCreate opens the FAQ page, using the same string as its
        // title, and the click is reported.
        MopBridgeManager.getInstance().openUrl(getApplication(), ApiUrls.FAQ_URL, getResources().getString(R.string.ble_bind_faq));
        MopBridgeManager.getInstance().report("wrist_10090", "", "", "click");
    }

    @Override
    protected void onBlePermissionGrant() {
        super.onBlePermissionGrant();
        refreshState();
    }

    @Override
    protected void onBluetoothOn() {
        super.onBluetoothOn();
        refreshState();
    }

    @Override
    protected void onBluetoothOff() {
        super.onBluetoothOff();
        refreshState();
    }

    @Override
    protected void onBleConnected() {
        super.onBleConnected();
        refreshState();
    }

    @Override
    protected void onBleDisconnected() {
        super.onBleDisconnected();
        refreshState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_band_setting);
        setTitle(R.string.ble_band_setting);
        setRightTextRes(R.string.ble_bind_faq);
        // Toolbar and status bar share the same opaque colour value.
        setToolbarColor(0xfff7f7f7);
        setStatusBarColor(0xfff7f7f7);

        bandStateImage = (ImageView) findViewById(R.id.iv_band_state);
        connectStateText = (TextView) findViewById(R.id.tv_connect_state);
        msgNotifyLayout = (RelativeLayout) findViewById(R.id.rl_msg_notify);
        // Clickable rows register the activity itself as listener; their clicks are matched
        // against these fields in onSingleClick.
        msgNotifyLayout.setOnClickListener(this);
        alarmLayout = (RelativeLayout) findViewById(R.id.rl_alarm);
        alarmLayout.setOnClickListener(this);
        deviceInfoLayout = (RelativeLayout) findViewById(R.id.rl_device_info);
        deviceInfoLayout.setOnClickListener(this);

        autoMeasurementLayout = findViewById(R.id.cl_auto_measurement);
        autoMeasurementLayout.setOnClickListener(this);
        autoMeasurementSwitch = (Switch) findViewById(R.id.switch_ble_auto_measurement);
        // The auto-measurement switch starts from the saved preference, on when nothing is saved;
        // it is not read back from the band.
        boolean hourly = PrefHelper.getBoolean2("key_open_one_click_measurement", true);
        autoMeasurementSwitch.setChecked(hourly);

        macText = (TextView) findViewById(R.id.tv_mac);

        msgIcon = (ImageView) findViewById(R.id.iv_ble_msg);
        phoneIcon = (ImageView) findViewById(R.id.iv_ble_phone);
        wechatIcon = (ImageView) findViewById(R.id.iv_ble_wechat);
        qqIcon = (ImageView) findViewById(R.id.iv_ble_qq);

        connectBandContainer = findViewById(R.id.connect_band_container);
        connectBandContainer.setOnClickListener(this);
        connectLoadingImage = (ImageView) findViewById(R.id.iv_connect_band_loading);
        connectBandText = (TextView) findViewById(R.id.tv_connect_band);

        nearestAlarmLabel = (TextView) findViewById(R.id.tv_nearest_alarm_clock_label);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarm_time);

        upHandLightContainer = findViewById(R.id.cl_ble_up_hand_light_scree_container);
        upHandLightContainer.setOnClickListener(this);
        upHandLightSwitch = (Switch) findViewById(R.id.switch_ble_up_hand_light_screen);
        // Pushes the saved wrist-raise setting to the band if already connected and sets the
        // switch; the remaining status rows are filled by refreshState from onResume.
        syncUpHandLightScreen(true);

        sedentaryRemindContainer = findViewById(R.id.cl_ble_sedentary_remind_container);
        sedentaryRemindContainer.setOnClickListener(this);
        sedentaryRemindStatus = (TextView) findViewById(R.id.tv_ble_sedentary_remind_status);


        dotDisturbContainer = findViewById(R.id.cl_ble_dot_disturb_model_container);
        dotDisturbContainer.setOnClickListener(this);
        dotDisturbStatus = (TextView) findViewById(R.id.tv_ble_dot_disturb_model_status);

        // A click on this view opens the unbind dialog in onSingleClick.
        cancelConnectView = findViewById(R.id.tv_cancel_connect);
        cancelConnectView.setOnClickListener(this);
        //进入设置页面打点
        MopBridgeManager.getInstance().report("wrist_10030", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        //离开设置页面打点
        MopBridgeManager.getInstance().report("wrist_10030", "", "", "close");
        // The close report pairs with the show report sent at the end of onCreate.
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Coming back from a sub-page re-pushes the wrist-raise setting and refreshes the device
        // list; onResume follows and calls refreshState.
        super.onRestart();
        syncUpHandLightScreen(true);
        BandInfoHelper.fetchSmartDeviceList("BleBandSettingActivity#onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onSingleClick(View who) {
        // Null views are ignored before the base class sees the click.
        if (ObjectUtils.isEmpty(who)) {
            return;
        }
        super.onSingleClick(who);
        // Branches that start their page themselves return early; the others only set intent,
        // which is started once at the end, and a branch that leaves it null starts nothing.
        Intent intent = null;
        if (who.equals(msgNotifyLayout)) {
            //消息通知
            MopBridgeManager.getInstance().report("wrist_10031", "", "", "click");
            if (!checkBandConnected()) {
                return;
            }
            intent = new Intent(this, BleMsgNotifyActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MSG_NOTIFY);
            return;
        } else if (who.equals(alarmLayout)) {
            MopBridgeManager.getInstance().report("wrist_10032", "", "", "click");
            //我的闹钟
            if (!checkBandConnected()) {
                return;
            }
            // The add page opens, with extra_key_form_setting_page set to true, only when the
            // shown alarm time is empty and AlarmHelper has no alarms; otherwise the alarm list
            // opens.
            if (ObjectUtils.isEmpty(alarmTimeText.getText()) && !ObjectUtils.isNotEmpty(AlarmHelper.getAlarms())) {
                intent = new Intent(this, BleClockAddActivity.class);
                intent.putExtra("extra_key_form_setting_page", true);
            } else {
                intent = new Intent(this, BleClockActivity.class);
            }
        } else if (who.equals(autoMeasurementLayout)) {

            // The reported value is the switch state before the click: 1 when turning off, 0 when
            // turning on.
            MopBridgeManager.getInstance().report("wrist_10083", autoMeasurementSwitch.isChecked() ? "1" : "0", "", "click");
            BleManager bleManager = BleManager.getInstance();
            if (!checkBandConnected()) {
                return;
            }

            // Turning off takes effect at once: 0 is sent to the band, the switch and preference
            // are cleared and the device list is refreshed; turning on first needs confirmation in
            // a dialog.
            if (autoMeasurementSwitch.isChecked()) {
                bleManager.setHourlyMeasure(0);
                autoMeasurementSwitch.setChecked(false);
                PrefHelper.putBoolean5("key_open_one_click_measurement", false);
                BandInfoHelper.fetchSmartDeviceList("BleBandSettingActivity#onSingleClick#cl_auto_measurement#checked");
            } else {
                MopBridgeManager.getInstance().report("wrist_10084", "", "", "show");
                CommonDialog commonDialog = new CommonDialog(this);
                commonDialog.setTitleText("温馨提示").setCancelRes(R.string.ble_cancel).setOkRes(R.string.ble_ok)
                        .setContentText("开启自动检测后可以更全面的检测全天的健康数据，手环续航时长会下降")
                        .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public boolean onCancel() {
                                MopBridgeManager.getInstance().report("wrist_10084", "", "", "close");
                                return false;
                            }

                            @Override
                            public boolean onConfirm() {
                                MopBridgeManager.getInstance().report("wrist_10084", "", "", "click");
                                // The connection is checked again at confirm time because it may
                                // have dropped while the dialog was open; if it did, the switch
                                // and preference stay off.
                                if (checkBandConnected()) {
                                    BleManager.getInstance().setHourlyMeasure(1);
                                    if (ObjectUtils.isNotEmpty(autoMeasurementSwitch)) {
                                        autoMeasurementSwitch.setChecked(true);
                                    }
                                    PrefHelper.putBoolean5("key_open_one_click_measurement", true);
                                    BandInfoHelper.fetchSmartDeviceList("BleBandSettingActivity#onSingleClick#cl_auto_measurement#Ok");
                                }
                                return false;
                            }
                        }).show();
            }
            return;
        } else if (who.equals(upHandLightContainer)) {
            //亮屏 打点，主要在切换的时候
            toggleUpHandLightScreen();
            return;
        } else if (who.equals(sedentaryRemindContainer)) {
            if (!checkBandConnected()) {
                return;
            }
            intent = new Intent(this, BleSetBandSwitchActivity.class);
            // The same switch page serves both rows: 1001 is passed for this row and 1002 for the
            // do-not-disturb row.
            intent.putExtra("extra_key_operator_key", 1001);
        } else if (who.equals(dotDisturbContainer)) {
            if (!checkBandConnected()) {
                return;
            }
            intent = new Intent(this, BleSetBandSwitchActivity.class);
            intent.putExtra("extra_key_operator_key", 1002);
            // This branch starts the page itself and reports the click, then returns.
            startActivity(intent);
            //点击请勿打扰打点
            MopBridgeManager.getInstance().report("wrist_10087", "", "", "click");
            return;
        } else if (who.equals(deviceInfoLayout)) {
            MopBridgeManager.getInstance().report("wrist_10033", "", "", "click");
            // The connection is checked directly with its own toast text instead of the shared
            // resource used by checkBandConnected.
            if (!BleManager.getInstance().isConnect()) {
                ToastUtils.show(this, "请连接手环");
                return;
            }
            //设备信息
            intent = new Intent(this, BleDeviceInfoActivity.class);
        } else if (who.equals(connectBandContainer)) {
            // The connect and unbind branches leave intent null, so nothing is started at the end.
            connectBand();
        } else if (who.equals(cancelConnectView)) {
            showUnbindDialog();
        }
        if (!ObjectUtils.isEmpty(intent)) {
            startActivity(intent);
        }
    }
}
