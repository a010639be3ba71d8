/*
 * Contract for the banner area's outside services: colors, image preloading and display, click
 * handling, token and version lookup, reporting and URL opening. The two fetch methods answer
 * later through Callback2, which reports either a value or an empty result and has no separate
 * error method.
 */
package com.peltebex.ble.ui.manager.request;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.peltebex.ble.ui.bean.Banner;

public interface BannerManager {
    int[] getColors();

    void preload(Context paramContext);

    void showImage(Context paramContext, ImageView paramImageView, String paramString);

    void onBannerClick(Context paramContext, Banner paramBanner);

    void fetchToken(FragmentActivity paramFragmentActivity, Callback2<String> paramCallback2);

    void fetchVersion(Callback2<String> paramCallback2);

    void report(String paramString1, String paramString2, String paramString3, String paramString4);

    public static interface Callback2<T> {
        void onSuccess(T param1T);

        void onEmpty();
    }

    void openUrl(Context paramContext, String paramString1, String paramString2);
}
