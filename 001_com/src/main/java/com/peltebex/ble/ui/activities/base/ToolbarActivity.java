/*
 * Adds a toolbar with a back arrow, a centre title and right-hand text. onLayoutReady, which runs
 * after every setContentView, finds these views by fixed ids, sets their click listeners and makes
 * the status bar white. The setters check for null, so a call made before setContentView has no
 * effect. Clicks arrive through BaseActivity's debounced onSingleClick: the right text goes to
 * onRightTitleClick, the back arrow calls finish unless interceptBack returns true, and the title
 * goes to onTitleClick.
 */
package com.peltebex.ble.ui.activities.base;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.util.ObjectUtils;

/**
 *
 * @Describe 带工具条{@link android.support.v7.widget.Toolbar}的Activity类，支持以下功能:
 * <p>1. 通过{@link #setTitle(int)}或者{@link #setTitle(CharSequence)}设置标题文本;
 * <p>2. 通过{@link #getTitleView()}获取TextView标题实例;
 * <p>3. 通过{@link #setTitleColor(int)}设置TextView文本颜色;
 * <p>4. 通过{@link #setToolbarColor(int)}设置Toolbar背景颜色;
 * <p>5. 通过{@link #setRightTextRes(int)}和{@link #setRightText(String)}设置Title右侧文本;
 * <p>6. 通过{@link #setRightVisibility(int)}设置Title右侧文本的可视性;
 * <p>7. 通过{@link #onTitleClick()}实现对TextView标题的单击事件;
 * <p>8. 通过{@link #setStatusBarColor(int)}设置状态栏颜色
 */
public abstract class ToolbarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 工具条
     */
    private Toolbar toolbar;
    /**
     * 左侧返回箭头
     */
    private ImageView titleLeft;
    /**
     * 中间标题
     */
    private TextView titleView;
    /**
     * 右侧文字
     */
    private TextView titleRight;

    @Override
    protected void onLayoutReady() {
        // The layout must contain ble_title_left, ble_title and ble_title_right, because listeners
        // are set on them without null checks; only the toolbar view may be missing.
        toolbar = findViewById(R.id.ble_toolbar);
        titleLeft = findViewById(R.id.ble_title_left);
        titleLeft.setOnClickListener(this);
        titleView = findViewById(R.id.ble_title);
        titleView.setOnClickListener(this);
        titleRight = findViewById(R.id.ble_title_right);
        titleRight.setOnClickListener(this);
        // This white overrides any earlier colour, so a subclass wanting another colour sets it
        // after setContentView, as BleSmartDeviceActivity does.
        setStatusBarColor(Color.WHITE);
    }

    @Override
    public void setTitle(int resId) {
        // titleView is null before setContentView, so a title set earlier is dropped rather than
        // deferred.
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    /**
     * 设置文本
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 设置文本颜色
     */
    @Override
    public void setTitleColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected void setToolbarColor(int color) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    protected void setRightTextRes(int resId) {
        if (titleRight != null) {
            titleRight.setText(resId);
        }
    }

    protected void setRightText(String text) {
        if (titleRight != null) {
            titleRight.setText(text);
        }
    }

    protected void onTitleClick() {
    }

    public void setRightVisibility(int visibility) {
        if (titleRight != null) {
            titleRight.setVisibility(visibility);
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int color) {
        // Clears the translucent flag and replaces the system UI flags with the light-status-bar
        // flag (dark icons, effective from API 23). The colour itself applies only on API 21+.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        // Calls BaseActivity's empty handler first; subclass overrides in turn call this method,
        // so toolbar views are handled before their own views.
        super.onSingleClick(view);

        if (view.equals(titleRight)) {
            onRightTitleClick();
        } else if (view.equals(titleLeft)) {
            if (!interceptBack()) {
                finish();
            }
        } else if (view.equals(titleView)) {
            onTitleClick();
        }
    }

    protected void onRightTitleClick() {}

    /**
     * 返回 true 时拦截左侧返回，不关闭页面
     */
    protected boolean interceptBack() {
        return false;
    }

    /**
     * Applies the same interceptBack rule as the back arrow, so subclasses can close the screen
     * through that same check.
     */
    protected void finishIfAllowed() {
        if (!interceptBack()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
