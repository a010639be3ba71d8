/*
 * Applies color strings and skin images to views, falling back to a given default color or
 * placeholder when the input is missing or unusable.
 */
package com.peltebex.luckycat.business.mine.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.peltebex.luckycat.business.skin.SkinManager2;
import com.peltebex.luckycat.common.fresco.FrescoImageLoader;

public class ViewStyleHelper {
    public static void setViewBackground(View view, String color, int def) {
        if (ObjectUtils.isNull(view)) return;
        // Color.parseColor accepts forms such as "#FF0000" and throws on others, so "#FF0000"
        // paints red while "FF0000" falls back to def.
        if (ObjectUtils.isEmpty(color)) {
            view.setBackgroundColor(def);
            return;
        }
        try {
            view.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            view.setBackgroundColor(def);
        }
    }

    public static void setTextViewColor(TextView view, String color, int def) {
        if (ObjectUtils.isNull(view)) return;
        // Same fallbacks as setViewBackground, applied to the text color.
        if (ObjectUtils.isEmpty(color)) {
            view.setTextColor(def);
            return;
        }
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            view.setTextColor(def);
        }
    }

    public static void setDraweeImage(SimpleDraweeView draweeView, String imageUrl, int placeHolderResId) {
        if (ObjectUtils.isNull(draweeView)) return;
        // An empty URL, or one that SkinManager2 maps to no skin path, gets the placeholder image
        // instead.
        if (ObjectUtils.isEmpty(imageUrl)) {
            FrescoImageLoader.load(draweeView, 1, placeHolderResId);
            return;
        }
        String path = SkinManager2.getInstance().getSkinPath(imageUrl);
        if (ObjectUtils.isEmpty(path)) {
            FrescoImageLoader.load(draweeView, 1, placeHolderResId);
            return;
        }
        // A resolved skin path is loaded with tap-to-retry enabled.
        FrescoImageLoader.DisplayOptions options = new FrescoImageLoader.DisplayOptions();
        options.setTapToRetry(true);
        FrescoImageLoader.loadWithOptions(draweeView, 2, path, options);
    }
}
