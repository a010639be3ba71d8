/*
 * Static helpers that read a Game's Ads and AdsExtra. They decide whether the full-screen theme
 * applies, turn that theme into normal, build bottom-right layout params sized by the animation
 * stroke width, and map an ad source to a label drawable. Each method tolerates null at every
 * level, then returns false, null or -1, or does nothing.
 */
package com.peltebex.luckycat.business.ads;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.config.AdsAnimConfig;
import com.peltebex.luckycat.common.bean.Ads;
import com.peltebex.luckycat.common.bean.AdsExtra;
import com.peltebex.luckycat.common.bean.Game;
import com.peltebex.luckycat.common.bean.RewardState;

public class AdsUtils {

    /**
     * Returns true only when game, ads and adsExtra are all present, the theme is "full_screen",
     * and rewardState is null or cannot double; a reward that can double always gives false.
     */
    public static boolean shouldShowFullScreen(RewardState rewardState, Game game) {
        if (CommonUtil.isNullObject(game)) {
            return false;
        }
        if (!CommonUtil.isNullObject(rewardState) && rewardState.isCanDouble()) {
            return false;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNullObject(ads)) {
            return false;
        }
        AdsExtra adsExtra = ads.getAdsExtra();
        if (!CommonUtil.isNullObject(adsExtra)) {
            return StringUtils2.equals(adsExtra.getAdsShowThemeType(), "full_screen");
        }
        return false;
    }

    /**
     * 全屏主题改为普通主题
     */
    public static void resetFullScreenTheme(Game game) {
        if (CommonUtil.isNullObject(game)) {
            return;
        }
        Ads ads = game.getAds();
        if (CommonUtil.isNullObject(ads)) {
            return;
        }
        AdsExtra adsExtra = ads.getAdsExtra();
        if (adsExtra != null
                && StringUtils2.equals(adsExtra.getAdsShowThemeType(), "full_screen")) {
            // Only a "full_screen" theme changes; any other value, including null, stays as it is.
            adsExtra.setAdsShowThemeType("normal");
        }
    }

    public static FrameLayout.LayoutParams getLayoutParams(AdsExtra adsExtra) {
        if (CommonUtil.isNullObject(adsExtra)) {
            return null;
        }
        int logoMargin = 0;
        AdsAnimConfig logoAnimConfig = adsExtra.getAdsAnimConfig();
        if (!CommonUtil.isNullObject(logoAnimConfig)) {
            // The stroke width is cut to an int, so 2.7 gives 2, and any width below 1 gives 0 and
            // a null result.
            logoMargin = (int) logoAnimConfig.getStrokeWidth();
        }
        if (logoMargin == 0) {
            return null;
        }
        // -2 means WRAP_CONTENT on both sides; the margins inset the right and bottom edges by the
        // stroke width, so width 4 puts the view 4px from the bottom-right corner.
        FrameLayout.LayoutParams translateLp = new FrameLayout.LayoutParams(-2, -2);
        translateLp.setMargins(0, 0, logoMargin, logoMargin);
        translateLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return translateLp;
    }

    /**
     * Returns -1 when no label applies, meaning an empty type, "GDT" or any unlisted type, so
     * callers must check for -1 before using it as a resource id.
     */
    public static int getLabelResId(String adType) {
        if (CommonUtil.isEmptyString(adType) || StringUtils2.equals("GDT", adType)) {
            return -1;
        }
        if (StringUtils2.equals(adType, "DSP")) {
            return R.drawable.ads_label;
        }
        if (StringUtils2.equals(adType, "BYTE_DANCE")) {
            return R.drawable.ads_logo_label_csj;
        }
        return -1;
    }


}
