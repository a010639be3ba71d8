/*
 * Static helpers that style the tab bar from the current skin supplied by SkinManager2. Each
 * getter or setter falls back to built-in colours, drawables or sizes when there is no skin or the
 * relevant skin field is empty. Tab ids 10–14 select the home, task, mine, health and game icons.
 * loadTabIcon shares the static lastIconTab with resetLastIconTab so that a selected animated webp
 * icon plays once per change of selected tab.
 */
package com.peltebex.luckycat.common.widget.maintab.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.fresco.FrescoImageLoader;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * @描述 MainTabBar 需要用到的一些皮肤资源设置
 */
public class MainTabSkin {

    public static final int TAB_ICON_SIZE = 21;
    public static final int TAB_HEIGHT = 44;

    /**
     * Id of the tab whose animated icon last started; 0 means none, set again by resetLastIconTab.
     */
    private static int lastIconTab = 0;

    public static void setTabBackground(View view) {
        if (CommonUtil.isNull(view) || CommonUtil.isNull(CommonUtils.getAppContext()) ||
                CommonUtil.isNull(CommonUtils.getAppContext().getResources())) {
            return;
        }
        // The tab background uses the skin's top-line colour, or the _ebebeb resource when the
        // skin gives none.
        String color = getTopLineColor();
        int bgColor;
        if (CommonUtil.isEmpty(color)) {
            bgColor = CommonUtils.getAppContext().getResources().getColor(R.color._ebebeb);
        } else {
            bgColor = Color.parseColor(color);
        }
        view.setBackgroundColor(bgColor);
    }

    public static Skin getSkin() {
        return SkinManager2.getInstance().getSkin();
    }

