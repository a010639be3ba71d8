/*
 * Shows a spinner header: a CircleColorView holding a MaterialProgressDrawable, plus an optional
 * filled Bezier wave drawn behind it. a(boolean, float, int, int, int) maps the drag offset to arc
 * length, rotation, circle alpha and slide; a(j, int, int) starts the drawable and centers the
 * circle; a(j, boolean) stops it and shrinks the circle. Entering PullDownToRefresh restores the
 * circle. The finished flag links these steps, making non-drag moves return early until the next
 * pull. Inherited text hints have no effect here, since showHint and hideHint are empty.
 */
package com.melrivik.core.common.refresh_load.header.material;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.melrivik.core.R;
import com.melrivik.core.common.refresh_load.abs.AbsRefreshHeader;
import com.melrivik.core.common.refresh_load.code.ResponseCode;
import com.melrivik.core.common.widget.smartrefresh.layout.a.i;
import com.melrivik.core.common.widget.smartrefresh.layout.a.j;
import com.melrivik.core.common.widget.smartrefresh.layout.c.b;
import com.melrivik.core.common.widget.smartrefresh.layout.c.e;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.RefreshState;
import com.melrivik.core.common.widget.smartrefresh.layout.constant.SpinnerStyle;

public class MaterialHeader extends AbsRefreshHeader<MaterialHeader> {
    public static final int LARGE_STYLE = 0;
    public static final int DEFAULT_STYLE = 1;
    protected static final float MAX_ARC_SCALE = 0.8f;
    protected static final int DEFAULT_SIZE_DP = 40;
    protected static final int LARGE_SIZE_DP = 56;
    protected static final int PROGRESS_COLOR = 0xfffafafa;
    /**
     * Circle diameter in pixels, starting from DEFAULT_SIZE_DP and changed by setProgressStyle;
     * onMeasure forces the circle view to this size.
     */
    protected int circleSize;
    protected ImageView circleView;
    protected MaterialProgressDrawable progressDrawable;
    protected Path wavePath;
    protected int waveHeight;
    /**
     * waveBaseY is the wave's edge height and waveHeight is how far the curve bulges below it.
     * Both are set only while showBezierWave is on, or in edit mode.
     */
    protected int waveBaseY;
    protected Paint wavePaint;
    protected RefreshState headerState;
    protected boolean showBezierWave = false;
    /**
     * Set by a(j, boolean) and cleared on PullDownToRefresh.
     */
    protected boolean finished;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @Override
    public int a(j layout, boolean success) {
        super.a(layout, success);
        final ImageView circleView = this.circleView;
        final MaterialProgressDrawable progressDrawable = this.progressDrawable;
        // The scale animation is what hides the circle; PullDownToRefresh later resets both scales
        // to 1 and translation to 0.
        progressDrawable.stop();
        circleView.animate().scaleX(0).scaleY(0);
        this.finished = true;
        return 0;
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        showBezierWave = show;
        return this;
    }

    public MaterialHeader setProgressColors(int... colors) {
        this.progressDrawable.a(colors);
        return this;
    }

