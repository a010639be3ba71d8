/*
 * Sends the user to system screens where app permissions or auto-start can be changed.
 * openAppSettingsOrToast opens this app's details page. openAutoStartSettings picks a
 * vendor-specific auto-start activity from the device manufacturer. It falls back to the app
 * details page when no vendor component is chosen, and to the general settings screen if launching
 * throws. For vivo and oppo, the helpers choose between alternative component names according to
 * which one CommonUtil.isActivityAvailable reports.
 */
package com.peltebex.luckycat.common.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.common.util.CommonUtils;

public class PermissionSettingsHelper {

    /**
     * 设备厂商
     */

    private static String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Go to Application Detail Settings, Where you can modify permissions.
     * 跳转到应用详情页面
     */
    public static void openAppSettings(final Context context) {
        openAppSettingsOrToast(context, "");
    }

    public static void openAppSettingsOrToast(final Context context, String toast) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI tells the details screen which app to show.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            if (!CommonUtil.isNotEmptyString(toast)) {
                ToastUtils.show(context, toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * 跳转开机自启动页面
     */
    public static void openAutoStartSettings(Context context) {

        // A null argument is replaced by the application context. The method returns silently only
        // when that is also null.
        if (CommonUtil.isNull(context)) {
            context = CommonUtils.getAppContext();
        }
        if (CommonUtil.isNull(context)) {
            return;
        }

        final String manufacturer = getDeviceManufacturer();
        // Without a manufacturer name there is nothing to match, so no screen is opened.
        if (CommonUtil.isEmptyString(manufacturer)) {
            return;
        }

        final String manufacturerNormalized = StringUtils2.normalize(manufacturer);
        final Intent intent = new Intent();
        // Always added, because the context here may be the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            final ComponentName activity;
            // The normalized manufacturer name is compared with lowercase vendor keys. Any other
            // value reaches the default case and sets no component.
            switch (manufacturerNormalized) {
                case "vivo":
                    activity = getVivoAutoStartComponent(context);
                    break;
                case "oppo":
                    activity = getOppoAutoStartComponent(context);
                    break;
                case "huawei":
                    activity = new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    break;
                case "xiaomi":
                    activity = new ComponentName("com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"
                    );
                    break;
                case "samsung":
                    activity = new ComponentName("com.samsung.android.sm_cn",
                            "com.samsung.android.sm.ui.ram.AutoRunActivity"
                    );
                    break;
                case "meizu":
                    // In unflattenFromString, a class name starting with "." is taken as relative
                    // to the package before the "/".
                    activity = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
                    break;
                case "letv":
                    intent.setAction("com.letv.android.permissionautoboot");
                    activity = null;
                    break;
                case "ulong":
                    activity = new ComponentName("com.yulong.android.coolsafe",
                            "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity");
                    break;
                default:
                    //其它手机跳转应用信息
                    activity = null;
                    break;
            }

            // Reached by the default case, the letv case, or a vendor helper that returned null.
            // Example: a manufacturer "google" matches no case, so the intent becomes this app's
            // details page.
            if (CommonUtil.isNull(activity)) {
                // API 9 and above use the details-settings action with a package URI. Older
                // versions use the InstalledAppDetails activity with the package name passed as an
                // extra.
                if (android.os.Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (android.os.Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            context.getPackageName());
                }
            }

            // A null component leaves the intent resolved by its action. A non-null component
            // makes it an explicit launch of that vendor activity.
            intent.setComponent(activity);

            context.startActivity(intent);

        } catch (Exception e) {
            // 抛出异常就直接打开设置页面
            final Intent systemSettingIntent = new Intent(Settings.ACTION_SETTINGS);
            systemSettingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(systemSettingIntent);
        }
    }

    /**
     * vivo 自启动组件
     */
    private static ComponentName getVivoAutoStartComponent(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        // Uses the permission-manager activity when CommonUtil reports it available, and otherwise
        // the iqoo secure component without checking it first.
        final boolean newVersion = CommonUtil.isActivityAvailable(context, "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.PurviewTabActivity");
        final ComponentName activity;
        if (newVersion) {
            activity = new ComponentName("com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity");
        } else {
            activity = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
        }
        return activity;
    }

    /**
     * oppo 自启动
     */
    private static ComponentName getOppoAutoStartComponent(Context context) {
        if (CommonUtil.isNull(context)) {
            return null;
        }
        final ComponentName activity;
        // Checks three candidates in order: the coloros safecenter startup list, then the color
        // safecenter permission manager, then the oppo safe component. The last one is used
        // without any availability check.
        final boolean newVersion = CommonUtil.isActivityAvailable(context, "com.coloros.safecenter",
                "com.coloros.safecenter.startupapp.StartupAppListActivity");
        if (newVersion) {
            activity = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.startupapp.StartupAppListActivity");
        } else {//旧版本
            final boolean oldVersion2 = CommonUtil.isActivityAvailable(context, "com.color.safecenter",
                    "com.color.safecenter.permission.PermissionManagerActivity");
            if (oldVersion2) {
                activity = new ComponentName("com.color.safecenter",
                        "com.color.safecenter.permission.PermissionManagerActivity");
            } else {
                activity = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            }
        }
        return activity;
    }

}
