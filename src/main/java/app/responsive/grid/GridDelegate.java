/*
 * Computes a horizontal indent for one view from the current responsive screen state, applies it
 * as left and right padding or margin, and restores the saved originals when indenting is switched
 * off. The constructor runs initView, which always builds a GridRuleController; when
 * GridDelegateUtils.getEnabled() is true it also reads styled attributes and, on attach, saves the
 * view's original padding and margins before attaching a ResponsiveController with this object as
 * callback. State changes arrive through onResponsiveStateChanged or onScreenInfoChanged, which
 * store the state and call onGridChanged; that chooses between refreshIndent and resetIndent.
 * getIndent picks a calculation branch by the state's device value. An insets listener, installed
 * only for some devices, tracks side cutouts and rewrites the grid rule's break points to the
 * cutout indent.
 */
package app.responsive.grid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.torviria.core.utils.c0;
import com.torviria.core.utils.h;
import com.torviria.core.utils.l;
import com.torviria.core.utils.p;
import com.torviria.core.utils.q;
import com.torviria.core.utils.r;
import com.torviria.core.utils.s;
import com.torviria.core.utils.u;
import com.torviria.core.utils.v;

import grid.model.BreakPoint;
import grid.model.GridOp;
import grid.rule.GridRule;
import grid.rule.GridRuleController;

import java.lang.reflect.Method;

public class GridDelegate implements ResponsiveCallback {
    /**
     * Attached with this delegate as its callback once the view is attached; configuration changes
     * are forwarded to it.
     */
    private ResponsiveController controller = new ResponsiveController();

    /**
     * The constructor overwrites this initial value with false before initView, so with no
     * vIsGridIndent attribute the grid indent stays off.
     */
    private boolean gridIndentEnabled = !h.f();

    /**
     * Shared by all instances: the cached manifest flag, and a check marker that becomes 1 only
     * after a lookup finds no usable meta-data value, so later calls skip PackageManager.
     */
    protected static boolean useGridIndentDefault = false;

    protected static int manifestIndentCheck = -1;

    private View view;

    /**
     * True while the last insets pass reported a nonzero left or right safe cutout inset; together
     * with useDisplayCutout it switches indents and grid rules to the cutout path.
     */
    private boolean displayCutoutActive;

    private boolean systemIndentSupported;

    /**
     * Right navigation-bar inset captured when a side cutout is present; getCutoutIndent uses it
     * as a lower bound.
     */
    private int cutoutInset;

    /**
     * Rule as given by the caller; getLayoutConfigCopy derives from it the rule actually handed to
     * gridDelegateHelper.
     */
    private GridRule layoutConfig;

    /**
     * Latest state from the callbacks, or customResponsiveState when that is set; null until the
     * first callback, which getIndent and isSystemIndentSupport check for.
     */
    private ResponsiveState responsiveState;

    private GridRuleController gridDelegateHelper;

    private WindowStateListener gridChangeListener;

    private Context context;

    /**
     * Stays -1 within this class, so every onResponsiveStateChanged re-derives splitScreen from
     * GridDelegateUtils.isSplitLayout.
     */
    private long lastChangeTime = -1;

    private int indentType = 0; // padding or margin 0 || 1

    private int indentStyle = 0; // 0 adds the grid column width to the indent, 1 does not

    /**
     * Also true whenever leftSplitScreen is set, see readAttributes.
     */
    private boolean splitScreen;

    private boolean leftSplitScreen;

    /**
     * Pixel indent used instead of the grid calculation when system indent is unsupported or no
     * grid info exists yet.
     */
    private int customIndent;

    private boolean cardStyle;

    /**
     * Refreshed on each responsive change; together with useFullColumn it makes the card branches
     * return cardIndent.
     */
    private boolean foldScreenMode;

    private boolean useFullColumn;

    /**
     * Subtracted from every computed indent before it is applied.
     */
    private int gridIndentOffset;

    /**
     * Original left and right padding and margins, captured on attach and restored by resetIndent;
     * they stay zero if resetIndent runs before the first attach.
     */
    private int defaultPaddingLeft;

    private int defaultPaddingRight;

    private int defaultMarginLeft;

    private int defaultMarginRight;

    /**
     * When s.d is false, a nonzero value selects the larger dp value in getIndentDp.
     */
    private int foldPageMargin;

