/*
 * Extends the platform CheckBox so it either draws a recolorable state-list button built from a
 * per-type resource table or shows a drawable looked up by name, decided once in initCheckBox. On
 * the custom path, construction resolves default colors, loads the static images for typeId, tints
 * them from flag arrays and installs an AnimatedStateListDrawable; transition animations are
 * loaded later, on a setChecked that happens while enabled and focused. The ISystemColorRom14
 * callbacks and setViewDefaultColor overwrite the current colors and call refreshColors, which
 * retints and reinstalls the button. onMeasure and onDraw share textLayout and lastMeasuredWidth
 * so that, with vertically centered gravity, the button and a separately laid-out text can be
 * placed without overlapping.
 */
package checkbox.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.CheckBox;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.c0;
import com.torviria.core.utils.d_2;
import com.torviria.core.utils.h;
import com.torviria.core.utils.j;
import com.torviria.core.utils.l;
import com.torviria.core.utils.p;
import com.torviria.core.utils.q;
import com.torviria.core.utils.r;
import com.torviria.core.utils.s;
import com.torviria.core.utils.w;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Assigned from l.b in the static block; gates the verbose logging in setChecked,
     * prepareAnimations, resetDefaultColor and logState.
     */
    private static final boolean DEBUG;
    private static final String TAG = "vcheckbox_6.0.1.2";
    private static final String VERSION = "6.0.1.2";
    /**
     * These three are assigned in the static block as -1, 10 and 20; compatType holds one of them
     * and is read by shouldUseSystemCheckBox and loadResSet.
     */
    public static int COMPAT_NONE;
    public static int COMPAT_LATEST;
    public static int COMPAT_TO_ROM11;
    /**
     * Row index into every per-type array of resSet; it also selects the named drawable in
     * getSysCheckDrawable and the status mapping in updateStateDescription, which handle the
     * values 0 to 6.
     */
    private int typeId;
    private int styleRes;
    /**
     * Starts from VThemeIconUtils.d() and can be overridden by the follow-system-color style
     * attribute on the custom path.
     */
    private boolean followSystemColor = VThemeIconUtils.d();
    /**
     * Set by setVBackgroundDrawable so that setStateDrawables keeps a caller's background instead
     * of clearing it.
     */
    private boolean customBackground;
    /**
     * Set by setVButtonDrawable; while true, onMeasure stops resizing to the button, and
     * configuration or visibility changes do not refresh colors.
     */
    private boolean customButtonDrawable;
    /**
     * Computed in onMeasure; onDraw only uses font-scaled button sizes when it is true.
     */
    private boolean wrapContent;
    /**
     * The current colors are what the drawables are tinted with; the default colors come from
     * style and theme, and setViewDefaultColor copies them back into the current ones.
     */
    private int currentBackgroundColor;
    private int defaultBackgroundColor;
    /**
     * Nonzero only when the style attribute gave a color different from the theme reference, so
     * resetDefaultColor can re-resolve that same resource after a configuration change.
     */
    private int defaultBackgroundResId;
    private int currentFrameColor;
    private int defaultFrameColor;
    private int defaultFrameResId;
    private int currentTickColor;
    private int defaultTickColor;
    private int defaultTickResId;
    /**
     * Cached text layout built by obtainTextLayout and drawn by onDraw when gravity is vertically
     * centered.
     */
    private StaticLayout textLayout;
    private CheckBoxStateTable resSet;
    /**
     * Context returned by ResMapManager.byRomVer; resource, string and color lookups go through it
     * rather than getContext.
     */
    private Context resContext;
    /**
     * Fixed at construction; when true, color setters, callbacks and animations are skipped and
     * getCurrentTypeId reports -1.
     */
    private boolean useSysCheckBox;
    private int compatType = COMPAT_NONE;
    private boolean globalThemeFlag;
    /**
     * Static images for the current type; each overlay is derived from its base drawable by w.a
     * with 77, and setStateDrawables uses the overlays for the disabled states.
     */
    private Drawable checkBackgroundDrawable;
    private Drawable checkFrameDrawable;
    private Drawable checkBackgroundOverlay;
    private Drawable checkFrameOverlay;
    /**
     * The button drawable last installed by this class; onMeasure sizes against it and
     * refreshFollowSystem returns it.
     */
    private Drawable buttonDrawable;
    /**
     * Remain null until prepareAnimations loads them, so applyAnimColors does nothing before then.
     */
    private Drawable animOnDrawable;
    private Drawable animOffDrawable;
    /**
     * Width recorded at the end of onMeasure; obtainTextLayout rebuilds the cached layout when the
     * requested width differs from it.
     */
    private int lastMeasuredWidth;
    /**
     * When true, hasWindowFocus reports true, so setChecked prepares animations even while the
     * window has no focus.
     */
    private boolean allowLoadAnimWithoutFocus;

    /**
     * Uses the status codes of applyStateDescription, where 30 maps to the not-checked
     * description; onInitializeAccessibilityNodeInfo reads it.
     */
    private int currentMultiStatus = 30;
    /**
     * From CheckBoxThemeHelper.isCompatEnabled; enables the CHECKBOX_MASK entry for five-entry
     * flag arrays and the none-color frame default.
     */
    private boolean maskSupported;
    /**
     * Set by setCheckMultiStatusChangeListener; toggle then leaves the checked state unchanged.
     */
    private boolean toggleLocked;
    /**
     * When true, scaleByFont returns its input unchanged.
     */
    private boolean skipFontScale;
    private boolean refreshOnConfigChanged = true;
    /**
     * Passed as the third argument to j.a in scaleByFont; setFontLimit replaces it.
     */
    private int fontLimit = 7;

    /**
     * Builds with null attributes and the default style, reading styled values through resContext;
     * initCheckBox consumes the typed array and recycles it on both paths.
     */
    public VCheckBox(Context context, int typeId, int compatType) {
        super(context, null, 0, ButtonStyleRes.VCheckBox_Default);
        this.resContext = ResMapManager.byRomVer(context);
        this.compatType = compatType;
        TypedArray typedArray = ResMapManager.obtainTypedArray(resContext, null, CheckBoxStyleable.VCheckBox_Style, 0, ButtonStyleRes.VCheckBox_Default);
        initCheckBox(resContext, typeId, ButtonStyleRes.VCheckBox_Default, typedArray);
    }

    /**
     * Order matters here: compatType and globalThemeFlag must be final before
     * shouldUseSystemCheckBox reads them, and every typed-array read must come before the recycle
     * call on either branch.
     */
    private void initCheckBox(Context context, int typeId, int defStyleRes, TypedArray typedArray) {
        this.styleRes = defStyleRes;
        this.typeId = adjustTypeId(typeId);
        this.maskSupported = CheckBoxThemeHelper.isCompatEnabled(resContext);
        // The style attribute overrides the constructor's compatType only when it is present.
        if (typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_checkbox_compat_type)) {
            this.compatType = typedArray.getInt(CheckBoxStyleable.VCheckBox_Style_checkbox_compat_type, COMPAT_NONE);
        }
        //是否读取全局主题的flag
        this.globalThemeFlag = typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_checkbox_disable_global_theme) ? !typedArray.getBoolean(CheckBoxStyleable.VCheckBox_Style_checkbox_disable_global_theme, false) : true;
        this.globalThemeFlag = this.globalThemeFlag && com.torviria.core.utils.k.c(resContext);
        // On the custom branch, resSet is loaded first because loadCheckDrawables and
        // refreshColors both index its tables by typeId.
        this.useSysCheckBox = shouldUseSystemCheckBox();
        if (!useSysCheckBox) {
            l.a(TAG, "show VCheckBox_" + TAG);
            loadResSet();
            this.followSystemColor = typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_checkbox_follow_sys_color) ? typedArray.getBoolean(CheckBoxStyleable.VCheckBox_Style_checkbox_follow_sys_color, followSystemColor) : followSystemColor;
            // Theme reference value: the style color is read with it as the default, and equality
            // with it decides between the named theme lookup and remembering the attribute's
            // resource id.
            int checkBackground = r.a(resContext, CheckBoxThemeHelper.getBackgroundColor(resContext));
            if (typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Background)) {
                int color = typedArray.getColor(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Background, checkBackground);
                this.defaultBackgroundColor = color;
            }
            // When the style color equals the reference, the default comes from VThemeIconUtils.b
            // keyed by name with VThemeIconUtils.a as its default; otherwise the resource id is
            // kept for resetDefaultColor.
            if (defaultBackgroundColor == checkBackground) {
                int col = VThemeIconUtils.a(resContext);
                this.defaultBackgroundColor = VThemeIconUtils.b(resContext, "torviria.checkbox.background_color", col);
            } else {
                this.defaultBackgroundResId = typedArray.getResourceId(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Background, 0);
            }
            this.currentBackgroundColor = this.defaultBackgroundColor;

            int checkFrame = r.a(resContext, CheckBoxThemeHelper.getFrameColor(resContext));
            if (typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Frame)) {
                int color = typedArray.getColor(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Frame, checkFrame);
                this.defaultFrameColor = color;
            }
            if (defaultFrameColor == checkFrame) {
                this.defaultFrameColor = VThemeIconUtils.b(resContext, "torviria.checkbox.frame_color", checkFrame);
                // If the named lookup also returned the reference value and masking is supported,
                // the frame default becomes CheckBoxThemeHelper.getNoneColor instead.
                if (defaultFrameColor == checkFrame && maskSupported) {
                    defaultFrameColor = CheckBoxThemeHelper.getNoneColor(resContext);
                }
            } else {
                this.defaultFrameResId = typedArray.getResourceId(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            this.currentFrameColor = this.defaultFrameColor;

            int checkTick = r.a(resContext, CheckBoxThemeHelper.getTickColor(resContext));
            if (typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Tick)) {
                int color = typedArray.getColor(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Tick, checkTick);
                this.defaultTickColor = color;
            }
            if (defaultTickColor == checkTick) {
                this.defaultTickColor = VThemeIconUtils.b(resContext, "torviria.checkbox.tick_color", checkTick);
            } else {
                this.defaultTickResId = typedArray.getResourceId(CheckBoxStyleable.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            this.currentTickColor = this.defaultTickColor;

            // A default start padding is only applied when the layout did not set paddingStart
            // itself.
            if (!typedArray.hasValue(CheckBoxStyleable.VCheckBox_Style_android_paddingStart)) {
                applyStartPadding();
            }

            typedArray.recycle();
            // Loading must precede refreshColors, which tints these drawables and then installs
            // them as the button.
            loadCheckDrawables();
            refreshColors();

            // Hands the current follow flag and this view, as the ISystemColorRom14 callback
            // target, to VThemeIconUtils.a.
            VThemeIconUtils.a(resContext, followSystemColor, this);

            logState("after initOrFillCheckBoxDrawable");
        } else {
            l.a(TAG, "ShowSysCheckBox_" + TAG);
            typedArray.recycle();
            // System path: the named drawable is shown as-is, so the tint list and background are
            // cleared; a null result keeps the CheckBox's own button.
            Drawable targetDrawable = getSysCheckDrawable();
            if (targetDrawable != null) {
                setButtonDrawable(targetDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            this.buttonDrawable = targetDrawable;
        }
        // Runs for both the custom and the system path.
        q.a(this, 0);
        d_2.a(this, VERSION);
    }

    /**
     * Builds a name-to-pair map from the first three flags, pairing background with frame, frame
     * with background and tick with itself; for example flags {true, false, true} give two
     * entries, which are passed to w.b. The array needs at least three entries.
     */
    private void applyColorPairs(Drawable animatedVectorDrawable, boolean[] colorFlags) {
        HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();
        if (colorFlags[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", new Pair(currentBackgroundColor, currentFrameColor));
        }
        if (colorFlags[1]) {
            colorMap.put("CHECK_BOX_FRAME", new Pair(currentFrameColor, currentBackgroundColor));
        }
        if (colorFlags[2]) {
            colorMap.put("CHECK_BOX_TICK", new Pair(currentTickColor, currentTickColor));
        }

        w.b(animatedVectorDrawable, colorMap);
        colorMap.clear();
    }


    /**
     * Reinstalls the button from the drawable fields as they currently stand, so it picks up any
     * tint applied just before.
     */
    private void applyStateDrawables(int typeId) {
        setStateDrawables(checkBackgroundDrawable, checkFrameDrawable, checkBackgroundOverlay, checkFrameOverlay, animOnDrawable, animOffDrawable);
    }

    /**
     * Entries 0 and 1 of the type's row are the static images; entries 2 and 3 are the animations
     * loaded later by prepareAnimations.
     */
    private void loadCheckDrawables() {
        loadCheckRes(resSet.getImageResIds()[typeId]);
    }

    /**
     * Returns the input unchanged when skipFontScale is set or c0.b() is at most 1; otherwise the
     * size goes through j.a with the view's own context and fontLimit.
     */
    private int scaleByFont(int dp) {
        if (skipFontScale) {
            return dp;
        }
        if (c0.b() > 1) {
            return (int) j.a(this.getContext(), dp, fontLimit);
        }
        return dp;
    }

    /**
     * Type 6 becomes type 0 when h.b() is true and s.e(resContext) is false; every other type
     * passes through.
     */
    private int adjustTypeId(int typeId) {
        if (h.b() && typeId == 6 && !s.e(resContext)) {
            return 0;
        }
        return typeId;
    }


    /**
     * Tints the static pair first, then the animations (no-op while they are unloaded), then
     * reinstalls, so the new state list carries the new colors.
     */
    private void refreshColors() {
        if (!useSysCheckBox) {
            applyStateColors(resSet.getUnselectedStates()[typeId], resSet.getCheckedStates()[typeId]);
            applyAnimColors(resSet.getDisabledStates()[typeId], resSet.getEnabledStates()[typeId],
                    resSet.getFocusedStates()[typeId], resSet.getPressedStates()[typeId]);
            applyStateDrawables(typeId);
        }
    }

    /**
     * Picks a drawable name by typeId; if nothing is found it tries the generic light name, then
     * btn_check, and returns null when all three resolve to id 0.
     */
    private Drawable getSysCheckDrawable() {
        int resId = 0;
        switch (typeId) {
            case 0:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case 1:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case 2:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case 3:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case 4:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case 5:
                resId = resContext.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case 6:
                // For type 6 with no named resource and the global theme flag set, the button is
                // built from four bitmaps; a null result is returned directly, while an exception
                // is logged and the generic names are tried.
                if ((resId = resContext.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo")) == 0
                        && globalThemeFlag && typeId == 6) {
                    try {
                        return createDialogCheckDrawable();
                    } catch (Exception e) {
                        l.b(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }
                break;
        }

        if (resId == 0) {
            resId = resContext.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (resId == 0) {
            resId = resContext.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        return resId > 0 ? resContext.getDrawable(resId) : null;
    }

    public int getCurrentCheckMultiStatus() {
        return currentMultiStatus;
    }

    public int getCurrentTypeId() {
        // The system path has no type table, so it reports -1.
        return useSysCheckBox ? -1 : typeId;
    }

    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || allowLoadAnimWithoutFocus;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The system path has no colors to refresh.
        if (useSysCheckBox) {
            return;
        }

        // Only views that follow system color and keep the built-in button react; all four default
        // colors, text included, are re-read when refreshOnConfigChanged is set, then the view is
        // passed to VThemeIconUtils.a.
        if (followSystemColor && !customButtonDrawable) {
            if (refreshOnConfigChanged) {
                resetDefaultColor(resContext, true, true, true, true);
            }
            VThemeIconUtils.a(resContext, true, this);
        }
    }

    @Override
    @SuppressLint({"PrivateApi"})
    protected void onDraw(Canvas canvas) {
        q.a(canvas, 0);

        Drawable currentButtonDrawable = null;
        // From API 23 the getter is used; earlier, the CompoundButton field is read by reflection,
        // and on failure the drawable stays null and nothing is drawn.
        if (Build.VERSION.SDK_INT >= 23) {
            currentButtonDrawable = getButtonDrawable();
        } else {
            try {
                Field field = Class.forName("android.widget.CompoundButton")
                        .getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                currentButtonDrawable = (Drawable) field.get(this);
            } catch (Exception e) {
            }
        }
        if (currentButtonDrawable != null) {
            // Holds only the vertical gravity bits, compared against TOP, CENTER_VERTICAL and
            // BOTTOM below.
            int availableCount = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

            int checkWidth;
            int checkHeight;
            // Font-scaled sizes apply only when onMeasure chose wrap sizing and s.d(resContext) is
            // true, and are clamped to the measured size so the button never exceeds the view.
            if (wrapContent && s.d(resContext)) {
                checkHeight = Math.min(this.getMeasuredHeight(), scaleByFont(currentButtonDrawable.getIntrinsicHeight()));
                checkWidth = Math.min(this.getMeasuredWidth(), scaleByFont(currentButtonDrawable.getIntrinsicWidth()));
            } else {
                checkHeight = currentButtonDrawable.getIntrinsicHeight();
                checkWidth = currentButtonDrawable.getIntrinsicWidth();
            }

            float top = 0f;
            switch (availableCount) {
                case Gravity.TOP:
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - checkHeight) / 2F;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - checkHeight;
                    break;
                default:
                    break;
            }

            // 如果有设置button的layout ，这里需要调整text的位置，避免重叠
            if (availableCount == Gravity.CENTER_VERTICAL) {
                if (!TextUtils.isEmpty(getText())) {
                    TextPaint textPaint = getPaint();
                    final Paint.FontMetrics metrics = textPaint.getFontMetrics();
                    //获取文字中心和textView中心的偏移量
                    final float off = (metrics.descent + metrics.ascent) / 2 - metrics.top;

                    //根据宽度测算绘制几行
                    if (textLayout == null) {
                        // Built here only if onMeasure has not already built it.
                        obtainTextLayout(getMeasuredWidth(), checkWidth);
                    }

                    //获取文字top
                    float textOff;
                    //单行竖直居中；多行竖直靠上
                    if (textLayout != null && textLayout.getLineCount() <= 1) {
                        top = (getHeight() - checkHeight) / 2F;
                        textOff = checkHeight / 2F + top - off;
                    } else if (off >= getPaddingTop() + checkHeight / 2F) {
                        top = off - checkHeight / 2F - getPaddingTop();
                        textOff = 0;
                    } else {
                        top = getPaddingTop();
                        textOff = checkHeight / 2F + top - off;
                    }

                    int checkTop = Math.round(top);
                    String language = resContext.getResources().getConfiguration().locale.getLanguage();
                    int offY;
                    // When h.b() holds and the locale language is Chinese, the text is raised by a
                    // fourteenth of its size, for example 28 px text moves up 2 px.
                    if (h.b() && TextUtils.equals(language, "zh")) {
                        offY = Math.round(textOff - getTextSize() / 14f);
                    } else {
                        offY = Math.round(textOff);
                    }
                    //绘制checkbox
                    drawButton(canvas, currentButtonDrawable, checkHeight, checkWidth, checkTop);
                    if (textLayout != null) {
                        //底部越界时上移
                        if (textLayout.getHeight() + offY > getMeasuredHeight()) {
                            offY = getMeasuredHeight() - textLayout.getHeight();
                        }
                        //绘制文本
                        textPaint.setColor(getCurrentTextColor());
                        textPaint.setTextSize(getTextSize());
                        //左右边距适配
                        int textLeft = 0;
                        // In RTL the button is drawn at the right edge by drawButton, so the text
                        // starts at the end padding; in LTR it starts after the start padding plus
                        // the button width.
                        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                            textLeft = getPaddingEnd();
                        } else {
                            textLeft = getPaddingStart() + checkWidth;
                        }
                        //移动到文本位置
                        canvas.save();
                        canvas.translate(textLeft, offY);
                        textLayout.draw(canvas);
                        canvas.restore();
                    }
                    return;
                } else {
                    top = (getHeight() - checkHeight) / 2F;
                }
            }

            // 有文字时交给系统绘制
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
            } else {
                drawButton(canvas, currentButtonDrawable, checkHeight, checkWidth, Math.round(top));
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Status 20 adds action id 16, the standard click action, labeled with the platform
        // "selectAll" string; status 10 on API 30 and later sets the all-selected description
        // instead.
        if (currentMultiStatus == 20) {
            int id = r.a(resContext, "selectAll", "string", "android");
            AccessibilityNodeInfo.AccessibilityAction action = new AccessibilityNodeInfo.AccessibilityAction(16, r.k(resContext, id));
            info.addAction(action);
        } else if (currentMultiStatus == 10 && Build.VERSION.SDK_INT >= 30) {
            info.setStateDescription(r.k(resContext, CheckBoxStringRes.torviria_checkbox_accessibility_all_selected_rom13_0));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ourWidth = MeasureSpec.getSize(widthMeasureSpec);
        int ourHeight = MeasureSpec.getSize(heightMeasureSpec);
        int ourWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int ourHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A missing or unspecified bound becomes Integer.MAX_VALUE, so the Math.min caps below
        // leave measured sizes untouched in that case.
        if (ourWidth <= 0 || ourWidthMode == MeasureSpec.UNSPECIFIED) {
            ourWidth = Integer.MAX_VALUE;
        }
        if (ourHeight <= 0 || ourHeightMode == MeasureSpec.UNSPECIFIED) {
            ourHeight = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lp = getLayoutParams();
        //如果子view的size都是wrapContent
        if (lp == null || lp.width > 0 || lp.height > 0 || customButtonDrawable) {
            wrapContent = false;
            return;
        }
        // No button installed yet: the framework size is kept but still recorded as wrap sizing.
        if (buttonDrawable == null) {
            wrapContent = true;
            this.lastMeasuredWidth = getMeasuredWidth();
            return;
        }

        boolean isApplyScale = false;
        int intrinsicHeight = buttonDrawable.getIntrinsicHeight();
        int checkHeight;
        int checkWidth;
        // Whether s.d(resContext) holds decides if the button size is font-scaled here, matching
        // the choice onDraw makes.
        if (s.d(resContext)) {
            isApplyScale = true;
            checkWidth = scaleByFont(buttonDrawable.getIntrinsicWidth());
            checkHeight = scaleByFont(buttonDrawable.getIntrinsicHeight());
        } else {
            checkWidth = buttonDrawable.getIntrinsicWidth();
            checkHeight = buttonDrawable.getIntrinsicHeight();
        }

        // Without text or background, the view shrinks to the button size when the framework
        // measured it taller than the drawable.
        if (TextUtils.isEmpty(getText()) && getBackground() == null) {
            if (getMeasuredHeight() > intrinsicHeight) {
                setMeasuredDimension(checkWidth, checkHeight);
            }
        } else if (!TextUtils.isEmpty(getText()) && isApplyScale && getMeasuredHeight() >= intrinsicHeight) {
            int dx = Math.min(getMeasuredWidth() + checkWidth
                    - buttonDrawable.getIntrinsicWidth(), ourWidth);
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;

            if (gravity == Gravity.CENTER_VERTICAL) {
                obtainTextLayout(dx, checkWidth);
            }
            // textLayout is built ahead only for CENTER_VERTICAL gravity. With other gravity it
            // is obtained here.
            setMeasuredDimension(
                    dx,
                    Math.min(Math.max(checkHeight, obtainTextLayout(dx, checkWidth).getHeight()) +
                            getPaddingTop() + getPaddingBottom(), ourHeight));
        }

        // Recording the width here is what lets obtainTextLayout tell whether its cached layout
        // still matches the measured width.
        wrapContent = true;
        this.lastMeasuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged visibility:" + visibility);
        //使用系统时直接 return，不再进行取色操作
        if (useSysCheckBox) {
            return;
        }
        if (visibility == View.VISIBLE && followSystemColor && !customButtonDrawable) {
            VThemeIconUtils.a(resContext, true, this);
        }
    }

    /**
     * Only the default color changes here; the current color, which the tinting uses, is changed
     * by the color callbacks such as setViewDefaultColor, and the view is handed to
     * VThemeIconUtils.a.
     */
    public void setCheckBackgroundColor(int color) {
        logState("setCheckBackgroundColor");
        if (!useSysCheckBox) {
            this.defaultBackgroundColor = color;
            VThemeIconUtils.a(resContext, followSystemColor, this);
        }
    }

    public void setCheckFrameColor(int color) {
        if (!useSysCheckBox) {
            this.defaultFrameColor = color;
            VThemeIconUtils.a(resContext, followSystemColor, this);
        }
    }

    /**
     * 设置后 toggle 不再切换选中状态
     */
    public void setCheckMultiStatusChangeListener(MultiStatusListener listener) {
        toggleLocked = true;
    }

    public void setCheckTickColor(int color) {
        if (!useSysCheckBox) {
            this.defaultTickColor = color;
            VThemeIconUtils.a(resContext, followSystemColor, this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Animations are prepared before the state changes so a transition is already registered
        // for this change; they need the view enabled and hasWindowFocus true.
        if (resContext != null && styleRes != 0) {
            if (isEnabled() && hasWindowFocus()) {
                prepareAnimations();
            }
        }
        // The accessibility description is set from the new value before super.setChecked runs.
        updateStateDescription(checked);
        if (VCheckBox.DEBUG) {
            l.c(TAG, "setChecked:" + checked + " type:" + typeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus()
                    + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility()
                    + " mAllowLoadAnimWithoutFocus:" + allowLoadAnimWithoutFocus
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(currentFrameColor) + "  mDefaultCheckFrameColor:" + Integer.toHexString(defaultFrameColor));
        }
        super.setChecked(checked);
    }


    public void setFollowSystemColor(boolean isFollow) {
        logState("setFollowSystemColor");
        if (!useSysCheckBox) {
            this.followSystemColor = isFollow;
            VThemeIconUtils.a(resContext, followSystemColor, this);
        }
    }

    public void setFontLimit(int fontLimit) {
        this.fontLimit = fontLimit;
    }

    @Override
    public void setMyDynamicColor() {
        // Background and tick come from the v palette and the frame from c0.b with 0.4; the
        // drawables are retinted only when one of the compared values differs.
        int bgColor = VThemeIconUtils.a(resContext, VThemeIconUtils.v, VThemeIconUtils.B);
        int tickColor = VThemeIconUtils.a(resContext, VThemeIconUtils.v, VThemeIconUtils.J);
        int frameColor = c0.b(VThemeIconUtils.a(resContext, VThemeIconUtils.x, VThemeIconUtils.E), 0.4f);
        if (currentBackgroundColor != bgColor || currentFrameColor != frameColor || (tickColor != defaultTickColor)) {
            currentBackgroundColor = bgColor;
            // Subclass hook, called with the new frame color before it is stored.
            scaleDimension(frameColor);
            currentFrameColor = frameColor;
            currentTickColor = tickColor;
            refreshColors();
        }
        logState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Same flow as setMyDynamicColor but with the night-mode palette keys F, z and D.
        int bgColor = VThemeIconUtils.a(resContext, VThemeIconUtils.v, VThemeIconUtils.F);
        int tickColor = VThemeIconUtils.a(resContext, VThemeIconUtils.v, VThemeIconUtils.z);
        int frameColor = c0.b(VThemeIconUtils.a(resContext, VThemeIconUtils.x, VThemeIconUtils.D), 0.4f);
        if (currentBackgroundColor != bgColor || currentFrameColor != frameColor || (tickColor != defaultTickColor)) {
            currentBackgroundColor = bgColor;
            scaleDimension(frameColor);
            currentFrameColor = frameColor;
            currentTickColor = tickColor;
            refreshColors();
        }
        logState("setMyDynamicColorNightMode");
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean needRefresh) {
        this.refreshOnConfigChanged = needRefresh;
    }


    @Override
    public void setSystemColorByDayModeRom14(int[] colorArr) {
        // Index 2 of the array becomes the background, the frame returns to its default and the
        // tick is left as is; the array needs at least three entries.
        int checkBoxFixedColor = colorArr[2];
        if (currentBackgroundColor != checkBoxFixedColor) {
            currentBackgroundColor = checkBoxFixedColor;
            scaleDimension(-1);
            currentFrameColor = defaultFrameColor;
            refreshColors();
        }
        logState("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] col) {
        int calcBackgroundColor;
        calcBackgroundColor = col[2];
        // Night mode passes index 2 through VThemeIconUtils.g before comparing it with the current
        // background.
        calcBackgroundColor = VThemeIconUtils.g(calcBackgroundColor);
        if (currentBackgroundColor != calcBackgroundColor) {
            currentBackgroundColor = calcBackgroundColor;
            scaleDimension(-1);
            currentFrameColor = defaultFrameColor;
            refreshColors();
        }
        logState("setSystemColorNightModeRom14");
    }

    @Override
    public void setSystemColorRom13AndLess(float ignore) {
        // The argument is not read; the background comes from VThemeIconUtils.j and the frame
        // returns to its default.
        int sysBgColor = VThemeIconUtils.j();
        if (currentBackgroundColor != sysBgColor) {
            currentBackgroundColor = sysBgColor;
            int frameColor = defaultFrameColor;
            scaleDimension(frameColor);
            currentFrameColor = frameColor;
            refreshColors();
        }
        logState("setSystemColorRom13AndLess");
    }

    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // A null background clears the flag, so later reinstalls clear the background again.
        customBackground = background != null;
    }

    public void setVButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);
        // A null drawable clears the flag and restores wrap measuring and color refreshes.
        customButtonDrawable = buttonDrawable != null;
    }

    @Override
    public void setViewDefaultColor() {
        // Restores all three defaults together, but retints only if at least one current color
        // differs.
        if (currentBackgroundColor != defaultBackgroundColor || currentFrameColor != defaultFrameColor || currentTickColor != defaultTickColor) {
            currentBackgroundColor = defaultBackgroundColor;
            int mNewCurrentCheckFrameColor = defaultFrameColor;
            scaleDimension(mNewCurrentCheckFrameColor);
            currentFrameColor = mNewCurrentCheckFrameColor;
            currentTickColor = defaultTickColor;
            refreshColors();
        }
        logState("setViewDefaultColor");
    }

    /**
     * 设置多状态监听后不再切换选中状态
     */
    @Override
    public void toggle() {
        // CompoundButton's click handling goes through toggle, so while locked, clicks leave the
        // checked state unchanged.
        if (!toggleLocked) {
            super.toggle();
        }
    }

    /**
     * Needs at least four flags; index 3 maps to a frame stroke on the frame color unless
     * s.b(resContext) holds, when it maps to a second tick on the tick color, and index 4 is read
     * only with maskSupported and exactly five flags. The map is passed to w.c.
     */
    private void applyColorMapCompat(Drawable drawable, boolean[] colorFlags) {
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (colorFlags[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
        }

        if (colorFlags[1]) {
            colorMap.put("CHECK_BOX_FRAME", currentFrameColor);
        }

        if (colorFlags[2]) {
            colorMap.put("CHECK_BOX_TICK", currentTickColor);
        }

        if (!s.b(resContext)) {
            if (colorFlags[3]) {
                colorMap.put("CHECK_BOX_FRAME_STROKE", currentFrameColor);
            }
        } else {
            if (colorFlags[3]) {
                colorMap.put("CHECK_BOX_TICK_1", currentTickColor);
            }
        }

        if (maskSupported && colorFlags.length == 5)
            if (colorFlags[4]) {
                colorMap.put("CHECKBOX_MASK", CheckBoxThemeHelper.getDefaultOffset(resContext));
            }
        w.c(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * Status 10 maps to the platform "checked" string, 20 to the partial string and 30 to
     * "not_checked"; other codes, or API levels below R, leave the description unchanged.
     */
    private void applyStateDescription(int currentCheckBoxStatus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && resContext != null) {
            int checkstateInfo = -1;
            switch (currentCheckBoxStatus) {
                case 10:
                    checkstateInfo = r.a(resContext, "checked", "string", "android");
                    break;
                case 20:
                   checkstateInfo = CheckBoxStringRes.torviria_checkbox_accessibility_part_rom13_0;
                    break;
                case 30:
                    checkstateInfo = r.a(resContext, "not_checked", "string", "android");
                    break;
            }
            if (checkstateInfo != -1) {
                setStateDescription(resContext.getResources().getString(checkstateInfo));
            }
        }
    }

    /**
     * 有文字时设置默认起始边距
     */
    private void applyStartPadding() {
        // Only applies when text is already set at construction; padding for text set later is not
        // adjusted.
        if (!TextUtils.isEmpty(getText())) {
            setPaddingRelative(CheckBoxThemeHelper.getTextPaddingStart(resContext), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * h.b() always selects the custom button; otherwise the global theme flag selects the system
     * one, COMPAT_LATEST the custom one, COMPAT_TO_ROM11 the system one below 13 by s.b(), and any
     * other type the system one below 13 by s.a(resContext).
     */
    private boolean shouldUseSystemCheckBox() {
        if (h.b()) {
            return false;
        }
        if (globalThemeFlag) {
            l.a(TAG, "user has set GlobalTheme flag");
            return true;
        } else if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
            if (compatType == COMPAT_LATEST) {
                l.a(TAG, "user set COMPAT_LATEST");
                return false;
            }
            if (s.b() < 13.0F) {
                l.a(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
            return false;
        } else {
            if (s.a(resContext) < 13.0F) {
                l.a(TAG, "compat to mergedRom");
                return true;
            }
            return false;
        }
    }

    /**
     * 拿checkbox状态图片
     */
    private void loadCheckRes(int[] imageResIds) {
        // Index 0 of the row feeds the background image and index 1 the frame image, each paired
        // with an overlay derived by w.a with 77.
        checkBackgroundDrawable = w.b(resContext, styleRes, imageResIds[0]);
        checkBackgroundOverlay = w.a(checkBackgroundDrawable, 77);

        checkFrameDrawable = w.b(resContext, styleRes, imageResIds[1]);
        checkFrameOverlay = w.a(checkFrameDrawable, 77);
    }

    /**
     * 把位图资源缩放到固定大小
     * @param resIds
     * @return
     */
    public Drawable scaleBitmapDrawable(int resIds){
        // Scales each axis independently to a dstSize square; for example a 48x36 bitmap with
        // dstSize 72 scales by 1.5 and 2.0, giving 72x72.
        int dstSize = p.a(24.0F);
        Bitmap bitmap = BitmapFactory.decodeResource(resContext.getResources(), resIds);
        Matrix matrix = new Matrix();
        float scaleWidth = 1.0f * dstSize / bitmap.getWidth();
        float scaleHeight = 1.0f * dstSize / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Drawable dynamicDrawable = new BitmapDrawable(resContext.getResources(), bitmap2);
        return dynamicDrawable;
    }

    private void prepareAnimations() {
        // Needs API 23 and an AnimatedStateListDrawable as the current button, so a caller's other
        // drawable is never given transitions.
        if (useSysCheckBox || Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable stateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
            // Animations load only once; after loading they are tinted and registered as
            // transitions between the ids 1 (checked) and 2 (unchecked) assigned in
            // createStateDrawable, so both drawables must be AnimatedVectorDrawable.
            if (animOnDrawable == null) {
                loadAnimDrawables(resSet.getImageResIds()[typeId]);
                applyAnimColors(resSet.getDisabledStates()[typeId], resSet.getEnabledStates()[typeId],
                        resSet.getFocusedStates()[typeId], resSet.getPressedStates()[typeId]);
                //状态id：1 选中，2 未选中
                stateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animOnDrawable, false);
                stateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animOffDrawable, false);
            }
        }
        if (DEBUG) {
            l.c(TAG, "loadAnimRes end type id:" + typeId);
        }
    }

    /**
     * 根据选中状态更新无障碍状态描述
     *
     * @param isChecked
     */
    private void updateStateDescription(boolean isChecked) {
        // Types 0, 3 and 6 map to checked or not checked, types 1 and 4 to checked or partial, and
        // types 2 and 5 to partial or not checked; any other type gives 30.
        int currentCheckBoxStatus = 30;
        switch (typeId) {
            case 0:
            case 3:
            case 6:
                currentCheckBoxStatus = isChecked ? 10 : 30;
                break;
            case 1:
            case 4:
                currentCheckBoxStatus = isChecked ? 10 : 20;
                break;
            case 2:
            case 5:
                currentCheckBoxStatus = isChecked ? 20 : 30;
                break;
        }
        applyStateDescription(currentCheckBoxStatus);
    }

    private void loadResSet() {
        resSet = CheckBoxThemeHelper.selectStateTable(resContext, compatType);
    }

    private StaticLayout obtainTextLayout(int measuredWidth, int checkWidth) {
        // Rebuilds when nothing is cached, the width differs from lastMeasuredWidth or the text
        // changed; the width excludes both paddings and the button, floored at 0, for example 300
        // - 16 - 16 - 24 = 244.
        if (textLayout == null || lastMeasuredWidth != measuredWidth
                || !TextUtils.equals(textLayout.getText(), getText())) {
            TextPaint textPaint = getPaint();
            int layoutWidth = measuredWidth - getPaddingStart() - getPaddingEnd() - checkWidth;
            // Below API 28 the older constructor is used, which cannot carry the break strategy,
            // hyphenation, justification or max-lines settings the builder below passes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                textLayout = new StaticLayout(getText(), textPaint, Math.max(layoutWidth, 0),
                        Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(),
                        getIncludeFontPadding());
            } else {
                StaticLayout.Builder builder = StaticLayout.Builder
                        .obtain(getText(), 0, getText().length(), textPaint, Math.max(layoutWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setJustificationMode(getJustificationMode())
                        .setMaxLines(getMaxLines());
                textLayout = builder.build();
            }
        }
        return textLayout;
    }

    private void drawButton(Canvas canvas, Drawable currentButtonDrawable,
                            final int checkHeight, final int checkWidth, int offY) {
        int drawableStart;
        int drawableTop;
        int drawableEnd;
        // A negative top is clamped to 0 and the bottom follows from the height.
        drawableTop = Math.max(offY, 0);
        int bottom = drawableTop + checkHeight;

        //居中 适配
        if (getGravity() == Gravity.CENTER) {
            Paint paint = getPaint();
            float w = paint.measureText(getText().toString());
            drawableStart = (int) (getWidth() - checkWidth - w) / 2;
            drawableEnd = checkWidth + drawableStart;
        } else {
            //左右边距适配
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                drawableStart = getWidth() - checkWidth;
            } else {
                drawableStart = 0;
            }
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                drawableEnd = getWidth();
            } else {
                drawableEnd = checkWidth;
            }
        }

        currentButtonDrawable.setBounds(drawableStart, drawableTop, drawableEnd, bottom);
        //绘制checkbox
        currentButtonDrawable.draw(canvas);
    }

    private void applyColorMap(Drawable drawable, boolean[] colorFlags) {
        // A table row may hold null, in which case the drawable is left untinted.
        if (colorFlags == null) {
            return;//有可能为空
        }
        HashMap<String, Integer> colorMap = new HashMap<>();
        if (colorFlags[0]) {
            colorMap.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
        }

        if (colorFlags[1]) {
            colorMap.put("CHECK_BOX_FRAME", currentFrameColor);
        }

        if (colorFlags[2]) {
            colorMap.put("CHECK_BOX_TICK", currentTickColor);
        }

        // Index 3 maps to a tick stroke on the tick color unless s.b(resContext) holds, when it
        // maps to a second tick; the finished map is passed to w.a.
        if (!s.b(resContext)) {
            if (colorFlags[3]) {
                colorMap.put("CHECK_BOX_TICK_STROKE", currentTickColor);
            }
        } else {
            if (colorFlags[3]) {
                colorMap.put("CHECK_BOX_TICK_1", currentTickColor);
            }
        }
        if (maskSupported && colorFlags.length == 5)
            if (colorFlags[4]) {
                colorMap.put("CHECKBOX_MASK", CheckBoxThemeHelper.getDefaultOffset(resContext));
            }
        w.a(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * 加载选中与取消选中的动效图
     *
     * @param imageResIds
     */
    private void loadAnimDrawables(int[] imageResIds) {
        // Entries 2 and 3 of the type's row, loaded through w.a with the style; prepareAnimations
        // casts both to AnimatedVectorDrawable.
        animOnDrawable = w.a(resContext, styleRes, imageResIds[2]);
        animOffDrawable = w.a(resContext, styleRes, imageResIds[3]);
    }

    private void applyAnimColors(boolean[] disableStateColorFlag, boolean[] enableStateColorFlag,
                                 boolean[] focusStateColorFlag, boolean[] triggerStateColorFlag) {
        // The checked-going animation gets a color map from the first array and color pairs from
        // the second; the unchecked-going one uses the third and fourth in the same way; each step
        // is skipped while its drawable is null.
        if (disableStateColorFlag != null) {
            if (animOnDrawable != null) {
                applyColorMap(animOnDrawable, disableStateColorFlag);
            }
        }
        if (enableStateColorFlag != null) {
            if (animOnDrawable != null) {
                applyColorPairs(animOnDrawable, enableStateColorFlag);
            }
        }
        if (focusStateColorFlag != null) {
            if (animOffDrawable != null) {
                applyColorMap(animOffDrawable, focusStateColorFlag);
            }
        }
        if (triggerStateColorFlag != null) {
            if (animOffDrawable != null) {
                applyColorPairs(animOffDrawable, triggerStateColorFlag);
            }
        }
    }

    private void applyStateColors(boolean[] unselectTintModeFlag, boolean[] selectedTintModeFlag) {
        // The first array tints the background image and its overlay, the second the frame image
        // and its overlay, each pair with the same flags.
        if (unselectTintModeFlag != null) {
            if (checkBackgroundDrawable != null) {
                applyColorMapCompat(checkBackgroundDrawable, unselectTintModeFlag);
                applyColorMapCompat(checkBackgroundOverlay, unselectTintModeFlag);
            }
        }
        if (selectedTintModeFlag != null) {
            if (checkFrameDrawable != null) {
                applyColorMapCompat(checkFrameDrawable, selectedTintModeFlag);
                applyColorMapCompat(checkFrameOverlay, selectedTintModeFlag);
            }
        }
    }

    /**
     * 可能设置为null，切勿NPE
     *
     * @param checkImage                    可用且选中
     * @param checkFrameImage               可用且未选中
     * @param checkImageOverlay             不可用且选中
     * @param checkFrameImageOverlay        不可用且未选中
     * @param animOnDrawable                选中动效
     * @param animOffDrawable               取消选中动效
     */
    @SuppressLint("RestrictedApi")
    public void setStateDrawables(Drawable checkImage, Drawable checkFrameImage,
                                  Drawable checkImageOverlay, Drawable checkFrameImageOverlay,
                                  Drawable animOnDrawable, Drawable animOffDrawable) {
        // A drawable is installed only when all four static images are present; transitions are
        // added only when both animations exist and the API is at least N.
        ArrayList<Drawable> stateFrames = new ArrayList<>();
        ArrayList<Drawable> animatedFrames = new ArrayList<>();

        if (animOffDrawable != null && animOnDrawable != null) {
            animatedFrames.add(animOffDrawable);
            animatedFrames.add(animOnDrawable);
        }

        AnimatedStateListDrawable mDrawable = null;
        if (checkImage != null && checkFrameImage != null &&
                checkImageOverlay != null && checkFrameImageOverlay != null) {
            stateFrames.add(checkImage);
            stateFrames.add(checkFrameImage);
            stateFrames.add(checkImageOverlay);
            stateFrames.add(checkFrameImageOverlay);
            if(animatedFrames.isEmpty()){
                mDrawable = createStateDrawable(stateFrames, null);
            }else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mDrawable = createStateDrawable(stateFrames, null);
                } else {
                    mDrawable = createStateDrawable(stateFrames, animatedFrames);
                }
            }
        }

        if (mDrawable != null) {
            // The tint list is cleared so the framework tint does not override the colors set by
            // the color maps; the background is cleared unless the caller supplied one.
            setButtonDrawable(mDrawable);
            setButtonTintList(null);
            if (!customBackground) {
                setBackground(null);
            }
            this.buttonDrawable = mDrawable;
        }
        stateFrames.clear();
        animatedFrames.clear();
    }

    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createStateDrawable(
            ArrayList<Drawable> stateFrames,
            ArrayList<Drawable> animatedFrames) {
        // Expects four frames in the order enabled checked, enabled unchecked, disabled checked
        // and disabled unchecked; only the two enabled states get ids 1 and 2, so transitions run
        // only between enabled states.
        AnimatedStateListDrawable mDrawable = new AnimatedStateListDrawable();

        //状态id：1 选中，2 未选中
        if (stateFrames != null && !stateFrames.isEmpty()) {
            mDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, stateFrames.get(0), 1);//选中
            mDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    stateFrames.get(1), 2);//未选中

            // A state list picks the first matching entry, so these more specific disabled entries
            // are checked before the general disabled ones, though all map to the same two frames.
            mDrawable.addState(//不可用：无窗口焦点
                    new int[]{-android.R.attr.state_enabled,
                            android.R.attr.state_checked, -android.R.attr.state_window_focused},
                    stateFrames.get(2));
            mDrawable.addState(
                    new int[]{-android.R.attr.state_enabled,
                            -android.R.attr.state_checked, -android.R.attr.state_window_focused},
                    stateFrames.get(3));
            mDrawable.addState(//有焦点
                    new int[]{-android.R.attr.state_enabled,
                            android.R.attr.state_checked, android.R.attr.state_focused},
                    stateFrames.get(2));
            mDrawable.addState(
                    new int[]{-android.R.attr.state_enabled,
                            -android.R.attr.state_checked, android.R.attr.state_focused},
                    stateFrames.get(3));

            mDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked},
                    stateFrames.get(3));//不可用 未选中
            mDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    stateFrames.get(2));//不可用 选中
        }
        if (animatedFrames != null && !animatedFrames.isEmpty()) {
            // Leaving checked (1 to 2) plays the first animated frame and entering checked (2 to
            // 1) plays the second, matching the off-then-on order setStateDrawables uses.
            mDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animatedFrames.get(0), false);
            mDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animatedFrames.get(1), false);
        }
        return mDrawable;
    }

    /**
     * 内部开关跟随
     */
    public Drawable refreshFollowSystem(boolean followSystemEnabled) {
        // Besides updating the follow flag, this loads animations without the enabled and focus
        // checks that setChecked applies; the system path just returns its drawable.
        if (!useSysCheckBox) {
            setFollowSystemColor(followSystemEnabled);
            //预加载动效
            if (animOnDrawable == null) {
                prepareAnimations();
            }
        }
        return buttonDrawable;
    }

    /**
     * 创建对话框模式的Drawable
     */
    private StateListDrawable createDialogCheckDrawable() {
        // The four bitmaps follow the frame order createStateDrawable expects, and the result has
        // no transitions.
        Drawable checkImageNormal = scaleBitmapDrawable(
                com.torviria.core.utils.k.a(resContext,"vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable uncheckImageNormal = scaleBitmapDrawable(
                com.torviria.core.utils.k.a(resContext,"vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable checkImageDisabled = scaleBitmapDrawable(
                com.torviria.core.utils.k.a(resContext,"vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable unCheckImageDisabled = scaleBitmapDrawable(
                com.torviria.core.utils.k.a(resContext,"vigour_btn_check_off_disable_light", "drawable", "vivo"));

        if (checkImageNormal == null || uncheckImageNormal == null ||
                checkImageDisabled == null || unCheckImageDisabled == null) {
            return null;
        }
        ArrayList<Drawable> stateFrames = new ArrayList<>();
        stateFrames.add(checkImageNormal);
        stateFrames.add(uncheckImageNormal);
        stateFrames.add(checkImageDisabled);
        stateFrames.add(unCheckImageDisabled);
        return createStateDrawable(stateFrames, null);
    }

    /**
     * 按需重新读取默认背景、边框、勾选和文字颜色
     */
    public void resetDefaultColor(Context context, boolean setBgColor, boolean setFrameColor, boolean setTickColor, boolean setTxtColor) {
        // The context argument is used only for this log; every lookup below goes through
        // resContext.
        if (VCheckBox.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            l.c(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode
                    + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }

        // Each flag re-reads one default, preferring a remembered style resource id over the named
        // theme lookup; current colors are left for the callbacks to change.
        if (setBgColor) {
            if (this.defaultBackgroundResId != 0) {
                this.defaultBackgroundColor = r.a(this.resContext, defaultBackgroundResId);
            } else {
                this.defaultBackgroundColor = VThemeIconUtils.b(this.resContext,
                        "torviria.checkbox.background_color", VThemeIconUtils.a(resContext));
            }
        }

        if (setFrameColor) {
            if (this.defaultFrameResId != 0) {
                this.defaultFrameColor = r.a(this.resContext, defaultFrameResId);
            } else {
                this.defaultFrameColor = VThemeIconUtils.b(this.resContext,
                        "torviria.checkbox.frame_color", r.a(resContext, CheckBoxThemeHelper.getFrameColor(resContext)));
            }
        }

        if (setTickColor) {
            if (this.defaultTickResId != 0) {
                this.defaultTickColor = r.a(this.resContext, defaultTickResId);
            } else {
                this.defaultTickColor = VThemeIconUtils.b(this.resContext,
                        "torviria.checkbox.tick_color", r.a(resContext, CheckBoxThemeHelper.getTickColor(resContext)));
            }
        }

        // Text color is applied to the view directly rather than stored as a default.
        if (setTxtColor) {
            setTextColor(r.a(resContext, CheckBoxThemeHelper.getTextColor(resContext)));
        }

        // Hands the view to VThemeIconUtils.a with the current follow flag after the defaults
        // change.
        VThemeIconUtils.a(this.resContext, followSystemColor, this);
    }

    private void logState(String desc) {
        if (VCheckBox.DEBUG) {
            l.c(TAG, desc + " mCurrentCheckBackgroundColor:" + Integer.toHexString(currentBackgroundColor)
                    + " mDefaultCheckBackgroundColor:" + Integer.toHexString(defaultBackgroundColor)
                    + " mCurrentCheckFrameColor:" + Integer.toHexString(currentFrameColor) + " mDefaultCheckFrameColor:"
                    + Integer.toHexString(defaultFrameColor) + " mCurrentCheckTickColor:" + Integer.toHexString(currentTickColor)
                    + " mDefaultCheckTickColor:" + Integer.toHexString(defaultTickColor) + " mFollowSystemColor:" + followSystemColor
                    + " text:" + getText() + " hash:" + hashCode() + " typeId:" + typeId);
        }
    }

    //默认原样返回，供子类覆写
    protected int scaleDimension(int mCurrentCheckFrameColor) {
        // Subclass hook called with the new frame color, or -1 from the Rom14 callbacks, before it
        // is stored; the base version returns its argument.
        return mCurrentCheckFrameColor;
    }

    static {
        // DEBUG and the three compat constants get their values here, when the class is first
        // loaded.
        DEBUG = l.b;
        COMPAT_NONE = -1;
        COMPAT_LATEST = 10;
        COMPAT_TO_ROM11 = 20;
    }
}
