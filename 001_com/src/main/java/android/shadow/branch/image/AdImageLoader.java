/*
 * Implements the ad SDK's IImageLoader on top of the app's ImageLoader. Plain and rounded images
 * show the adv_default_bg drawable as a placeholder, and Glide target callbacks are turned into
 * the SDK's Callback.
 */
package android.shadow.branch.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mop.catsports.R;
import com.peltebex.luckycat.common.image.ImageLoader;
import com.peltebex.luckycat.common.image.RoundedCornersTransformation;
import com.fenvenex.shadow.base.IImageLoader;

/**
 * 广告图片加载
 */
public class AdImageLoader implements IImageLoader {

    @Override
    public void loadImage(Context context, ImageView imageView, String imageUrl) {
        ImageLoader.displayImage(context, imageView, imageUrl, R.drawable.adv_default_bg);
    }

    @Override
    public void loadImageWithCallback(Context context, String imageUrl, final Callback callback) {
        // The SimpleTarget bridges Glide to the SDK callback. A null callback is allowed and just
        // drops the result, and a failure is reported as a new Exception with a fixed message,
        // discarding the error drawable Glide supplies.
        ImageLoader.loadDrawable(context, imageUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onLoadFailed(Drawable drawable) {
                if (callback != null) {
                    callback.onLoadFailed(new Exception("onLoadFailed"));
                }
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }
        });
    }

    @Override
    public void loadRoundedImage(Context context, ImageView imageView, String imageUrl, int cornerRadius) {
        // Uses the ImageView's own context rather than the context argument, and rounds all four
        // corners.
        ImageLoader.displayRoundedImage(imageView.getContext(), imageView, imageUrl, R.drawable.adv_default_bg, cornerRadius, RoundedCornersTransformation.CornerType.ALL);
    }
}
