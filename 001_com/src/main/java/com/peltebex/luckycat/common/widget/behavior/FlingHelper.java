/*
 * Converts between a fling's starting velocity and its travel distance with the spline
 * deceleration model and constants of the platform OverScroller. getSplineFlingDistance and
 * getSplineFlingVelocity are inverses of each other. physicalCoeff is static and is set by every
 * constructor from the screen density, so the last-created instance's context sets the scale for
 * all of them.
 */
package com.peltebex.luckycat.common.widget.behavior;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * AppBarLayout 惯性滑动中速度与距离的换算工具
 */
public class FlingHelper {

    private static float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

    private static float physicalCoeff;
    private static float friction = ViewConfiguration.getScrollFriction();
    private static final float INFLEXION = 0.35f;

    public FlingHelper(Context context) {
        // Scales the deceleration coefficient by pixel density, so distances and velocities are in
        // pixels.
        physicalCoeff = context.getResources().getDisplayMetrics().density *
                160.0f * 386.0878f * 0.84f;
    }

    private double getSplineVelocityForDistance(double distance) {
        return (decelerationRate - 1.0) * Math.log(distance / (friction * physicalCoeff)) / decelerationRate;
    }

    private double getSplineDeceleration(int velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
    }

    /**
     * 根据初速度求距离
     */
    public double getSplineFlingDistance(int velocity) {
        // Only the velocity's magnitude is used, so a negative (upward) fling gives the same
        // positive distance as the matching downward one.
        return Math.exp(getSplineDeceleration(velocity) * (decelerationRate / (decelerationRate - 1.0))) * (friction * physicalCoeff);
    }

    /**
     * 根据距离求初速度
     */
    public int getSplineFlingVelocity(double distance) {
        // The result is always non-negative. A distance at or below zero makes the logarithm
        // invalid, which is why the caller passes only positive leftovers.
        return Math.abs((int) (Math.exp(getSplineVelocityForDistance(distance)) * friction * physicalCoeff / INFLEXION));
    }

}
