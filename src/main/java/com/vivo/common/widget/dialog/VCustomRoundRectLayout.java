/*
 * Wraps dialog content in a LinearLayout whose drawing is clipped to a rounded rectangle and whose
 * size is capped to the screen. The constructors read the corner radius and install the outline.
 * onAttachedToWindow then rewrites FrameLayout margins so that a fixed width fits within the
 * maximum. Each onMeasure recomputes the width and height caps before measuring. Both width paths
 * share maxWidth, the smaller of the display width in pixels and the configuration's screen width
 * converted from dp, while height is capped only in portrait when the system settings report
 * neither multi-window nor smart freeform.
 */
package com.vivo.common.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lib.dialog.common.log.DialogLog;

public class VCustomRoundRectLayout extends LinearLayout {
    /**
     * Radius in pixels, read from the dialog dimension resource at construction; the outline
     * provider reads it each time the outline is queried.
     */
    private int cornerRadius;
    /**
     * Two thirds of the display height in pixels, recomputed on every measure pass.
     */
    private int maxHeight;
    /**
     * Widest size in pixels the layout may take; both onMeasure and adjustWidthToMax write it.
     */
    private int maxWidth;

    /**
     * Supplies an outline covering the whole view with rounded corners, so clipping to the outline
     * rounds the corners of everything the layout draws.
     */
    private class RoundRectOutlineProvider extends ViewOutlineProvider {
        private RoundRectOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) VCustomRoundRectLayout.this.cornerRadius);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach; the margin rewrite only acts when the parent has already given
        // FrameLayout.LayoutParams.
        adjustWidthToMax();
    }

    public VCustomRoundRectLayout(Context context) {
        this(context, null);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Paint(1);
        new Path();
        this.cornerRadius = getResources().getDimensionPixelSize(DialogDimens.vigour_dialog_corner_radius);
        applyRoundOutline();
    }

    public VCustomRoundRectLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new Paint(1);
        new Path();
        this.cornerRadius = getResources().getDimensionPixelSize(DialogDimens.vigour_dialog_corner_radius);
        applyRoundOutline();
    }

    public void applyRoundOutline() {
        // Outline providers and clipping to an outline exist from API 21; below that the rounded
        // look comes only from the background drawable.
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(new RoundRectOutlineProvider());
            setClipToOutline(true);
            return;
        }
        setBackgroundResource(DialogDrawables.vigour_dialog_full_light);
    }

    private boolean isInMultiWindow() {
        boolean isInMulti = false;
        try {
            // A missing setting defaults to 0 and any exception is swallowed, so both cases report
            // not in multi-window.
            if (1 == Settings.System.getInt(getContext().getContentResolver(), "in_multi_window", 0)) {
                isInMulti = true;
            }
        } catch (Exception e) {
        }
        return isInMulti;
    }

    private float calculateMaxWidth() {
        Resources resources = getResources();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so screenWidthDp becomes pixels; e.g. widthPixels
        // 1080 and screenWidthDp 360 at density 3 give min(1080, 1080) = 1080.
        return Math.min((float) resources.getDisplayMetrics().widthPixels, TypedValue.applyDimension(1, (float) resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics()));
    }

    // Centers the layout with equal margins when width plus margins exceed the maximum width.
    private void adjustWidthToMax() {
        getResources().getDisplayMetrics();
        getResources().getConfiguration();
        maxWidth = (int) calculateMaxWidth();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null && (layoutParams instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onMeasure mMaxWidth:");
            stringBuilder.append(maxWidth);
            stringBuilder.append("lp.width:");
            stringBuilder.append(lp.width);
            stringBuilder.append(" leftMargin: ");
            stringBuilder.append(lp.leftMargin);
            stringBuilder.append(" rightMargin:");
            stringBuilder.append(lp.rightMargin);
            DialogLog.log(stringBuilder.toString());
            // Only a fixed, non-negative width is adjusted; MATCH_PARENT and WRAP_CONTENT are
            // negative and skip the rewrite.
            if (lp.width >= 0) {
                int newWidth = (lp.leftMargin + lp.width) + lp.rightMargin;
                int maxWidth = this.maxWidth;
                if (newWidth > maxWidth) {
                    // A width above the maximum gets no margins; otherwise the leftover space is
                    // split evenly, e.g. maxWidth 1080 and width 900 give 90 on each side.
                    if (lp.width > maxWidth) {
                        lp.rightMargin = 0;
                        lp.leftMargin = 0;
                    } else if (lp.width <= maxWidth) {
                        lp.rightMargin = (maxWidth - lp.width) / 2;
                        lp.leftMargin = lp.rightMargin;
                    }
                    // Elevation is removed whenever the computed left margin is 0, e.g. when the
                    // width reaches or exceeds maxWidth.
                    if (lp.leftMargin == 0 && Build.VERSION.SDK_INT >= 21) {
                        setElevation(0.0f);
                    }
                    // Gravity 0 clears any earlier gravity so the margins alone place the layout,
                    // and setLayoutParams requests a new layout with them.
                    lp.gravity = 0;
                    setLayoutParams(lp);
                }
            }
        }
    }

    public boolean isSmartFreeform() {
        // A missing setting defaults to 0, giving false.
        if (1 == Settings.System.getInt(getContext().getContentResolver(), "smartmultiwindow_freeform", 0)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Configuration configuration = getResources().getConfiguration();
        maxWidth = (int) calculateMaxWidth();
        // E.g. heightPixels 2400 gives maxHeight 1600.
        maxHeight = (int) (((float) (dm.heightPixels * 2)) / 3.0f);
        ViewGroup.LayoutParams lp1 = getLayoutParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onMeasure mMaxWidth:");
        stringBuilder.append(maxWidth);
        stringBuilder.append(" mMaxHeight:");
        stringBuilder.append(maxHeight);
        stringBuilder.append(" dm:");
        stringBuilder.append(dm.toString());
        stringBuilder.append(" configuration:");
        stringBuilder.append(configuration.toString());
        DialogLog.log(stringBuilder.toString());
        if (lp1 instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            int widthmode = MeasureSpec.getMode(widthMeasureSpec);
            int widthsize = MeasureSpec.getSize(widthMeasureSpec);
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("onMeasure widthmode:");
            stringBuilder2.append(widthmode);
            stringBuilder2.append("widthsize:");
            stringBuilder2.append(widthsize);
            stringBuilder2.append(" leftMargin: ");
            stringBuilder2.append(lp.leftMargin);
            stringBuilder2.append(" rightMargin:");
            stringBuilder2.append(lp.rightMargin);
            DialogLog.log(stringBuilder2.toString());
            // 1073741824 is MeasureSpec.EXACTLY; an exact width above maxWidth is replaced by an
            // exact maxWidth, while AT_MOST and UNSPECIFIED specs pass through, and only
            // FrameLayout params get this check.
            if (widthmode == 1073741824 && widthsize > this.maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, 1073741824);
            }
        }
        // This first pass measures the natural height, and its result decides whether the capped
        // second pass is needed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In portrait, outside multi-window and freeform, cap the height at two thirds of the screen.
        if (getMeasuredHeight() > this.maxHeight && getResources().getConfiguration().orientation == 1 && !isInMultiWindow() && !isSmartFreeform()) {
            // Measuring again with an exact maxHeight forces the measured height to the cap, so
            // the children are measured within it.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(this.maxHeight, 1073741824));
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append("onMeasure getMeasuredWidth():");
        stringBuilder.append(getMeasuredWidth());
        stringBuilder.append(" getMeasuredHeight():");
        stringBuilder.append(getMeasuredHeight());
        DialogLog.log(stringBuilder.toString());
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