    /**
     * 0 when there is no skin or no value; otherwise the text parsed by NumberParser.toFloat.
     */
    public static float getTopLineHeight() {
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            return 0;
        }
        if (CommonUtil.isEmpty(skin.getTabTopLineExt())) {
            return 0;
        }
        return NumberParser.toFloat(skin.getTabTopLineExt());
    }

    public static void setViewHeight(View view, int height) {
        if (CommonUtil.isNull(view)) {
            return;
        }
        // Non-positive heights are ignored, leaving the current layout params in place.
        if (height <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static String getTopLineColor() {
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            return null;
        }
        if (CommonUtil.isEmpty(skin.getTabTopLineColor())) {
            return null;
        }
        return skin.getTabTopLineColor();
    }

    public static void setTabTextColor(TextView textView, boolean isSelected) {
        if (CommonUtil.isNull(textView)) {
            return;
        }
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            setDefaultTextColor(textView, isSelected);
            return;
        }
        String selectedColor = skin.getTabSelectedTxtColor();
        String unselectedColor = skin.getTabUnSelectTxtColor();
        // Both colours are required; if either is missing the default _0ecdcb / _999999 pair is
        // used instead.
        if (CommonUtil.isEmpty(selectedColor) || CommonUtil.isEmpty(unselectedColor)) {
            setDefaultTextColor(textView, isSelected);
            return;
        }
        int selectResId = isSelected ? Color.parseColor(selectedColor) : Color.parseColor(unselectedColor);
        textView.setTextColor(selectResId);
    }

    public static void setIconSize(SimpleDraweeView draweeView, int size) {
        if (CommonUtil.isNull(draweeView)) {
            return;
        }
        if (size <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        layoutParams.width = layoutParams.height = size;
        draweeView.setLayoutParams(layoutParams);
    }

    /**
     * TAB_ICON_SIZE is returned for a missing skin or value and is also the second argument to
     * parseFloat.
     */
    public static float getIconSize() {
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            return TAB_ICON_SIZE;
        }

        if (CommonUtil.isEmpty(skin.getTabIconSize())) {
            return TAB_ICON_SIZE;
        }
        return NumberParser.parseFloat(skin.getTabIconSize(), TAB_ICON_SIZE);
    }

    public static void loadTabIcon(SimpleDraweeView draweeView, int tabId, boolean isSelected) {
        loadTabIcon(draweeView, tabId, isSelected, false);
    }

    private static void setDefaultTextColor(TextView textView, boolean isSelected) {
        if (CommonUtil.isNull(textView) || CommonUtil.isNull(CommonUtils.getAppContext()) ||
                CommonUtil.isNull(CommonUtils.getAppContext().getResources())) {
            return;
        }
        int color = isSelected ? R.color._0ecdcb : R.color._999999;
        textView.setTextColor(CommonUtils.getAppContext().getResources().getColor(color));
    }

    /**
     * Skin path missing: static drawable. Otherwise the icon loads through Fresco with no fade,
     * except the cases below.
     */
    public static void loadTabIcon(SimpleDraweeView draweeView, int tabId, boolean isSelected, boolean outSignPage) {
        if (CommonUtil.isNull(draweeView)) {
            return;
        }
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            setDefaultIcon(draweeView, tabId, isSelected);
            return;
        }
        String res = getTabIconRes(tabId, isSelected);
        if (CommonUtil.isEmpty(res)) {
            setDefaultIcon(draweeView, tabId, isSelected);
            return;
        }
        FrescoImageLoader.DisplayOptions displayOptions = new FrescoImageLoader.DisplayOptions();
        displayOptions.setHierarchy(new GenericDraweeHierarchyBuilder(CommonUtils.getAppContext().getResources()).setFadeDuration(0).build());
        // Task tab (11), unselected, with outSignPage set: a local drawable replaces the skin
        // icon.
        if (outSignPage && !isSelected && tabId == 11) { // 非签到页面时，任务坑位未选中状态显示本地的图片
            FrescoImageLoader.loadWithOptions(draweeView, 1, R.drawable.ic_go_to_sign_skin_mode, displayOptions);
            return;
        }
        // Select tab 10 (webp): plays once and lastIconTab becomes 10; select 10 again: returns
        // without reloading, so the animation is not restarted; select 11: plays and lastIconTab
        // becomes 11.
        if (res.endsWith(".webp") && isSelected) { // 选中状态播放动画
            if (lastIconTab != tabId) {
                lastIconTab = tabId;
                displayOptions.setTapToRetry(true);
                displayOptions.setLoopCount(1);
                displayOptions.setAutoPlay(true);
            } else {
                return;
            }
        } else if (res.endsWith(".webp")) {
            return;
        }
        FrescoImageLoader.loadWithOptions(draweeView, 2, res, displayOptions);
    }

    private static void setDefaultIcon(SimpleDraweeView draweeView, int tabId, boolean isSelected) {
        if (CommonUtil.isNull(draweeView)) {
            return;
        }
        // -1 serves as the no-match marker for ids outside 10–14, and the method then returns
        // without touching the view.
        int res = -1;
        switch (tabId) {
            case 10:
                res = isSelected ? R.drawable.main_tab_home_selected : R.drawable.main_tab_home_normal;
                break;
            case 11:
                res = isSelected ? R.drawable.main_tab_task_selected : R.drawable.main_tab_task_normal;
                break;
            case 12:
                res = isSelected ? R.drawable.main_tab_mine_selected : R.drawable.main_tab_mine_normal;
                break;
            case 13:
                res = isSelected ? R.drawable.main_tab_health_selected : R.drawable.main_tab_health_normal;
                break;
            case 14:
                res = isSelected ? R.drawable.main_tab_game_selected : R.drawable.main_tab_game_normal;
                break;
        }
        if (res < 0) {
            return;
        }
        draweeView.setImageResource(res);
    }

    /**
     * Returns "" for a missing skin or an id outside 10–14; otherwise whatever getSkinPath returns
     * for the chosen selected or unselected resource.
     */
    private static String getTabIconRes(int tabId, boolean isSelected) {
        Skin skin = getSkin();
        if (CommonUtil.isNull(skin)) {
            return "";
        }
        SkinManager2 instance = SkinManager2.getInstance();
        String res = "";
        switch (tabId) {
            case 10:
                res = instance.getSkinPath(isSelected ? skin.getTabHomeSelectedIconRes() : skin.getTabHomeUnSelectIconRes());
                break;
            case 11:
                res = instance.getSkinPath(isSelected ? skin.getTabTaskSelectedIconRes() : skin.getTabTaskUnSelectIconRes());
                break;
            case 12:
                res = instance.getSkinPath(isSelected ? skin.getTabMineSelectedIconRes() : skin.getTabMineUnSelectIconRes());
                break;
            case 13:
                res = instance.getSkinPath(isSelected ? skin.getTabHealthSelectedIconRes() : skin.getTabHealthUnSelectIconRes());
                break;
            case 14:
                res = instance.getSkinPath(isSelected ? skin.getTabGameSelectedIconRes() : skin.getTabGameUnSelectIconRes());
                break;
        }
        return res;
    }

    /**
     * Clearing the marker lets the next selected webp icon play again, even on the same tab.
     */
    public static void resetLastIconTab() {
        lastIconTab = 0;
    }
}
