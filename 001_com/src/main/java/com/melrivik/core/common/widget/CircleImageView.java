/*
 * Sets up the inherited RoundedImageView with setOval(true) and CENTER_CROP on every construction
 * path, because the two shorter constructors chain to the three-argument one.
 */
package com.melrivik.core.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melrivik.core.common.widget.roundedimageview.RoundedImageView;

/**
 * An image view that shows its image as a circle, as avatars are shown.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOval(true);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
