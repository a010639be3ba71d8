/*
 * Forwards package-installed broadcasts to IntegralWallTaskInstaller: for ACTION_PACKAGE_ADDED
 * intents that carry data, it takes the package name from the data URI and passes it on with the
 * context.
 */
package com.peltebex.luckycat.business.integral_wall_task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.peltebex.luckycat.business.integral_wall_task.IntegralWallTaskInstaller;

/**
 * @describe 安装完成回调
 */

public class InstallAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !StringUtils.isEqual(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
            return;
        } else if (intent.getData() == null) {
            return;
        }
        // A package URI has the form package:<name>, so the scheme-specific part is the bare
        // package name.
        final String packageName = intent.getData().getSchemeSpecificPart();

        IntegralWallTaskInstaller.getInstance().onPackageAdded(context,packageName);
    }
}