    private int cardIndent;

    /**
     * Removes itself on detach, so a later re-attach does not save the defaults again.
     */
    private View.OnAttachStateChangeListener attachStateListener;

    private boolean useDisplayCutout = true;

    private int lastCutoutLeft;

    private int lastCutoutRight;

    /**
     * When non-null, it replaces the state passed to either callback.
     */
    private ResponsiveState customResponsiveState;
    /**
     * Process-wide cache of the indent version property and its reflective getter, filled on first
     * need by isSystemIndentSupport.
     */
    private static String indentVersion;
    private static Method systemPropertiesGetter;
    private static Class<?> systemPropertiesClass;

    /**
     * Passes no attribute set and no default style, so readAttributes sees only theme defaults on
     * top of the forced-false grid indent.
     */
    public GridDelegate(View view) {
        gridIndentEnabled = false;
        initView(view, view.getContext(), null, 0, 0);
    }

    /**
     * Pushes the cutout-adjusted copy (or the rule itself) to the helper, so it must be called
     * again whenever displayCutoutActive changes; the insets listener does that.
     */
    public void setLayoutConfig(GridRule layoutConfig) {
        this.layoutConfig = layoutConfig;
        gridDelegateHelper.updateRule(getLayoutConfigCopy());
    }

    /**
     * The insets listener calls this with flag -2 and forceApply true to apply a rebuilt rule
     * immediately.
     */
    public boolean dispatchConfigChange(int changedFlag, Configuration configuration, ResponsiveState screenInfo, Object payload, boolean forceApply) {
        return gridDelegateHelper.applyRule(changedFlag, configuration, screenInfo, payload, forceApply);
    }

    /**
     * Both responsive callbacks route here with flag -1 after the indent is updated.
     */
    public boolean dispatchConfig(int bindAlways, Configuration configuration, ResponsiveState screenInfo, Object payload) {
        return gridDelegateHelper.applyRuleDefault(bindAlways, configuration, screenInfo, payload);
    }

    public boolean isGridIndent() {
        return gridIndentEnabled;
    }

    /**
     * True only in fold-screen mode with vUseFullColumn set; several indent branches then return
     * cardIndent.
     */
    private boolean isCardFullColumn() {
        boolean userFullColumn = foldScreenMode && useFullColumn;

        return userFullColumn;
    }


    /**
     * Picks 22 or 26 when q.d() holds, otherwise 20 or 24. The larger one is chosen when s.d is
     * true and the view is not card style, or when s.d is false and foldPageMargin is nonzero.
     * Example: q.d false, s.d true, cardStyle false gives 24.
     */
    private int getIndentDp() {
        int indent = 24;
        if (q.d()) {
            indent = 22;
            if (s.d(view.getContext()) ? !cardStyle : foldPageMargin != 0) {
                indent = 26;
            }
        } else {
            indent = 20;
            if (s.d(view.getContext()) ? !cardStyle : foldPageMargin != 0) {
                indent = 24;
            }
        }
        return indent;
    }

    /**
     * Returns the larger of the stored navigation-bar inset and p.a of 11 (q.d true) or 10, plus
     * u.a. Example: p.a giving 30, u.a giving 5 and cutoutInset 20 gives 35.
     */
    private int getCutoutIndent() {
        int largeInset = p.a(context, 11);
        int cutoutInset = p.a(context, 10);
        cutoutInset = Math.max(this.cutoutInset, (q.d() ? largeInset : cutoutInset) + u.a(view.getContext()));

        return cutoutInset;
    }


    /**
     * Removes the offset, clamping to zero when the offset exceeds the indent: 72 with offset 8
     * gives 64, and 5 with offset 8 gives 0.
     */
    private int getAdjustedIndent(int gridIndent) {
        int customOffset = getCustomOffset();

        if (gridIndent >= customOffset) {
            l.a("responsive_6.0.1.3_VGridDelegate", "gridIndent=" + gridIndent + ",set customOffset=" + customOffset);
            gridIndent = gridIndent - customOffset;
        } else {
            gridIndent = 0;
        }

        return gridIndent;
    }

