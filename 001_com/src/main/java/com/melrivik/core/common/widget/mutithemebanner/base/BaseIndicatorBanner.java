/*
 * Adds a centred row of small round dots under the pages, one per item, rebuilt on every start.
 * The dots are recoloured whenever the shown page changes, so the current page's dot stands out.
 * start must build the dots before calling the base start, because that call runs
 * onPageChanged(0), which colours only the dots that exist at that moment.
 */
package com.melrivik.core.common.widget.mutithemebanner.base;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A {@link BaseBanner} with a row of dots at the bottom, the dot of the page shown filled.
 *
 * @param <E> the item type
 * @param <T> the banner's own class
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    /**
     * Fill colours of the current page's dot and of the others.
     */
    private static final int SELECTED = 0xFFFFFFFF;
    private static final int NORMAL = 0x88FFFFFF;

    private final LinearLayout indicator;

    public BaseIndicatorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp(6);
        addView(indicator, params);
    }

    private int dp(float value) {
        // Density-scaled and truncated; e.g. 6 dp at density 2.5 gives 15 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void start() {
        indicator.removeAllViews();
        // One item or none gets no dots.
        if (dataList.size() > 1) {
            for (int i = 0; i < dataList.size(); i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                // 3 dp on each side, so neighbouring dots are 6 dp apart.
                params.leftMargin = params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
        }
        super.start();
    }

    @Override
    protected void onPageChanged(int position) {
        super.onPageChanged(position);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A fresh oval per dot on each change; only the dot at the shown position gets
            // SELECTED.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? SELECTED : NORMAL);
            indicator.getChildAt(i).setBackground(shape);
        }
    }
}
