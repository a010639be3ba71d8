/*
 * Rotates a view in 3D about the X, Y or Z axis, like a card flipping, by driving an
 * android.graphics.Camera. The constructors store the angle range and a pivot given either in
 * pixels or as a fraction of the view or parent size. initialize turns the pivot into pixels and
 * creates the Camera, so it must run before applyTransformation. Each frame interpolates the angle
 * and wraps the camera matrix in translations so the turn happens about the pivot.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D 旋转动画
 * 类似牌绕轴翻转
 */
public class RotateAnimation3d extends Animation {

    /**
     * 旋转轴
     */
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;

    private float fromDegrees;
    private float toDegrees;

    private float centerX;
    private float centerY;

    /**
     * One of AXIS_X, AXIS_Y or AXIS_Z; any other value leaves the view unrotated.
     */
    private int axis;
    /**
     * Created in initialize; null until then.
     */
    private Camera camera;

    // 转换类型；0绝对值；1相对自身；2相对父视图
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    /**
     * @param axis        沿哪个轴旋转
     * @param fromDegrees 起始角度，单位：degree
     * @param toDegrees   结束角度，单位：degree
     */
    public RotateAnimation3d(int axis, float fromDegrees, float toDegrees) {
        // The pivot stays at absolute (0,0), so the view turns about its top-left corner.
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = 0;
        this.centerY = 0;
    }

    /**
     * @param axis        沿哪个轴旋转
     * @param fromDegrees 起始角度，单位：degree
     * @param toDegrees   结束角度，单位：degree
     * @param centerX     旋转中心点
     * @param centerY     旋转中心点
     */
    public RotateAnimation3d(int axis, float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotXType = ABSOLUTE;
        this.pivotYType = ABSOLUTE;
        this.pivotXValue = centerX;
        this.pivotYValue = centerY;
        computeCenter();
    }

    /**
     * @param axis        沿哪个轴旋转
     * @param fromDegrees 起始角度，单位：degree
     * @param toDegrees   结束角度，单位：degree
     * @param pivotXType  横向旋转中心点类型 0为绝对值；1为相对自身；2为相对父视图
     * @param pivotXValue 横向旋转中心点
     * @param pivotYType  纵向旋转中心点类型 0为绝对值；1为相对自身；2为相对父视图
     * @param pivotYValue 纵向旋转中心点
     */
    public RotateAnimation3d(int axis, float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
        computeCenter();
    }

    /**
     * Only absolute pivots are known before layout; relative ones leave centerX and centerY
     * unchanged until initialize resolves them.
     */
    private void computeCenter() {//initialize 时会重新计算一次
        if (pivotXType == ABSOLUTE) {
            centerX = pivotXValue;

        }
        if (pivotYType == ABSOLUTE) {
            centerY = pivotYValue;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: 0 to 180 degrees at time 0.5 gives 90.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        Matrix matrix = t.getMatrix();

        // save and restore keep rotations from piling up across frames, so each frame starts from
        // an unrotated camera.
        camera.save();

        switch (axis) {
            case AXIS_X:
                camera.rotateX(degrees);
                break;

            case AXIS_Y:
                camera.rotateY(degrees);
                break;

            case AXIS_Z:
                camera.rotateZ(degrees);
                break;

            default:
                break;
        }

        camera.getMatrix(matrix);
        camera.restore();

        // Moves the pivot to the origin before the camera transform and back after, so the
        // rotation is about (centerX, centerY) instead of the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        camera = new Camera();
        // resolveSize maps RELATIVE_TO_SELF 0.5 with width 200 to 100, scales RELATIVE_TO_PARENT
        // by parentWidth, and returns ABSOLUTE values unchanged.
        centerX = resolveSize(pivotXType, pivotXValue, width, parentWidth);//在真正引用时计算绝对值
        centerY = resolveSize(pivotYType, pivotYValue, height, parentHeight);

    }
}
