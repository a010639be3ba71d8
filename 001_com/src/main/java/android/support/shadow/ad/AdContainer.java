package android.support.shadow.ad;

import android.content.Context;
import android.support.shadow.AdSdkHelper;
import android.view.View;
import android.view.ViewGroup;

/**
 * outer is the view detached by remove(). inner holds the ad content and is emptied on each
 * setContent.
 */
public class AdContainer {
    private ViewGroup outer;

    private ViewGroup inner;

    public AdContainer(ViewGroup outer, ViewGroup inner) {
        this.outer = outer;
        this.inner = inner;
    }

    public void setContent(View view) {
        inner.removeAllViews();
        inner.addView(view);
    }

    public void remove() {
        // View changes are posted to the main handler so remove() works from SDK callbacks. An
        // outer view that is already detached is skipped.
        AdSdkHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) outer.getParent();
                if (parent != null) {
                    parent.removeView(outer);
                }
            }
        });
    }

    public Context getContext() {
        return inner.getContext();
    }
}
