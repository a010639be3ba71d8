/*
 * Draws a smoothed line chart of daily steps with dashed grid lines, y-axis labels, x-axis date
 * labels, a filled gradient area under the curve, and a vertical line and marker at the selected
 * point. setData finds the largest value, rounds it up to a multiple of 5000 as the chart top, and
 * rebuilds the y labels, point positions and gradient paints; onLayout rebuilds positions and
 * paints when the size changes. Touch taps and horizontal drags move the selection to the nearest
 * point by x and notify the listener, while mostly vertical drags go back to the parent.
 */
package com.peltebex.luckycat.business.walk.ui.stepchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.shadow.utils.f;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.peltebex.luckycat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <pre>
 *     desc  : 步数折线图
 * </pre>
 */
public class StepsRecordChartView extends View
{

    public static class Point2 {
        public Point2() {
        }

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x;
        public float y;
    }

    /**
     * pointX is filled in by buildPoints so the x labels can be drawn at their point's horizontal
     * position.
     */
    public static class StepData {
        public StepData(String label, Integer steps) {
            this.label = label;
            this.steps = steps;
        }

        public String label;
        public Integer steps;
        public float pointX;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * Number of y labels and grid lines, spanning 0 to maxSteps in five equal gaps.
     */
    private final static int LABEL_COUNT = 6;
    private final static int SPACEING_STEPS = 5000;

    private Paint curvePaint, labelPaint, gridPaint, markerPaint;
    /**
     * Top of the y scale; points, grid labels and the y mapping all divide by it.
     */
    private int maxSteps = 20000;
    private List<String> yLabels = new ArrayList<>();
    private List<StepData> xLabelData = new ArrayList<>();
    private List<StepData> data = new ArrayList<>();
    private List<Point2> points = new ArrayList<>();

    /**
     * Index into both data and points; draw methods check its range before use, and setData may
     * set any value.
     */
    private int selectedIndex;
    private long pressDownTime;
    private float downX, downY;
    private boolean isActionDown;
    private OnItemSelectedListener selectedListener;
    private Paint areaPaint, selectedLinePaint;

    /**
     * Width and height captured in onLayout; buildPoints and the grid and x-label drawing read
     * these rather than the live size.
     */
    private float w;

    private float h;

    private int curve_start_color;

    private int curve_stroke_weight;

    private int label_color;

    private int highlight_color;

    private float y_label_textsize;

    private float x_label_textsize;

    private float bottom_padding;

    private float left_padding;

    private int color_area_start;

    private int color_area_end;

    private int grid_line_color;

    private int grid_line_width;

    private int selected_color;

    private int selected_line_width;

    private int marker_inner_radius;

    private int marker_color_inner;

    private int marker_color_outer;

    private float top_padding;

    private float right_padding;

    public StepsRecordChartView(Context context) {
        this(context, null);
    }

    public StepsRecordChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepsRecordChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        curve_start_color = ContextCompat.getColor(context, R.color._0ecdcb);
        curve_stroke_weight = f.a(3);
        label_color = ContextCompat.getColor(context, R.color._666666);
        highlight_color = ContextCompat.getColor(context, R.color._0ecdcb);
        y_label_textsize = f.a(10);
        x_label_textsize = f.a(10);
        bottom_padding = f.a(27);
        left_padding = f.a(27);
        color_area_end = ContextCompat.getColor(getContext(), R.color._990ecdcb);
        color_area_start = ContextCompat.getColor(getContext(), R.color._000ecdcb);
        grid_line_color = ContextCompat.getColor(context, R.color._d8e5ee);
        grid_line_width = f.a(1);
        selected_color = ContextCompat.getColor(context, R.color._0ecdcb);
        selected_line_width = f.a(1);
        marker_inner_radius = f.a(6);
        marker_color_inner = ContextCompat.getColor(context, R.color.white);
        marker_color_outer = ContextCompat.getColor(context, R.color._0ecdcb);
        right_padding = f.a(10);
        top_padding = f.a(5);
        initPaints();
    }

    private String formatSteps(int value) {
        if (0 == value) {
            return "0";
        }

        if (value < 10000) {
            return "" + value / 1000 + "k";
        }
        return "" + value / 10000 + "w";
    }

