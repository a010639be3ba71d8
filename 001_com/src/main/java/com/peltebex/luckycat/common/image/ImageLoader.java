package com.peltebex.luckycat.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Loads images with Glide: URLs, drawable resources and other models into image views (with a
 * placeholder, an error image, a round or rounded-corner crop), into targets as bitmaps or
 * drawables; clears views and caches, and saves an image from a URL into a folder.
 * A load for an activity that is finishing or destroyed is dropped.
 */
public final class ImageLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Loads a URL, a drawable resource id or another model that Glide takes into the view.
     */
    public static void load(Context context, ImageView imageView, Object model) {
        load(context, imageView, model, 0);
    }

    /**
     * Loads the model into the view, showing placeholderRes while it loads and when it fails.
     * A placeholderRes of 0 shows none.
     */
    public static void load(Context context, ImageView imageView, Object model, int placeholderRes) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if (placeholderRes != 0) {
            options = options.placeholder(placeholderRes).error(placeholderRes);
        }
        requests.load(model).apply(options).into(imageView);
    }

    /**
     * Loads a drawable resource into the view; with animate false it appears without a fade.
     */
    public static void load(Context context, ImageView imageView, int resId, boolean animate) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        RequestOptions options = animate ? new RequestOptions() : new RequestOptions().dontAnimate();
        requests.load(resId).apply(options).into(imageView);
    }

    /**
     * Loads a URL into the view.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0);
    }

    /**
     * Loads a URL into the view, with placeholderRes while it loads and when it fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes);
    }

    /**
     * Loads a URL into the view, with placeholderRes while it loads and when it fails.
     */
    public static void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes);
    }

    /**
     * Loads a URL into the view, with placeholderRes while it loads and when it fails.
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes);
    }

    /**
     * Loads a URL into the view, with placeholderRes while it loads and when it fails.
     */
    public static void loadUrl(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes);
    }

    /**
     * Loads a URL into the view, with defaultRes while it loads and when it fails.
     */
    public static void loadWithDefault(Context context, ImageView imageView, String url, int defaultRes) {
        load(context, imageView, url, defaultRes);
    }

    /**
     * Loads a URL into the view, with placeholderRes while it loads and when it fails.
     */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholderRes) {
        load(context, imageView, url, placeholderRes);
    }

    /**
     * Loads a URL into the view and shows errorRes when it fails.
     */
    public static void loadWithError(Context context, ImageView imageView, String url, int errorRes) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        requests.load(url).apply(new RequestOptions().error(errorRes)).into(imageView);
    }

    /**
     * Loads a drawable resource into the view.
     */
    public static void loadResource(Context context, ImageView imageView, int resId) {
        load(context, imageView, resId, true);
    }

    /**
     * Loads a drawable resource into the view; with animate false it appears without a fade.
     */
    public static void loadResource(Context context, ImageView imageView, int resId, boolean animate) {
        load(context, imageView, resId, animate);
    }

    /**
     * Loads a URL into the view cropped to a circle.
     */
    public static void loadRound(Context context, ImageView imageView, String url) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        requests.load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads a user's avatar URL into the view, with the default head while it loads and when it
     * fails.
     */
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        load(context, imageView, url, com.peltebex.luckycat.R.drawable.ic_head_default_passenger);
    }

    /**
     * Loads a URL into the view with its corners rounded by radius pixels, with placeholderRes
     * while it loads and when it fails.
     */
    public static void displayRoundedImage(Context context, ImageView imageView, String url, int placeholderRes,
                                           int radius, RoundedCornersTransformation.CornerType cornerType) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        requests.load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, cornerType))
                        .placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    /**
     * Loads a URL into the view with placeholderRes while it loads and when it fails, telling the
     * listener how the load ended.
     */
    public static void loadWithListener(Context context, ImageView imageView, String url, int placeholderRes,
                                        RequestListener<Drawable> listener) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        requests.load(url).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .listener(listener).into(imageView);
    }

    /**
     * Loads a URL as a bitmap into the target.
     */
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        RequestManager requests = requests(context);
        if (requests == null) {
            return;
        }
        requests.asBitmap().load(url).into(target);
    }

    /**
     * Loads a URL as a bitmap into the target; when that fails, the drawable resource fallbackRes
     * is loaded into it instead.
     */
    public static void loadBitmapWithFallback(Context context, String url, int fallbackRes, SimpleTarget<Bitmap> target) {
        RequestManager requests = requests(context);
        if (requests == null) {
            return;
        }
        RequestBuilder<Bitmap> fallback = requests.asBitmap().load(fallbackRes);
        requests.asBitmap().load(url).error(fallback).into(target);
    }

    /**
     * Loads a URL as a drawable into the target.
     */
    public static void loadDrawable(Context context, String url, SimpleTarget<Drawable> target) {
        RequestManager requests = requests(context);
        if (requests == null) {
            return;
        }
        requests.load(url).into(target);
    }

    /**
     * Cancels the view's load and frees what it shows.
     */
    public static void clear(Context context, ImageView imageView) {
        RequestManager requests = requests(context);
        if (requests == null || imageView == null) {
            return;
        }
        requests.clear(imageView);
    }

    /**
     * Clears Glide's memory cache (on the main thread) and its disk cache (off it).
     */
    public static void clearCache(Context context) {
        final Glide glide = Glide.get(context.getApplicationContext());
        Runnable clearMemory = new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        };
        Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            clearMemory.run();
            new Thread(clearDisk, "ImageLoader-clearCache").start();
        } else {
            MAIN.post(clearMemory);
            clearDisk.run();
        }
    }

    /**
     * Downloads the image at url into dir/fileName off the main thread and hands the file to the
     * callback on the main thread; with notifyGallery the media scanner is told of it.
     */
    public static void saveImage(Context context, String url, File dir, String fileName, boolean notifyGallery,
                                 ImageSaveCallback callback) {
        ImageDownloader.download(context, url, dir.getAbsolutePath(), fileName, notifyGallery, callback);
    }

    private static RequestManager requests(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(context);
    }
}
