/*
 * Builds a template ad whose background color and four corner radii come from the config, and
 * rounds its drawn content by erasing the corners. Every constructor ends in initPaints, so the
 * erasing paint exists before the first draw. canShow recolors that paint, sets the radii and a
 * matching rounded background, and registers a visibility callback that plays a fade-in once.
 * dispatchDraw draws the children into an off-screen layer, cuts out each corner whose radius is
 * positive, and composites the layer back.
 */
package com.peltebex.luckycat.business.ads_manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.common.util.ViewVisibilityMonitor;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.ads_manager.AdsContainer;
import com.peltebex.luckycat.business.ads_manager.config.AdsViewConfig;
import com.peltebex.luckycat.business.ads_manager.config.anim.FadeInAnimation;
import com.peltebex.luckycat.common.bean.AdsExtra;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description:   广告
 */
public class AdsViewGroupTemplate extends AbsAdsViewGroup {

    private FrameLayout adsContainer;
    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;

    /**
     * 渐变动画是否已经执行过
     */
    private AtomicBoolean gradientShown = new AtomicBoolean(false);
    /**
     * 左上角圆角的半径
     */
    private float topLeftRadius;

    /**
     * 右上角圆角的半径
     */
    private float topRightRadius;

    /**
     * 左下角圆角的半径
     */
    private float bottomLeftRadius;

    /**
     * 右下角圆角的半径
     */
    private float bottomRightRadius;

    /**
     * 用于绘制遮罩的画笔
     */
    private Paint cornerPaint;
    /**
     * 离屏绘制用的画笔
     */
    private Paint layerPaint;

    /**
     * The one- and two-argument constructors chain into the three-argument one, so every
     * constructor calls initPaints.
     */
    public AdsViewGroupTemplate(Context context) {
        this(context, null);
    }

