/*
 * Eases animation progress along a cubic Bezier curve from (0,0) to (1,1), with the constructor's
 * points as the inner control points. getInterpolation scans t forward in 4096 steps until x(t)
 * reaches the input, then returns y(t); lastIndex keeps the scan position between frames.
 */
package com.vivo.video.vp.base;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    private int lastIndex = 0;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    public float getInterpolation(float input) {
        float t = 0;
        if (input == 0) {
            lastIndex = 0;
        }
        // The scan resumes at the last hit, so inputs are expected to rise between the resets at 0
        // and 1.
        for (int i = lastIndex; i < (1 << 12); i++) {
            t = i * (1.0f / (1 << 12));
            if (calcBezier(t, controlPoint1.x, controlPoint2.x) >= input) {
                lastIndex = i;
                break;
            }
        }
        double result = calcBezier(t, controlPoint1.y, controlPoint2.y);
        if (input == 1) {
            result = 1.0;
            lastIndex = 0;
        }
        return (float) result;
    }

    public static double calcBezier(double t, double point1, double point2) {
        // For t 0.5 and both points 0.25 this gives 0.09375 + 0.09375 + 0.125 = 0.3125.
        return (1 - t) * (1 - t) * 3 * t * point1 + 3 * t * t * (1 - t) * point2 + t * t * t;
    }
}
