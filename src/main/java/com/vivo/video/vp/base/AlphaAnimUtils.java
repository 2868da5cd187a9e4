/*
 * Starts short alpha animations that dim a view to 40% opacity and restore it, both on the same
 * ease-out Bezier curve; ViewAlphaUtils uses them for press feedback.
 */
package com.vivo.video.vp.base;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * @Description: 动画工具类
 */
public class AlphaAnimUtils {

    /**
     * 控件透明度从1渐变到0.4
     */
    public static void fadeOut(View view) {
        // The explicit start value means a fade started part-way through another one first jumps
        // to that start value.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.4F);
        alphaAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        alphaAnimator.setDuration(200);
        alphaAnimator.start();
    }

    /**
     * 控件透明度从0.4渐变恢复到1
     */
    public static void fadeIn(View view) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4F, 1.0F);
        alphaAnimator.setInterpolator(new BezierInterpolator(0.25F, 0.1F, 0.25F, 1.0F));
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

}
