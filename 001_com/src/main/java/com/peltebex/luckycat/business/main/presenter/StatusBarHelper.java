/*
 * Applies the status bar colour and font shade. It first uses values cached in CatPreferences and
 * then, if asked, takes them from the current skin once the skin is shown. The cache holds the
 * last skin-derived colour as an int string plus a dark-font flag, so a later call can paint the
 * bar before the skin is ready.
 */
package com.peltebex.luckycat.business.main.presenter;

import android.graphics.Color;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._activity_fragment.BaseActivity;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.business.skin.listener.SkinListener;
import com.peltebex.luckycat.common.bean.Skin;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.LuckyCatConstants;

public final class StatusBarHelper {

    /**
     * update=true paints the cached values at once, and loadSkin=true waits for the skin and
     * repaints. If nothing is cached, the default colour and dark font are used.
     */
    public static void applyStatusBar(BaseActivity context,boolean update,boolean loadSkin){
        int color = LuckyCatConstants.DEFAULT_BG_COLOR;
        String cache = CatPreferences.getString(context, "com_peltebex_luckycat_cache_status_bar_color");
        if (!CommonUtil.isEmpty(cache)){
            color = NumberParser.toInt(cache);
        }
        boolean darkMode = CatPreferences.getBoolean(context, "com_peltebex_luckycat_cache_status_bar_dark_font", true);
        if (update){
            context.setStatusBarColorOrDefault(color, true, darkMode);
        }
        if (!loadSkin){
            return;
        }
        final int c = color;
        SkinManager2
                .getInstance()
                .addListener(new SkinListener() {
                    @Override
                    public void onShow() {
                        // The listener removes itself first, so it handles only one skin show.
                        SkinManager2.getInstance().removeListener(this);
                        Skin skin = SkinManager2.getInstance().getSkin();
                        int paletteColor = c;
                        boolean isBlackFont = true;
                        if (!CommonUtil.isNull(skin)) {
                            try {
                                // An empty skin colour keeps the cached colour. A string that
                                // Color.parseColor rejects throws, which leaves the cached colour
                                // in place and forces dark font.
                                paletteColor= CommonUtil.isEmpty(skin.getStatusBarColor()) ?
                                        c :
                                        Color.parseColor(skin.getStatusBarColor());
                                isBlackFont = !skin.isStatusBarFontColorLight();
                            } catch (Exception e) {
                                isBlackFont = true;
                            }
                        }else {
                            // Without a skin, both values reset to their defaults, and those
                            // defaults are then cached.
                            paletteColor = LuckyCatConstants.DEFAULT_BG_COLOR;
                            isBlackFont = true;
                        }
                        CatPreferences.putString(context, "com_peltebex_luckycat_cache_status_bar_color",paletteColor+"");
                        CatPreferences.putBoolean(context, "com_peltebex_luckycat_cache_status_bar_dark_font",isBlackFont);
                        context.setStatusBarColorOrDefault(paletteColor, true, isBlackFont);
                    }
                });
    }
}
