/*
 * Passes a click on to onDebouncedClick only when more than 1000 ms have passed since the last
 * accepted click on this listener instance; the tracking hook sees every click, including dropped
 * ones.
 */
package com.peltebex.luckycat.common.click;

import android.view.View;

import com.prefaceio.tracker.TrackMethodHook;

import java.util.Calendar;

/**
 * 防抖动点击事件监听器  防止一次点击产生多个效果
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private static final int DEBOUNCE_INTERVAL = 1000;

    /**
     * Zero lets the first click always pass.
     */
    private long lastClickTime = 0;


    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        long clickTime = Calendar.getInstance().getTimeInMillis();
        if (clickTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = clickTime;
            onDebouncedClick(v);
        }
    }


}
