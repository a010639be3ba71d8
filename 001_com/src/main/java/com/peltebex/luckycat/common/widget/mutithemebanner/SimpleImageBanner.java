/*
 * Builds image pages for a banner from a list of Banner items, drawing each in either a plain
 * ImageView or a RoundedImageView depending on radiusEnabled. Layout attributes read once in the
 * constructor set the defaults for the placeholder, horizontal margin, corner radius and rounding.
 * The setters can change these before pages are created. Each page may be narrowed to the screen
 * width minus twice the margin, and bindTitle gives the base banner each item's title text.
 */
package com.peltebex.luckycat.common.widget.mutithemebanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core_framework.utils.DensityUtils;
import com.melrivik.core.common.widget.mutithemebanner.base.BaseIndicatorBanner;
import com.melrivik.core.common.widget.mutithemebanner.util.ViewFindUtils;
import com.melrivik.core.common.widget.roundedimageview.RoundedImageView;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.Banner;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.image.ImageLoader;

public class SimpleImageBanner extends BaseIndicatorBanner<Banner, SimpleImageBanner> {

    private int placeholderResId;
    private float horizontalMargin = 0;
    private float cornerRadius = 0;
    private boolean radiusEnabled = false;

    public SimpleImageBanner(Context pContext) {
        this(pContext, null, 0);
    }

    public SimpleImageBanner(Context pContext, AttributeSet pAttrs) {
        this(pContext, pAttrs, 0);
    }

    public SimpleImageBanner(Context pContext, AttributeSet pAttrs, int pDefStyleAttr) {
        super(pContext, pAttrs, pDefStyleAttr);
        // Styleable entries are read by index: 0 is the margin, 1 the placeholder resource, 2 the
        // corner radius and 3 the rounding switch. Absent entries keep the field defaults, and the
        // TypedArray is recycled after the last read.
        TypedArray typedArray = pContext.obtainStyledAttributes(pAttrs, R.styleable.SimpleImageBanner);
        placeholderResId = typedArray.getResourceId(1, 0);
        horizontalMargin = typedArray.getDimension(0, horizontalMargin);
        cornerRadius = typedArray.getDimension(2, cornerRadius);
        radiusEnabled = typedArray.getBoolean(3, radiusEnabled);
        typedArray.recycle();
    }

    @Override
    public View createItemView(int position) {
        View inflate = View.inflate(context, R.layout.mutithemebanner_simple_image, null);
        ImageView iv = ViewFindUtils.find(inflate, R.id.iv);
        RoundedImageView riv = ViewFindUtils.find(inflate, R.id.riv);

        // Both views are hidden first, so exactly one of them is made visible below.
        iv.setVisibility(GONE);
        riv.setVisibility(GONE);
        String picUrl = dataList.get(position).getPicUrl();

        if (radiusEnabled) {
            riv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }

        // The margin is taken from each side, so a 1080-pixel-wide screen with a margin of 30
        // gives pages 1020 pixels wide. Both views get this width, though only one is shown. A
        // zero or negative margin leaves the layout width untouched.
        if (horizontalMargin > 0) {
            float width = DensityUtils.getScreenWidth(CommonUtils.getAppContext()) - horizontalMargin * 2;
            iv.getLayoutParams().width = (int) width;
            riv.getLayoutParams().width = (int) width;
        }
        if (radiusEnabled) {
            riv.setCornerRadius(cornerRadius);
            // A placeholder id of 0 or -1 means none, so the image loads without a placeholder.
            if (placeholderResId == 0 || placeholderResId == -1) {
                ImageLoader.load(context, riv, picUrl);
            } else {
                ImageLoader.loadWithPlaceholder(context, riv, picUrl, placeholderResId);
            }
        } else {
            if (placeholderResId == 0 || placeholderResId == -1) {
                ImageLoader.load(context, iv, picUrl);
            } else {
                ImageLoader.loadWithPlaceholder(context, iv, picUrl, placeholderResId);
            }
        }
        return inflate;
    }

    @Override
    public void bindTitle(TextView pTitle, int pPosition) {
        pTitle.setText(dataList.get(pPosition).getTitle());
    }

    /**
     * The value is stored as given, in pixels, unlike setCornerRadius, which converts from dp.
     */
    public SimpleImageBanner setHorizontalMargin(int pHorizontalMargin) {
        horizontalMargin = pHorizontalMargin;
        return this;
    }

    public SimpleImageBanner setCornerRadius(int pCornerRadius) {
        // The radius is converted from dp to pixels and only takes effect on pages built while
        // radiusEnabled is true.
        cornerRadius = DensityUtils.dp2px((float) pCornerRadius);
        return this;
    }

    public void setRadiusEnable(boolean pRadiusEnable) {
        radiusEnabled = pRadiusEnable;
    }
}
