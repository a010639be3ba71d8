/*
 * Lets the user choose which kinds of alerts (phone, SMS, and two notification-listener based ones
 * stored as wechat and qq) are enabled, and keeps each choice as a boolean in PrefHelper. onCreate
 * finds the four switches, makes this activity their click interceptor and calls restoreStatus to
 * load the saved states and start the BLE service. A tap goes to onClickIntercept. If the needed
 * access is missing while the switch is off, it asks for a runtime permission or shows a dialog
 * leading to notification-listener settings. Otherwise it toggles the switch and calls saveStatus,
 * which persists all four and calls BandInfoHelper.fetchSmartDeviceList.
 * onRequestPermissionsResult and onActivityResult set the switch from the real grant state and
 * save again.
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.NotificationAccess;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.band.PermissionCallback;
import com.peltebex.ble.ui.band.PermissionRequester;
import com.peltebex.ble.ui.band.PermissionUtils;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.dialog.CommonDialog;
import com.peltebex.ble.ui.manager.BleModuleManager;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.widget.view.OnlyClickSwitch;

/**
 * 描述：消息通知界面
 */
public class BleMsgNotifyActivity extends ToolbarActivity implements OnlyClickSwitch.SwitchClickInterceptListener {

    private static final String TAG = "BleMsgNotifyActivity";

    /**
     * Codes 100 and 101 go with the runtime permission prompt and are matched in
     * onRequestPermissionsResult. Codes 102 to 105 are handed to settings screens and matched in
     * onActivityResult to decide which switch to refresh.
     */
    private static final int REQUEST_RECEIVE_SMS = 100;
    private static final int REQUEST_READ_PHONE_STATE = 101;
    private static final int REQUEST_NOTIFY_PERMISSION_PHONE = 102;
    private static final int REQUEST_NOTIFY_PERMISSION_SMS = 103;
    private static final int REQUEST_NOTIFY_PERMISSION_WECHAT = 104;
    private static final int REQUEST_NOTIFY_PERMISSION_QQ = 105;

    /**
     * Assigned in onCreate; the save, restore and result paths check them for null before use.
     */
    private OnlyClickSwitch phoneSwitch, msgSwitch, wechatSwitch, qqSwitch;