    private void initPaints() {
        curvePaint = new Paint();
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(curve_stroke_weight);
        // Gradients depend on the current size, which is 0 at construction, so initPaints is rerun
        // after setData and on layout changes.
        LinearGradient strokeShader = new LinearGradient(0, 0, getWidth(), getHeight(), curve_start_color, curve_start_color, Shader.TileMode.CLAMP);
        curvePaint.setShader(strokeShader);
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(label_color);
        labelPaint.setTextSize(y_label_textsize);
        labelPaint.setAntiAlias(true);

        areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setAntiAlias(true);
        // Vertical gradient from the bottom edge (start color) up to the top (end color).
        LinearGradient areaShader = new LinearGradient(getWidth() / 2f, getHeight(), getWidth() / 2f, 0, color_area_start, color_area_end, Shader.TileMode.MIRROR);
        areaPaint.setShader(areaShader);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(grid_line_color);
        gridPaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
        gridPaint.setStrokeWidth(grid_line_width);

        selectedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedLinePaint.setStyle(Paint.Style.STROKE);
        selectedLinePaint.setAntiAlias(true);
        selectedLinePaint.setStrokeWidth(selected_line_width);
        LinearGradient lineShader = new LinearGradient(0, getHeight(), getWidth(), 0, selected_color, selected_color, Shader.TileMode.CLAMP);
        selectedLinePaint.setShader(lineShader);

        markerPaint = new Paint();
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);
    }

    /**
     * Only the x distance counts; y is ignored.
     */
    private void selectNearestPoint(float x, float y) {
        if (ObjectUtils.isEmpty(points)) {
            return;
        }
        Point2 _point = points.get(0);
        float l = Math.abs(x - _point.x);
        float _x = _point.x;
        for (Point2 point : points) {
            float _l = Math.abs(x - point.x);
            // Using <= makes a tie go to the later point, e.g. a touch exactly between two points
            // selects the right one.
            if (_l <= l) {
                l = _l;
                _x = point.x;
            }
        }
        // Finds the first index at the chosen x; the listener and redraw fire only when the
        // selection actually changes.
        for (int i = 0; i < points.size(); i++) {
            if (_x == points.get(i).x) {
                if (selectedIndex != i) {
                    selectedIndex = i;
                    postInvalidate();
                    if (null != selectedListener) {
                        selectedListener.onItemSelected(selectedIndex);
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws a circle in the inner color, then a smaller one in the outer color on top, leaving a
     * ring of the inner color around it.
     */
    private void drawMarker(Canvas canvas) {
        if (selectedIndex < 0 || selectedIndex >= points.size()) {
            return;
        }
        Point2 point = points.get(selectedIndex);
        markerPaint.setColor(marker_color_inner);
        canvas.drawCircle(point.x, point.y, marker_inner_radius, markerPaint);
        markerPaint.setColor(marker_color_outer);
        canvas.drawCircle(point.x, point.y, marker_inner_radius - f.a(2), markerPaint);
    }

    /**
     * Rounds up to the next multiple of 5000: 12345 gives 15000, 20000 stays 20000, and 0 stays 0.
     */
    private int roundUpToStep(int steps) {
        if (steps % SPACEING_STEPS == 0) {
            return steps;
        }
        return SPACEING_STEPS * (1 + steps / SPACEING_STEPS);
    }

    /**
     * Uses w and h as captured in onLayout. Points and x labels are rebuilt from setData and onLayout.
     */
    private void buildPoints() {
        if (points == null) {
            points = new ArrayList<>();
        }
        points.clear();
        if (xLabelData == null) {
            xLabelData = new ArrayList<>();
        }
        xLabelData.clear();

        if (data == null || data.isEmpty()) {
            return;
        }

        // Points are spread evenly between the left and right padding, with the first at
        // left_padding and the last at w - right_padding.
        float spaceingX = (w - left_padding - right_padding) / (data.size() - 1);
        for (int i = 0; i < data.size(); i++) {
            Point2 _point = new Point2();
            _point.x = left_padding + (i == 0 ? 0 : (i * spaceingX));
            // Maps steps linearly so maxSteps sits at top_padding and 0 at h - bottom_padding;
            // with maxSteps 20000, 5000 steps lands three quarters of the way down the plot area.
            _point.y = maxSteps == 0 ? h - bottom_padding
                    : top_padding + ((h - bottom_padding - top_padding) * (maxSteps - data.get(i).steps)) / maxSteps;
            points.add(_point);
            StepData _stepData = data.get(i);
            _stepData.pointX = _point.x;
            // Because && binds tighter than ||, a 7-item set labels every point, a 30-item set
            // labels the first and every fifth (indexes 0, 4, 9 … 29), and other sizes get no x
            // labels.
            if (data.size() == 7 || data.size() == 30 && (i == 0 || (i + 1) % 5 == 0)) {
                xLabelData.add(_stepData);
            }
        }
    }

    private void drawSelectedLine(Canvas canvas) {
        if (selectedIndex < 0 || selectedIndex >= points.size()) {
            return;
        }

        Point2 point = points.get(selectedIndex);
        float startY = getHeight() - bottom_padding;
        float endY = top_padding;
        Path selectPath = new Path();
        selectPath.moveTo(point.x, endY);
        selectPath.lineTo(point.x, startY);
        canvas.drawPath(selectPath, selectedLinePaint);

    }

    /**
     * Labels are maxSteps/5 apart starting at 0, formatted by formatSteps, which truncates: 4000
     * gives "4k" and 25000 gives "2w".
     */
    private void buildYLabels() {
        if (yLabels == null) {
            yLabels = new ArrayList<>();
        }
        yLabels.clear();
        int max = maxSteps;
        int spaceing = max / (LABEL_COUNT - 1);
        for (int i = 0; i < LABEL_COUNT; i++) {
            int _steps = spaceing * i;
            String labelText = formatSteps(_steps);
            yLabels.add(labelText);
        }
    }

    private void drawGridLines(Canvas canvas) {
        // Index i = 5 is the top line and takes yLabels[5], the highest value; i = 0 is the
        // baseline with "0".
        for (int i = LABEL_COUNT - 1; i >= 0; i--) {
            float y = (h - bottom_padding - top_padding) / (LABEL_COUNT - 1);
            float interval_y = top_padding + (LABEL_COUNT - 1 - i) * y;
            // The line is shifted down by half its width, while the label below stays centered on
            // the unshifted row.
            y = interval_y + (grid_line_width / 2f);
            gridPaint.setColor(grid_line_color);
            Path gradLinePath = new Path();
            gradLinePath.moveTo(left_padding, y);
            gradLinePath.lineTo(getWidth() - right_padding, y);
            gridPaint.setColor(grid_line_color);
            gridPaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));
            canvas.drawPath(gradLinePath, gridPaint);
            if (yLabels == null || yLabels.size() != LABEL_COUNT || (i >= yLabels.size())) {
                continue;
            }
            Rect realBounds = new Rect();
            String label = yLabels.get(i);
            labelPaint.getTextBounds(label, 0, label.length(), realBounds);
            int textHeight = realBounds.height();
            float textX = left_padding / 2;
            labelPaint.setColor(label_color);
            // Labels use centered alignment at half the left padding, with the baseline lowered by
            // half the text height to center them on the row.
            canvas.drawText(label, textX, interval_y + (textHeight / 2f), labelPaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        Path bezierPath = new Path();
        // Each segment is a cubic curve whose control points share the segment's mid x and keep
        // each end's y, so the curve leaves and meets every point flat.
        for (int i = 0; i < points.size() - 1; i++) {
            Point2 point1 = points.get(i);
            Point2 point2 = points.get(i + 1);
            Point2 p1 = new Point2();
            Point2 p2 = new Point2();
            p1.x = (point1.x + point2.x) / 2;
            p1.y = point1.y;
            p2.x = (point1.x + point2.x) / 2;
            p2.y = point2.y;
            bezierPath.moveTo(point1.x, point1.y);
            bezierPath.cubicTo(p1.x, p1.y, p2.x, p2.y, point2.x, point2.y);
            canvas.drawPath(bezierPath, curvePaint);
        }
    }

    private void drawArea(Canvas canvas) {
        Path areaPath = new Path();
        // getHeight() - y puts the area's lower edge half a stroke width below the plot baseline
        // at h - bottom_padding.
        float y = bottom_padding - (curve_stroke_weight / 2f);
        for (int i = 0; i < points.size() - 1; i++) {
            Point2 point1 = points.get(i);
            Point2 point2 = points.get(i + 1);
            Point2 p1 = new Point2();
            Point2 p2 = new Point2();
            p1.x = (point1.x + point2.x) / 2;
            p1.y = point1.y;
            p2.x = (point1.x + point2.x) / 2;
            p2.y = point2.y;
            // Each segment starts its own contour; filling closes every contour, so each becomes a
            // band from the curve down to the baseline.
            areaPath.moveTo(point1.x, point1.y);
            areaPath.cubicTo(p1.x, p1.y, p2.x, p2.y, point2.x, point2.y);
            areaPath.lineTo(point2.x, getHeight() - y);
            areaPath.lineTo(point1.x, getHeight() - y);

        }
        areaPath.close();
        canvas.drawPath(areaPath, areaPaint);
    }

    private void drawXLabels(Canvas canvas) {
        if (xLabelData == null || data == null) {
            return;
        }
        StepData stepData = getCurrentData();
        for (int i = 0; i < xLabelData.size(); i++) {
            Rect realBounds = new Rect();
            String label = xLabelData.get(i).label;
            labelPaint.getTextBounds(label, 0, label.length(), realBounds);
            int textHeight = realBounds.height();
            float textX = xLabelData.get(i).pointX;
            // Labels sit vertically centered in the bottom padding, with the selected point's
            // label drawn in the highlight color.
            float textY = h - (bottom_padding / 2) + (textHeight / 2f);
            labelPaint.setColor(label_color);
            if (stepData != null && StringUtils2.equals(label, stepData.label)) {
                labelPaint.setColor(highlight_color);
            }
            canvas.drawText(label, textX, textY, labelPaint);
        }
    }

    private StepData getCurrentData() {
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (selectedIndex < 0 || selectedIndex >= data.size()) {
            return null;
        }
        return data.get(selectedIndex);
    }

    /**
     * Null or empty input is ignored and the previous chart is kept. The listener is notified of
     * the given position even when it equals the current one.
     */
    public void setData(List<StepData> data, int position) {
        if (null == data || data.isEmpty()) {
            return;
        }
        this.data = data;

        this.selectedIndex = position;
        if (null != selectedListener) {
            selectedListener.onItemSelected(selectedIndex);
        }

        StepData step_max = Collections.max(this.data, new Comparator<StepData>() {
            @Override
            public int compare(StepData o1, StepData o2) {
                return o1.steps - o2.steps;
            }
        });
        // The largest value, rounded up, becomes the chart top; a best day of 12345 makes the top
        // 15000. This must run before buildYLabels and buildPoints, which both read maxSteps.
        maxSteps = roundUpToStep(step_max.steps);
        buildYLabels();
        buildPoints();
        initPaints();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing order sets the layering: grid, curve, area, x labels, selection line, and the
        // marker last so it sits on top.
        int checkPoint = canvas.save();
        drawGridLines(canvas);
        drawCurve(canvas);
        drawArea(canvas);
        drawXLabels(canvas);
        drawSelectedLine(canvas);
        drawMarker(canvas);
        canvas.restoreToCount(checkPoint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        w = getWidth();
        h = getHeight();
        // Points and gradients are rebuilt only when the bounds change; w and h are refreshed on
        // every layout.
        if (changed) {
            buildPoints();
            initPaints();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data the view declines the gesture and lets the parent intercept.
        if (data == null || data.isEmpty()) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Press time is recorded only for a single-pointer down; returning true keeps the
                // rest of the gesture coming here.
                if (1 == event.getPointerCount()) {
                    pressDownTime = System.currentTimeMillis();
                    isActionDown = true;
                }
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float xl = event.getX() - downX;
                float yl = event.getY() - downY;
                // Any horizontal movement stops the gesture from counting as a tap on release.
                if (Math.abs(xl) > 0) {
                    isActionDown = false;
                }
                // A mostly vertical drag is handed back to the parent for scrolling; otherwise the
                // drag moves the selection with the finger.
                if (Math.abs(yl) > Math.abs(xl)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    selectNearestPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isActionDown) {
                    return true;
                }
                long pressUpTime = System.currentTimeMillis();
                // A release counts as a tap only if there was no horizontal movement and less than
                // 500 ms passed since the press.
                if ((pressUpTime - pressDownTime) < 500) {
                    pressDownTime = 0;
                    selectNearestPoint(event.getX(), event.getY());
                }
                isActionDown = false;
                return true;
            // Other actions, such as cancel, reset the tap state and still consume the event.
            default:
                isActionDown = false;
                return true;
        }
    }

    public void setSelectItemChagedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }
}
