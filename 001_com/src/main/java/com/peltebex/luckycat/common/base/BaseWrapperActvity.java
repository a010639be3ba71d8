/*
 * Base activity that times each visible stretch of a page, reports it, and hooks page blessing and
 * warm splash into the lifecycle. startTimeMillis is set in onCreate and reset in every onResume.
 * onPause then hands the elapsed time to saveDuration, so each resume-to-pause span is reported on
 * its own. Subclasses can turn off blessing or warm splash and can supply their own report tag or
 * page name.
 */
package com.peltebex.luckycat.common.base;

import android.os.Bundle;
import android.shadow.branch.warmsplash.SplashLauncher;
import android.text.TextUtils;

import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.toast.PrimaryToast;
import com.melrivik.core.toast.custom.CustomToast;
import com.peltebex.luckycat.business.blessing.BlessingManager;
import com.peltebex.luckycat.business.statics.helper2.PageNameResolver;
import com.peltebex.luckycat.business.statics.report.StatsUploader;

public abstract  class BaseWrapperActvity<T extends LoadHintFragmentBase> extends BaseActivity<T> {
    private long startTimeMillis;

    /**
     * Defaults to true. When a subclass returns false, onCreate, onStart and onStop skip their
     * BlessingManager calls.
     */
    public boolean isBlessingEnabled() {
        return true;
    }

    protected String getReportTag() {
        return "null";
    }

    protected long getStartTime() {
        return startTimeMillis;
    }


    protected void reportPageDuration() {
        String pagerName = getPageName();
        saveDuration(pagerName);
    }

    /**
     * An empty page code, or the string "null", is reported as "other". Example: a page resumed at
     * 10000 ms and paused at 12500 ms gives 2500 ms, which is saved. A span of 800 ms would be
     * dropped.
     */
    protected void saveDuration(String pageCode) {
        if (TextUtils.isEmpty(pageCode) || "null".equals(pageCode)) {
            pageCode = "other";
        }
        long startTimeMillis = getStartTime();
        long useTimeMillis = System.currentTimeMillis() - startTimeMillis;

        // only pages shown for at least one second are reported
        if (startTimeMillis >= 0
                && useTimeMillis >= 1000L) {
            StatsUploader.saveStatEvent(pageCode, getReportTag(), useTimeMillis);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTimeMillis = System.currentTimeMillis();
        if (isBlessingEnabled()) {
            BlessingManager.getInstance().onPageStarted(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Both toast helpers are released whenever any page built on this class is destroyed.
        PrimaryToast.release();
        CustomToast.release();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPageDuration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新赋值时间为从后台中返回的时间
        startTimeMillis = System.currentTimeMillis();
        if (isWarmSplashEnabled()) {
            SplashLauncher.onAppForeground(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isBlessingEnabled()) {
            BlessingManager.getInstance().showPageBlessing(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isWarmSplashEnabled()) {
            SplashLauncher.onAppBackground(this);
        }
        if (isBlessingEnabled()) {
            BlessingManager.getInstance().hidePageBlessing(this);
        }
    }

    protected String getPageName() {
        return  PageNameResolver.getActivityCode(this, this.getClass().getSimpleName());
    }

    /**
     * Defaults to true. Returning false stops onResume and onStop from telling SplashLauncher
     * about foreground and background changes.
     */
    public boolean isWarmSplashEnabled() {
        return true;
    }
}
