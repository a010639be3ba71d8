/*
 * Singleton that keeps one BlessingFrameLayout and moves it between pages. The enabled flag
 * records whether the ball is switched on, and the weakly held activity records which page it
 * belongs to. attach adds the layout to that page's content view, and detach removes it. Pages
 * should call show(Activity) or resume when they come forward and pause when they leave, so the
 * ball follows the page in front.
 */
package com.peltebex.luckycat.business.blessing.ui;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.utils.ContextUtils;

import java.lang.ref.WeakReference;

/**
 * Puts the blessing ball (a BlessingFrameLayout) over the content of the page it is shown on. show()
 * switches the ball on once the settings allow it; show(Activity) and pause(Activity) move it onto
 * and off a page; dismiss() switches it off everywhere.
 */
public class BlessingView {

    private static BlessingView instance;

    /**
     * Held weakly so the singleton does not keep a closed page in memory; once the page is
     * collected, show() has nowhere to attach.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private BlessingFrameLayout layout;
    /**
     * Separate from being on a page: pause removes the ball but keeps this flag on, so the next
     * show(Activity) puts it back.
     */
    private boolean enabled;

    private BlessingView() {
    }

    public static BlessingView getInstance() {
        if (instance == null) {
            synchronized (BlessingView.class) {
                if (instance == null) {
                    instance = new BlessingView();
                }
            }
        }
        return instance;
    }

    /**
     * Switches the ball on and shows it on the page it was last shown on.
     */
    public void show() {
        enabled = true;
        Activity activity = activityRef.get();
        if (activity != null) {
            attach(activity);
        }
    }

    /**
     * Makes the page the ball's page and shows it there while it is switched on.
     */
    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        // A new page takes the ball off the old one before the reference changes, so detach still
        // works on the ball's current parent.
        if (activityRef.get() != activity) {
            detach();
            activityRef = new WeakReference<>(activity);
        }
        if (enabled) {
            attach(activity);
        }
    }

    /**
     * Takes the ball off the page; it stays switched on.
     */
    public void pause(Activity activity) {
        // A pause from any page other than the ball's own page is ignored, so a page going to the
        // background cannot remove the ball from the page in front.
        if (activity != null && activity == activityRef.get()) {
            detach();
        }
    }

    /**
     * Puts the ball back on the page and plays the reward that a finished task earns.
     */
    public void resume(Activity activity) {
        show(activity);
        // The reward plays only when the ball actually got attached, so nothing plays while the
        // ball is switched off or the page is invalid.
        if (layout != null && layout.getParent() != null) {
            layout.showReward(activity);
        }
    }

    /**
     * Switches the ball off and takes it off the page.
     */
    public void dismiss() {
        enabled = false;
        detach();
    }

    /**
     * True while the ball is on a page.
     */
    public boolean isShowing() {
        return enabled && layout != null && layout.getParent() != null;
    }

    private void attach(Activity activity) {
        // Pages that ContextUtils reports as invalid are skipped, so no view is added to them.
        if (ContextUtils.isActivityInvalid(activity)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // Already on this page's content, so repeated show calls neither re-add the view nor
        // reload it.
        if (layout != null && layout.getParent() == content) {
            return;
        }
        detach();
        // A view is tied to the activity it was created with, so a new page gets a new layout; on
        // the same page the existing one is reused and only reloads its lottery.
        if (layout == null || layout.getContext() != activity) {
            layout = new BlessingFrameLayout(activity);
        } else {
            layout.loadLottery();
        }
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        // The ball is removed only when its parent is a ViewGroup; the layout object is kept for
        // reuse by attach.
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