    public MaterialHeader setColorSchemeResources(int... colorResIds) {
        final Context context = getContext();
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = e.a(context, colorResIds[i]);
        }
        return setProgressColors(colors);
    }

    protected void initView(AttributeSet attrs) {
        spinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(b.a(100f));

        progressDrawable = new MaterialProgressDrawable(this);
        progressDrawable.b(PROGRESS_COLOR);//进度条背景色
        progressDrawable.setAlpha(255);
        progressDrawable.a(0xFF09CEDA, 0xFFFF4444, 0xFF669900, 0xFFAA66CC, 0xFFFF8800);//进度条颜色

        circleView = new CircleColorView(context, PROGRESS_COLOR);
        circleView.setImageDrawable(progressDrawable);
        addView(circleView);

        circleSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);

        this.wavePath = new Path();
        this.wavePaint = new Paint();
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStyle(Paint.Style.FILL);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialHeader);
        showBezierWave = ta.getBoolean(R.styleable.MaterialHeader_mhShowBezierWave, showBezierWave);
        wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_mhPrimaryColor, 0xFF11BBFF));
        // The shadow is applied only when mhShadowRadius is set, and the view then switches to a
        // software layer, as CircleColorView does where it uses setShadowLayer.
        if (ta.hasValue(R.styleable.MaterialHeader_mhShadowRadius)) {
            int shadowRadius = ta.getDimensionPixelOffset(R.styleable.MaterialHeader_mhShadowRadius, 0);
            int shadowColor = ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000);
            wavePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ta.recycle();
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void showHint(String hint) {
        //Do nothing
    }

    @Override
    protected void hideHint(String hint) {

    }

    @Override
    protected void onStateEntered(RefreshState newState) {

    }

    @Override
    protected void onStateUpdated(RefreshState newState) {

    }

    /**
     * Overriding with nothing skips the base's call to setLoadingHint.
     */
    @Override
    protected void initData() {
        //Do nothing
    }

    @Override
    protected void setupView() {
        //Do nothing
    }

    @Override
    protected void setupListener() {
        //Do nothing
    }

    @Override
    public void a(i kernel, int height, int maxDragHeight) {
        super.a(kernel, height, maxDragHeight);
        if (!showBezierWave) {
            kernel.b(MaterialHeader.this, false);//关闭贝塞尔一效果
        }
        // In edit mode the wave edge is placed at mid-height, which makes onLayout draw a full
        // preview circle there.
        if (isInEditMode()) {
            waveHeight = waveBaseY = height / 2;
        }
    }

    @Override
    public void a(j layout, int height, int maxDragHeight) {
        super.a(layout, height, maxDragHeight);
        final MaterialProgressDrawable progressDrawable = this.progressDrawable;
        progressDrawable.start();
        final View circleView = this.circleView;
        // Example: height 200 and circleSize 80 give a target of 140. With onLayout putting the
        // circle's top at -80, its center ends at 100, the middle of the height. The check avoids
        // restarting the animation when the circle is already there.
        if ((int) circleView.getTranslationY() != circleSize / 2 + height / 2) {
            circleView.animate().translationY(height / 2 + circleSize / 2);
        }
    }

    @Override
    public void a(j layout, RefreshState oldState, RefreshState newState) {
        super.a(layout, oldState, newState);
        final ImageView circleView = this.circleView;
        this.headerState = newState;
        // Only PullDownToRefresh acts: it undoes the shrink and clears finished so that drags move
        // the circle again.
        switch (newState) {
            case PullDownToRefresh:
                finished = false;
                circleView.setVisibility(View.VISIBLE);
                circleView.setTranslationY(0);
                circleView.setScaleX(1f);
                circleView.setScaleY(1f);
                break;
            case Refreshing:
                break;
        }
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (showBezierWave) {
            waveBaseY = Math.min(offset, height);
            waveHeight = Math.max(0, offset - height);
            postInvalidate();
        }

        // Example with height 200 and offset 300: dragPercent is 1, tensionSlingshotPercent is
        // min(100, 400) / 200 = 0.5, and tensionPercent is (0.125 − 0.015625) × 2 ≈ 0.219.
        final float dragPercent = Math.min(1f, Math.abs(offset * 1.0f / height));
        final float tensionSlingshotPercent = Math.max(0, Math.min(Math.abs(offset) - height, height * 2) / (float) height);
        final float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        final MaterialProgressDrawable progressDrawable = this.progressDrawable;
        final View circleView = this.circleView;
        // When not dragging, a running drawable or a finished round ends the update here; the wave
        // update above has already run.
        if (!isDragging && (progressDrawable.isRunning() || finished)) {
            return;
        }
        if (headerState != RefreshState.Refreshing) {
            progressDrawable.a(true);
            // The arc stays empty for the first 40% of the height and grows linearly to full at
            // 100%: dragPercent 0.7 gives adjustedPercent 0.5 and strokeEnd 0.4. In the example
            // above, adjustedPercent is 1, strokeEnd is capped at 0.8, and rotation is (−0.25 +
            // 0.4 + 0.4375) × 0.5 ≈ 0.294.
            float adjustedPercent = (float) Math.max(dragPercent - 0.4, 0) * 5 / 3;
            float strokeEnd = Math.min(MAX_ARC_SCALE, adjustedPercent * MAX_ARC_SCALE);
            progressDrawable.a(0f, strokeEnd);
            progressDrawable.a(Math.min(1f, adjustedPercent));
            float rotation = (-0.25f + 0.4f * adjustedPercent + tensionPercent * 2) * 0.5f;
            progressDrawable.b(rotation);
            // Alpha reaches 1 at half the height; an offset of 40 out of 200 gives 0.4.
            circleView.setAlpha(Math.min(1f, offset * 1.0f / height * 2));//透明
        }
        // Runs in every state that reaches here, Refreshing included. Offset 300 with circleSize
        // 80 gives min(300, 190) = 190, so past 80 px the circle moves at half the drag speed.
        circleView.setTranslationY(Math.min(offset, offset / 2 + circleSize / 2));//视图Y位移
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (showBezierWave) {
            // The path runs from the top-left corner down to waveBaseY, curves to the right edge
            // with its control point 1.9 × waveHeight below that line at mid-width, then returns
            // to the top. Example: waveBaseY 200 and waveHeight 100 put the control point at y
            // 390.
            wavePath.reset();
            wavePath.lineTo(0, waveBaseY);
            wavePath.quadTo(getMeasuredWidth() / 2, waveBaseY + waveHeight * 1.9f, getMeasuredWidth(), waveBaseY);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, wavePaint);
        }
        // Children draw after the wave, so the circle stays on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showRefreshResult(int showCount, ResponseCode responseCode) {
        showResult(true, showCount, responseCode);
    }

    @Override
    public void showResult(boolean success, int showCount, ResponseCode responseCode) {
        // The success flag is not used; only responseCode picks the hint.
        showResponseHint(showCount, responseCode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        final View circleView = this.circleView;
        int width = getMeasuredWidth();
        int circleWidth = circleView.getMeasuredWidth();
        int circleHeight = circleView.getMeasuredHeight();
        // In edit mode the circle is centered on waveBaseY with a full static arc. Otherwise it is
        // laid out one circleSize above the top edge, ready to be translated down.
        if (isInEditMode() && waveBaseY > 0) {
            int top = waveBaseY - circleHeight / 2;
            circleView.layout(width / 2 - circleWidth / 2, top, width / 2 + circleWidth / 2, top + circleHeight);
            progressDrawable.a(true);
            progressDrawable.a(0, 0.8f);
            progressDrawable.a(1f);
            circleView.setAlpha(1f);
            circleView.setVisibility(View.VISIBLE);
        } else {
            circleView.layout(width / 2 - circleWidth / 2, -circleSize, width / 2 + circleWidth / 2, circleHeight - circleSize);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and forces the circle to a circleSize square;
        // before Lollipop, CircleColorView then adds its shadow margin.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        circleView.measure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        super.setPrimaryColors(colors);
        // Only the first color is used, for the wave; an empty array changes nothing.
        if (colors.length > 0) {
            wavePaint.setColor(colors[0]);
        }
    }

    public MaterialHeader setProgressStyle(int style) {
        // Other style values are ignored. Example at density 3: LARGE_STYLE gives circleSize 168
        // and DEFAULT_STYLE gives 120.
        if (style == LARGE_STYLE || style == DEFAULT_STYLE) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float sizeDp = style == LARGE_STYLE ? LARGE_SIZE_DP : DEFAULT_SIZE_DP;
            circleSize = (int) (metrics.density * sizeDp);

            // ImageView ignores a call that sets the drawable it already holds, so clearing it
            // first makes the view take the restyled drawable afresh.
            circleView.setImageDrawable(null);
            progressDrawable.a(style);
            circleView.setImageDrawable(progressDrawable);
        }
        return this;
    }
}
