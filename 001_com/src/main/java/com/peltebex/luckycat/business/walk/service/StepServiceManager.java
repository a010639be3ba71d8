package com.peltebex.luckycat.business.walk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * 计步服务管理：启动（SplashPresenter.initServices）与刷新（首页下拉刷新）计步前台服务
 * {@link WalkService}。
 */
public class StepServiceManager {

    private static volatile StepServiceManager instance;

    private StepServiceManager() {
    }

    public static StepServiceManager getInstance() {
        if (instance == null) {
            synchronized (StepServiceManager.class) {
                if (instance == null) {
                    instance = new StepServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动计步服务（已在运行时只刷新通知）
     */
    public void start() {
        startService(-1);
    }

    /**
     * 刷新：服务被系统结束后重新启动，并显示今天保存的步数
     */
    public void refresh() {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return;
        }
        startService(WalkService.getSavedStep(context));
    }

    private void startService(int step) {
        Context context = CommonUtils.getAppContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WalkService.class);
        intent.setAction(WalkService.ACTION_SHOW_STEP);
        if (step >= 0) {
            intent.putExtra(WalkService.EXTRA_STEP, step);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !WalkService.isRunning()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (IllegalStateException | SecurityException e) {
            // Starting a service from the background is refused on newer systems; the next start
            // from the foreground (the page or the refresh) starts it.
            e.printStackTrace();
        }
    }
}
