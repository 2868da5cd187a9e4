/*
 * Starts short alpha animations on a view: fadeOut goes from 1 to 0.4 in 200 ms and fadeIn from
 * 0.4 to 1 in 300 ms, both on the same ease curve.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 透明度渐出/渐入动画
 *
 * @see BezierInterpolator
 */
public class FadeAnimations {

    public static void fadeOut(View ivIcon) {
        float alpha = 0.4f;
        float fromAlpha = 1f;
        float toAlpha = alpha;
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(ivIcon, View.ALPHA, fromAlpha, toAlpha);
        // Each animator gets a new interpolator, because BezierInterpolator keeps search state
        // that two running animations would otherwise share.
        objectAnimator1.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f));
        objectAnimator1.setDuration(200);
        objectAnimator1.start();
    }


    public static void fadeIn(View ivIcon) {
        float alpha = 0.4f;
        float fromAlpha = alpha;
        float toAlpha = 1f;
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(ivIcon, View.ALPHA, fromAlpha, toAlpha);
        objectAnimator2.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f, 1f));
        objectAnimator2.setDuration(300);
        objectAnimator2.start();
    }
}