    /**
     * An empty permission name is ignored. The callback's grant and deny hooks do nothing and it
     * only supplies the request code, so the outcome is handled in onRequestPermissionsResult
     * under REQUEST_RECEIVE_SMS or REQUEST_READ_PHONE_STATE.
     */
    private void requestPermission(String permission, final int requestCode) {
        if (ObjectUtils.isEmpty(permission)) {
            return;
        }
        PermissionRequester permissionRequester = new PermissionRequester(this,
                new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                    }

                    @Override
                    public void onDenied() {
                    }

                    @Override
                    public int getRequestCode() {
                        return requestCode;
                    }
                });
        permissionRequester.requestPermissions(new String[]{permission});
    }

    /**
     * 显示通知读取
     */
    private void showNotifyPermissionDialog(final int requestCode) {
        // Shows nothing if listener access is already enabled; onClickIntercept only calls this
        // when it is not.
        if (!NotificationAccess.isNotificationListenerEnabled(this)) {
            final CommonDialog dialog = new CommonDialog(this);
            // Not cancelable, so the dialog can only be left through its two buttons, each of
            // which reports its own event.
            dialog.setCancelable(false);
            MopBridgeManager.getInstance().report("wrist_10041", "", "", "show");
            dialog.setTitleText("请开启'通知读取'权限")
                    .setContentText("否则设备将无法为您提供消息服务")
                    .setOnButtonClickListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public boolean onCancel() {
                            MopBridgeManager.getInstance().report("wrist_10041", "", "", "close");
                            return false;
                        }

                        @Override
                        public boolean onConfirm() {
                            // Passes the caller's request code (wechat or qq) so that
                            // onActivityResult knows which switch to sync when the user comes back
                            // from settings.
                            NotificationAccess.openNotificationSettings(BleMsgNotifyActivity.this, requestCode);
                            MopBridgeManager.getInstance().report("wrist_10041", "", "", "click");
                            dialog.dismiss();
                            return true;
                        }
                    });
            dialog.show();
        }
    }


    /**
     * 保存状态
     */
    private void saveStatus() {
        // Writes the current on/off state of every non-null switch under its key. Because it is
        // called after each toggle and from finish, the stored values always follow the screen.
        if (ObjectUtils.isNotNull(wechatSwitch)) {
            if (wechatSwitch.isOn()) {
                PrefHelper.putBoolean("key_n_wechat", true);
            } else {
                PrefHelper.putBoolean("key_n_wechat", false);
            }
        }

        if (ObjectUtils.isNotNull(phoneSwitch)) {
            if (phoneSwitch.isOn()) {
                PrefHelper.putBoolean("key_n_phone", true);
            } else {
                PrefHelper.putBoolean("key_n_phone", false);
            }
        }

        if (ObjectUtils.isNotNull(msgSwitch)) {
            if (msgSwitch.isOn()) {
                PrefHelper.putBoolean("key_n_msg", true);
            } else {
                PrefHelper.putBoolean("key_n_msg", false);
            }
        }

        if (ObjectUtils.isNotNull(qqSwitch)) {
            if (qqSwitch.isOn()) {
                PrefHelper.putBoolean("key_n_qq", true);
            } else {
                PrefHelper.putBoolean("key_n_qq", false);
            }
        }
        // Reads the values back from PrefHelper rather than from the switches, so the log shows
        // what was actually stored.
        if (LogUtil.isEnabled()) {
            LogUtil.info(TAG, "phone = " + PrefHelper.getBoolean("key_n_phone", false) +
                    ", msg = " + PrefHelper.getBoolean("key_n_msg", false) +
                    ", wechat = " + PrefHelper.getBoolean("key_n_wechat", false) +
                    ", qq = " + PrefHelper.getBoolean("key_n_qq", false));
        }
        // Called on every save, so each change to any switch leads to a device-list fetch.
        BandInfoHelper.fetchSmartDeviceList("BleMsgNotifyActivity#saveStatus");
    }

    /**
     * 获取状态
     */
    private void restoreStatus() {
        // A key that was never written reads as false, so a first visit shows all four switches
        // off.
        if (ObjectUtils.isNotNull(qqSwitch)) {
            if (PrefHelper.getBoolean("key_n_qq", false)) {
                qqSwitch.setChecked(true);
            } else {
                qqSwitch.setChecked(false);
            }
        }
        if (ObjectUtils.isNotNull(wechatSwitch)) {
            if (PrefHelper.getBoolean("key_n_wechat", false)) {
                wechatSwitch.setChecked(true);
            } else {
                wechatSwitch.setChecked(false);
            }
        }
        if (ObjectUtils.isNotNull(msgSwitch)) {
            if (PrefHelper.getBoolean("key_n_msg", false)) {
                msgSwitch.setChecked(true);
            } else {
                msgSwitch.setChecked(false);
            }
        }
        if (ObjectUtils.isNotNull(phoneSwitch)) {
            if (PrefHelper.getBoolean("key_n_phone", false)) {
                phoneSwitch.setChecked(true);
            } else {
                phoneSwitch.setChecked(false);
            }
        }
        // Runs after the switches are restored, on every creation of this screen.
        BleModuleManager.getInstance().startBleService(getApplication(), false);

    }


    /**
     * Returns true for the four switches and false for a null or unknown view. A switch flips only
     * through toggle or setChecked here, so when a permission is missing the tap leaves it
     * unchanged until the result comes back. The check applies only when turning a switch on;
     * turning one off never needs a grant. For example, with the phone switch off and
     * READ_PHONE_STATE denied, a tap requests the permission and reports "1". With the switch on,
     * a tap toggles it off, saves it and reports "0".
     */
    @Override
    public boolean onClickIntercept(View v) {
        if (ObjectUtils.isNull(v)) {
            return false;
        }
        // 发起授权时按开启上报
        String clickValue = "1";
        if (v.equals(phoneSwitch)) {
            if (!ObjectUtils.isPermissionGranted(this, "android.permission.READ_PHONE_STATE") &&
                    !phoneSwitch.isOn()) {
                requestPermission("android.permission.READ_PHONE_STATE", REQUEST_READ_PHONE_STATE);
            } else {
                phoneSwitch.toggle();
                saveStatus();
                clickValue = phoneSwitch.isOn() ? "1" : "0";
            }
            MopBridgeManager.getInstance().report("wrist_10037", clickValue, "", "click");
        } else if (v.equals(msgSwitch)) {
            if (!ObjectUtils.isPermissionGranted(this, "android.permission.RECEIVE_SMS") &&
                    !msgSwitch.isOn()) {
                requestPermission("android.permission.RECEIVE_SMS", REQUEST_RECEIVE_SMS);
            } else {
                msgSwitch.toggle();
                saveStatus();
                clickValue = msgSwitch.isOn() ? "1" : "0";
            }
            MopBridgeManager.getInstance().report("wrist_10038", clickValue, "", "click");
        } else if (v.equals(wechatSwitch)) {
            if (!NotificationAccess.isNotificationListenerEnabled(this) && !wechatSwitch.isOn()) {
                showNotifyPermissionDialog(REQUEST_NOTIFY_PERMISSION_WECHAT);
            } else {
                wechatSwitch.toggle();
                saveStatus();
                clickValue = wechatSwitch.isOn() ? "1" : "0";
            }
            MopBridgeManager.getInstance().report("wrist_10039", clickValue, "", "click");
        } else if (v.equals(qqSwitch)) {
            if (!NotificationAccess.isNotificationListenerEnabled(this) && !qqSwitch.isOn()) {
                showNotifyPermissionDialog(REQUEST_NOTIFY_PERMISSION_QQ);
            } else {
                qqSwitch.toggle();
                saveStatus();
                clickValue = qqSwitch.isOn() ? "1" : "0";
            }
            MopBridgeManager.getInstance().report("wrist_10040", clickValue, "", "click");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // Saves before closing and always returns RESULT_OK to the caller.
        saveStatus();
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early only when all four switches are null.
        if (ObjectUtils.isAllNull(msgSwitch, phoneSwitch, wechatSwitch, qqSwitch)) {
            return;
        }
        // The result code from the settings screen is ignored; each switch is set from whether the
        // access is actually granted now. For example, if listener access was enabled in settings,
        // the wechat switch turns on.
        if (requestCode == REQUEST_NOTIFY_PERMISSION_PHONE) {
            phoneSwitch.setChecked(ObjectUtils.isPermissionGranted(this, "android.permission.READ_PHONE_STATE"));
        } else if (requestCode == REQUEST_NOTIFY_PERMISSION_SMS) {
            msgSwitch.setChecked(ObjectUtils.isPermissionGranted(this, "android.permission.RECEIVE_SMS"));
        } else if (requestCode == REQUEST_NOTIFY_PERMISSION_WECHAT) {
            wechatSwitch.setChecked(NotificationAccess.isNotificationListenerEnabled(this));
        } else if (requestCode == REQUEST_NOTIFY_PERMISSION_QQ) {
            qqSwitch.setChecked(NotificationAccess.isNotificationListenerEnabled(this));
        }
        // Runs for any request code, including ones not matched above.
        saveStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_msg_notify);
        setTitle(R.string.ble_msg_notify);
        setToolbarColor(-526345);
        setStatusBarColor(-526345);
        phoneSwitch = (OnlyClickSwitch) findViewById(R.id.switch_phone_status);
        phoneSwitch.setOnClickInterceptListener(this);
        msgSwitch = (OnlyClickSwitch) findViewById(R.id.switch_msg_status);
        msgSwitch.setOnClickInterceptListener(this);
        wechatSwitch = (OnlyClickSwitch) findViewById(R.id.switch_wechat_status);
        wechatSwitch.setOnClickInterceptListener(this);
        qqSwitch = (OnlyClickSwitch) findViewById(R.id.switch_qq_status);
        qqSwitch.setOnClickInterceptListener(this);
        restoreStatus();
        MopBridgeManager.getInstance().report("wrist_10036", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        MopBridgeManager.getInstance().report("wrist_10036", "", "", "close");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommonDialog.OnButtonClickListener listener;

        // If granted, the SMS switch is forced on and saved. If denied below API 23 (M), there is
        // no runtime grant to reopen, so nothing is shown. Otherwise a dialog offers the app
        // settings screen under REQUEST_NOTIFY_PERMISSION_SMS, whose return refreshes the switch
        // in onActivityResult.
        if (requestCode == REQUEST_RECEIVE_SMS) {
            //短信
            if (ObjectUtils.isPermissionGranted(this, "android.permission.RECEIVE_SMS")) {
                if (!ObjectUtils.isNull(msgSwitch)) {
                    msgSwitch.setChecked(true);
                    saveStatus();
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                final CommonDialog dialog = new CommonDialog(BleMsgNotifyActivity.this);
                dialog.setCancelable(false);
                MopBridgeManager.getInstance().report("wrist_10042", "", "", "show");
                CommonDialog contentDialog = dialog.setTitleText("请开启'短信读取'权限")
                        .setContentText("否则设备将无法为您提供消息服务");
                listener = new CommonDialog.OnButtonClickListener() {
                    @Override
                    public boolean onCancel() {
                        dialog.dismiss();
                        MopBridgeManager.getInstance().report("wrist_10042", "", "", "close");
                        return false;
                    }

                    @Override
                    public boolean onConfirm() {
                        PermissionUtils.openAppSettings(BleMsgNotifyActivity.this, REQUEST_NOTIFY_PERMISSION_SMS);
                        dialog.dismiss();
                        MopBridgeManager.getInstance().report("wrist_10042", "", "", "click");
                        return true;
                    }
                };
                contentDialog.setOnButtonClickListener(listener);
                dialog.show();
            }
        } else if (requestCode == REQUEST_READ_PHONE_STATE) {
            //电话
            if (ObjectUtils.isPermissionGranted(this, "android.permission.READ_PHONE_STATE")) {
                if (!ObjectUtils.isNull(phoneSwitch)) {
                    phoneSwitch.setChecked(true);
                    saveStatus();
                }
            } else {
                // Same flow as SMS for READ_PHONE_STATE, but this dialog reports no events, and
                // its settings code is REQUEST_NOTIFY_PERMISSION_PHONE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                final CommonDialog dialog = new CommonDialog(BleMsgNotifyActivity.this);
                dialog.setCancelable(false);
                CommonDialog contentDialog = dialog.setTitleText("请开启'电话读取'权限")
                        .setContentText("否则设备将无法为您提供消息服务");
                listener = new CommonDialog.OnButtonClickListener() {
                    @Override
                    public boolean onCancel() {
                        dialog.dismiss();
                        return false;
                    }

                    @Override
                    public boolean onConfirm() {
                        PermissionUtils.openAppSettings(BleMsgNotifyActivity.this, REQUEST_NOTIFY_PERMISSION_PHONE);
                        dialog.dismiss();
                        return true;
                    }
                };
                contentDialog.setOnButtonClickListener(listener);
                dialog.show();
            }
        } else {
            // Other request codes are left to the superclass call above.
            return;
        }
    }
}
