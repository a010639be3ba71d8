/*
 * Builds one TextView per adapter page inside a horizontal strip that scrolls, and keeps the
 * highlight in step with the pager. Selection flows one way: a tap calls setCurrentItem, the pager
 * fires onPageSelected, and the shared listener calls select, which recolours the tabs, scrolls
 * the chosen one toward the centre and stores its index for onDraw to underline. Tabs are built
 * only in setViewPager, so it must be called again when the pages change.
 */
package com.melrivik.core.common.widget.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tab titles for a {@link ViewPager}: one tab per page, the selected one highlighted
 * and underlined; a tap on a tab selects its page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFF0ECDCB;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab, read by onDraw; when no child has this index nothing is drawn.
     */
    private int selected;
    /**
     * Kept as one instance so setViewPager can detach it from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Container views skip onDraw by default; without this the indicator line would never
        // paint.
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * Shows a tab for each page of the pager's adapter and follows its selection.
     */
    public void setViewPager(ViewPager pager) {
        // Detach from the old pager first so its page changes no longer drive these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        strip.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy captured by the click listener, which reads the viewPager field at click
            // time rather than the pager argument.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Highlights the current page at once, since onPageSelected fires only on later changes.
        select(pager.getCurrentItem());
    }

    /**
     * The tab view at the position, or null.
     */
    public View getTabAt(int position) {
        return strip.getChildAt(position);
    }

    /**
     * Every strip child is a TextView because setViewPager adds nothing else, so the cast holds.
     * The scroll target centres the tab: left 300, tab 100 and view 400 wide give 300 - 150 = 150;
     * before layout every size is 0 and the target is 0.
     */
    private void select(int position) {
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        View tab = strip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tab left edges are in strip coordinates, which match this view's scrolled content
        // because the strip sits at x 0, so the line moves with the tab. A tab at left 200 and 120
        // wide at density 2 gives a 40 px line from 240 to 280, 6 px tall at the bottom.
        View tab = strip.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float lineWidth = 20 * density;
        float center = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRect(center - lineWidth / 2, getHeight() - 3 * density,
                center + lineWidth / 2, getHeight(), indicatorPaint);
    }
}
