/*
 * Adds press-to-dim feedback to clickable views, fades views in and out together with their
 * visibility, and reads the OS version from a system property. bindClickWithTouchAlpha uses
 * AlphaAnimUtils and SystemUtils. showWithAlpha and hideWithAlpha both call changeViewAlpha, which
 * drives alpha through a 300 ms Bezier-eased animator and reports to a ViewAlphaListener. The
 * version check caches its parsed number in osVersionNumber.
 */
package com.vivo.video.vp.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * @Description: 控件透明度工具类
 */
public class ViewAlphaUtils {
    /**
     * -1 marks a version not yet parsed.
     */
    private static float osVersionNumber = -1;

    /**
     * 绑定clickView点击事件，同时clickview按住和松开时(或者点击事件转移等,详情参考onTouch代码实现)改变alphaView透明度实现“按压透明”效果
     *
     * @param clickView     为点击的响应View;　为空时安全防护跳过执行，而不是crash;
     * @param alphaView     为改变透明度的View,一般和clickView为同一个对象或者为clickView的子view; 为空时安全防护跳过执行，而不是crash;
     * @param clickListener 点击事件
     */
    public static void bindClickWithTouchAlpha(final View clickView, final View alphaView, final DebouncedClickListener clickListener) {
        if (clickView == null || alphaView == null) {
            return;
        }
        // With touch exploration on, a plain click listener is set and no dimming happens.
        if (SystemUtils.isTalkBackEnabled(clickView.getContext())) {
            clickView.setOnClickListener(clickListener);
        } else {
            // The listener returns true for every event, so the view's own click handling never
            // runs and the click comes only from the ACTION_UP branch.
            clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AlphaAnimUtils.fadeOut(alphaView);
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                        case MotionEvent.ACTION_CANCEL:
                            AlphaAnimUtils.fadeIn(alphaView);
                            break;
                        case MotionEvent.ACTION_UP:
                            // ACTION_UP fades the view back and posts the click, which still goes
                            // through the listener's debounce check.
                            AlphaAnimUtils.fadeIn(alphaView);
                            if (v != null) {
                                v.post(() -> {
                                        if (clickListener != null) {
                                            clickListener.onClick(clickView);
                                        }
                                });
                            }
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 显示控件，同时渐显过渡
     */
    public static void showWithAlpha(View view, ViewAlphaListener listener) {
        // Only an already VISIBLE view is skipped, so GONE and INVISIBLE views both fade in.
        if (view == null || view.getVisibility() == View.VISIBLE) {
            Log.d("VpViewUtil", "showWithAlpha return:" + (view != null ? view.getAlpha() : null));
            return;
        }
        Log.d("VpViewUtil", "showWithAlpha show");
        changeViewAlpha(view, true, listener);
    }

    /**
     * 隐藏控件，同时渐变过渡
     */
    public static void hideWithAlpha(View view, ViewAlphaListener listener) {
        // Only INVISIBLE is skipped, so a GONE view becomes VISIBLE at animation start and ends
        // INVISIBLE.
        if (view == null || (view.getVisibility() == View.INVISIBLE)) {
            Log.d("VpViewUtil", "hideWithAlpha return");
            return;
        }
        changeViewAlpha(view, false, listener);
    }

    /**
     * 通过动画改变控件的visible 和 alpha属性
     */
    private static void changeViewAlpha(final View view, final boolean isShow, final ViewAlphaListener listener) {
        if (view == null) {
            return;
        }
        Log.d("VpViewUtil", "changeViewAlpha:" + isShow);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator alphaAnim;
        if (isShow) {
            alphaAnim = ValueAnimator.ofFloat(0f, 1f);
        } else {
            alphaAnim = ValueAnimator.ofFloat(1f, 0f);
        }
        alphaAnim.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            if (view != null) {
                view.setAlpha(progress);
            }
        });
        // The set's interpolator and 300 ms duration are applied to the alpha animator it plays.
        set.setInterpolator(new BezierInterpolator(0.4f, 0f, 0.6f, 1f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShow) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (view != null) {
                        // With alpha reset to 1, a later plain setVisibility(VISIBLE) shows the
                        // view opaque.
                        view.setAlpha(1f); // 隐藏后将alpha重置为1
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                // onAnimationEnd also fires when the set is cancelled, so onEnd and the final
                // visibility still apply then.
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (view != null) {
                    // The view is made VISIBLE at the start in both directions, because a hidden
                    // view would not show its fade.
                    view.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        set.play(alphaAnim);
        set.setDuration(300);
        set.start();
    }

    /**
     * 依据系统属性判断OriginOS版本号是否不低于15
     *
     * @return 是否为OriginOS 15及以上
     */
    public static boolean isOriginOs15OrAbove() {
        if (osVersionNumber != -1) {
            Log.i("VpViewUtil", "osVersionNumber : %s from cache" + osVersionNumber);
            return osVersionNumber >= 15f;
        }
        try {
            // 获取OriginOS系统版本号属性
            String versionName = SystemUtils.getSystemProperty("ro.vivo.os.version", "");
            // A value such as 15.0 parses and is cached; a value that is not a number throws and
            // leaves -1, so this call returns false and the next call parses again.
            osVersionNumber = Float.parseFloat(versionName);
        } catch (Exception e) {
            Log.e("VpViewUtil", e.getMessage());
        }
        Log.i("VpViewUtil", "osVersionNumber" + osVersionNumber);
        return osVersionNumber >= 15f;
    }
}
