/*
 * Rotates a view about the x, y or z axis with a Camera, moving from a start angle to an end
 * angle. The constructors store the axis, the angles and the pivot description, and computePivot
 * applies absolute pivots at once. initialize resolves every pivot against the view and parent
 * size and creates the Camera. applyTransformation then builds each frame's matrix from the camera
 * rotation and shifts it so the turn happens around the pivot.
 */
package com.peltebex.luckycat.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 三维旋转动画
 */
public class Rotate3dAnimation extends Animation {
    /**
     * x轴、y轴、z轴3个旋转轴对应的值
     */
    public static final int AXIS_X = 0;
    public static final int AXIS_Y = 1;
    public static final int AXIS_Z = 2;
    // 旋转坐标轴(x、y、z)
    private int axis;
    // 开始角度和结束角度
    private float fromDegrees;
    private float toDegrees;
    // 旋转中心点的X坐标和Y坐标
    private float pivotX;
    private float pivotY;
    // 旋转中心点X坐标、Y坐标的类型（相对自身，还是相对于父控件）
    private int pivotXType = ABSOLUTE;
    /**
     * With the default value 0, this type resolves the pivot to the view's top-left corner.
     */
    private int pivotYType = ABSOLUTE;
    // 旋转中心点X坐标、Y坐标的坐标值
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;
    // 旋转动画时借以实现3D效果的camera
    private Camera camera;

    /**
     * 创建一个绕着某个坐标轴转动的动画，这里 pivotX = 0.0f, pivotY = 0.0f表示旋转中心点(x = 0,y = 0)
     *
     * @param axis        旋转坐标轴(x,y,z)
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     */
    public Rotate3dAnimation(int axis, float fromDegrees, float toDegrees) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotX = 0.0f;
        pivotY = 0.0f;
    }

    /**
     * 创建一个绕着某个坐标轴转动的动画
     *
     * @param axis        旋转坐标轴(x,y,z)
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     * @param pivotX      旋转中心点X坐标
     * @param pivotY      旋转中心点Y坐标
     */
    public Rotate3dAnimation(int axis, float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotXType = ABSOLUTE;
        pivotYType = ABSOLUTE;
        pivotXValue = pivotX;
        pivotYValue = pivotY;
        computePivot();
    }

    /**
     * 创建一个绕着某个坐标轴转动的动画
     *
     * @param axis        旋转坐标轴(x,y,z)
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     * @param pivotXType  旋转中心X轴坐标的值的类型
     * @param pivotXValue 旋转中心X轴坐标的值
     * @param pivotYType  旋转中心Y轴坐标的值的类型
     * @param pivotYValue 旋转中心Y轴坐标的值
     */
    public Rotate3dAnimation(int axis, float fromDegrees, float toDegrees, int pivotXType,
                             float pivotXValue, int pivotYType, float pivotYValue) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotXValue = pivotXValue;
        this.pivotXType = pivotXType;
        this.pivotYValue = pivotYValue;
        this.pivotYType = pivotYType;
        computePivot();
    }

    /**
     * Only ABSOLUTE pivots are known before sizing; relative types wait for initialize.
     */
    private void computePivot() {
        if (pivotXType == ABSOLUTE) {
            pivotX = pivotXValue;
        }
        if (pivotYType == ABSOLUTE) {
            pivotY = pivotYValue;
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // 角度随着时间变化来不停变化，然后camera不停变换视角，再通过matrix不停变换图像来显示3D效果。
        final float fromDegrees = this.fromDegrees;
        // Linear blend of the two angles: going from 0 to 90 with interpolatedTime 0.5 gives 45
        // degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final Matrix matrix = transformation.getMatrix();
        // save and restore return the camera to its base state, so each frame rotates by the full
        // current angle instead of adding to the previous frame.
        camera.save();
        // An axis value outside the three constants applies no rotation, leaving only the pivot
        // shifts, which cancel out.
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
        }
        camera.getMatrix(matrix);
        camera.restore();
        /**
         * 通过pre方法设置矩阵作用前的偏移量来改变旋转中心,注意：pre方法含义及其重要
         * 想象平面直角坐标系，matrix.preTranslate(-centerX,-centerY)意味着第一步，将画布向在X轴移动-centerX，
         * 在Y轴移动-centerY；然后matrix.postTranslate(centerX,centerY)意味着画完之后将画布分别向X、Y轴移动centerX、centerY
         * 根据matrix原理，可以将该处内容写在rotate、translate之前，然后过程是：平移->旋转->还原平移的位置
         * 写在rotate、translate之后，则过程反过来了
         */
        matrix.preTranslate(-pivotX, -pivotY);
        // 设置矩阵作用后的偏移量来恢复旋转中心
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first.
        camera = new Camera();
        // resolveSize returns the value itself for ABSOLUTE and value times size for the relative
        // types; for example RELATIVE_TO_SELF 0.5 on a 200-pixel-wide view gives pivotX 100.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
