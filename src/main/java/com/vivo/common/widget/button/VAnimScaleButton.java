/*
 * A Button that animates itself on touch: on press it can shrink, fade, tint its background toward
 * a shadow color and thin an outline drawn over it, and on release it animates those values back
 * to rest. The bits of animType choose which effects run (1 scale, 2 background tint, 4 alpha, 8
 * stroke width). Touch events pass from onTouchEvent to dispatchTouchAnim, which builds and starts
 * a fresh press set on ACTION_DOWN and a release set on UP, CANCEL or OUTSIDE, cancelling any
 * running set first. Press animators record their progress in the current* fields, so the release
 * set starts from where the press stopped. onDraw paints the outline from currentStrokeWidth, and
 * the constructors load every setting from styled attributes.
 */
package com.vivo.common.widget.button;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import vigour.common.base.util.Logger;
import vigour.common.base.util.RomUtils;

/**
 * Fields fall into three groups: settings read once by the constructors, the current* values
 * written by animator listeners and read by the next release animator or by onDraw, and the two
 * live AnimatorSets plus savedPlayTime that link a release to the press before it.
 */
public class VAnimScaleButton extends Button
{

    /**
     * The Constant WHITE.
     */
    private static final int WHITE = Color.parseColor("#ffffff");

    /**
     * The down animator set.
     */
    private AnimatorSet downAnimSet;

    /**
     * The up animator set.
     */
    private AnimatorSet upAnimSet;

    /**
     * The animation down time.
     */
    private int pressDuration;

    /**
     * The animation up time.
     */
    private int releaseDuration;

    /**
     * The animation down interpolator.
     */
    private Interpolator pressInterpolator;

    /**
     * The animation up interpolator.
     */
    private Interpolator releaseInterpolator;

    /**
     * The Scale x when press down.
     */
    private float pressScaleX = 0.95f;

    /**
     * The Y scale when press down.
     */
    private float pressScaleY = 0.95f;

    /**
     * The enable anim.
     */
    private boolean animEnable;

    /**
     * The anim alpha end.
     */
    private float pressAlpha = 0.2f;

    /**
     * The shadow color end.
     */
    private int shadowColorEnd;

    /**
     * The current color.
     */
    private int currentColor;

    /**
     * The current scale x.
     */
    private float currentScaleX;

    /**
     * The current scale y.
     */
    private float currentScaleY;

    /**
     * The current alpha.
     */
    private float currentAlpha;

    /**
     * The is stroke enable.
     */
    private boolean strokeEnable = false;

    /**
     * The is stroke anim enable.
     */
    private boolean strokeAnimEnable = false;

    /**
     * The stroke color.
     */
    private int strokeColor = 0xff579cf8;

    /**
     * The stroke width.
     */
    private int strokeWidth = 9;

    /**
     * The stroke end width.
     */
    private int strokeEndWidth = 3;

    /**
     * The current stroke width.
     */
    private float currentStrokeWidth;

    /**
     * The corner radius.
     */
    private int cornerRadius = 0;

    /**
     * The is cornerFillet enable.
     */
    private boolean filletEnable = false;

    /**
     * The cornerFillet.
     */
    private int cornerFillet = 0;

    /**
     * The anim type flags.
     */
    private int animType = 0;

    /**
     * The saved play time.
     */
    private long savedPlayTime;

    /**
     * The stroke paint
     */
    private Paint strokePaint;

    /**
     * Instantiates a new anim scale button.
     *
     * @param context the context
     */
    public VAnimScaleButton(Context context)
    {
        // Passes null attrs and defStyle 0, so every setting takes the default given in the
        // three-argument constructor.
        this(context, null);
    }

    /**
     * Checks the ROM on Vivo devices below version 13
     */
    private void checkRomCompatibility()
    {
        if (RomUtils.isVivoRom())
        {
            float romVersion = getRomVersion();
            if (romVersion < 13.0f)
            {
                // 目前没有需要适配的处理
            }
        }
    }

    /**
     * Get the Vivo ROM version
     *
     * @return ROM version, always 0
     */
    private float getRomVersion()
    {
        return 0.0f;
    }

    /**
     * Cancels the running press and release animations.
     */
    private void cancelRunningAnimators()
    {
        // Only running sets are cancelled. A cancelled ObjectAnimator leaves its property where it
        // stopped, so a release that starts next continues from the partly pressed scale and alpha
        // instead of jumping.
        if (downAnimSet != null && downAnimSet.isRunning())
        {
            downAnimSet.cancel();
        }
        if (upAnimSet != null && upAnimSet.isRunning())
        {
            upAnimSet.cancel();
        }
    }

