/*
 * Base for the main-screen fragments, holding the status-bar and bottom-tab look each page wants
 * and exposing the current values through getters. Each change is announced by posting one shared
 * AppEventHolder on the default EventBus, with type UPDATE_STATUS_BAR_BANNER_COLOR or
 * UPDATE_MAIN_BOTTOM_MASK. Subclasses feed it values from the skin, a web page or a mask config.
 * The bottom mask config is built lazily with defaults the first time it is asked for if none was
 * applied. Showing or hiding the fragment is forwarded to onResume and onPause.
 */
package com.peltebex.luckycat.business.main.ui;

import android.graphics.Color;
import android.view.View;

import com.melrivik.core.common.base._activity_fragment.BaseFragment;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.bean.temp.MainBottomMaskConfig;
import com.gx.easttv.core_framework.log.LogHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseMainFragment<T extends LoadHintFragmentBase> extends BaseFragment<T> {

    /**
     * One holder object is reused for every post, so its type and data are overwritten each time.
     */
    protected AppEventHolder mainEvent;
    protected EventBus eventBus;
    /**
     * The color stays zero until a style is set; statusBarFontDark starts true and mainTabColor
     * starts as white.
     */
    private int statusBarColor;
    private boolean statusBarFontDark = true;
    private int mainTabColor = Color.WHITE;
    private boolean bottomLineDismiss = false;
    protected MainBottomMaskConfig bottomMaskConfig;

    public BaseMainFragment() {
        super();
        this.mainEvent = AppEventHolder.obtain();
        this.eventBus = EventBus.getDefault();
    }

    /**
     * Every option is switched off, and the tab color comes from defaultMainTabColor so subclasses
     * can change it by overriding that method.
     */
    private MainBottomMaskConfig createDefaultMaskConfig() {
        MainBottomMaskConfig bottomMaskConfig = new MainBottomMaskConfig();
        bottomMaskConfig.setBottomLineDismiss(false);
        bottomMaskConfig.setPicShow(false);
        bottomMaskConfig.setColorShow(false);
        bottomMaskConfig.setInterceptClick(false);
        bottomMaskConfig.setMainTabColor(defaultMainTabColor());
        return bottomMaskConfig;
    }

    /**
     * 换肤--换沉浸式状态栏
     */
    protected void updateStatusBarColor(final int statusBarColor) {
        // The style is applied only when the skin manager calls onShow. The listener removes
        // itself first, so each request runs once.
        SkinManager2.getInstance().addListener(new SkinListener() {
            @Override
            public void onShow() {
                SkinManager2.getInstance().removeListener(this);
                Skin skin = SkinManager2.getInstance().getSkin();

                // The caller's color is the fallback, and a non-empty skin color replaces it. If
                // parsing throws, the fallback color stays and the font reverts to dark.
                BaseMainFragment.this.statusBarColor = statusBarColor;
                boolean fontDark = true;

                if (!CommonUtil.isNull(skin)) {
                    try {
                        if (!CommonUtil.isEmpty(skin.getStatusBarColor())) {
                            BaseMainFragment.this.statusBarColor = Color.parseColor(skin.getStatusBarColor());
                        }
                        fontDark = !skin.isStatusBarFontColorLight();
                    } catch (Exception e) {
                        fontDark = true;
                    }

                }

                // This goes through setStatusBarStyle, so a subclass override decides where the
                // values are stored; the bus is then notified.
                setStatusBarStyle(BaseMainFragment.this.statusBarColor, true, fontDark);
                mainEvent.type = EventEnum.UPDATE_STATUS_BAR_BANNER_COLOR;
                eventBus.post(mainEvent);
            }
        });
    }

    protected void applyTheme() {
    }

    /**
     * Returns the status-bar color last stored by setStatusBarStyle or updateStatusBarColor.
     */
    public int applyFontSizes() {
        return statusBarColor;
    }

    public boolean isStatusBarFontDark() {
        return statusBarFontDark;
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Only records the values; nothing is drawn here.
     */
    public void setStatusBarStyle(int statusBarColor, boolean forceStyle, boolean isFontDark) {
        this.statusBarColor = statusBarColor;
        this.statusBarFontDark = isFontDark;
    }

    /**
     * A null config is ignored and nothing is posted. If Color.parseColor rejects the tab color
     * string, the previous tab color is kept, while the rest of the config is still taken and
     * posted.
     */
    protected void applyBottomMaskConfig(MainBottomMaskConfig config) {
        if (CommonUtil.isNull(config)) {
            return;
        }

        this.bottomMaskConfig = config;
        LogHelper.e("mainBottomMaskConfig>>" + config);
        try {
            this.mainTabColor = Color.parseColor(config.getMainTabColor());
        } catch (Exception e) {
            // 颜色无效时保留原值
        }
        this.bottomLineDismiss = config.isBottomLineDismiss();
        this.mainEvent.type = EventEnum.UPDATE_MAIN_BOTTOM_MASK;
        eventBus.post(this.mainEvent);
    }

    /**
     * Show and hide are mapped to onResume and onPause, so a fragment switched by hiding runs the
     * same code as one that really resumes or pauses.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.onResume();
        } else {
            this.onPause();
        }
    }

    protected void onPauseWrapper() {
    }

    public int getMainTabColor2() {
        return mainTabColor;
    }

    public boolean isBottomLineDismiss() {
        return bottomLineDismiss;
    }

    public View getStatusBarView() {
        return null;
    }

    /**
     * Creates the default config on first use and syncs mainTabColor and bottomLineDismiss from
     * it. A config set earlier by applyBottomMaskConfig is returned unchanged. For example, the
     * default string "#ffffffff" parses to opaque white.
     */
    protected MainBottomMaskConfig getBottomMaskConfig() {
        if (CommonUtil.isNull(bottomMaskConfig)) {
            bottomMaskConfig = createDefaultMaskConfig();
            mainTabColor = Color.parseColor(bottomMaskConfig.getMainTabColor());
            bottomLineDismiss = bottomMaskConfig.isBottomLineDismiss();
        }

        return bottomMaskConfig;
    }

    protected String defaultMainTabColor() {
        return "#ffffffff";
    }


}