    /**
     * Replaces any insets listener already on the view; the three rects are reused across calls to
     * avoid allocating per pass.
     */
    private void registerInsetsListener(View view) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            private Rect cutoutInsetRect = new Rect();
            private Rect sb = new Rect();
            private Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                // Below API 30 the insets pass through untouched, since the WindowInsets.Type
                // queries used next need it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    return insets;
                }
                StringBuffer msb = new StringBuffer();
                msb.append("view = " + v.a(view) + "-" + r.a(view) + "@" + view.hashCode() + ";");
                //获取symbol构建出当前的刘海区域window
                DisplayCutout cutout = insets.getDisplayCutout();
                // A missing cutout is treated as an empty rect, meaning no side cutout.
                if (cutout == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
                }
                msb.append("cutoutInsetRect  = " + (cutoutInsetRect) + ";");
                //获取symbol构建出当前的状态栏window
                Insets sbInsets = insets.getInsets(WindowInsets.Type.statusBars());
                sb.set(sbInsets.left, sbInsets.top, sbInsets.right, sbInsets.bottom);
                msb.append("statusBarInsetRect  = " + (sb) + ";");
                //获取symbol构建出当前的导航栏window
                Insets navigationBar = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBar.left, navigationBar.top, navigationBar.right, navigationBar.bottom);
                msb.append("navigationBarInsetRect  = " + (navigationBarInsetRect) + ";");


                // Only side cutouts count; a top-only cutout leaves displayCutoutActive false.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0) {
                    displayCutoutActive = true;
                    cutoutInset = navigationBarInsetRect.right;
                } else {
                    displayCutoutActive = false;
                }

                // Recomputes while a side cutout exists and also on the pass where it changes or
                // disappears, so indent and rule return to normal. Re-setting layoutConfig
                // rebuilds the copy with the new displayCutoutActive, and the forced -2 dispatch
                // applies it at once.
                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0 || lastCutoutLeft != cutoutInsetRect.left || lastCutoutRight != cutoutInsetRect.right) {
                    onGridChanged();
                    if (GridDelegate.this.layoutConfig != null) {
                        setLayoutConfig(GridDelegate.this.layoutConfig);
                        dispatchConfigChange(-2, context.getResources().getConfiguration(), GridDelegate.this.responsiveState, null, true);
                    }
                }

                // Remembered for the change test on the next pass.
                lastCutoutLeft = cutoutInsetRect.left;
                lastCutoutRight = cutoutInsetRect.right;

                l.a("responsive_6.0.1.3_VGridDelegate", " onApplyWindowInsets: sb = " + msb);


                // Hands the insets to the view's own handling so its default behaviour still runs.
                return view.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Each attribute default is the value already held, so values set in initView act as
     * fallbacks; the order of reads matters.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridLayout, defStyleAttr, defStyleRes);
        gridIndentEnabled = a.getBoolean(R.styleable.GridLayout_vIsGridIndent, isGridIndent());
        cardStyle = a.getBoolean(R.styleable.GridLayout_vIsCardStyle, false);

        // With the manifest default on, s.a at least 15 and system indent unsupported, presets
        // customIndent to p.a of 20 for cards or 24, which vCustomDefaultIndent can still
        // override.
        if (isManifestUseIndentDefault(this.context) && s.a(context) >= 15.0F && !isSystemIndentSupport()) {
            customIndent = p.a(context, cardStyle ? 20 : 24);
        }

        customIndent = a.getDimensionPixelSize(R.styleable.GridLayout_vCustomDefaultIndent, customIndent);

        // 0，padding,1为margin
        indentType = a.getInt(R.styleable.GridLayout_vIndentType, 0);

        indentStyle = a.getInt(R.styleable.GridLayout_vIntentStyle, 0);

        splitScreen = a.getBoolean(R.styleable.GridLayout_vIsSplitScreen, GridDelegateUtils.isSplitLayout(context));

        gridIndentOffset = a.getDimensionPixelSize(R.styleable.GridLayout_vGridIndentOffset, 0);

        leftSplitScreen = a.getBoolean(R.styleable.GridLayout_vIsLeftSplitScreen, false);

        foldPageMargin = a.getInt(R.styleable.GridLayout_vFoldPageMargin, 0);

        useFullColumn = a.getBoolean(R.styleable.GridLayout_vUseFullColumn, false);

        useDisplayCutout = a.getBoolean(R.styleable.GridLayout_vUseDisplayCutout, true);

        // Left split screen implies split screen.
        splitScreen = splitScreen ? splitScreen : leftSplitScreen;

        // Recycled once all values are read; the TypedArray must not be used afterwards.
        a.recycle();
    }


    /**
     * Device 8 path. Unless the view is in split or left split, window is 256, or a non-4 layout
     * has a window bit in 0xF0 set, the grid info is forced to layout 4 with 8 columns, spacing 8,
     * width 920 and margins from getIndentDp. Style 0 adds to the margin the width returned by
     * calculateResponsiveWidth, plus one spacing when s.d is true: margin 48, column 100 and
     * spacing 16 give 164. Style 1 uses the margin alone.
     */
    private int calcIndentEight(GridLayoutInfo gridLayoutInfo) {
        int indent = 0;
        boolean customIndent = isSplitScreen() || isLeftSplitScreen() || responsiveState.getWindow() == 256 || (gridLayoutInfo.getLayout() != 4 && hasIndentType());

        if (!customIndent) {
            gridLayoutInfo.setLayout(4);
            gridLayoutInfo.setSpace(8);
            gridLayoutInfo.setColumnCount(8);
            gridLayoutInfo.setWidth(920);
            int indentDp = getIndentDp();
            gridLayoutInfo.setMargins(indentDp);

            if (indentStyle == 0) {
                int marginPx = p.a(context, indentDp);
                int mewWidth = gridLayoutInfo.calculateResponsiveWidth(gridLayoutInfo.getWindowWidth());
                int spaceWidth = p.a(context, gridLayoutInfo.getSpace());

                indent = marginPx + mewWidth;
                if (s.d(view.getContext())) {
                    indent = indent + spaceWidth;
                }
            } else {
                indent = p.a(context, indentDp);
            }
        } else {
            indent = isCardFullColumn() ? cardIndent : getDefaultIndentPx();
        }

        return indent;
    }

    /**
     * p.a of 22 or 26 when q.d holds, otherwise of 20 or 24; the smaller value is used for card
     * style.
     */
    private int getDefaultIndentPx() {
        int column24;
        if (q.d()) {
            column24 = p.a(context, isCardStyle() ? 22 : 26);
        } else {
            column24 = p.a(context, isCardStyle() ? 20 : 24);
        }
        return column24;
    }


    /**
     * Default-device path. Layout 2 or left split uses p.a of 20 or 24 for left split, otherwise
     * the grid's effective margins. Split screen with s.d false uses p.a of 20 for cards or 30.
     * Otherwise the margin is 24 for cards when s.d holds, else 30; style 0 adds one column and
     * spacing for layout 4, two for layout 8. Example for layout 8: margin 60, column 80, spacing
     * 16 give 252.
     */
    private int calcIndentByGrid(GridLayoutInfo gridLayoutInfo) {
        int gridIndent = 0;
        if (gridLayoutInfo.getLayout() != 2 && !isLeftSplitScreen()) {
            if (isSplitScreen() && !s.d(context)) {
                gridIndent = p.a(context, cardStyle ? 20 : 30);
            } else {
                int indentDp = s.d(view.getContext()) ? cardStyle ? 24 : 30 : 30;
                gridLayoutInfo.setMargins(indentDp);

                if (indentStyle == 0) {
                    int marginPx = p.a(context, indentDp);
                    int mewWidth = gridLayoutInfo.calculateResponsiveWidth(gridLayoutInfo.getWindowWidth());
                    int spaceWidth = p.a(context, gridLayoutInfo.getSpace());

                    if (gridLayoutInfo.getLayout() == 4) {
                        gridIndent = marginPx + mewWidth + spaceWidth;
                    } else if (gridLayoutInfo.getLayout() == 8) {
                        gridIndent = marginPx + mewWidth * 2 + spaceWidth * 2;
                    } else {
                        gridIndent = isCardFullColumn() ? cardIndent : p.a(context, indentDp);
                    }
                } else {
                    gridIndent = isCardFullColumn() ? cardIndent : p.a(context, indentDp);
                }
            }
        } else {
            gridIndent = isCardFullColumn() ? cardIndent : isLeftSplitScreen() ? p.a(context, cardStyle ? 20 : 24) : p.a(context, gridLayoutInfo.getEffectiveMargins());
        }

        return gridIndent;
    }

    /**
     * Applies to window 16 or layout 4: style 1 takes the cutout or default indent, and style 0
     * resets the grid margins from the default indent, then adds one column width and one spacing.
     * Other states use cardIndent or the default.
     */
    private int calcIndentByType(GridLayoutInfo gridLayoutInfo) {
        int gridIndent = 0;
        if (responsiveState.getWindow() == 16 || gridLayoutInfo.getLayout() == 4) {
            if (indentStyle == 1) {
                if (displayCutoutActive && useDisplayCutout) {
                    gridIndent = getCutoutIndent();
                } else {
                    gridIndent = getDefaultIndentPx();
                }
            } else {
                gridLayoutInfo.setMargins(p.b(getDefaultIndentPx()));
                gridIndent = getDefaultIndentPx() + gridLayoutInfo.calculateResponsiveWidth(gridLayoutInfo.getWindowWidth()) + p.a(context, gridLayoutInfo.getSpace());
            }
        } else {
            gridIndent = isCardFullColumn() ? cardIndent : getDefaultIndentPx();
        }
        return gridIndent;
    }

    /**
     * When s.d is true the result always comes from calcIndentByType, even with a cutout;
     * otherwise it is the cutout indent when that path is active, else the default.
     */
    private int calcIndentForGrid(GridLayoutInfo gridLayoutInfo) {
        int gridIndent = 0;
        if (displayCutoutActive && useDisplayCutout) {
            gridIndent = getCutoutIndent();
            if (s.d(context)) {
                gridIndent = calcIndentByType(gridLayoutInfo);
            }
        } else {
            if (s.d(context)) {
                gridIndent = calcIndentByType(gridLayoutInfo);
            } else {
                gridIndent = getDefaultIndentPx();
            }
        }
        return gridIndent;
    }

    private void initView(View view, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Built before the enabled check, so getLayoutConfig and the dispatch methods work even
        // when the grid delegate is disabled.
        gridDelegateHelper = new GridRuleController(view, context, attrs, defStyleAttr, defStyleRes);

        this.view = view;
        this.context = context;
        // view and context are assigned first because isSystemIndentSupport, isFoldScreen and
        // readAttributes read them.
        if (GridDelegateUtils.getEnabled()) {
            systemIndentSupported = isSystemIndentSupport();
            cardIndent = p.a(this.view.getContext(), 8);
            foldScreenMode = isFoldScreen();

            readAttributes(context, attrs, defStyleAttr, defStyleRes);

            attachStateListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    saveDefaultPadding();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    GridDelegate.this.view.removeOnAttachStateChangeListener(attachStateListener);
                }
            };

            this.view.addOnAttachStateChangeListener(attachStateListener);

            // The insets listener starts out installed for h.c() or device 4;
            // onConfigurationChanged later adds or removes it as the device value changes.
            ResponsiveState responsiveState = ResponsiveCalculator.getActivityScreenInfo(c0.a(view.getContext()));
            if (h.c() || (responsiveState != null && responsiveState.getDevice() == 4)) {
                registerInsetsListener(view);
            }
        }
    }

    /**
     * Records the originals before attaching the controller, so resetIndent's restore values
     * exclude any indent applied afterwards. Margins are saved only when the layout params are
     * MarginLayoutParams.
     */
    private void saveDefaultPadding() {
        defaultPaddingLeft = view.getPaddingLeft();
        defaultPaddingRight = view.getPaddingRight();

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            defaultMarginLeft = layoutParams.leftMargin;
            defaultMarginRight = layoutParams.rightMargin;
        }

        if (l.b) {
            l.a("responsive_6.0.1.3_VGridDelegate", view + " mDefaultLeftPadding=" + defaultPaddingLeft + ",mDefaultLeftMargin=" + defaultMarginLeft);
        }

        controller.attach(this);
    }

    /**
     * True when any of bits 0x10 to 0x80 is set, except for exactly 16: 32 and 48 give true, while
     * 16 and 256 give false.
     */
    private boolean hasIndentType() {
        int window = responsiveState.getWindow();
        return (window & 0xF0) != 0x0 && window != 16;
    }

    /**
     * Decides whether to apply or clear the indent, and returns early when the delegate is
     * disabled, a gridChangeListener rejects the computed indent, or s.c is false.
     */
    private void onGridChanged() {
        if (!GridDelegateUtils.getEnabled()) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        if (gridChangeListener != null && !gridChangeListener.isGridApplicable(getIndent(), isGridIndent())) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", view + " onGridChanged return false");
            }
            return;
        }

        if (!s.c(view.getContext())) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", view + " is not Over OS5.0, don't response refresh");
            }
            return;
        }

        // With the manifest default on, the grid indent on and system indent unsupported,
        // refreshIndent applies the customIndent fallback.
        if (isManifestUseIndentDefault(context) && isGridIndent() && !isSystemIndentSupport()) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", view + " isGridIndent: " + isGridIndent() + ",isSystemIndentSupport:" + isSystemIndentSupport() + " don't respone refresh");
            }
            refreshIndent(view);
        } else if ((isGridIndent() && isSystemIndentSupport()) || systemIndentSupported != isSystemIndentSupport()) {
            systemIndentSupported = isSystemIndentSupport();

            // With h.g true and the grid indent off, any indent is cleared back to the saved
            // originals.
            if (!h.g() || isGridIndent()) {
                if (!isSystemIndentSupport()) {
                    if (l.b) {
                        l.a("responsive_6.0.1.3_VGridDelegate", view + " isSystemIndentSupport change reset");
                    }
                    resetIndent();
                    return;
                }

                refreshIndent(view);
            } else {
                if (l.b) {
                    l.a("responsive_6.0.1.3_VGridDelegate", view + " close gridIndent, isSupport=" + isSystemIndentSupport());
                }
                resetIndent();
            }
        }
    }

    /**
     * Without an active, enabled cutout, returns the caller's rule itself, or null. With one, it
     * builds a new GridRule whose non-null ops carry op.getBreakPoint().clone() with margin and
     * column value set from the cutout indent, so layoutConfig itself is left unmodified. When
     * layoutConfig is null the result is an empty rule rather than null.
     */
    public GridRule getLayoutConfigCopy() {
        if (displayCutoutActive && useDisplayCutout) {
            GridRule gridRule = layoutConfig;
            GridRule copyGridRule = new GridRule();
            if (gridRule != null) {
                for (GridOp op : gridRule.getOps()) {
                    if (op != null) {
                        GridOp copyGridOp = new GridOp(op.getBreakPoint().clone(), op.getGridLayout(), op.getGridPair(), op.getGridChild());
                        BreakPoint breakPoint = copyGridOp.getBreakPoint();
                        breakPoint.setMargin(p.b(getCutoutIndent()));
                        breakPoint.setColumnValue(p.b(getCutoutIndent()));
                        copyGridOp.setBreakPoint(breakPoint);
                        copyGridRule.getOps().add(copyGridOp);
                    }

                }
            }

            // The remaining fields are copied only when a rule is present.
            if (gridRule != null) {
                copyGridRule.setBreakPoints(gridRule.getBreakPoints());
                copyGridRule.setAdapter(gridRule.getAdapter());
                copyGridRule.setReference(gridRule.getReference());
                copyGridRule.setValue(gridRule.getValue());
            }

            return copyGridRule;
        }

        if (layoutConfig != null) {
            return layoutConfig;
        }

        return null;
    }

    /**
     * 重置缩进
     */
    public void resetIndent() {
        if (getIndentType() == 0) {
            view.setPadding(defaultPaddingLeft, view.getPaddingTop(), defaultPaddingRight, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = defaultMarginLeft;
                layoutParams.rightMargin = defaultMarginRight;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                l.a("responsive_6.0.1.3_VGridDelegate", "resetIndent margin error:", e);
            }
        }
    }

    /**
     * 获取宫格布局缩进
     */
    public int getIndent() {
        if (!isSystemIndentSupport()) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "return default indent ,system don't support indent");
            }
            return getIndentMinusOffset();
        }

        if (responsiveState == null || responsiveState.getGridSystem() == null) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "return default indent ,responsiveState error");
            }
            return getIndentMinusOffset();
        }

        GridLayoutInfo gridLayout = responsiveState.getGridSystem();
        // This GridLayoutInfo belongs to responsiveState, and the branches also write margins,
        // layout and columns into it, so those values persist into later calls.
        gridLayout.setCardStyle(cardStyle);

        //确认符合requirements ,return 前需要减去customOffset值
        int gridIndent = 0;
        switch (responsiveState.getDevice()) {
            case 8:
                gridIndent = calcIndentEight(gridLayout);
                break;
            case 1:
            case 4:
                if ((responsiveState.getWindow() & 0xf0) != 0) {
                    gridIndent = calcIndentForGrid(gridLayout);
                } else {
                    gridIndent = isCardFullColumn() ? cardIndent : p.a(context, gridLayout.getEffectiveMargins());

                }
                break;
            default:
                gridIndent = calcIndentByGrid(gridLayout);
                break;
        }

        // The offset is removed with clamping at zero.
        gridIndent = getAdjustedIndent(gridIndent);

        return gridIndent;
    }

    /**
     * Unlike getAdjustedIndent, an offset larger than the indent leaves the indent unchanged
     * instead of clamping: 24 with offset 8 gives 16, and 4 with offset 8 gives 4.
     */
    private int getIndentMinusOffset() {
        int indent = getSavedIndent();
        int customOffset = getCustomOffset();
        if (indent >= customOffset) {
            indent = indent - customOffset;
        }
        return indent;
    }

    public int getSavedIndent() {
        return customIndent;
    }

    public int getCustomOffset() {
        return gridIndentOffset;
    }

    public GridRule getLayoutConfig() {
        return gridDelegateHelper.getRule();
    }

    public int getIndentType() {
        return indentType;
    }

    /**
     * When q.d holds, only s.a above 6 decides the result.
     */
    public boolean isSystemIndentSupport() {
        if (q.d()) {
            return s.a(context) > 6.0F;
        } else {
            // Otherwise the result is true for s.b above 15.1, h.f, h.c, or a known state whose
            // device is not 8; only device 8, or no state, reaches the system property.
            if (s.b() > 15.1
                    || h.f()
                    || h.c()) {
                if (l.b) {
                    l.a("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport is over os6.0=true");
                }
                return true;
            } else {
                if (responsiveState != null && responsiveState.getDevice() != 8) {
                    if (l.b) {
                        l.a("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport is not FOLDABLE_UNFOLD=true");
                    }
                    return true;
                }

                float sIsSupportIndentF = 1.0f;
                // The property is read once per process through reflection on
                // android.os.SystemProperties.get. A reflection failure returns true only on that
                // first call, since the cache then holds unknown.
                if (indentVersion == null) {
                    try {
                        indentVersion = "unknown";
                        if (systemPropertiesGetter == null) {
                            systemPropertiesClass = Class.forName("android.os.SystemProperties");
                            systemPropertiesGetter = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
                        }
                        indentVersion = (String) systemPropertiesGetter.invoke(systemPropertiesClass, "ro.vivo.os.indent_version", "unknown");
                    } catch (Exception e) {
                        l.a("responsive_6.0.1.3_VGridDelegate", "get(<String>), e = " + e);
                        return true;
                    }
                    if (l.b) {
                        l.a("responsive_6.0.1.3_VGridDelegate", "sIsSupportIndent init=" + indentVersion);
                    }
                }

                if (l.b) {
                    l.a("responsive_6.0.1.3_VGridDelegate", "isSystemIndentSupport sIsSupportIndent=" + indentVersion);
                }

                // An unknown or unparsable value keeps 1.0, which fails the 5.1 threshold below.
                if(!TextUtils.equals(indentVersion, "unknown")){
                    try {
                        sIsSupportIndentF = Float.valueOf(indentVersion);
                    } catch (NumberFormatException numberFormatException) {
                    }
                }

                return s.b() >= 15.0F && sIsSupportIndentF >= 5.1f;
            }
        }
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    public boolean isFoldScreen() {
        return GridDelegateUtils.isGridLayoutEnabled(context);
    }

    public boolean isSplitScreen() {
        return splitScreen;
    }

    public boolean isLeftSplitScreen() {
        return leftSplitScreen;
    }

    /**
     * Accepts any meta-data type through toString, so a boolean true or the string "true" both
     * enable it; any other text gives false. A lookup failure is logged and returns the current
     * cached flag.
     */
    private boolean isManifestUseIndentDefault(Context context) {
        if (manifestIndentCheck != -1) {
            return useGridIndentDefault;
        }

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                Object gridDefault = bundle.get("torviria.gridIndent.useGridIndentDefault");
                if (gridDefault != null) {
                    String defStr = gridDefault.toString();
                    if (!TextUtils.isEmpty(defStr)) {
                        useGridIndentDefault = Boolean.parseBoolean(defStr);
                        l.c("getIsManifestUseIndentDefault : " + useGridIndentDefault);
                        return useGridIndentDefault;
                    }
                }
            }

            manifestIndentCheck = 1;
        } catch (Exception exception) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "getIsManifestUseIndentDefault error = ", exception);
            }
        }
        return useGridIndentDefault;
    }

    @Override
    public void onResponsiveStateChanged(Configuration configuration, ResponsiveState screenInfo, boolean sameState) {
        if (customResponsiveState != null) {
            responsiveState = customResponsiveState;
        } else {
            responsiveState = screenInfo;
        }

        if (lastChangeTime == -1) {
            splitScreen = GridDelegateUtils.isSplitLayout(view.getContext());
        }

        if (l.b) {
            l.a("responsive_6.0.1.3_VGridDelegate", view + " onResponsiveLayout " + responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        foldScreenMode = isFoldScreen();

        onGridChanged();

        dispatchConfig(-1, configuration, responsiveState, null);

        if (getLayoutConfig() != null) {
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestApplyInsets();
                    }
                });
            }
        }
    }

    @Override
    public void onScreenInfoChanged(ResponsiveState responsiveState) {
        if (customResponsiveState != null) {
            this.responsiveState = customResponsiveState;
        } else {
            this.responsiveState = responsiveState;
        }
        if (l.b) {
            l.a("responsive_6.0.1.3_VGridDelegate", view + " onBindResponsive " + this.responsiveState + ",mCusResponsiveState=" + customResponsiveState);
        }
        onGridChanged();
        dispatchConfig(-1, context.getResources().getConfiguration(), this.responsiveState, null);

        if (getLayoutConfig() != null) {
            if (view != null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.requestApplyInsets();
                    }
                });
            }
        }
    }

    @Override
    public Activity getActivity() {
        return c0.a(view.getContext());
    }

    /**
     * Forwards the configuration to the controller, then keeps the insets listener in step: device
     * 4 reinstalls it, device 8 removes it, and other devices leave it as is.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!GridDelegateUtils.getEnabled()) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }


        controller.onConfigurationChanged(newConfig);

        ResponsiveState responsiveState = ResponsiveCalculator.getActivityScreenInfo(c0.a(view.getContext()));
        if (responsiveState != null) {
            if (responsiveState.getDevice() == 4) {
                registerInsetsListener(view);
            } else if (responsiveState.getDevice() == 8) {
                view.setOnApplyWindowInsetsListener(null);
            }
        }

    }

    /**
     * 刷新缩进设置
     */
    public void refreshIndent(View view) {
        if (!GridDelegateUtils.getEnabled()) {
            if (l.b) {
                l.a("responsive_6.0.1.3_VGridDelegate", "getLayoutGridDelegate is false");
            }
            return;
        }
        int indent = getIndent();

        if (l.b && responsiveState != null && responsiveState.getGridSystem() != null) {
            l.a("responsive_6.0.1.3_VGridDelegate", view + " refreshIndent gridLayout=" + responsiveState.getGridSystem()
                    + ",windowWidth=" + responsiveState.getGridSystem().getWindowWidth()
                    + ",isDisplayCutout=" + displayCutoutActive
                    + ",isSplitScreen=" + isSplitScreen()
                    + ",isLeftSplitScreen=" + isLeftSplitScreen()
                    + ",density=" + Resources.getSystem().getDisplayMetrics().density
                    + ",mIsCardStyle=" + cardStyle
                    + ",getIndentType=" + getIndentType()
                    + ",mFoldPageMargin=" + foldPageMargin
                    + ",mUseFullColumn=" + useFullColumn
                    + "," + foldScreenMode);
        }

        if (getIndentType() == 0) {
            view.setPadding(indent, view.getPaddingTop(), indent, view.getPaddingBottom());
        } else if (getIndentType() == 1) {
            try {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = indent;
                layoutParams.leftMargin = indent;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                l.a("responsive_6.0.1.3_VGridDelegate", "refreshViewIndent error: ", e);
            }
        }
    }

}
