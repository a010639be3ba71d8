/*
 * Declares the image loading the SDK hands to the app: into a view, into a view with corners of a
 * given radius, or into a callback that receives the drawable or the failure.
 */
package com.fenvenex.shadow.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads the images an ad shows, with the app's image library.
 */
public interface IImageLoader {
    void loadImage(Context context, ImageView imageView, String url);

    void loadImageWithCallback(Context context, String url, Callback callback);

    void loadRoundedImage(Context context, ImageView imageView, String url, int radius);

    /**
     * Hears whether an image loaded.
     */
    interface Callback {
        void onLoaded(Drawable drawable);

        void onLoadFailed(Exception e);
    }
}
