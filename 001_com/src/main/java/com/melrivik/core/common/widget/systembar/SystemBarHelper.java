package com.melrivik.core.common.widget.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Styles an activity's status bar: its colour, dark or light icons, whether the content keeps
 * clear of it, and an optional view that stands in for it (sized to the status bar height).
 * Settings are gathered with the fluent setters and take effect on {@link #apply()}.
 */
public class SystemBarHelper {

    private Activity activity;
    private boolean tinted = true;
    /**
     * Boxed so that unset (null) can be told apart from a colour; an unset colour, or tinted
     * false, yields transparent.
     */
    private Integer statusBarColor;
    private View statusBarView;
    private boolean darkIcons;
    /**
     * True by default, so the content keeps clear of the bar; navigationBarEnabled false leaves
     * the navigation bar colour as it is.
     */
    private boolean fitsSystemWindows = true;
    private boolean navigationBarEnabled;

    private SystemBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A helper for the activity's window.
     */
    public static SystemBarHelper with(Activity activity) {
        return new SystemBarHelper(activity);
    }

    /**
     * The window styled, or null once destroyed.
     */
    public Window getWindow() {
        return activity == null ? null : activity.getWindow();
    }

    /**
     * Whether the status bar is drawn in {@link #statusBarColor(int)}; otherwise it is clear.
     */
    public SystemBarHelper tinted(boolean tinted) {
        this.tinted = tinted;
        return this;
    }

    public SystemBarHelper statusBarColor(int color) {
        this.statusBarColor = color;
        return this;
    }

    /**
     * A view at the top of the layout that is made as tall as the status bar.
     */
    public SystemBarHelper statusBarView(View view) {
        this.statusBarView = view;
        return this;
    }

    /**
     * Dark status bar icons, for light bar colours.
     */
    public SystemBarHelper darkIcons(boolean dark) {
        this.darkIcons = dark;
        return this;
    }

    /**
     * Whether the content keeps clear of the status bar.
     */
    public SystemBarHelper fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * Whether the navigation bar takes the status bar colour too.
     */
    public SystemBarHelper navigationBarEnabled(boolean enabled) {
        this.navigationBarEnabled = enabled;
        return this;
    }

    /**
     * Applies the settings to the window.
     */
    public void apply() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        int color = tinted && statusBarColor != null ? statusBarColor : Color.TRANSPARENT;
        // The window must not be translucent and must draw system bar backgrounds for
        // setStatusBarColor to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (navigationBarEnabled) {
            window.setNavigationBarColor(color);
        }
        View decor = window.getDecorView();
        // Only the light-status-bar bit is toggled, and the decor's other flags are kept; that bit
        // exists from API 23 (M), so older versions keep their icons.
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        // The first child of android.R.id.content is the activity's own layout root;
        // requestApplyInsets makes a changed fitsSystemWindows take effect at once.
        ViewGroup content = window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // A view without layout params is skipped; it has them only once it is added to a
            // parent or given them.
            if (params != null) {
                params.height = statusBarHeight();
                statusBarView.setLayoutParams(params);
            }
        }
    }

    private int statusBarHeight() {
        // A resource id of 0 means not found, which gives a height of 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets go of the activity.
     */
    public void destroy() {
        // Drops the references so the helper no longer holds the activity or its view; later apply
        // calls return early.
        activity = null;
        statusBarView = null;
    }
}