    public AdsViewGroupTemplate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsViewGroupTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public AdsViewGroupTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints(context);
    }

    /**
     * DST_OUT keeps the destination only where the source is transparent. The paint's RGB is
     * therefore ignored and its alpha decides how much of each corner is cleared; an opaque color
     * clears the corner fully.
     */
    private void initPaints(Context context) {
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        // 设置绘制模式为DST_OUT，用于绘制圆角外的区域
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        cornerPaint.setXfermode(xfermode);

        layerPaint = new Paint();
        // 设置离屏图层画笔的Xfermode为null，避免出现不必要的绘制效果
        layerPaint.setXfermode(null);
    }

    /**
     * Applies one radius to all four corners; for example, setCornerRadius(12) is the same as
     * setCornerRadii(12, 12, 12, 12).
     */
    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    /**
     * 设置四个角的圆角半径
     * @param topLeft 左上角半径
     * @param topRight 右上角半径
     * @param bottomLeft 左下角半径
     * @param bottomRight 右下角半径
     */
    public void setCornerRadii(float topLeft, float topRight,
                               float bottomLeft, float bottomRight) {
        // Negative radii are clamped to 0, which turns that corner's mask off. invalidate
        // schedules a redraw so dispatchDraw picks up the new values.
        topLeftRadius = Math.max(0, topLeft);
        topRightRadius = Math.max(0, topRight);
        bottomLeftRadius = Math.max(0, bottomLeft);
        bottomRightRadius = Math.max(0, bottomRight);
        invalidate();
    }

    /**
     * Drawing the masks inside a layer limits DST_OUT to pixels drawn by this group and its
     * children; restore then composites the layer back. The masks are drawn after
     * super.dispatchDraw, so they also cut into children that reach the corners.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 创建一个离屏图层，大小与ViewGroup的大小相同
        canvas.saveLayer(
                new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG | Canvas.ALL_SAVE_FLAG);
        // 正常绘制ViewGroup
        super.dispatchDraw(canvas);
        // 分别绘制四个角的遮罩
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // 将图层内容绘制到原始画布上
        canvas.restore();
    }

    /**
     * 绘制左上角的圆角遮罩
     */
    private void drawTopLeftCorner(Canvas canvas) {
        // Fills the region between the square corner and the quarter circle. The path runs from
        // (0, r) up to the corner and along the top to (r, 0), then follows an arc in the 2r box
        // from -90 degrees, sweeping -90, back to (0, r). With r = 10 the box spans 0..20 on both
        // axes.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            RectF arcRect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
            path.arcTo(arcRect, -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右上角的圆角遮罩
     */
    private void drawTopRightCorner(Canvas canvas) {
        // Mirrors the top-left mask at the right edge. The path runs from (w - r, 0) across to the
        // corner and down to (w, r); the arc in the box from w - 2r to w, starting at 0 degrees
        // and sweeping -90, returns to (w - r, 0).
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            RectF arcRect = new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2);
            path.arcTo(arcRect, 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制左下角的圆角遮罩
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        // Same shape at the bottom left: down the left edge to (0, h), along to (r, h), then an
        // arc starting at 90 degrees and sweeping 90 that ends at (0, h - r).
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            RectF arcRect = new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height);
            path.arcTo(arcRect, 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * 绘制右下角的圆角遮罩
     */
    private void drawBottomRightCorner(Canvas canvas) {
        // The path runs from (w - r, h) to the corner and up to (w, h - r); the arc starting at 0
        // degrees and sweeping 90 ends back at (w - r, h). For w = 300, h = 200 and r = 8, the box
        // spans 284..300 by 184..200.
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            RectF arcRect = new RectF(width - bottomRightRadius * 2,
                    height - bottomRightRadius * 2, width, height);
            path.arcTo(arcRect, 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    /**
     * setupAdsData runs before canShow, which reads the config and extra fields; null is returned
     * when nothing was built.
     */
    @Override public ViewGroup createAds(Context context, AdsViewConfig adsViewConfig, AdsExtra adsExtra,
                                         AdsContainer adsContainer) {
        setupAdsData(adsViewConfig, adsExtra, adsContainer);
        if (canShow(context)) {
            return this;
        }
        return null;
    }

    @Override
    protected void initView() {
    }

    @Override protected boolean canShow(final Context context) {
        if (CommonUtil.isNull(context) || ContextUtils.isInvalid(context) ||
                CommonUtil.isNull(adsViewConfig) || CommonUtil.isNull(adsExtra)) {
            return false;
        }

        layoutInflater.inflate(R.layout.layout_ads_big, this);

        View rootView = findView(this, R.id.avf_ll_root);
        adsContainer = (FrameLayout) findView(this, R.id.avf_fl_ads_container);
        topLayout = (RelativeLayout) findView(this, R.id.avf_rl_top);
        bottomLayout = (LinearLayout) findView(this, R.id.avf_ll_bottom);
        if (CommonUtil.isNull(adsContainer) || CommonUtil.isNull(topLayout) || CommonUtil.isNull(bottomLayout)) {
            return false;
        }

        // A missing or malformed template color makes Color.parseColor throw, and the catch falls
        // back to white. That one color then paints the root view, the corner paint and the
        // rounded background.
        int color;
        try {
            color = Color.parseColor(adsViewConfig.getTemplateBackgroundColor());
        } catch (Exception e) {
            e.printStackTrace();
            color = Color.WHITE;
        }
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        rootView.setBackgroundColor(color);
        if (!CommonUtil.isNull(cornerPaint)) {
            cornerPaint.setColor(color);
        }

        // Negative configured radii become 0, which disables that corner's mask and gives a square
        // corner in the background drawable.
        float tl = Math.max(0, adsViewConfig.getPicTopLeftRadius());
        float tr = Math.max(0, adsViewConfig.getPicTopRightRadius());
        float bl = Math.max(0, adsViewConfig.getPicBottomLeftRadius());
        float br = Math.max(0, adsViewConfig.getPicBottomRightRadius());
        setCornerRadii(tl,tr,bl,br);

        LogHelper.e("topLeftRadius>>" + tl
                + "\ntopRightRadius>>" + tr
                + "\nbottomLeftRadius>>" + bl
                + "\nbottomRightRadius>>" + br);

        // On Android N and later the background is a rounded rectangle with the same radii, each
        // given as an x,y pair. Below N a plain color is used, and only the draw-time masks round
        // the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            //按左上、右上、右下、左下的顺序设置各角的圆角
            drawable.setCornerRadii(new float[]{tl, tl,
                    tr,tr, br,br, bl,bl});
            drawable.setColor(color);
            setBackgroundDrawable(drawable);
        } else {
            setBackgroundColor(color);
        }

        // The fade-in runs only on the first onShown, using the config's GRADIENT_IN animation
        // settings. The flag is set after start, so later callbacks return early.
        ViewVisibilityMonitor.getInstance().register(this, new ViewVisibilityMonitor.Callback() {
            @Override
            public void onShown() {
                if (gradientShown.get()) {
                    return;
                }
                new FadeInAnimation(AdsViewConfig.findAnimConfig(adsViewConfig, "GRADIENT_IN")).start(AdsViewGroupTemplate.this);
                gradientShown.set(true);
            }
        });

        // Called after inflating and styling so the parent's height follows the new content.
        syncParentHeight();

        return true;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
