/*
 * Sorts clicks into fast and single by the gap since the previous click: under 300 ms calls
 * onFastClick, otherwise onSingleClick.
 */
package com.peltebex.ble.ui.band;

import android.view.View;

import com.prefaceio.tracker.TrackMethodHook;

/**
 * 防抖按钮点击事件
 */
public class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime;
    private ClickCallback callback;

    public DebouncedClickListener(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        long curClickTime = System.currentTimeMillis();
        if (callback != null) {
            if (curClickTime - lastClickTime < 300) {
                callback.onFastClick(v);
            } else {
                callback.onSingleClick(v);
            }
        }
        // Updated on every click, fast ones included, so a run of taps each under 300 ms apart
        // keeps counting as fast. The first click counts as single because the field starts at 0.
        lastClickTime = curClickTime;
    }

    public interface ClickCallback {

        void onFastClick(View view);

        void onSingleClick(View view);
    }
}
