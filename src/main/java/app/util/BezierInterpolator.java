/*
 * Maps animation progress through a cubic Bezier easing curve from (0,0) to (1,1).
 * getInterpolation steps through 4096 samples to find the curve parameter whose x reaches the
 * input, then returns the y at that parameter.
 */
package app.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class BezierInterpolator implements Interpolator {
    private final PointF controlPoint1 = new PointF();
    private final PointF controlPoint2 = new PointF();
    /**
     * Sample index where the last search stopped; the next search resumes there, so inputs must
     * rise from 0 to 1, and an input of 0 or 1 resets it.
     */
    private int searchIndex = 0;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        controlPoint1.x = x1;
        controlPoint1.y = y1;
        controlPoint2.x = x2;
        controlPoint2.y = y2;
    }

    /**
     * Gives one coordinate of the curve with endpoints 0 and 1. For example, t=0.5 with p0=p1=0.25
     * gives 0.09375+0.09375+0.125=0.3125.
     */
    public static double cubicBezier(double t, double p0, double p1) {
        return 3 * t * (1 - t) * (1 - t) * p0
                + 3 * t * t * (1 - t) * p1 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input == 0) searchIndex = 0;
        // linear search for t where cubicBezierX(t) >= input
        double t = input;
        for (int i = searchIndex; i < 4096; ++i) {
            t = i / 4096.0;
            if (cubicBezier(t, controlPoint1.x, controlPoint2.x) >= input) {
                searchIndex = i;
                break;
            }
        }
        double output = cubicBezier(t, controlPoint1.y, controlPoint2.y);
        if (input == 1) {
            searchIndex = 0;
            output = 1;
        }
        return (float) output;
    }

}
