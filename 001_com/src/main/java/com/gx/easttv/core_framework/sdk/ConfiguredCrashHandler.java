/*
 * Crash handler whose file writing is switched on at construction when the component
 * configuration's write-error-to-local setting is true; its report hook only calls the parent's
 * empty one.
 */
package com.gx.easttv.core_framework.sdk;

import com.gx.easttv.core_framework.crash.CrashHandler;
import com.gx.easttv.core_framework.support.extra.components.config.ComponentConfig;

/**
 * 继承应用程序捕捉异常关闭信息类
 * 异常捕捉类，把异常信息保存到sdcard下
 */
public class ConfiguredCrashHandler extends CrashHandler {
    public static final String TAG = "d";

    public ConfiguredCrashHandler() {
        // 默认配置写入日志
        setEnabled(ComponentConfig.getInstance().isWriteErrorToLocal());
    }

    @Override
    protected void onCrashReport(String logs) {
        super.onCrashReport(logs);
    }
}
