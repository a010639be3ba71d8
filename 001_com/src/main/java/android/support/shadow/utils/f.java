/*
 * Converts dp sizes to pixels for views built in code, through ScreenUtils.dpToPx.
 */
package android.support.shadow.utils;

import com.gx.easttv.core_framework.utils.ScreenUtils;

/**
 * Sizes the views give in dp.
 */
public class f {

    /**
     * The dp value in px.
     */
    public static int a(float dp) {
        return ScreenUtils.dpToPx(dp);
    }
}
