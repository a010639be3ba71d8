/*
 * Applies one of two drawable resources to a view depending on a boolean state. Every public entry
 * point returns early unless the view is non-null and CommonUtil.isErrorCode accepts both resource
 * ids. ImageViews receive the chosen drawable as their image, and other views receive it as their
 * background. applyImageResource also picks, per branch, between setting the drawable directly
 * through ContextCompat and handing it to ImageLoader.
 */
package com.peltebex.luckycat.common.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;

import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.image.ImageLoader;

public class ViewResourceUtils {

    private static void setViewBackground(View view, @DrawableRes int position) {
        // Sets the background resource directly with no exception handling of its own; the caller
        // wraps it in a try block.
        if (!CommonUtil.isNull(view) && CommonUtil.isErrorCode(position)) {
            view.setBackgroundResource(position);
        }
    }

    public static void setViewImage(View view, boolean isState, @DrawableRes int positive, @DrawableRes int negative) {
        // Both wrappers route through setViewImageOrBackground, where the chosen id depends only
        // on isState.
        setViewImageOrBackground(view, isState, positive, false, negative, true);
    }

    public static void setViewImageWithFlag(View view, boolean isState, @DrawableRes int positive, @DrawableRes int negative, boolean isDrawable) {
        setViewImageOrBackground(view, isState, positive, false, negative, isDrawable);
    }

    /**
     * 设置View的图片或者背景
     *
     * @param positive  条件满足的器的图片
     * @param negative  条件不满足的器的图片
     */
    public static void setViewImageOrBackground(View v, boolean isState, @DrawableRes int positive, boolean flagTrue, @DrawableRes int negative, boolean flagFalse) {
        if (CommonUtil.isNull(v) || !CommonUtil.isErrorCode(positive) || !CommonUtil.isErrorCode(negative)) {
            return;
        }
        try {
            // ImageView instances take the image path and return; anything else falls through to a
            // background with the same state choice.
            if (v instanceof ImageView || v instanceof AppCompatImageView) {
                setImageViewResource((ImageView) v, isState, positive, flagTrue, negative, flagFalse);
                return;
            }
            int position = isState ? positive : negative;
            setViewBackground(v, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setImageResource(ImageView imageView, @DrawableRes int position) {
        if (CommonUtil.isNull(imageView) || !CommonUtil.isErrorCode(position)) {
            return;
        }
        try {
            // The drawable is resolved synchronously with the view's own context; a missing
            // resource is caught and leaves the current image unchanged.
            final Drawable drawable = ContextCompat.getDrawable(imageView.getContext(),position);
            imageView.setImageDrawable(drawable);
        } catch (Resources.NotFoundException ex) {
            // 资源不存在时忽略
        }
    }

    public static void setImageViewResource(ImageView imageView, boolean isState, @DrawableRes int positive, boolean flagTrue, @DrawableRes int negative, boolean flagFalse) {
        if (CommonUtil.isNull(imageView) || !CommonUtil.isErrorCode(positive) || !CommonUtil.isErrorCode(negative)) {
            return;
        }
        try {
            final int position = isState ? positive : negative;
            setImageResource(imageView, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadImageResource(ImageView imageView, @DrawableRes int drawableId) {
        if (CommonUtil.isNull(imageView) || !CommonUtil.isErrorCode(drawableId)) {
            return;
        }
        // Hands the id to ImageLoader with the view's context instead of setting a drawable
        // directly.
        ImageLoader.load(imageView.getContext(), imageView, drawableId);
    }

    public static void applyImageResource(ImageView imageView, boolean isState, @DrawableRes int positive, boolean flagTrue,
                                        @DrawableRes int negative, boolean flagFalse) {
        if (CommonUtil.isNull(imageView) || !CommonUtil.isErrorCode(positive) || !CommonUtil.isErrorCode(negative)) {
            return;
        }
        try {
            // flagTrue governs the positive branch and flagFalse the negative one: true sets the
            // drawable at once, and false loads it through ImageLoader. For example, isState false
            // with flagFalse false loads negative through ImageLoader.
            if (isState) {
                if (flagTrue) {
                    setImageResource(imageView, positive);
                } else {
                    loadImageResource(imageView, positive);
                }
            } else {
                if (flagFalse) {
                    setImageResource(imageView, negative);
                } else {
                    loadImageResource(imageView, negative);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
