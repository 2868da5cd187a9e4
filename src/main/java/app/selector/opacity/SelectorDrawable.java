/*
 * Draws a press, hover or selection highlight on top of a two-layer LayerDrawable, with a
 * background at index 0 and a t layer at index 1. View state reaches onStateChange, which decides
 * whether the selector is active. Activating starts a fade-in on a single current
 * SelectorOpacityDrawable. Deactivating moves that effect into an array of at most ten fading-out
 * effects, which draw() prunes and paints on every frame. The highlight colour lives in
 * mPressColor, which comes from XML, setPressColor or the system-colour callbacks registered in
 * every constructor, and getPaint resolves it for the current state.
 */
package app.selector.opacity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.t;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SelectorDrawable extends LayerDrawable {
    private static final boolean DEBUG = LogUtils.DEBUG;
    /**
     * Static, so it is shared by all instances and rewritten by every isVosRom call; onStateChange
     * therefore sees whatever the most recent call from any instance left here.
     */
    private static Boolean sIsVosRom = false;
    static {
        Arrays.asList("window_animation_scale", "transition_animation_scale", "animator_duration_scale");
    }
    private Context mContext;
    private Drawable mColorDrawable;
    /**
     * The same -855310 fallback is used by getPaint and by the debug log whenever the current
     * state has no matching colour.
     */
    ColorStateList mPressColor = ColorStateList.valueOf(-855310);
    protected boolean mIsCard;
    protected boolean mIsCardStyle;
    /**
     * The effect that is fading in or being held while the selector is active; it is null when no
     * highlight is being held.
     */
    private SelectorOpacityDrawable mCurrentEffect;
    /**
     * Allocated lazily with ten slots in finishEffect; slots [0, mEffectCount) hold the effects
     * that are fading out, and the later slots are null.
     */
    private SelectorEffect[] mEffects;
    /**
     * Alpha of the pressed-state press colour, recomputed by each setPressColor call and exposed
     * through getPressAlpha.
     */
    private int mPressAlpha = 0;
    /**
     * The radius and the four edge flags are passed both to drawWithEdges and to the t layers
     * built in createFirstLayer and createSecondLayer.
     */
    private int mRadius;
    private boolean mEdgeLeft;
    private boolean mEdgeTop;
    private boolean mEdgeRight;
    private boolean mEdgeBottom;
    /**
     * When false, the selected, active and activated states no longer turn the selector on in
     * onStateChange; pressed and hovered still can.
     */
    private boolean mEnableHoverState = true;
    /**
     * The last value given to setSelectorActive, so repeating the same value does not start or
     * finish another effect.
     */
    private boolean mSelectorActive = false;
    private Paint mPaint;
    private boolean mUseRipple = false;
    private ColorStateList mDefaultColorList;
    private ColorStateList mBackgroundColor = ColorStateList.valueOf(0);
    /**
     * The values 1, 2 and 3 make the vos dynamic-colour callback replace the background, just as
     * mIsCard does.
     */
    private int mColorMode = -1;
    private PathInterpolator mEnterInterpolator;
    private PathInterpolator mExitInterpolator;
    private int mEffectCount = 0;
    /**
     * mDuration is the enter duration and mOpacity is handed to setExitDuration in finishEffect;
     * mCornerRadius goes to setCustomType on every effect.
     */
    private int mDuration = 0;
    private int mOpacity = 0;
    private int mCornerRadius = 0;
    /**
     * Set only by the three-argument constructor; setViewDefaultColor passes it to
     * ResUtils.getColor and uses the value itself if that lookup returns 0.
     */
    private int mDefaultColor;
    /**
     * Decoded once in setViewDefaultColor and then reused; it stays null if decoding fails, so the
     * next call tries again.
     */
    private Bitmap mCentralBitmap;
    private boolean mIsSystemColorEnabled = VThemeIconUtils.isFollowSystemColorDefault();
    private boolean mAutoSelector = true;
    /**
     * While true, draw() always uses the plain draw path, and setViewDefaultColor falls back to
     * the rom13_5 resource.
     */
    private boolean mUseLegacyDraw = true;
    /**
     * Resolves the ROM-dependent default background colour and uses it as the press colour list,
     * through the int constructor and then the ColorStateList constructor.
     */
    public SelectorDrawable(Context context) {
        this(context, ResUtils.getColor(context, getDefaultBackgroundRes(context)));
    }

    public SelectorDrawable(Context context, int color) {
        this(context, ColorStateList.valueOf(color), new ColorDrawable());
    }

    /**
     * Builds layer 0 as a ColorDrawable of bkgdColor, which mColorDrawable keeps so that setColor2
     * can recolour it, and builds layer 1 as a t layer.
     */
    public SelectorDrawable(Context context, int color, int bkgdColor) {
        super(new Drawable[] { new ColorDrawable(bkgdColor), new t(0,0) } );
        t tl = new t(0,0);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mColorDrawable = getDrawable(0);
        mContext = context;
        mDefaultColor = color;
        ColorStateList sl = ColorStateList.valueOf(color);
        if (sl == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        // Under a global theme, layer 0 takes the global-theme card colour and the press colour
        // list is replaced by the card click colour; otherwise the list holds just color.
        mIsCardStyle = ThemeUtils.isApplyGlobalTheme(mContext);
        if (mIsCardStyle) {
            this.setColor2(ResUtils.getColor(context, ResourceIds.torviria_vclickdrawable_card_click_background_global_theme));
            sl = ColorStateList.valueOf(ResUtils.getColor(context, ResourceIds.torviria_vclickdrawable_card_click_background));
        }
        mDefaultColorList = sl;
        // Card instances let setMyDynamicColor replace the background on vos ROMs.
        mIsCard = true;
        // mDefaultColorList is assigned before registration because several of the callbacks pass
        // it to setPressColor, which rejects null.
        registerSystemColorListener(context);
        mBackgroundColor = ColorStateList.valueOf(bkgdColor);
        LogUtils.debug("vclickdrawable_6.0.0.4", "vclickdrawable_6.0.0.4");
    }

    /**
     * Returns layer 1 only when it is a t, so that createSecondLayer can update it in place
     * instead of replacing it.
     */
    private t getSecondTintLayer() {
        Drawable drawable = this.getDrawable(1);
        if (drawable instanceof t) {
            return (t) drawable;
        } else {
            return null;
        }
    }

    private boolean hasNoEdges() {
        return !mEdgeLeft && !mEdgeTop && !mEdgeRight && !mEdgeBottom;
    }

    /**
     * Called when the drawable is hidden. The current effect is cancelled, and mSelectorActive is
     * cleared only if such an effect existed, before the fading effects are dropped.
     */
    private void reset() {
        if (mCurrentEffect != null) {
            mCurrentEffect.cancel2();
            mCurrentEffect = null;
            mSelectorActive = false;
        }

        // Make sure everything is fully reset.
        clearEffects();
    }

    /**
     * Removes all effects whose state flag is set from the effect list.
     */
    private void removeFinishedEffects() {
        // The array is compacted in place and the order is kept. For example, with [A finished, B,
        // C finished] and a count of 3, B moves to slot 0, slots 1 and 2 are nulled, and the count
        // becomes 1. With a count of 0 neither loop touches mEffects, so a null array is fine.
        final SelectorEffect[] activeEffects = mEffects;
        final int count = mEffectCount;
        int remainingCount = 0;

        // Shift the effects that are kept to the beginning of the array.
        for (int i = 0; i < count; i++) {
            if (activeEffects[i].isFinished()) {
                continue;
            }

            activeEffects[remainingCount++] = activeEffects[i];
        }

        // Null out the remaining slots at the end of the array.
        for (int i = remainingCount; i < count; i++) {
            activeEffects[i] = null;
        }

        mEffectCount = remainingCount;
    }

    /**
     * Does nothing once ten fading effects are stored. Otherwise it reuses the current effect if
     * there is one, or creates it, then applies the enter settings before fading in.
     */
    private void addEffect() {
        if (mEffectCount >= 10) {
            return;
        }
        if (mCurrentEffect == null) {
            final SelectorOpacityDrawable effect = new SelectorOpacityDrawable(this, mUseRipple);
            mCurrentEffect = effect;
        }

        mCurrentEffect.setEnterDuration(mDuration);
        mCurrentEffect.setEnterInterpolator(mEnterInterpolator);
        mCurrentEffect.setCustomType(mCornerRadius);
        // end2 runs the effect's update(), so it picks up the current bounds and settings before
        // startFadeIn.
        mCurrentEffect.end2();
        mCurrentEffect.startFadeIn();
    }

    /**
     * Hands the current effect over to the fading list, where it is appended at mEffectCount, and
     * starts its fade-out. mCurrentEffect is then cleared, so the next activation creates a fresh
     * effect while this one finishes.
     */
    private void finishEffect() {
        if(mCurrentEffect != null) {
            if (mEffects == null) {
                mEffects = new SelectorEffect[10];
            }
            mEffects[mEffectCount++] = mCurrentEffect;
            if (mCurrentEffect != null) {
                mCurrentEffect.setExitDuration(mOpacity);
                mCurrentEffect.setExitInterpolator(mExitInterpolator);
                mCurrentEffect.setCustomType(mCornerRadius);
            }
            mCurrentEffect.startFadeOut();
            mCurrentEffect = null;
        }
    }

    /**
     * Rebuilds both layers from mRadius, the edge flags and mBackgroundColor, reusing t layers
     * that are already in place.
     */
    private void updateLayers() {
        // setDrawable by index requires API 23; older versions go through setDrawableByLayerId
        // instead, which needs the ids that layers built from an array lack.
        if (Build.VERSION.SDK_INT >= 23) {
            // createFirstLayer returns null on API 29 and above when the background's default
            // colour is 0, so layer 0 is then set to null.
            this.setDrawable(0, createFirstLayer()); //background layer
            this.setDrawable(1,createSecondLayer());
        } else {
            this.setId(0, 0);
            this.setId(1, 1);
            this.setDrawableByLayerId(0, createFirstLayer());
            this.setDrawableByLayerId(1,createSecondLayer());
        }
        this.invalidateSelf();
    }

    /**
     * The layers are drawn first, then the surviving fading effects in insertion order, and the
     * current effect last, so the newest highlight sits above the ones fading out.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Clean up after our last pass.
        removeFinishedEffects();

        final int count = mEffectCount;
        final SelectorEffect activeEffect = mCurrentEffect;
        // Returning here when no effects exist skips getPaint and any work on the paint.
        if (activeEffect==null&&count<=0) return;
        // getPaint recolours the single shared paint for the current state, so every effect drawn
        // in one pass uses the same colour.
        final Paint p = getPaint();
        if (count > 0) {
            final SelectorEffect[] activeEffects = mEffects;
            for (int i = 0; i < count; i++) {
                // The edge-aware path is used only when at least one edge flag is set and legacy
                // drawing is off.
                if (!hasNoEdges()&&!mUseLegacyDraw) {
                    activeEffects[i].drawWithEdges(canvas, p, mRadius, mEdgeLeft, mEdgeTop, mEdgeRight, mEdgeBottom);
                } else {
                    activeEffects[i].draw(canvas, p);
                }
            }
        }

        if (activeEffect != null) {
            if (!hasNoEdges()&&!mUseLegacyDraw) {
                activeEffect.drawWithEdges(canvas, p, mRadius, mEdgeLeft, mEdgeTop, mEdgeRight, mEdgeBottom);
            } else {
                activeEffect.draw(canvas, p);
            }
        }
    }

    /**
     * The paint is created lazily as an anti-aliased fill, and its colour is resolved again from
     * mPressColor on every call. Because setColor leaves the paint's ColorFilter alone, a filter
     * set through setColorFilter stays in place.
     */
    public Paint getPaint() {
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
        }
        int pressColor = mPressColor.getColorForState(getState(), -855310);
        mPaint.setColor(pressColor);
        return mPaint;
    }
    /**
     * The outline is always the full bounds rectangle; the alpha is scaled to 0..1, so 255 gives
     * 1.0 and 128 gives about 0.502.
     */
    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // When the drawable is hidden, all effects are torn down through reset(). When it becomes
        // visible again, an active selector first gets its effect created or reused, and then
        // jumpToCurrentState cancels that effect's animation and drops the fading effects, while
        // mCurrentEffect stays set.
        final boolean changed = super.setVisible(visible, restart);

        if (!visible) {
            reset();
        } else if (changed) {
            if (mSelectorActive) {
                addEffect();
            }
            jumpToCurrentState();
        }

        return changed;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Always reports stateful so that views deliver their state sets to onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * The click_color attribute is obtained first, and the layer children are inflated by
     * super.inflate. The colour is applied only after that, and the TypedArray is recycled last.
     */
    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws IOException, XmlPullParserException {
        final TypedArray a = obtainAttributes(r, theme, attrs, ColorDrawableAttrs.ColorDrawable);
        setPaddingMode(PADDING_MODE_STACK);
        super.inflate(r, parser, attrs, theme);
        applyAttributes(a);
        a.recycle();
    }

    /**
     * Writes mPressColor directly instead of calling setPressColor, so mPressAlpha and any ripple
     * layer keep their previous values; an absent attribute leaves the current colour in place.
     */
    private void applyAttributes(TypedArray a) throws XmlPullParserException {
        ColorStateList color = a.getColorStateList(ColorDrawableAttrs.ColorDrawable_click_color);
        if (color != null) {
            mPressColor = color;
        }
    }

    /**
     * Samples the pixel at the rounded centre. For a 101×50 bitmap, x = round(50.5) = 51 and y =
     * 25. A failed read comes back as a RuntimeException, which setViewDefaultColor catches.
     */
    private int getCentralPixelColor(Bitmap bitmap) {
        final int pixelValue =
                getPixel(
                        bitmap,
                        Math.round(bitmap.getWidth() / 2f),
                        Math.round(bitmap.getHeight() / 2f));
        LogUtils.debug("vclickdrawable_6.0.0.4", "getCentralPixelColorFromBitmap title pixelValue:"+Integer.toHexString(pixelValue));
        return pixelValue;
    }

    /**
     * On older vos ROMs, vos6 is chosen when isVosRom holds and vos5 otherwise; note that isVosRom
     * also rewrites sIsVosRom as it decides.
     */
    private static int getDefaultBackgroundRes(Context context) {
        if(isNewRomVersion(context)) {
            // Passes the ROM version back into RomUtils to choose between the rom13_5 and rom15_0
            // backgrounds.
            if (RomUtils.isBelowRom15(RomUtils.getRomVersion(context))) {
                return ResourceIds.torviria_vclickdrawable_background_rom13_5;
            } else {
                return ResourceIds.torviria_vclickdrawable_background_rom15_0;
            }
        } else {
            if(isVosRom(context)) {
                return ResourceIds.torviria_vclickdrawable_background_vos6;
            } else {
                return ResourceIds.torviria_vclickdrawable_background_vos5;
            }
        }
    }
    /**
     * The comparison is strict, so a vos ROM at exactly 6.0 counts as old.
     */
    public static boolean isNewRomVersion(Context context) {
        // True on every device where RomUtils.isVos() is false, or where the ROM version is above 6.0.
        return !RomUtils.isVos()||(RomUtils.isVos()&&RomUtils.getRomVersion(context)>6.0f);
    }
    /**
     * For example, version 5.5 with the name "VOS" gives true because case is ignored, while
     * version 5.0 gives false whatever the name is.
     */
    private static boolean isVosRom(Context context) {
        float romVersion = RomUtils.getRomVersion(context);
        final String romName = RomUtils.getRomName();
        sIsVosRom = romVersion > 5f && "vos".equalsIgnoreCase(romName);
        return sIsVosRom;
    }
    /**
     * Layer 0 is the caller's drawable on new ROMs, or whatever createRippleOrDrawable picks on
     * old ones. mColorDrawable is not set here, so setColor2 does nothing, and mBackgroundColor
     * stays at 0, so updateLayers on API 29 and above leaves layer 0 null.
     */
    public SelectorDrawable(Context context, ColorStateList sl, Drawable drawable) {
        super(new Drawable[] { !isNewRomVersion(context) ? createRippleOrDrawable(context, sl, drawable) : drawable, new t(0,0) } );
        t tl = new t(0,0);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        if (sl == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        mDefaultColorList = sl;
        mIsCard = false;
        registerSystemColorListener(context);
        LogUtils.debug("vclickdrawable_6.0.0.4", "vclickdrawable_6.0.0.4");
    }

    /**
     * On vos ROMs the caller's drawable is kept. The isVosRom call here also sets sIsVosRom during
     * construction, and onStateChange reads it later.
     */
    private static Drawable createRippleOrDrawable(Context context, ColorStateList sl, Drawable drawable) {
        if (!isVosRom(context)) {
            LogUtils.debug("vclickdrawable_6.0.0.4", " not isVos6");
            // The ripple becomes this instance's layer 0, which setPressColor recolors.
            return new RippleDrawable(sl, null, new ColorDrawable(-1));
        } else {
            LogUtils.debug("vclickdrawable_6.0.0.4", "isVos6");
            return drawable;
        }
    }

    /**
     * set press color
     *
     * @param pressColor
     */
    public void setPressColor(ColorStateList pressColor) {
        if (pressColor == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        mPressColor = pressColor;
        final int color = mPressColor.getColorForState(new int[] {
                android.R.attr.state_pressed }, mPressColor.getDefaultColor());
        mPressAlpha = Color.alpha(color);
        if (DEBUG) LogUtils.debug("vclickdrawable_6.0.0.4", "pressColor:"+Integer.toHexString(color)+"  mPressAlpha:"+mPressAlpha + " this:"+this);
        final Drawable rippleDrawable = getDrawable(0);
        if (rippleDrawable instanceof RippleDrawable) {
            rippleDrawable.setAlpha(mPressAlpha);
            ((RippleDrawable) rippleDrawable).setColor(pressColor);
        }
        invalidateSelf();
    }

    /**
     * Only the default colour of the list is used when the layers are rebuilt.
     */
    public void setBackgroundColor(ColorStateList backgroundColor) {
        this.mBackgroundColor = backgroundColor;
        updateLayers();
    }

    /**
     * For example, a default colour of 0 gives null on API 29 but a t layer coloured 0 on API 28.
     * A t already at layer 0 is updated; otherwise a new t replaces the ColorDrawable or ripple
     * given at construction.
     */
    private Drawable createFirstLayer() {
        if (mBackgroundColor.getDefaultColor() == 0&& Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        t firstTintLayer = getFirstTintLayer();
        if (firstTintLayer == null) {
            firstTintLayer = new t(mRadius, mBackgroundColor.getDefaultColor());
            firstTintLayer.a(mEdgeLeft,mEdgeTop,mEdgeRight,mEdgeBottom);
        } else {
            firstTintLayer.a((float) mRadius);
            firstTintLayer.a(mBackgroundColor.getDefaultColor());
            firstTintLayer.a(mEdgeLeft,mEdgeTop,mEdgeRight,mEdgeBottom);
        }
        return firstTintLayer;
    }
    private t getFirstTintLayer() {
        Drawable drawable = getDrawable(0);
        if (drawable instanceof t) {
            return (t) drawable;
        } else {
            return null;
        }
    }
    /**
     * Layer 1 always gets colour 0; the t passed to the constructor is reused and updated in
     * place.
     */
    private Drawable createSecondLayer() {
        t secondTintLayer = getSecondTintLayer();
        if (secondTintLayer == null) {
            secondTintLayer = new t(mRadius, 0);
            secondTintLayer.a(mEdgeLeft,mEdgeTop,mEdgeRight,mEdgeBottom);
        } else {
            secondTintLayer.a((float) mRadius);
            secondTintLayer.a(0);
            secondTintLayer.a(mEdgeLeft,mEdgeTop,mEdgeRight,mEdgeBottom);
        }
        return secondTintLayer;
    }

    /**
     * Cancels and drops every fading effect but leaves mCurrentEffect alone. With a count of 0 the
     * loop is skipped, and the null check guards fill when mEffects was never allocated.
     */
    private void clearEffects() {
        final int count = mEffectCount;
        final SelectorEffect[] effects = mEffects;
        for (int i = 0; i < count; i++) {
            effects[i].cancel2();
        }

        if (effects != null) {
            Arrays.fill(effects, 0, count, null);
        }

        mEffectCount = 0;
        superInvalidate(false);
    }

    /**
     * Each effect handles the change by running its update(), for the held effect and each fading
     * effect alike, after which the drawable is redrawn.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        if (mCurrentEffect != null) {
            mCurrentEffect.onBoundsChanged();
        }

        final int count = mEffectCount;
        final SelectorEffect[] effects = mEffects;
        for (int i = 0; i < count; i++) {
            effects[i].onBoundsChanged();
        }

        invalidateSelf();
    }

    /**
     * Collapses the state set into flags, with state_active counted as selected. On new ROMs, or
     * when sIsVosRom is set, pressing while enabled activates the selector; on other ROMs it does
     * not. For example, {enabled, pressed} turns the selector on only in the first case.
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean enabled =  false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            }
            else
            if (state == android.R.attr.state_focused) {
                focused = true;
            }
            else
            if (state == android.R.attr.state_pressed) {
                pressed = true;
            }
            else
            if (state == android.R.attr.state_hovered) {
                // Hover counts only while mHoverEnabled is set.
                hovered = mHoverEnabled;
            }
            else
            if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;

            }
            else
            if (state == android.R.attr.state_activated) {
                activated = true;

            }
        }
        if (DEBUG) LogUtils.debug("vclickdrawable_6.0.0.4", "enabled:"+enabled
                +" focused:"+focused
                +" pressed:"+pressed
                +" hovered:"+hovered
                +" selected:"+selected
                +" activated:"+activated
                +" color:"+Integer.toHexString(mPressColor.getColorForState(getState(), -855310))
        );

        if (mAutoSelector) {
            // The ROM check is evaluated again on every state change.
            if (isNewRomVersion(mContext)||sIsVosRom) {
                setSelectorActive(enabled&&pressed||enabled&&hovered||enabled&&selected&&mEnableHoverState||enabled&&activated&&mEnableHoverState);
            } else {
                setSelectorActive(enabled&&hovered||enabled&&selected&&mEnableHoverState||enabled&&activated&&mEnableHoverState);
            }
        }

        // The super result is returned so that the layers still receive the state change.
        return super.onStateChange(stateSet);
    }

    /**
     * Only a real transition starts an effect (true) or finishes it (false), so views or callers
     * can drive the highlight directly when mAutoSelector leaves it alone.
     */
    public void setSelectorActive(boolean active) {
        if (LogUtils.DEBUG) LogUtils.debug("vclickdrawable_6.0.0.4", this+" setSelectorActive active="+active+",mSelectorActive="+mSelectorActive);
        if (mSelectorActive != active) {
            mSelectorActive = active;
            if (active) {
                addEffect();
            } else {
                finishEffect();
            }
        }
    }

    private int getPixel(Bitmap bitmap, int x, int y) {
        try {
            return bitmap.getPixel(x, y);
        } catch (Exception e) {
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
    }

    /**
     * The flag is ignored. Effects reach this method through invalidateOwner and invalidateSelf
     * routes through it too, so all invalidation ends in LayerDrawable.invalidateSelf.
     */
    void superInvalidate(boolean self) {
        super.invalidateSelf();
    }

    /**
     * The filter applies to the highlight paint only, not to the layers.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
        getPaint().setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void invalidateSelf() {
        superInvalidate(true);
    }

    /**
     * The current effect's animation is cancelled but the effect stays current and keeps being
     * drawn, while the fading effects are discarded.
     */
    @Override
    public void jumpToCurrentState() {
        super.jumpToCurrentState();

        final SelectorOpacityDrawable active = mCurrentEffect;
        if (active != null) {
            active.cancel2();
        }

        clearEffects();
    }

    /**
     * With a theme, the styled lookup resolves theme attribute references; without one, the
     * attributes are read straight from the resources.
     */
    protected static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return res.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        return super.setDrawableByLayerId(id,drawable);
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    /**
     * Every path in the callback ends in setPressColor. mIsSystemColorEnabled is already set when
     * the constructors call this, because field initializers run before the rest of a constructor
     * body.
     */
    public void registerSystemColorListener(Context context) {
        VThemeIconUtils.applySystemColor(context, mIsSystemColorEnabled, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // On vos ROMs, card instances and colour modes 1 to 3 take the system neutral
                // background, which rebuilds the layers; every instance then takes the neutral
                // press colour.
                if (isVosRom(mContext)) {
                    if (mIsCard||mColorMode==1||mColorMode==2||mColorMode==3) {
                        int backgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL,
                                VThemeIconUtils.KEY_BACKGROUND);
                        mBackgroundColor = ColorStateList.valueOf(backgroundColor);
                        setBackgroundColor(mBackgroundColor);
                    }
                    int staticColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL,
                            VThemeIconUtils.KEY_NEUTRAL);
                    setPressColor(ColorStateList.valueOf(staticColor));
                } else {
                    int staticColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL,
                            VThemeIconUtils.KEY_NEUTRAL);
                    setPressColor(ColorStateList.valueOf(staticColor));
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // Night mode uses the ripple-night neutral colour on vos ROMs and the
                // constructor's colour list elsewhere.
                if (isVosRom(mContext)) {
                    int staticColorNightMode = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL,
                            VThemeIconUtils.KEY_RIPPLE_NIGHT);
                    setPressColor(ColorStateList.valueOf(staticColorNightMode));
                } else setPressColor(mDefaultColorList);
            }

            @Override
            public void setSystemColorRom13AndLess(float romVersion) {
                setPressColor(mDefaultColorList);
            }

            // The day and night variants both ignore the array and defer to setViewDefaultColor.
            @Override
            public void setSystemColorByDayModeRom14(int[] ints) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] ints) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                // Under a global theme, the press colour is sampled from the centre of the themed
                // drawable. Any failure, including the NullPointerException that a null decoded
                // bitmap causes, falls back to the themed colour list chosen by rid.
                if (ThemeUtils.isApplyGlobalTheme(context)) {
                    int rid = mUseLegacyDraw?ResourceIds.torviria_vclickdrawable_background_rom13_5:ResourceIds.torviria_vclickdrawable_background_rom15_0;
                    try {
                        if (mCentralBitmap==null) {
                            mCentralBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                    ThemeUtils.getThemeColorResId(mContext, ResourceIds.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }
                        setPressColor(ColorStateList.valueOf(getCentralPixelColor(mCentralBitmap)));
                    } catch (Exception e) {
                        LogUtils.error("vclickdrawable_6.0.0.4", "vigour_preference_unround_light not found:", e);
                        setPressColor(ResUtils.getColorStateList(context, ThemeUtils.getThemeColorResId(context, rid, true, "vigour_color_list_selector_background")));
                    }
                } else {
                    // Without a global theme, a non-zero mDefaultColor goes through
                    // ResUtils.getColor and is used as-is when that lookup returns 0; a zero value
                    // falls back to mDefaultColorList.
                    if (mDefaultColor!=0) {
                        int color = ResUtils.getColor(context, mDefaultColor);
                        setPressColor(ColorStateList.valueOf((color==0)?mDefaultColor:color));
                    } else {
                        setPressColor(mDefaultColorList);
                    }
                }
            }
        });
    }
    /**
     * Affects only later onStateChange calls; the current selector state is not re-evaluated.
     */
    public void setStateEnabled(boolean enabled) {
        mEnableHoverState = enabled;
    }
    private boolean mHoverEnabled = true;
    /**
     * Returns 0 until setPressColor has run.
     */
    public int getPressAlpha() {
        return mPressAlpha;
    }

    /**
     * Only the three-argument constructor sets mColorDrawable, so instances built otherwise ignore
     * this call.
     */
    public void setColor2(int color) {
        if (mColorDrawable!=null&&mColorDrawable instanceof ColorDrawable) {
            ((ColorDrawable) mColorDrawable).setColor(color);
        }
    }
}
