/*
 * Applies corner radii to views and drawables, with getRadiusPx turning each token into pixels.
 * When isRoundCornerEnabled is true, outline rounding is handed to the UI core library's
 * RoundCornerUtils wherever it accepts the size and radius; otherwise a rounded outline is set.
 * applyBackgroundRadius instead edits a GradientDrawable background, and createRoundDrawable
 * builds a drawable from the radius and three extra values.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.vivo.defaultPlayer.R;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.t;

public class RoundCornerUtils {

    /**
     * 系统是否开启了圆角设置
     */
    public static boolean isRoundCornerEnabled() {
        // Needs both the OS version check and the UI core's smooth-corner support.
        return ViewAlphaUtils.isOriginOs15OrAbove() && com.torviria.core.utils.RoundCornerUtils.isSupported();
    }

    /**
     * 设置控件的outline圆角半径
     * @param targetView 需要设置圆角的控件
     * @param radiusToken 控件圆角token
     */
    public static void applyOutlineRadius(final View targetView, final int radiusToken) {
        if (targetView == null) {
            return;
        }
        // Posting defers the work until the view's message queue runs it, and the provider reads
        // width, height and radius again on every outline request, so later size changes are
        // picked up.
        targetView.post(() -> {
            targetView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (targetView.getContext() == null) {
                        return;
                    }
                    int radius = getRadiusPx(targetView.getContext(), radiusToken);
                    if (isRoundCornerEnabled()) {
                        // When the UI core accepts this size and radius, it handles the view and the
                        // outline is left unset.
                        if (com.torviria.core.utils.RoundCornerUtils.canApplyRadius(targetView.getWidth(), targetView.getHeight(), (float)radius)) {
                            com.torviria.core.utils.RoundCornerUtils.setCornerRadius(targetView, (float)radius);
                        } else {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) radius);
                        }
                    } else {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) radius);
                    }
                }
            });
            // Clipping makes the view's content follow the rounded outline.
            targetView.setClipToOutline(true);
        });
    }

    // 请注意控件的背景是shape并设置了颜色
    /**
     * 设置控件的圆角
     * @param targetView 需要设置圆角的控件
     * @param radiusToken 控件圆角token
     */
    public static void applyBackgroundRadius(final View targetView, final int radiusToken) {
        if (targetView == null || targetView.getContext() == null) {
            return;
        }
        // Only a GradientDrawable background has a settable corner radius; with any other
        // background the view is left unchanged.
        if (!(targetView.getBackground() instanceof GradientDrawable)) {
            return;
        }
        int radius = getRadiusPx(targetView.getContext(), radiusToken);
        //需要判断View的背景是否为shape
        GradientDrawable gradientDrawable = (GradientDrawable) targetView.getBackground();
        if (gradientDrawable == null) {
            return;
        }
        gradientDrawable.setCornerRadius(radius);
        targetView.setBackground(gradientDrawable);
    }

    /**
     * 根据圆角控件token，获得相应的圆角像素
     */
    public static int getRadiusPx(Context context, int radiusToken) {
        if (context == null) {
            return 0;
        }
        int theme = VThemeIconUtils.getFilletLevel();
        // Tokens 152 and 153 use this module's own dimensions, scaled by the library's radius
        // scale for the current fillet level; every other token goes to the library's system
        // radius.
        if (radiusToken == 152) {
            // Math.round rounds the scaled value to whole pixels: 10 px at scale 1.25 gives 12.5,
            // which becomes 13.
            return Math.round(DensityUtils.getDimenPx(context, R.dimen.vp_base_radius_XXS_1)
                    * VThemeIconUtils.getRadiusScale(theme, 3));
        } else if (radiusToken == 153) {
            return Math.round(DensityUtils.getDimenPx(context, R.dimen.vp_base_radius_XS_1)
                    * VThemeIconUtils.getRadiusScale(theme, 3));
        }
        return VThemeIconUtils.getSystemRadius(context, radiusToken, true);
    }

    /**
     * 获得圆角背景Drawable
     */
    public static Drawable createRoundDrawable(Context context,int radiusToken, int i1, int i2, int i3) {
        if (context == null) {
            return null;
        }
        int radius = getRadiusPx(context, radiusToken);
        // The radius and the three ints are passed through unchanged; the extra call is made only
        // when isRoundCornerEnabled is true.
        t tt = new t(radius,i1,i2,i3);
        if(isRoundCornerEnabled()){
        	tt.a(true);
        }
        return tt;
    }

}