    /**
     * Draws the stroke on top of the button.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // The stroke is painted after super so it lies on top of the background and the text.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The animation is only a side effect; the result of super is returned unchanged, so click
        // and press handling are the same with or without animation.
        dispatchTouchAnim(event);
        return super.onTouchEvent(event);
    }

    /**
     * Sets the anim enable.
     *
     * @param animEnable the new anim enable
     */
    public void setAnimEnable(boolean animEnable)
    {
        // Read only when the next touch event arrives; a set that is already running is not
        // stopped.
        this.animEnable = animEnable;
    }

    /**
     * Sets the anim type.
     */
    public void setAnimType(int animType)
    {
        // A bit set tested against 1, 2, 4 and 8. A value whose low four bits are all zero turns
        // every touch animation off.
        this.animType = animType;
    }

    @Override
    public void setBackground(Drawable background)
    {
        super.setBackground(background);
        // A GradientDrawable background forces animation on with type 1 (scale only), replacing
        // any earlier type. A disabled button is dimmed to 0.3, the same factor drawStroke uses
        // for a disabled outline color.
        if (background != null && background instanceof GradientDrawable)
        {
            setAnimEnable(true);
            setAnimType(1);
            if (!isEnabled())
            {
                super.setAlpha(0.3f);
            }
        }
    }

    /**
     * Restores full opacity when a button with a GradientDrawable background becomes enabled.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // The state is read before super changes it, so only a change from disabled to enabled
        // restores full opacity. Disabling does not dim here; the 0.3 alpha is set only by
        // setBackground.
        boolean wasEnabled = isEnabled();
        super.setEnabled(enabled);
        if (enabled && !wasEnabled && getBackground() instanceof GradientDrawable)
        {
            super.setAlpha(1.0f);
        }
    }

    /**
     * Sets the stroke anim enable.
     *
     * @param strokeAnimEnable the new stroke anim enable
     */
    public void setStrokeAnimEnable(boolean strokeAnimEnable)
    {
        this.strokeAnimEnable = strokeAnimEnable;
    }

