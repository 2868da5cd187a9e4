/*
 * Implements a radio button that shows either a platform radio drawable or its own drawable built
 * from theme images tinted with a background color and a frame color. The constructor resolves
 * style attributes and picks the mode with shouldUseSystemRadio. In its own mode it loads the
 * static images, tints them and wraps them in an AnimatedStateListDrawable whose checked and
 * unchecked states carry ids 1 and 2. Each color change goes through updateDrawables, which
 * re-tints and rebuilds that drawable. Transition animations are loaded lazily from setChecked and
 * added to the existing drawable. onMeasure and onDraw resize the button under font scaling and
 * lay out the text with a cached StaticLayout so the button lines up with the first text line.
 */
package checkbox.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.c0;
import com.torviria.core.utils.h;
import com.torviria.core.utils.j;
import com.torviria.core.utils.k;
import com.torviria.core.utils.l;
import com.torviria.core.utils.q;
import com.torviria.core.utils.r;
import com.torviria.core.utils.s;
import com.torviria.core.utils.w;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements ISystemColorRom14 so that this view can pass itself to VThemeIconUtils.a; the
 * interface methods below replace the current colors and rebuild the drawables.
 */
public class CompatRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Passed as the first argument to every l.a and l.c call here, and also concatenated into the
     * mode messages logged in initFromAttributes.
     */
    private static final String CHECKBOX_VERSION = "vcheckbox_6.0.1.2";
    private final static boolean DEBUG = l.b;
    /**
     * The current colors are what the drawables are tinted with right now; the default colors are
     * what setViewDefaultColor and setSystemColorRom13AndLess restore.
     */
    private int currentBackgroundColor;
    private int defaultBackgroundColor;
    private int currentFrameColor;
    private int defaultFrameColor;
    /**
     * Starts from VThemeIconUtils.d(), can be overridden by the style attribute or by
     * setFollowSystemColor, and gates the refresh in onConfigurationChanged and
     * onVisibilityChanged.
     */
    private boolean followSystemColor = VThemeIconUtils.d();
    /**
     * Cache keyed on the width it was built for (compared with lastMeasuredWidth) and on the
     * identity of the text object; see buildTextLayout.
     */
    private StaticLayout textLayout;
    private int lastMeasuredWidth;
    /**
     * Set by onMeasure only when both layout-param dimensions are zero or negative and no custom
     * button drawable is set; onDraw applies font scaling only when this is true.
     */
    private boolean drawableSized = false;
    /**
     * The disabled pair is derived from the enabled pair in loadNormalDrawables, so all four are
     * either loaded together or left null together.
     */
    Drawable enabledCheckedDrawable = null;
    Drawable enabledUncheckedDrawable = null;
    Drawable disabledCheckedDrawable = null;
    Drawable disabledUncheckedDrawable = null;
    /**
     * Holds either the platform drawable or the most recently built AnimatedStateListDrawable.
     * onMeasure sizes the view from it, and getDrawableFollowingSystem returns it.
     */
    Drawable sysRadioDrawable;
    /**
     * Both stay null until loadAnimRes runs; loadAnimRes uses toCheckedAnim == null as its
     * load-once check.
     */
    Drawable toCheckedAnim = null;
    Drawable toUncheckedAnim = null;
    private int defaultStyleRes = 0;
    private boolean useSystemRadio = false;
    /**
     * One of the COMPAT_* values. A radio_compat_type style attribute overrides the constructor
     * argument before shouldUseSystemRadio reads it.
     */
    private int compatType = COMPAT_DEFAULT;
    private boolean fontScaleDisabled;
    /**
     * Passed as the third argument to j.a in scaleByFontLimit.
     */
    private int fontLimit = 7;
    private boolean skipAccessibilityActions = false;
    // 没有窗口焦点时也视为有焦点
    private boolean allowLoadAnimWithoutFocus = false;
    private boolean romColorEnabled = false;
    /**
     * Set only by setVButtonDrawable. While true, onMeasure keeps the superclass size, and the
     * configuration and visibility refreshes are skipped.
     */
    private boolean buttonDrawableSet;
    /**
     * Set only by setVBackgroundDrawable; while true, updateButtonDrawable leaves the background
     * in place instead of clearing it.
     */
    private boolean backgroundDrawableSet;
    // 保存XML中的原始 background/frame 资源
    private int backgroundResId;
    /**
     * Non-zero only when the XML frame color differed from the theme default; resetDefaultColor
     * re-resolves the color from it.
     */
    private int frameResId;
    /**
     * These constants are compared with compatType in shouldUseSystemRadio: COMPAT_TO_ROM11 and
     * COMPAT_LATEST force a choice, and any other value falls back to the version check.
     */
    public static int COMPAT_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Assigned only in the non-system branch of initFromAttributes. Every path that reads it goes
     * through updateDrawables or loadAnimRes, and both return early in system mode.
     */
    private CheckBoxStateTable compatConfig;
    /**
     * When true, onConfigurationChanged re-resolves the default background, frame and text colors
     * before re-applying the colors.
     */
    private boolean refreshDefaultResOnConfigChanged = true;
    /**
     * The context wrapped by ResMapManager.byRomVer. All resource and theme lookups here use it
     * rather than getContext(); scaleByFontLimit is the only place that uses getContext().
     */
    private Context context;

    /**
     * No AttributeSet is passed, so the TypedArray yields only values from the default style
     * ButtonStyleRes.VRadioButton_Default.
     */
    public CompatRadioButton(Context context, int compatType) {
        super(context, null, 0, ButtonStyleRes.VRadioButton_Default);
        // Assigned after super() returns, so any overridden method the superclass constructor
        // calls sees a null context; setChecked checks for this.
        this.context = ResMapManager.byRomVer(context);
        this.compatType = compatType;
        TypedArray a = ResMapManager.obtainTypedArray(this.context, null, CheckBoxStyleable.VRadioButton_Style, 0, ButtonStyleRes.VRadioButton_Default);
        initFromAttributes(this.context, a);
    }

    /**
     * The order of steps matters here. compatType must be final before shouldUseSystemRadio runs,
     * and compatConfig must exist before colors are resolved. Both color pairs are set before
     * loadNormalDrawables and updateDrawables, because tinting reads the current colors. The
     * TypedArray is recycled in each branch before any drawable work starts.
     */
    private void initFromAttributes(Context context, TypedArray a) {
        defaultStyleRes = ButtonStyleRes.VRadioButton_Default;
        romColorEnabled = CheckBoxThemeHelper.isCompatEnabled(context);
        if (a.hasValue(CheckBoxStyleable.VRadioButton_Style_radio_compat_type)) {
            compatType = a.getInt(CheckBoxStyleable.VRadioButton_Style_radio_compat_type, COMPAT_DEFAULT);
        }
        useSystemRadio = shouldUseSystemRadio();
        if (useSystemRadio) {
            l.a(CHECKBOX_VERSION, "show SysRadioButton_" + CHECKBOX_VERSION);
            // The system branch reads no further attributes, so the array is recycled at once.
            a.recycle();
            sysRadioDrawable = getSysRadioDrawable();
            if (sysRadioDrawable != null) {
                setButtonDrawable(sysRadioDrawable);
            }
            // Clearing the tint and the background lets the platform drawable show its own colors.
            setButtonTintList(null);
            setBackground(null);
        } else {
            l.a(CHECKBOX_VERSION, "show VRadioButton_" + CHECKBOX_VERSION);
            // initConfig must run first, because isTableApplicable and getImageResIds below both
            // read compatConfig.
            initConfig();
            // 默认跟随系统动态颜色
            followSystemColor = a.getBoolean(CheckBoxStyleable.VRadioButton_Style_radio_follow_sys_color, followSystemColor);
            //背景色
            int defaultBgColor = r.a(context, CheckBoxThemeHelper.getRadioBackgroundColor(context));
            if (a.hasValue(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Background)) {
                defaultBackgroundColor = a.getColor(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Background, defaultBgColor);
            }
            // If the XML color resolves to the same value as the theme default, the color is
            // looked up by key with VThemeIconUtils.a(context) as the fallback. Otherwise the
            // resource id is kept, so that resetDefaultColor can resolve it again under a new
            // configuration.
            if (defaultBackgroundColor == defaultBgColor) {
                defaultBackgroundColor = VThemeIconUtils.b(context, "torviria.radiobutton.background_color", VThemeIconUtils.a(context));
            } else {
                backgroundResId = a.getResourceId(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Background, 0);
            }
            currentBackgroundColor = defaultBackgroundColor;
            //边框色
            int defaultFrameColor = r.a(context, CheckBoxThemeHelper.getRadioFrameColor(context));
            if (a.hasValue(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Frame)) {
                this.defaultFrameColor = a.getColor(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Frame, defaultFrameColor);
            }
            // The frame color falls back in three steps: the XML value, then the keyed lookup,
            // then CheckBoxThemeHelper.getFrameColor, which is used only when the keyed lookup
            // still equals the theme default and romColorEnabled is true.
            if (this.defaultFrameColor == defaultFrameColor) {
                this.defaultFrameColor = VThemeIconUtils.b(context, "torviria.radiobutton.frame_color", defaultFrameColor);
                if (this.defaultFrameColor == defaultFrameColor && romColorEnabled) {
                    this.defaultFrameColor = CheckBoxThemeHelper.getFrameColor(context);
                }
            } else {
                frameResId = a.getResourceId(CheckBoxStyleable.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            // 未设置paddingStart时使用默认的文字起始间距
            if (!a.hasValue(CheckBoxStyleable.VRadioButton_Style_android_paddingStart)) {
                applyPaddingStart();
            }
            currentFrameColor = this.defaultFrameColor;
            a.recycle();
            // The inner array supplies the checked image at index 0 and the unchecked image at
            // index 1; loadAnimDrawables later reads indices 2 and 3 of the same array.
            loadNormalDrawables(compatConfig.getImageResIds()[0]);
            // The animations are still null at this point, so the first state drawable is built
            // without transitions.
            updateDrawables();
            VThemeIconUtils.a(context, followSystemColor, this);
            logColors("initOrFillRadioBtnDrawable");
        }
        q.a(this, 0);
        com.torviria.core.utils.d_2.a(this, "6.0.1.2");
    }


    /**
     * Each key maps to a Pair: background entries are (background, frame) and frame entries are
     * (frame, background). isTableApplicable is tested before the array is indexed, so indices 2
     * to 4 are read only when the table applies. Indices 0 and 1 are always read.
     */
    private void applyStrokeColors(Drawable refDrawable, boolean[] needColors) {
        HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();
        if (needColors[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, currentFrameColor));
        }
        if (CheckBoxThemeHelper.isTableApplicable(context, compatConfig) && needColors[2]) {
            colorMap.put("RADIO_BOX_BACKGROUND_STROKE", new Pair<>(currentBackgroundColor, currentFrameColor));
        }
        if (needColors[1]) {
            colorMap.put("RADIO_BOX_FRAME", new Pair<>(currentFrameColor, currentBackgroundColor));
        }
        if (CheckBoxThemeHelper.isTableApplicable(context, compatConfig) && needColors[3]) {
            colorMap.put("RADIO_BOX_FRAME_STROKE", new Pair<>(currentFrameColor, currentBackgroundColor));
        }
        if (CheckBoxThemeHelper.isTableApplicable(context, compatConfig) && needColors[4]) {
            colorMap.put("RADIO_BOX_FRAME_1", new Pair<>(currentFrameColor, currentBackgroundColor));
        }
        w.b(refDrawable, colorMap);
        colorMap.clear();
    }

    /**
     * Unlike the other two color helpers, this one accepts a null array. It reads only indices 0
     * and 1, and it is used for the first-phase colors of the animation drawables.
     */
    private void applyNormalColorsBox(Drawable refDrawable, boolean[] needColors) {
        if (needColors == null) {
            return;
        }
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (needColors[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (needColors[1]) {
            colorMap.put("RADIO_BOX_FRAME", currentFrameColor);
        }
        w.a(refDrawable, colorMap);
        colorMap.clear();
    }

    /**
     * Used for the four static drawables. Index 2 is read only when the table applies, so a
     * two-element array is enough otherwise.
     */
    private void applyPlainColors(Drawable refDrawable, boolean[] needColors) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (needColors[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (needColors[1]) {
            colorMap.put("RADIO_BOX_FRAME", currentFrameColor);
        }
        if (CheckBoxThemeHelper.isTableApplicable(context, compatConfig) && needColors[2]) {
            colorMap.put("RADIO_BOX_BACKGROUND_STROKE", currentBackgroundColor);
        }
        w.c(refDrawable, colorMap);
        colorMap.clear();
    }

    private void loadNormalDrawables(int[] imageResIds) {
        enabledCheckedDrawable = w.b(context, defaultStyleRes, imageResIds[0]);
        enabledUncheckedDrawable = w.b(context, defaultStyleRes, imageResIds[1]);
        disabledCheckedDrawable = w.a(enabledCheckedDrawable, 77);//约30%不透明度
        disabledUncheckedDrawable = w.a(enabledUncheckedDrawable, 77);
    }

    /**
     * The results are cast to AnimatedVectorDrawable in loadAnimRes and
     * createAnimatedStateDrawable, so these resources must produce that type or the cast throws
     * ClassCastException.
     */
    private void loadAnimDrawables(int[] imageResIds) {
        toCheckedAnim = w.a(context, defaultStyleRes, imageResIds[2]);
        toUncheckedAnim = w.a(context, defaultStyleRes, imageResIds[3]);
    }

    /**
     * Builds a new state drawable on every call. Nothing changes unless all four static drawables
     * exist. Transitions are included only when both animations are loaded and the device runs API
     * 24 or later.
     */
    private void updateButtonDrawable() {
        AnimatedStateListDrawable sld = null;
        ArrayList<Drawable> buttonDrawables = new ArrayList<>();
        ArrayList<Drawable> animDrawables = new ArrayList<>();
        if (toUncheckedAnim != null && toCheckedAnim != null) {
            animDrawables.add(toUncheckedAnim);
            animDrawables.add(toCheckedAnim);
        }
        if (enabledCheckedDrawable != null && enabledUncheckedDrawable != null &&
                disabledCheckedDrawable != null && disabledUncheckedDrawable != null) {
            // The list order (enabled checked, enabled unchecked, disabled checked, disabled
            // unchecked) must match the indices 0 to 3 read by createAnimatedStateDrawable.
            buttonDrawables.add(enabledCheckedDrawable);
            buttonDrawables.add(enabledUncheckedDrawable);
            buttonDrawables.add(disabledCheckedDrawable);
            buttonDrawables.add(disabledUncheckedDrawable);
            if (animDrawables.isEmpty()) {
                sld = createAnimatedStateDrawable(buttonDrawables, null);
            } else if (Build.VERSION.SDK_INT < 24) {
                sld = createAnimatedStateDrawable(buttonDrawables, null);
            } else {
                sld = createAnimatedStateDrawable(buttonDrawables, animDrawables);
            }
        }
        if (sld != null) {
            setButtonDrawable(sld);
            // A null tint keeps the colors baked into the drawables from being overridden by the
            // button tint.
            setButtonTintList(null);
            if (!backgroundDrawableSet) {
                setBackground(null);
            }
            // Stored so that onMeasure sizes the view from the newly built drawable.
            sysRadioDrawable = sld;
        }
        buttonDrawables.clear();
        animDrawables.clear();
    }

    private void updateDrawables() {
        if (!useSystemRadio) {
            // Index 0 of each state array is used. The array from getUnselectedStates tints the
            // checked pair and the one from getCheckedStates tints the unchecked pair, as
            // applyNormalColors assigns them.
            applyNormalColors(compatConfig.getUnselectedStates()[0], compatConfig.getCheckedStates()[0]);
            applyAnimColors(compatConfig.getDisabledStates()[0], compatConfig.getEnabledStates()[0],
                    compatConfig.getFocusedStates()[0], compatConfig.getPressedStates()[0]);
            updateButtonDrawable();
        }
    }

    /**
     * A null array leaves its pair untinted. Only the enabled drawable is null-checked, because
     * its disabled twin is created from it at the same time.
     */
    private void applyNormalColors(boolean[] needColors1, boolean[] needColors2) {
        if (needColors1 != null) {
            if (enabledCheckedDrawable != null) {
                applyPlainColors(enabledCheckedDrawable, needColors1);
                applyPlainColors(disabledCheckedDrawable, needColors1);
            }
        }
        if (needColors2 != null) {
            if (enabledUncheckedDrawable != null) {
                applyPlainColors(enabledUncheckedDrawable, needColors2);
                applyPlainColors(disabledUncheckedDrawable, needColors2);
            }
        }
    }

    private void initConfig() {
        compatConfig = CheckBoxThemeHelper.selectStateTable(context, compatType);
    }

    /**
     * The checks run in a fixed order: h.b() true forces the custom drawable, and k.c true forces
     * the platform drawable. After that, COMPAT_TO_ROM11 uses the platform drawable when s.b() is
     * below 13, COMPAT_LATEST never does, and any other value uses it when s.a(context) is below
     * 13. For example, COMPAT_DEFAULT with s.a returning 12 yields true.
     */
    private boolean shouldUseSystemRadio() {
        if (h.b()) {
            return false;
        }
        if(k.c(context)){
            l.a(CHECKBOX_VERSION, "user has set GlobalTheme flag");
            return true;
        }
        boolean use = false;
        if (compatType == COMPAT_TO_ROM11) {
            if (s.b() < 13) {
                use = true;
                l.a(CHECKBOX_VERSION, "user set COMPAT_TO_ROM11");
            }
        } else if (compatType == COMPAT_LATEST) {
            use = false;
            l.a(CHECKBOX_VERSION, "user set COMPAT_LATEST");
        } else {
            // 限制判断
            if (s.a(context) < 13) {
                l.a(CHECKBOX_VERSION, "user set torviria.version.limit");
                use = true;
            }
        }
        return use;
    }

    /**
     * Does nothing in system mode, below API 23, or when the current button drawable is not an
     * AnimatedStateListDrawable. Animations are loaded and tinted only once. They are added as
     * transitions 2→1 (to checked) and 1→2 (to unchecked), matching the ids given in
     * createAnimatedStateDrawable.
     */
    private void loadAnimRes() {
        if (useSystemRadio) {
            return;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable sld = (AnimatedStateListDrawable) getButtonDrawable();
            if (toCheckedAnim == null) {
                loadAnimDrawables(compatConfig.getImageResIds()[0]);
                applyAnimColors(compatConfig.getDisabledStates()[0], compatConfig.getEnabledStates()[0],
                        compatConfig.getFocusedStates()[0], compatConfig.getPressedStates()[0]);
                sld.addTransition(2, 1, (AnimatedVectorDrawable) toCheckedAnim, false);
                sld.addTransition(1, 2, (AnimatedVectorDrawable) toUncheckedAnim, false);
            }
        }
        if (DEBUG) {
            l.c(CHECKBOX_VERSION, "loadAnimRes radio end");
        }
    }

    /**
     * The first two arrays tint toCheckedAnim (plain box, then stroke pairs) and the last two tint
     * toUncheckedAnim; a null array or a missing drawable skips that step.
     */
    private void applyAnimColors(boolean[] needColors1, boolean[] needColors2, boolean[] needColors3, boolean[] needColors4) {
        if (needColors1 != null) {
            if (toCheckedAnim != null) {
                applyNormalColorsBox(toCheckedAnim, needColors1);
            }
        }
        if (needColors2 != null) {
            if (toCheckedAnim != null) {
                applyStrokeColors(toCheckedAnim, needColors2);
            }
        }
        if (needColors3 != null) {
            if (toUncheckedAnim != null) {
                applyNormalColorsBox(toUncheckedAnim, needColors3);
            }
        }
        if (needColors4 != null) {
            if (toUncheckedAnim != null) {
                applyStrokeColors(toUncheckedAnim, needColors4);
            }
        }

    }

    /**
     * Returns the width unchanged when scaling is disabled or c0.b() is not above 1; otherwise it
     * returns the result of j.a with fontLimit.
     */
    private int scaleByFontLimit(int iWidth) {
        int initWidth;
        if (!fontScaleDisabled && c0.b() > 1) {
            initWidth = (int) j.a(getContext(), iWidth, fontLimit);
        } else {
            initWidth = iWidth;
        }
        return initWidth;
    }

    /**
     * The available width is the measured width minus both paddings and the button width, clamped
     * to at least 0; for example 300 - 16 - 0 - 48 gives 236. The text check compares references,
     * so a new CharSequence with the same content still forces a rebuild.
     */
    private StaticLayout buildTextLayout(int measuredWidth, int srcWidth) {
        // The cached layout is rebuilt when the width or the text changes.
        if (textLayout == null || lastMeasuredWidth != measuredWidth || textLayout.getText() != getText()) {
            TextPaint paint = getPaint();
            CharSequence text = getText();
            int maxWidth = Math.max(measuredWidth - getPaddingStart() - getPaddingEnd() - srcWidth, 0);
            // Below API 28 the plain constructor is used, so maxLines, break strategy, hyphenation
            // and justification are not applied. The builder path copies all of them from the
            // TextView.
            if (Build.VERSION.SDK_INT < 28) {
                textLayout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(),paint, maxWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency()).setJustificationMode(getJustificationMode());
                builder.setMaxLines(getMaxLines());
                textLayout = builder.build();
            }
        }
        return textLayout;
    }

    /**
     * Top is clamped to 0. For any gravity other than exactly CENTER, the button sits at the left
     * edge, or at the right edge in RTL. For CENTER, the drawable's intrinsic width and the text
     * width are centered together: a width of 400 with a 48 drawable and 200 of text gives left 76
     * and right 124.
     */
    private void drawButton(Canvas canvas, Drawable buttonDrawable, int initHeight, int initWidth, int offset) {
        int top = Math.max(offset, 0);
        int bottom = top + initHeight;
        int left = 0;
        int right;
        if (getGravity() != Gravity.CENTER) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = getWidth() - initWidth;
            }
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            } else {
                right = initWidth;
            }
        } else {
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
            right = left + buttonDrawable.getIntrinsicWidth();
        }
        buttonDrawable.setBounds(left, top, right, bottom);
        buttonDrawable.draw(canvas);
    }

    // 状态id：1 为选中，2 为未选中
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedStateDrawable(ArrayList<Drawable> drawablesNeed, ArrayList<Drawable> animDrawables) {
        // A StateListDrawable uses the first spec that matches, so the enabled entries come first.
        // Only those entries carry ids (1 and 2), which lets transitions run between them; the
        // disabled entries have no id and never animate. A non-empty list must hold four
        // drawables. Animation index 0 runs 1→2 and index 1 runs 2→1, matching the order used in
        // updateButtonDrawable.
        AnimatedStateListDrawable sld = new AnimatedStateListDrawable();
        if (drawablesNeed != null && !drawablesNeed.isEmpty()) {
            sld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawablesNeed.get(0), 1);
            sld.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawablesNeed.get(1), 2);

            sld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawablesNeed.get(2));
            sld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawablesNeed.get(3));

            sld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawablesNeed.get(2));
            sld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawablesNeed.get(3));

            sld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawablesNeed.get(3));
            sld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawablesNeed.get(2));
        }
        if (animDrawables != null && !animDrawables.isEmpty()) {
            sld.addTransition(1, 2, (AnimatedVectorDrawable) animDrawables.get(0), false);
            sld.addTransition(2, 1, (AnimatedVectorDrawable) animDrawables.get(1), false);
        }
        return sld;
    }

    /**
     * Tries two drawable names in the package named in the calls. getIdentifier returns 0 when a
     * name is not found, in which case null is returned and the caller leaves the button drawable
     * unchanged.
     */
    private Drawable getSysRadioDrawable() {
        Drawable sysRadioDrawable = null;
        int resId = context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if(resId == 0){
            resId = context.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (resId > 0) {
            sysRadioDrawable = context.getDrawable(resId);
        }
        return sysRadioDrawable;
    }

    @Override
    public boolean hasWindowFocus() {
        // Because of this override, setChecked can treat the view as focused even when the window
        // has no focus.
        return super.hasWindowFocus() || allowLoadAnimWithoutFocus;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!useSystemRadio) {
            if (followSystemColor && !buttonDrawableSet) {
                if (refreshDefaultResOnConfigChanged) {
                    resetDefaultColor(context, true, true, true);
                }
                VThemeIconUtils.a(context, true, this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        q.a(canvas, 0);
        Drawable buttonDrawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buttonDrawable = getButtonDrawable();
        } else {
            try {
                Class<?> clazz = Class.forName("android.widget.CompoundButton");
                Field field = clazz.getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                try {
                    buttonDrawable = (Drawable) field.get(this);
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }
        }
        if (buttonDrawable != null) {
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            float gravOffsetY;
            int initHeight;
            int initWidth;
            // The scaled size is capped by the measured size, so a scaled button never exceeds the
            // view bounds.
            if (drawableSized && s.d(context)) {
                initHeight = scaleByFontLimit(buttonDrawable.getIntrinsicHeight());
                initWidth = scaleByFontLimit(buttonDrawable.getIntrinsicWidth());
                initHeight = Math.min(getMeasuredHeight(), initHeight);
                initWidth = Math.min(getMeasuredWidth(), initWidth);
            } else {
                initHeight = buttonDrawable.getIntrinsicHeight();
                initWidth = buttonDrawable.getIntrinsicWidth();
            }
            // Only the vertical gravity bits are switched on; TOP and any other value fall to
            // default with no offset.
            switch (gravity) {
                default:
                    gravOffsetY = 0;
                    break;
                case Gravity.CENTER_VERTICAL:
                    gravOffsetY = 0;
                    // With CENTER_VERTICAL and non-empty text, this branch draws both the button
                    // and the text itself and returns without calling super.onDraw.
                    if (!TextUtils.isEmpty(getText())) {
                        TextPaint textPaint = getPaint();

                        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                        // Gives the distance from the line top to the middle of the glyphs. For
                        // example, top -30, ascent -28 and descent 7 give -10.5 + 30 = 19.5.
                        float baselineY = (fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.top;

                        if (textLayout == null) {
                            buildTextLayout(getMeasuredWidth(), initWidth);
                        }

                        float originOffset = 0f;
                        // With several lines or no layout, the button is aligned with the first
                        // line. If the text middle (19.5) is above paddingTop 8 plus half a 48
                        // button (32), the button stays at the padding and the text moves down by
                        // 24 + 8 - 19.5 = 12.5. Otherwise the button moves down and the text stays
                        // at 0.
                        if (textLayout == null || textLayout.getLineCount() > 1) {
                            if (baselineY < getPaddingTop() + initHeight / 2f) {
                                originOffset = getPaddingTop();
                                baselineY = initHeight / 2f + originOffset - baselineY;
                            } else {
                                originOffset = baselineY - initHeight / 2f - getPaddingTop();
                                baselineY = 0;
                            }
                        } else {
                            // A single line is centered with the button in the view: a height of
                            // 80 and a 48 button give an offset of 16, and the text top is 16 + 24
                            // - 19.5 = 20.5.
                            originOffset = (getHeight() - initHeight) / 2f;
                            baselineY = originOffset + (initHeight / 2f) - baselineY;
                        }

                        int buttonHeadOffset = Math.round(originOffset);
                        String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();
                        if (h.b() && TextUtils.equals(currentLanguage, "zh")) {
                            // 中文环境下基线再上移 textSize/14
                            baselineY -= getTextSize() / 14;
                        }
                        int textBaseline = Math.round(baselineY);
                        drawButton(canvas, buttonDrawable, initHeight, initWidth, buttonHeadOffset);
                        if (textLayout != null) {
                            int topOffset = textBaseline;
                            // Keeps the bottom of the layout inside the measured height; for
                            // example, a layout 60 high at offset 30 in a view 80 high is moved up
                            // to 20.
                            if (textLayout.getHeight() + textBaseline > getMeasuredHeight()) {
                                topOffset = getMeasuredHeight() - textLayout.getHeight();
                            }
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            int lineStart;
                            // In RTL the button is drawn at the right edge, so the text starts at
                            // paddingEnd. In LTR it starts after paddingStart plus the button
                            // width.
                            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                lineStart = getPaddingEnd();
                            } else {
                                lineStart = getPaddingStart() + initWidth;
                            }
                            canvas.save();
                            canvas.translate(lineStart, topOffset);
                            textLayout.draw(canvas);
                            canvas.restore();
                        }
                        return;
                    }
                    // With CENTER_VERTICAL and empty text, the button alone is centered
                    // vertically.
                    gravOffsetY = (getHeight() - initHeight) / 2f;
                    break;
                case Gravity.BOTTOM:
                    gravOffsetY = getHeight() - initHeight;
                    break;
            }
            // When text is present with any other vertical gravity, drawing is left entirely to
            // the superclass, which draws its own button and text.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            // With empty text, the button is placed like in drawButton, using the gravity offset
            // computed above.
            int top = Math.max(Math.round(gravOffsetY), 0);
            int bottom = top + initHeight;
            int left = 0;
            int right = initWidth;
            if (getGravity() != Gravity.CENTER) {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = getWidth() - initWidth;
                }
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    right = getWidth();
                } else {
                    right = initWidth;
                }
            } else {
                left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
                right = left + buttonDrawable.getIntrinsicWidth();
            }
            buttonDrawable.setBounds(left, top, right, bottom);
            buttonDrawable.draw(canvas);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // For an enabled, checked button, accessibility services are told the node is neither
        // clickable nor checkable and receive no click or select action.
        super.onInitializeAccessibilityNodeInfo(info);
        if (skipAccessibilityActions) {
            return;
        }
        if (info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified or non-positive size becomes Integer.MAX_VALUE, so the Math.min caps
        // below have no effect in that case.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        if(maxWidth <= 0 || widthModel == View.MeasureSpec.UNSPECIFIED){
            maxWidth = Integer.MAX_VALUE;
        }
        if(maxHeight <= 0 || heightModel == View.MeasureSpec.UNSPECIFIED){
            maxHeight = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        boolean isTextAvailable = false;
        ViewGroup.LayoutParams l_params = getLayoutParams();
        // The size is overridden only when both layout-param dimensions are zero or negative and
        // no custom button drawable is set. drawableSized is set even when sysRadioDrawable is
        // null.
        if (l_params != null && (l_params.width <= 0 && l_params.height <= 0) && !buttonDrawableSet) {
            if (sysRadioDrawable != null) {
                int srcHeight = sysRadioDrawable.getIntrinsicHeight();
                int initWidth;
                int initHeight;
                if (s.d(context)) {
                    initWidth = scaleByFontLimit(sysRadioDrawable.getIntrinsicWidth());
                    initHeight = scaleByFontLimit(sysRadioDrawable.getIntrinsicHeight());
                    isTextAvailable = true;
                } else {
                    initWidth = sysRadioDrawable.getIntrinsicWidth();
                    initHeight = sysRadioDrawable.getIntrinsicHeight();
                }
                if (!TextUtils.isEmpty(getText()) || getBackground() != null) {
                    // 自动布局时存在文字，且适老化的情况下
                    if (!TextUtils.isEmpty(getText()) && isTextAvailable) {
                        // This relies on textLayout being non-null; buildTextLayout runs for
                        // CENTER_VERTICAL, or for another gravity when no layout exists yet.
                        if (getMeasuredHeight() >= srcHeight) {
                            // The width grows by the extra size from scaling; for example, 200 +
                            // 60 - 48 gives 212, capped at maxWidth. The height is the larger of
                            // the button and the text layout, plus vertical padding.
                            int viewWidth = Math.min(getMeasuredWidth() + initWidth - sysRadioDrawable.getIntrinsicWidth(), maxWidth);
                            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL || textLayout == null) {
                                buildTextLayout(viewWidth, initWidth);
                            }
                            // 高度取按钮与文字中较大者
                            int viewHeight = Math.max(initHeight, textLayout.getHeight());
                            setMeasuredDimension(viewWidth, Math.min(viewHeight + getPaddingTop() + getPaddingBottom(), maxHeight));
                        }
                    }
                } else {
                    // With no text and no background, the view shrinks to the button size, but
                    // only when the superclass measured it taller than the drawable.
                    if (getMeasuredHeight() > srcHeight) {
                        setMeasuredDimension(initWidth, initHeight);
                    }
                }
            }
            drawableSized = true;
            // Recorded after any setMeasuredDimension call, so buildTextLayout reuses the layout
            // it just built for this width.
            lastMeasuredWidth = getMeasuredWidth();
        } else {
            drawableSized = false;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The visibility argument may describe an ancestor; colors are re-applied whenever it
        // becomes VISIBLE.
        super.onVisibilityChanged(changedView, visibility);
        logColors("onVisibilityChanged");
        if (!useSystemRadio && visibility == VISIBLE) {
            if (followSystemColor && !buttonDrawableSet) {
                VThemeIconUtils.a(context, true, this);
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations are loaded before super.setChecked so that this state change can already use
        // the transition. The context check covers calls made during the superclass constructor,
        // when the fields are not yet set.
        if (context != null && defaultStyleRes != 0) {
            if (isEnabled() && hasWindowFocus()) {
                loadAnimRes();
            }
        }
        if(DEBUG){
            l.c(CHECKBOX_VERSION, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():"+hasWindowFocus()  + " hash: " + hashCode() + " windowVisible:"+getWindowVisibility()+" visbile:"+getVisibility()+ " mAllowLoadAnimWithoutFocus:"+allowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        // Ignored in system mode; otherwise the new flag is passed straight to VThemeIconUtils.a.
        if (!useSystemRadio) {
            this.followSystemColor = followSystemColor;
            VThemeIconUtils.a(context, followSystemColor, this);
        }
    }

    /**
     * 如果需要适应系统默认大尺寸，可以调整此方法，设置最大字号限制
     */
    public void setFontLimit(int limit) {
        // Only stored here; it is used at the next measure or draw.
        fontLimit = limit;
    }

    private void logColors(String from) {
        if (DEBUG) {
            l.c(CHECKBOX_VERSION, from + " mCurrentRadioBackgroundColor:" + Integer.toHexString(currentBackgroundColor)
                    + " mDefaultRadioBackgroundColor:" + Integer.toHexString(defaultBackgroundColor)
                    + " mCurrentRadioFrameColor:" + Integer.toHexString(currentFrameColor)
                    + " mDefaultRadioFrameColor:" + Integer.toHexString(defaultFrameColor)
                    + " mFollowSystemColor:" + followSystemColor
                    + " text:" + getText()
                    + " hash:" + hashCode());
        }
    }

    @Override
    public void setMyDynamicColor() {
        int oldBgColor = currentBackgroundColor;
        int oldFrameColor = currentFrameColor;

        currentBackgroundColor = VThemeIconUtils.a(context, VThemeIconUtils.v, VThemeIconUtils.B);
        currentFrameColor = VThemeIconUtils.a(context, VThemeIconUtils.x, VThemeIconUtils.E);
        currentFrameColor = c0.b(currentFrameColor, 0.4f);
        if (oldBgColor != currentBackgroundColor || oldFrameColor != currentFrameColor) {
            updateDrawables();
        }
        logColors("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int oldBgColor = currentBackgroundColor;
        int oldFrameColor = currentFrameColor;

        currentBackgroundColor = VThemeIconUtils.a(context, VThemeIconUtils.v, VThemeIconUtils.F);
        currentFrameColor = VThemeIconUtils.a(context, VThemeIconUtils.x, VThemeIconUtils.D);
        currentFrameColor = c0.b(currentFrameColor, 0.4f);
        if (oldBgColor != currentBackgroundColor || oldFrameColor != currentFrameColor) {
            updateDrawables();
        }
        logColors("setMyDynamicColorNightMode");
    }

    /**
     * 设置是否跟随系统颜色，并在需要时加载动画资源
     *
     * @param force 是否跟随系统颜色
     * @return 当前的按钮图片
     * */
    public Drawable getDrawableFollowingSystem(boolean force) {
        if (!useSystemRadio) {
            setFollowSystemColor(force);
            if(toCheckedAnim == null){
                loadAnimRes();
            }
        }
        return sysRadioDrawable;
    }

    /**
     * 恢复默认颜色
     **/
    @Override
    public void setViewDefaultColor() {
        logColors("setViewDefaultColor");
        if (currentBackgroundColor != defaultBackgroundColor || currentFrameColor != defaultFrameColor) {
            currentBackgroundColor = defaultBackgroundColor;
            currentFrameColor = defaultFrameColor;
            updateDrawables();
        }
    }

    /**
     * 使用 VThemeIconUtils.j() 作为背景色，边框恢复默认色
     * */
    @Override
    public void setSystemColorRom13AndLess(float fontRatio) {
        int systemColorRom13AndLess = VThemeIconUtils.j();
        logColors("setSystemColorRom13AndLess");
        if (currentBackgroundColor != systemColorRom13AndLess || currentFrameColor != defaultFrameColor) {
            currentBackgroundColor = systemColorRom13AndLess;
            currentFrameColor = defaultFrameColor;
            updateDrawables();
        }
    }

    /**
     * 适老化:设置多种颜色（白天），背景色取索引2的颜色
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] followSystemColorParams) {
        int newColor = followSystemColorParams[2];
        logColors("setSystemColorByDayModeRom14");
        if (currentBackgroundColor != newColor) {
            currentBackgroundColor = newColor;
            updateDrawables();
        }
    }

    /**
     * 适老化:设置多种颜色（黑夜），背景色取索引1的颜色
     */
    @Override
    public void setSystemColorNightModeRom14(int[] followSystemColorParams) {
        int newColor = followSystemColorParams[1];
        if (currentBackgroundColor != newColor) {
            currentBackgroundColor = newColor;
            updateDrawables();
        }
    }

    /**
     * 设置背景
     *
     * @param drawable 背景
     */
    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        backgroundDrawableSet = drawable != null;
    }

    /**
     * 设置按钮图片
     *
     * @param drawable 按钮图片
     */
    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        buttonDrawableSet = drawable != null;
    }

    /**
     * 设置默认背景色
     *
     * @param color 背景色
     */
    public void setRadioBackgroundColor(int color) {
        logColors("setRadioBackgroundColor");
        if (!useSystemRadio) {
            defaultBackgroundColor = color;
            VThemeIconUtils.a(context, followSystemColor, this);
        }
    }

    /**
     * 设置边框色
     *
     * @param color 边框色
     */
    public void setRadioFrameColor(int color) {
        if (!useSystemRadio) {
            defaultFrameColor = color;
            VThemeIconUtils.a(context, followSystemColor, this);
        }
    }

    /**
     * 设置是否在onConfigurationChanged()方法中重置背景和边框的默认颜色
     * @param refresh 是否重置
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean refresh) {
        refreshDefaultResOnConfigChanged = refresh;
    }

    /**
     * 重置颜色、文本颜色
     * @param fragmentActivity 上下文
     * @param setDefaultBackground 是否更新默认背景色
     * @param setDefaultFrame 是否更新默认边框色
     * @param setDefaultText 是否更新默认文本色
     * */
    public void resetDefaultColor(Context fragmentActivity, boolean setDefaultBackground, boolean setDefaultFrame, boolean setDefaultText) {
        if(DEBUG){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                l.c(CHECKBOX_VERSION, "resetDefaultColor" + " uiMode:" + fragmentActivity.getResources().getConfiguration().uiMode + " night: " + fragmentActivity.getResources().getConfiguration().isNightModeActive());
            }
        }
        if (setDefaultBackground) {
            if (backgroundResId != 0) {
                defaultBackgroundColor = r.a(context, backgroundResId);
            } else {
                defaultBackgroundColor = VThemeIconUtils.b(context, "torviria.radiobutton.background_color", VThemeIconUtils.a(context));
            }
        }
        if (setDefaultFrame) {
            if (frameResId != 0) {
                defaultFrameColor = r.a(context, frameResId);
            } else {
                int frameDefault = r.a(context, CheckBoxThemeHelper.getRadioFrameColor(context));
                defaultFrameColor = VThemeIconUtils.b(context, "torviria.radiobutton.frame_color", frameDefault);
            }
        }
        if (setDefaultText) {
            int textColor = r.a(context, CheckBoxThemeHelper.getTextColor(context));
            setTextColor(textColor);
        }
        VThemeIconUtils.a(context, followSystemColor, this);
    }

    /**
     * Replaces only the start padding and keeps top, end and bottom; it does nothing when the text
     * is empty at call time.
     */
    private void applyPaddingStart(){
        if (!TextUtils.isEmpty(getText())) {
            final int p_top=getPaddingTop(), p_end = getPaddingEnd(), p_btm = getPaddingBottom();
            setPaddingRelative(CheckBoxThemeHelper.getTextPaddingStart(context), p_top, p_end, p_btm);
        }
    }
}