    /**
     * Sets the stroke color.
     *
     * @param strokeColor the new stroke color
     */
    public void setStrokeColor(int strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    /**
     * Sets the stroke enable.
     *
     * @param strokeEnable the new stroke enable
     */
    public void setStrokeEnable(boolean strokeEnable)
    {
        this.strokeEnable = strokeEnable;
    }

    /**
     * Instantiates a new anim scale button.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public VAnimScaleButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new anim scale button.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public VAnimScaleButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The TypedArray has to be recycled at the end, after the last read.
        TypedArray a = context
                .obtainStyledAttributes(attrs, AnimLayoutStyleable.AnimLayout, defStyle, 0);
        // Durations are in milliseconds, 250 by default, and apply to the whole press or release
        // set.
        pressDuration = a.getInteger(AnimLayoutStyleable.AnimLayout_durationDown, 250);
        releaseDuration = a.getInteger(AnimLayoutStyleable.AnimLayout_durationUp, 250);
        // On API levels below 21 the attribute interpolators are not loaded and both directions
        // use linear timing.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            // Any Interpolator type that the resource inflates to is accepted here.
            pressInterpolator = AnimationUtils.loadInterpolator(context, a
                    .getResourceId(AnimLayoutStyleable.AnimLayout_interpolatorDown,
                            InterpolatorResIds.vigour_anim_layout_touch_down_interpolator));
            releaseInterpolator = AnimationUtils.loadInterpolator(context, a
                    .getResourceId(AnimLayoutStyleable.AnimLayout_interpolatorUp,
                            InterpolatorResIds.vigour_anim_layout_touch_up_interpolator));
        }
        else
        {
            pressInterpolator = new LinearInterpolator();
            releaseInterpolator = new LinearInterpolator();
        }
        // Target scale at the end of a press; the default 0.95 shrinks the button to 95% of its
        // size around its pivot.
        pressScaleX =
                a.getFloat(AnimLayoutStyleable.AnimLayout_scaleX, 0.95f);
        pressScaleY =
                a.getFloat(AnimLayoutStyleable.AnimLayout_scaleY, 0.95f);
        animEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_enableAnim, animEnable);
        // Target alpha at the end of a press; the default 0.2 fades the button to 20% opacity.
        pressAlpha = a.getFloat(AnimLayoutStyleable.AnimLayout_alpahEnd, pressAlpha);
        // End tint of the press. applyBackgroundTint multiplies it onto the background, so the
        // default gray darkens it.
        shadowColorEnd = a.getColor(AnimLayoutStyleable.AnimLayout_shadowColorEnd,
                Color.parseColor("#b2b2b2"));
        // When the attribute is absent, a GradientDrawable background selects 1 (scale only);
        // otherwise the field's value is kept, which is 0 unless set earlier and turns animation
        // off.
        animType = a.getInt(AnimLayoutStyleable.AnimLayout_animType,
                getBackground() instanceof GradientDrawable ? 1 : animType);
        // getDimensionPixelSize converts attribute values to pixels, but the defaults 9 and 3 are
        // used as raw pixels.
        strokeWidth =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_strokeEndWidth,
                strokeEndWidth);
        strokeEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_strokeEnable, strokeEnable);
        strokeAnimEnable =
                a.getBoolean(AnimLayoutStyleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        // The first draw, before any touch, paints the outline at its resting width.
        currentStrokeWidth = strokeWidth;
        cornerRadius =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_cornerRadius, cornerRadius);
        filletEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_filletEnable, filletEnable);
        cornerFillet =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_cornerFillet, cornerFillet);
        strokeColor = a.getColor(AnimLayoutStyleable.AnimLayout_strokeColor, strokeColor);
        a.recycle();

        // 检查ROM兼容性
        checkRomCompatibility();
    }

    /**
     * 绘制边框
     *
     * @param canvas 画布
     */
    private void drawStroke(Canvas canvas)
    {
        // Nothing is drawn unless strokeEnable is set. The Paint is created once and reused, but
        // its color and width are set again on every draw because both can change between frames.
        if (strokeEnable)
        {
            if (strokePaint == null)
            {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled button draws the outline at 30% of the color's own alpha, e.g. 0xff579cf8
            // becomes 0x4c579cf8 (255 * 0.3 = 76.5, truncated to 76).
            strokePaint.setColor(isEnabled() ? strokeColor : withAlpha(strokeColor, 0.3f));
            strokePaint.setStrokeWidth(currentStrokeWidth);

            // 边框内缩半个线宽（整数除法）
            if (android.os.Build.VERSION.SDK_INT >= 21)
            {
                // A stroke is centred on the rectangle edge, so an inset of half the resting width
                // keeps it inside the view. Integer division comes first, so a width of 9 gives an
                // inset of 4. The inset uses strokeWidth, not currentStrokeWidth, so while the
                // stroke thins from 9 to 3 the rectangle stays in place and the line's outer edge
                // moves inward from 0.5 to 2.5.
                float halfStroke = strokeWidth / 2;
                canvas.drawRoundRect(
                        halfStroke, // left
                        halfStroke, // top
                        getWidth() -
                                (strokeWidth / 2), // right
                        getHeight() -
                                (strokeWidth / 2), // bottom
                        cornerRadius, cornerRadius, strokePaint);
            }
            else
            {
                // Below API 21 a plain rectangle is drawn and cornerRadius is not used.
                canvas.drawRect(strokeWidth / 2, // left
                        strokeWidth / 2, // top
                        getWidth() - (strokeWidth / 2), // right
                        getHeight() - (strokeWidth / 2), // bottom
                        strokePaint);
            }
        }
    }

    /**
     * 设置透明度
     *
     * @param color 颜色
     * @param alpha 透明度
     * @return 设置透明度后的颜色
     */
    private int withAlpha(int color, float alpha)
    {
        // Keeps the RGB bits, scales the existing alpha channel by the factor with truncation, and
        // puts the result back in the top byte. For example, alpha 0xff times 0.3 gives 76 (0x4c).
        return (color & 0x00FFFFFF) | ((int) ((alpha * Color.alpha(color))) << 24);
    }

    /**
     * Dispatch touch anim.
     *
     * @param event the event
     */
    private void dispatchTouchAnim(MotionEvent event)
    {
        // Logs every touch event, including moves, together with the three gating values.
        Logger.log("doAnim event:" + event + " isEnabled():" + isEnabled() + " mAnimEnable:" +
                animEnable + " (mAnimType & ANIM_ALL) != 0):" +
                ((animType & 0xf) != 0));
        // Only the low four bits (1, 2, 4, 8) count; higher bits of animType are ignored by this
        // check.
        if (!isEnabled() || !animEnable ||
                (animType & 0xf) == 0)
        {
            return;
        }
        switch (event.getAction())
        {
            // Moves start nothing, so dragging off the button keeps it pressed until UP, CANCEL or
            // OUTSIDE arrives.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                startReleaseAnimation();
                break;
            case MotionEvent.ACTION_DOWN:
                startPressAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the down animation.
     */
    private void startPressAnimation()
    {
        // Cancelling first keeps two sets from driving the same properties. A new set is built on
        // each press, so changes to the settings made since the last touch take effect.
        cancelRunningAnimators();
        downAnimSet = createPressAnimator();
        if (downAnimSet != null)
        {
            downAnimSet.start();
        }
    }

    /**
     * Starts the up animation.
     */
    private void startReleaseAnimation()
    {
        // The press set's elapsed time has to be read here, before cancelRunningAnimators below.
        // It becomes the release duration, so releasing after 80 ms of a 250 ms press gives an 80
        // ms release.
        if (downAnimSet != null)
        {
            // AnimatorSet.getCurrentPlayTime exists only from API 26; on older levels and with no
            // earlier press, savedPlayTime stays 0 and the full releaseDuration is used.
            if (android.os.Build.VERSION.SDK_INT >= 26)
            {
                savedPlayTime = downAnimSet.getCurrentPlayTime();
            }
            else
            {
                savedPlayTime = 0;
            }
        }
        else
        {
            savedPlayTime = 0;
        }
        cancelRunningAnimators();
        upAnimSet = createReleaseAnimator();
        if (upAnimSet != null)
        {
            upAnimSet.start();
        }
    }

    /**
     * Creates the up animator.
     *
     * @return the animator set
     */
    protected AnimatorSet createReleaseAnimator()
    {
        // Each effect runs from the value the press reached to its rest value: scale 1, alpha 1,
        // tint WHITE, stroke strokeWidth.
        AnimatorSet animSet = new AnimatorSet();
        ValueAnimator colorAnim = null;
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            // colorAnim stays null below API 21; each later use is behind the same SDK check.
            colorAnim = ValueAnimator.ofArgb(currentColor, WHITE);
        }
        ValueAnimator strokeAnim = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator scaleXAnim =
                ObjectAnimator.ofFloat(this, "scaleX", currentScaleX, 1.0f);
        ObjectAnimator scaleYAnim =
                ObjectAnimator.ofFloat(this, "scaleY", currentScaleY, 1.0f);
        ObjectAnimator alphaAnim =
                ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1.0f);

        // A playTogether call with a single animator adds it to start when the set starts, so
        // repeated calls make all selected effects run in parallel.
        if ((animType & 1) != 0)
        {
            animSet.playTogether(scaleXAnim);
            animSet.playTogether(scaleYAnim);
        }
        if ((animType & 4) != 0)
        {
            animSet.playTogether(alphaAnim);
        }
        if ((animType & 2) != 0)
        {
            if (android.os.Build.VERSION.SDK_INT >= 21)
            {
                animSet.playTogether(colorAnim);
            }
        }
        if ((animType & 8) != 0)
        {
            // The stroke animates only when bit 8 is set and both stroke flags are on. Otherwise
            // the width keeps its current value.
            if (strokeEnable && strokeAnimEnable)
            {
                animSet.playTogether(strokeAnim);
            }
        }
        // The duration set on the AnimatorSet overrides each child's own duration.
        if (savedPlayTime > 0)
        {
            animSet.setDuration(savedPlayTime);
        }
        else
        {
            animSet.setDuration(releaseDuration);
        }
        animSet.setInterpolator(releaseInterpolator);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            // The tint listener keeps currentColor up to date. Only the release reads it as a
            // start value; the press always starts from WHITE.
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    currentColor = (Integer) animation.getAnimatedValue();
                    applyBackgroundTint(currentColor);
                }
            });
        }
        // The listener is attached even when strokeAnim was not added to the set; it only fires if
        // the animator runs. The release adds no scale or alpha listeners, so those current*
        // values change only during a press.
        strokeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentStrokeWidth = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        return animSet;
    }

    /**
     * Creates the down animator.
     *
     * @return the animator set
     */
    protected AnimatorSet createPressAnimator()
    {
        // Every effect starts from its rest value (scale 1, alpha 1, WHITE, strokeWidth), not from
        // where a cancelled release stopped, and runs to the configured press targets.
        AnimatorSet animSet = new AnimatorSet();
        ValueAnimator colorAnim = null;
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            colorAnim = ValueAnimator.ofArgb(WHITE, shadowColorEnd);
        }
        ValueAnimator strokeAnim = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        ObjectAnimator scaleXAnim =
                ObjectAnimator.ofFloat(this, "scaleX", 1.0f, pressScaleX);
        ObjectAnimator scaleYAnim =
                ObjectAnimator.ofFloat(this, "scaleY", 1.0f, pressScaleY);
        ObjectAnimator alphaAnim =
                ObjectAnimator.ofFloat(this, "alpha", 1.0f, pressAlpha);
        if ((animType & 1) != 0)
        {
            animSet.playTogether(scaleXAnim);
            animSet.playTogether(scaleYAnim);
        }
        if ((animType & 4) != 0)
        {
            animSet.playTogether(alphaAnim);
        }
        if ((animType & 2) != 0)
        {
            if (android.os.Build.VERSION.SDK_INT >= 21)
            {
                animSet.playTogether(colorAnim);
            }
        }
        if ((animType & 8) != 0)
        {
            if (strokeEnable && strokeAnimEnable)
            {
                animSet.playTogether(strokeAnim);
            }
        }
        // A press always uses the full configured duration; only the release is shortened by
        // savedPlayTime.
        animSet.setDuration(pressDuration);
        animSet.setInterpolator(pressInterpolator);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    currentColor = (Integer) animation.getAnimatedValue();
                    applyBackgroundTint(currentColor);
                }
            });
        }
        strokeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentStrokeWidth = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // The scale and alpha listeners record progress so that createReleaseAnimator can start
        // from the point the press reached, even after a cancel part-way through.
        scaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentScaleX = (Float) animation.getAnimatedValue();
            }
        });
        scaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentScaleY = (Float) animation.getAnimatedValue();
            }
        });
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                currentAlpha = (Float) animation.getAnimatedValue();
            }
        });
        return animSet;
    }

    /**
     * Instantiates a new anim scale button.
     *
     * @param defStyleAttr  the def style attr
     * @param defStyleRes  the def style res
     */
    public VAnimScaleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Reads the same attributes as the three-argument constructor, but also passes defStyleRes
        // so a style resource can supply defaults. When an attribute is added, both constructors
        // need the same change.
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context
                .obtainStyledAttributes(attrs, AnimLayoutStyleable.AnimLayout, defStyleAttr,
                        defStyleRes);
        pressDuration = a.getInteger(AnimLayoutStyleable.AnimLayout_durationDown, 250);
        releaseDuration = a.getInteger(AnimLayoutStyleable.AnimLayout_durationUp, 250);
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            pressInterpolator = AnimationUtils.loadInterpolator(context, a
                    .getResourceId(AnimLayoutStyleable.AnimLayout_interpolatorDown,
                            InterpolatorResIds.vigour_anim_layout_touch_down_interpolator));
            releaseInterpolator = AnimationUtils.loadInterpolator(context, a
                    .getResourceId(AnimLayoutStyleable.AnimLayout_interpolatorUp,
                            InterpolatorResIds.vigour_anim_layout_touch_up_interpolator));
        }
        else
        {
            pressInterpolator = new LinearInterpolator();
            releaseInterpolator = new LinearInterpolator();
        }
        pressScaleX =
                a.getFloat(AnimLayoutStyleable.AnimLayout_scaleX, 0.95f);
        pressScaleY =
                a.getFloat(AnimLayoutStyleable.AnimLayout_scaleY, 0.95f);
        animEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_enableAnim, animEnable);
        pressAlpha = a.getFloat(AnimLayoutStyleable.AnimLayout_alpahEnd, pressAlpha);
        shadowColorEnd = a.getColor(AnimLayoutStyleable.AnimLayout_shadowColorEnd,
                Color.parseColor("#b2b2b2"));
        animType = a.getInt(AnimLayoutStyleable.AnimLayout_animType,
                getBackground() instanceof GradientDrawable ? 1 : animType);
        strokeWidth =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_strokeWidth, strokeWidth);
        strokeEndWidth = a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_strokeEndWidth,
                strokeEndWidth);
        strokeEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_strokeEnable, strokeEnable);
        strokeAnimEnable =
                a.getBoolean(AnimLayoutStyleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
        currentStrokeWidth = strokeWidth;
        cornerRadius =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_cornerRadius, cornerRadius);
        filletEnable = a.getBoolean(AnimLayoutStyleable.AnimLayout_filletEnable, filletEnable);
        cornerFillet =
                a.getDimensionPixelSize(AnimLayoutStyleable.AnimLayout_cornerFillet, cornerFillet);
        strokeColor = a.getColor(AnimLayoutStyleable.AnimLayout_strokeColor, strokeColor);
        a.recycle();

        // 检查ROM兼容性
        checkRomCompatibility();
    }

    /**
     * Apply background tint
     *
     * @param color The color to apply
     */
    public void applyBackgroundTint(int color)
    {
        // MULTIPLY tinting with WHITE leaves the background as it is, while a gray darkens each
        // channel: 0xb2 (178) scales a channel to about 70%. Below API 21 the call does nothing,
        // matching the guard on colorAnim.
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            setBackgroundTintList(ColorStateList.valueOf(color));
            setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        }
    }
}
