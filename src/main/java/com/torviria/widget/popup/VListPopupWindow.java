/*
 * Shows a styled drop-down list anchored to a view or to a touch point inside it, built on
 * ListPopupWindow. show() refreshes responsive and color state, builds an internal adapter from
 * title, icon, dot and divider arrays unless the caller supplied one, and measures every row to
 * get width and height. It then picks vertical and horizontal offsets and an animation style from
 * the space around the anchor, and shows the window. Last, it styles the list container with
 * background, blur, shadow, scrollbar and choice mode. Theme-color callbacks write tint fields
 * that bindViewHolder and getView read. DismissHandler restores the anchor and notifies the
 * registered dismiss listeners.
 */
package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.ActivityUtils;
import com.torviria.core.utils.BlurEffectUtils;
import com.torviria.core.utils.CollectionUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LocaleUtils;
import com.torviria.core.utils.LocationUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ReflectUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.RoundCornerUtils;
import com.torviria.core.utils.TextSizeUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.VComponentUtils;

import ui.kit.core.CoreIds;
import ui.kit.core.background.BackgroundConfig;
import ui.kit.core.background.BlurCallback;
import ui.kit.core.background.RadiusConfig;
import app.responsive.grid.ResponsiveCalculator;
import app.responsive.grid.ResponsiveState;
import app.selector.opacity.SelectorDrawable;
import app.util.StatusBarUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Also receives system-color callbacks, window focus and attach events and configuration changes.
 * Each of these re-applies styling while the popup is showing.
 */
public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
  private static final String TAG = "VListPopupWindow";

  /**
   * When set, getScreenWidth returns this value instead of the root view's measured width, so it
   * becomes the horizontal range the offset math clamps against.
   */
  public interface WidthProvider {
    int getPopupWidth();
  }

  /**
   * onPopupShow runs after size and offsets are computed but before the window is shown.
   * onPopupShown runs after the list is styled and the dismiss handler is installed.
   */
  public interface PopupStateListener {
    void onPopupShow(VListPopupWindow window);

    void onPopupShown(VListPopupWindow window);
  }

  /**
   * When non-null, applyNormalTint hands this to the adapter in place of the computed tint.
   */
  private ColorStateList normalTextOverride;
  /**
   * When non-null, setBackgroundTint hands this to the adapter as the normal-divider tint in place
   * of the computed one.
   */
  private ColorStateList backgroundTintOverride;
  /**
   * Reference root for anchor coordinates, height and width. While null, findRootView falls back
   * to the anchor root's content view.
   */
  private View anchorRootView;
  private int itemTextColor;
  /**
   * Touch point relative to the anchor's top-left, read only by layoutAnchorFinger and
   * computeVerticalOffset.
   */
  private int followFingerTouchX;
  private int followFingerTouchY;
  /**
   * Resolved in refreshColors and used as the first argument of every createStateList call, so it
   * fills all non-normal state slots.
   */
  private int mainColor;
  /**
   * Number of rows, possibly fractional, to show before the list scrolls. computeContentSize adds
   * whole row heights while at least one remains, then a fraction of the next row.
   */
  private float displayFraction;
  /**
   * Added to the computed vertical offset; layoutAnchorView subtracts it instead when
   * reverseVerticalOffset is set and the popup opens above.
   */
  private int verticalOffsetExtra;
  private int horizontalOffsetExtra;
  /**
   * Press animator taken from the anchor's view tag. Its listener is kept so a later show or hide
   * can detach it.
   */
  private ValueAnimator downAnimator;
  private Animator.AnimatorListener downAnimatorListener;
  private Drawable backgroundDrawable;
  private ValueAnimator upAnimator;
  private Animator.AnimatorListener upAnimatorListener;
  /**
   * Responsive screen info from refreshStyle. It is null until the first show, so the
   * refreshColors call made by the constructor receives null.
   */
  private ResponsiveState themeState;
  /**
   * Window value captured at show; onConfigurationChanged re-shows the popup when the current
   * value differs.
   */
  public int status;
  /**
   * Anchor alpha fade used instead of selected state when animateAnchorAlpha is set; built once in
   * the constructor.
   */
  private ValueAnimator alphaAnimator;
  /**
   * Result of the last blur attempt; when false the container falls back to the plain drawable.
   */
  private boolean backgroundShown;
  /**
   * Anchor that was replaced by the latest setAnchorView, held weakly; the next show clears its
   * selected state and drops the reference.
   */
  private WeakReference<View> previousAnchorView;
  /**
   * Caller adapter from setAdapter. When non-null, show skips building rows from the arrays and
   * getActiveAdapter returns it.
   */
  private ListAdapter originalAdapter;
  private PopupAdapter popupAdapter;
  /**
   * Measured content width after clamping by maxWidth and minWidth. The offset methods use it as
   * the popup width.
   */
  private int dropDownWidth;
  private WidthProvider widthProvider;
  /**
   * Non-null only between show and dismissal; onDismiss nulls it first so a nested dismissal
   * returns early.
   */
  private DismissHandler dismissHandler;
  private Integer leftIconSize;
  private Integer rightIconSize;
  /**
   * Parent of the list view once shown. Background, blur, elevation and focus and attach observers
   * are attached here.
   */
  private View listContainer;
  /**
   * Row source arrays read by index in setItemData; the entries at one index together describe one
   * row.
   */
  private String[] titles;
  private List<Drawable> icons;
  private Boolean[] showDotFlags;
  private Boolean[] showDividerFlags;
  /**
   * 0 and 1 align the popup with an anchor edge, 2 and 3 center it. 0 and 2 try below first, 1 and
   * 3 try above first.
   */
  private int animationDirection = 0;
  /**
   * Direction the current animation grows: 0 down, 1 up, 2 down-centered, 3 up-centered.
   * computeContentSize treats 0 and 2 as opening below when it limits height.
   */
  private int animationType = 0;
  /**
   * Layout inflated into each row's view stub as the item content.
   */
  private int itemLayoutRes = VListPopupWindowLayouts.torviria_vlistpopupwindow_item_merge_content_rom13_0;
  private boolean shouldUpdateAnchor = true;
  /**
   * Sets, so the same listener registered twice is notified once.
   */
  private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();
  private Set<PopupStateListener> showListeners = new HashSet<>();
  /**
   * Cleared on every show; the first focus gain after that only sets it, and later gains re-apply
   * the configuration.
   */
  private boolean focusRegained = false;
  /**
   * Last spring-effect value pushed to the list, so updateSpringEffect calls the reflective setter
   * only on change.
   */
  private boolean springEffectEnabled = false;
  /**
   * While true, refreshStyle overwrites maxWidth (and, for autoMinWidth, minWidth) from the
   * responsive state on every show.
   */
  private boolean autoMaxWidth = true;
  private boolean autoMinWidth = true;
  /**
   * -1 means no clamp in show; any other value caps the content width there and in
   * measureItemView.
   */
  private int maxWidth = -1;
  private int minWidth = -1;
  /**
   * Popup height from the last computeContentSize, or the larger free side from
   * computeVerticalOffset; the placement tests compare free space against it.
   */
  private int dropDownHeight = 0;
  private ColorStateList customItemTint = null;
  private boolean useNormalTextColor = true;
  private boolean useItemTextColor = true;
  private boolean useIconTint = true;
  private ColorStateList normalTextColor = null;
  private ColorStateList normalIconTint = null;
  private ColorStateList checkedTextColor = null;
  /**
   * 所有的item都按选中的字体颜色进行刷新
   */
  private boolean allCheckedStyle = true;
  /**
   * Title size in pixels; -1 uses the size from styleCalculator.
   */
  private int titleTextSize = -1;
  /**
   * When not -1, applied through TextSizeUtils after the pixel size, so it has the last word on
   * title size.
   */
  private int titleSizeRes = -1;
  /**
   * When false, setPopupHeight returns at once and the window keeps whatever height it already
   * had.
   */
  private boolean adjustVerticalOffset = true;
  /**
   * When true, refreshStyle leaves displayFraction untouched.
   */
  private boolean customHorizontalOffset = false;
  /**
   * Last gridSpacing value seen; a different value on show makes the list re-set its adapter.
   */
  private int orientation = 0;
  private boolean hasDivider = true;
  private boolean useCustomColorStateList = false;
  private int gradientStart = -1;
  private int gradientEnd = -1;
  private BackgroundConfig backgroundConfig = new BackgroundConfig();
  /**
   * Enables the clipped mode: when neither side fits (isAnchorLocked), the popup height is cut
   * down to the side chosen.
   */
  private boolean clipToScreen = false;
  /**
   * Fit results from the end of layoutAnchorView, read back by isAnchorLocked; both start as true.
   */
  private boolean canShowBelow = true;
  private boolean canShowAbove = true;
  private boolean useLightColorAuto = true;
  /**
   * When false in a right-to-left locale, the popup aligns with the anchor's left edge and
   * horizontalOffsetExtra is subtracted.
   */
  private boolean disableMirror = false;
  private int maxHeight = -1;
  /**
   * Space reserved at the bottom of the range; -1 uses the taskbar height instead.
   */
  private int dropDownOffsetVer = -1;
  /**
   * When true and the context is an Activity, layoutAnchorFinger also removes the top inset from
   * the usable height.
   */
  private boolean handleStatusBarInset = false;
  /**
   * Lets layoutAnchorFinger pin the popup near the bottom edge when the touch point lies closer
   * than the margin to it.
   */
  private boolean allowSwapVertical = true;
  private SharedPopupResources styleCalculator = SharedPopupResources.getInstance();
  /**
   * Subtracts verticalOffsetExtra instead of adding it when the popup opens above the anchor.
   */
  private boolean reverseVerticalOffset = false;
  /**
   * Runs on each layout of the list container. It sets black shadow colors and the elevation, then
   * places the light source through View methods looked up by reflection.
   */
  private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      try {
        if (Build.VERSION.SDK_INT >= 28) {
          v.setOutlineSpotShadowColor(Color.BLACK);
          v.setOutlineAmbientShadowColor(Color.BLACK);
        }
        // getMethod throws when these methods do not exist. The catch then sets the resource
        // elevation and shadow color, so the popup still gets a shadow.
        Class<?> ClassView = Class.forName("android.view.View");
        Method setLightSourceGeometry = ClassView.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
        Method setLightSourceAlpha = ClassView.getMethod("setLightSourceAlpha", float.class, float.class);
        v.setElevation(elevation);
        setLightSourceGeometry.setAccessible(true);
        setLightSourceGeometry.invoke(v, 0.0f, 0.0f, ResUtils.dp2Px(3333), ResUtils.dp2Px(883));
        setLightSourceAlpha.setAccessible(true);
        // Two values passed in order as the ambient and spot shadow alpha.
        float[] alpha = styleCalculator.getDividerAlphas(context, romVersion);
        setLightSourceAlpha.invoke(v, alpha[0], alpha[1]);
        v.invalidate();
      } catch (Exception e) {
        v.setElevation(ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_elevation_rom13_5));
        int roundRectShadowColor = styleCalculator.getPopupShadowColor(context, romVersion);
        if (Build.VERSION.SDK_INT >= 28) {
          v.setOutlineSpotShadowColor(roundRectShadowColor);
        }
        LogUtils.error(TAG, "setLightSourceGeometry: " + e);
      }
    }
  };
  /**
   * Fans show events out to showListeners. Each callback iterates a copy, so a listener may add or
   * remove listeners while running without breaking the loop.
   */
  private PopupStateListener internalListener = new PopupStateListener() {
    @Override
    public void onPopupShow(VListPopupWindow window) {
      Set<PopupStateListener> cListeners = new HashSet<>();
      CollectionUtils.addAll(cListeners, showListeners);
      for (PopupStateListener listener : cListeners) {
        if (listener == null) {
          continue;
        }
        listener.onPopupShow(window);
      }
    }

    @Override
    public void onPopupShown(VListPopupWindow window) {
      Set<PopupStateListener> cListeners = new HashSet<>();
      CollectionUtils.addAll(cListeners, showListeners);
      for (PopupStateListener listener : cListeners) {
        if (listener == null) {
          continue;
        }
        listener.onPopupShown(window);
      }
    }
  };
  /**
   * Item views get this handler through setHandler. A message with what 100 re-runs
   * onConfigurationChanged on the main thread.
   */
  private Handler uiHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 100) {
        onConfigurationChanged(context.getResources().getConfiguration());
      }
    }
  };
  /**
   * Master row list that the internal adapter copies. setItemData deduplicates it and renumbers
   * the positions.
   */
  private List<VDropDownListItem> items = new ArrayList<>();
  /**
   * A ListView choice-mode constant. CHOICE_MODE_NONE makes every row draw unselected and turns
   * selection changes into no-ops.
   */
  private int choiceMode = 0;
  /**
   * 0 plain, 1 check mark with text and icons colored, 2 check mark with text colored, 3 text and
   * icons colored, 4 text colored; see bindViewHolder.
   */
  private int itemStyle = 0;
  private boolean useFingerAnchor = false;
  private int marginScreenVer = ResUtils.dp2Px(4);
  private int marginScreenHor = ResUtils.dp2Px(4);
  /**
   * Cleared by the public offset setters. The layout methods write through super setters, so their
   * own results do not clear them.
   */
  private boolean defaultHorizontalOffset = true;
  private boolean defaultVerticalOffset = true;
  private boolean vRomAdaptable = VThemeIconUtils.isFollowSystemColorDefault();
  private boolean nightMode = false;
  /**
   * A color resource id, resolved with ResUtils.getColor wherever the default background color is
   * needed.
   */
  private int statusBarColor = 0;
  private int cornerRadius = 0;
  private boolean drawableOverride = false;
  /**
   * Whether blur is supported, passed to applyBlur.
   */
  private boolean isSystemRound;
  private boolean animateAnchorAlpha = false;
  private int customAnimStyle = -1;
  /**
   * When not -1, getAnchorHeight returns this instead of the range root's height.
   */
  private int anchorHeightOverride = -1;
  private Context context;
  private float romVersion;
  /**
   * When false, show and dismiss leave the anchor's selected state and alpha alone.
   */
  private boolean anchorSelectEnabled;
  /**
   * Start and end divider margins applied in system style.
   */
  private int[] paddingArray;
  /**
   * Used in getView as the divider height in system style.
   */
  private int iconPadding;
  private int uiModeNight;
  private PopupController popupController;
  private float elevation;

  public VListPopupWindow(Context context) {
    this(context, null);
  }

  public VListPopupWindow(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public VListPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
    this(context, attributeSet, defStyleAttr, VListPopupWindowStyles.Torviria_VListPopupWindow_Widget);
  }

  /**
   * Order matters here. refreshColors must run before PopupController is built because the
   * controller takes itemTextColor, which refreshColors resolves.
   */
  public VListPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
    super(context, attributeSet, defStyleAttr, defStyleRes);
    LogUtils.debug(TAG, "VListPopupWindow: vlistpopupwindow_6.0.0.9-\u5468\u4e09 \u4e0b\u5348 2025-08-27 16:21:21.949 CST +0800");
    this.context = context;
    isSystemRound = BlurEffectUtils.isBlurSupported(context);
    romVersion = RomUtils.getRomVersion(context);
    nightMode = isNightMode();
    anchorSelectEnabled = styleCalculator.isPopupEnabled(this.context, romVersion);
    paddingArray = styleCalculator.getItemDividerMargins(this.context, romVersion);
    iconPadding = styleCalculator.getItemDividerHeight(this.context, romVersion);
    styleCalculator.getPopupPaddingPx(this.context, romVersion);
    // Baseline night bits, so applyConfiguration refreshes colors only when they change.
    uiModeNight = this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    refreshColors();
    popupController = new PopupController(this, this.context, itemTextColor);
    initAlphaAnimator();
    RomUtils.getRomVersion(context);
    RomUtils.getSdkRomVersion();
    elevation = styleCalculator.getElevation(this.context, romVersion);
  }

  /**
   * Goes through dismissInternal, so DismissHandler knows the dismissal came from here and does
   * not call dismiss again.
   */
  @Override
  public void dismiss() {
    dismissInternal();
  }

  /**
   * Ignored unless the popup is showing. It refreshes responsive state and colors, re-applies
   * system colors and invalidates item icons, then either re-shows or rebinds rows.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (getListView() == null || !isShowing()) {
      return;
    }
    refreshStyle();
    applyConfiguration(newConfig);
    LogUtils.info(TAG, "onConfigurationChanged: sb = orien  = " + (orientation == themeState.gridSpacing) + ";status  = " + (status == themeState.window) + ";isNightMode  = " + NightModeUtils.isNightMode(context) + ";");
    VThemeIconUtils.applySystemColor(context, vRomAdaptable, this);
    List<VDropDownListItem> cItems = getItems();
    for (int i = 0; i < CollectionUtils.size(cItems); i++) {
      VDropDownListItem item = CollectionUtils.get(cItems, i);
      if (item == null) {
        continue;
      }
      if (item.getMenuLeftIcon() != null) {
        item.getMenuLeftIcon().invalidate();
      }
      if (item.getMenuRightIcon() != null) {
        item.getMenuRightIcon().invalidate();
      }
    }
    // Window class changed, so width, height and offsets must be recomputed; show does all of
    // that. Otherwise only the rows are rebound with the new colors.
    if (status != themeState.window && isShowing()) {
      status = themeState.window;
      show();
    } else {
      notifyAdapterChanged(true);
    }
  }

  /**
   * Removing before adding keeps one focus registration even when attach fires more than once.
   */
  @Override
  public void onWindowAttached() {
    LogUtils.info(TAG, "onWindowAttached: ");
    listContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    listContainer.getViewTreeObserver().addOnWindowFocusChangeListener(this);
  }

  @Override
  public void onWindowDetached() {
    LogUtils.info(TAG, "onWindowDetached: ");
    listContainer.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
  }

  /**
   * Each focus gain updates the spring effect. The first gain after show is the popup's own and is
   * skipped. Later gains re-apply the current configuration.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    LogUtils.info(TAG, "onWindowFocusChanged: hasFocus = " + hasFocus + ";isPopWindowRegetFocus = " + focusRegained);
    if (!hasFocus || getListView() == null) {
      return;
    }
    updateSpringEffect();
    if (!focusRegained) {//出现时获取焦点也会触发
      focusRegained = true;
      return;
    }

    onConfigurationChanged(context.getResources().getConfiguration());
  }

  /**
   * Recording the adapter switches show into caller-adapter mode; the internal adapter and item
   * arrays are then bypassed.
   */
  @Override
  @Deprecated
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    originalAdapter = adapter;
  }

  /**
   * Keeps the replaced anchor so updateAnchorSelection can clear its selected state on the next
   * show.
   */
  @Override
  public void setAnchorView(View anchor) {
    previousAnchorView = new WeakReference<>(getAnchorView());
    super.setAnchorView(anchor);
  }

  /**
   * Remembered so the theme callbacks re-apply this drawable instead of tinting the default
   * background.
   */
  @Override
  public void setBackgroundDrawable(Drawable d) {
    backgroundDrawable = d;
    super.setBackgroundDrawable(d);
  }

  /**
   * A caller offset turns off automatic horizontal placement until resetDefaultOffsets.
   */
  @Override
  public void setHorizontalOffset(int offset) {
    super.setHorizontalOffset(offset);
    defaultHorizontalOffset = false;
  }

  /**
   * Day dynamic colors. A custom background drawable wins; otherwise ROM below 7 uses the system
   * neutral background and later ROMs use the resource color. Divider tints are set only once the
   * internal adapter exists.
   */
  @Override
  public void setMyDynamicColor() {
    int backgroundColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_BACKGROUND);
    int normalColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_TEXT);
    int passivityiIconTint = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_ICON);
    int selectedTextColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_ACCENT, VThemeIconUtils.KEY_ACCENT_DAY);
    // applyAlpha keeps the RGB bits and scales only alpha; an opaque color at 0.25 gets alpha 63.
    int paddedArrowColor = applyAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_NEUTRAL), 0.25f);
    int itemRippleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_NEUTRAL);
    if (backgroundDrawable == null) {
      if (romVersion < 7.0f) {
        applyBackgroundColor(backgroundColor);
      } else {
        applyBackgroundColor(ResUtils.getColor(context, statusBarColor));
      }
    } else {
      applyDrawable(backgroundDrawable);
    }
    // Both fields share one state list with the same color in every slot, so the text does not
    // change with state.
    normalIconTint = normalTextColor = createStateList(normalColor, normalColor);
    if (popupAdapter != null) {
      if (useLightColorAuto && romVersion < 7.0f) {
        setIconTint(passivityiIconTint);
      } else {
        setNormalTint(styleCalculator.getNormalGroupDividerColor(context, romVersion, isNightMode()));
        setIconTint(styleCalculator.getGroupDividerColor(context, romVersion, isNightMode()));
      }
    }
    setSelectedTextColor(selectedTextColor);
    popupController.updateSelectedColor(selectedTextColor);
    setScrollbarTint(ColorStateList.valueOf(paddedArrowColor));
    if (popupAdapter != null) {
      popupAdapter.setRippleColor(itemRippleColor);
    }
  }

  /**
   * Night counterpart of setMyDynamicColor: the background always comes from the resource color
   * unless a custom drawable is set, and the alphas are 0.2 and 0.3.
   */
  @Override
  public void setMyDynamicColorNightMode() {
    int backgroundColor = ResUtils.getColor(context, statusBarColor);
    int passivityiIconTint = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_NEUTRAL);
    int passivityiIconTint02 = applyAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_NEUTRAL), 0.2f);
    int selectedTextColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_ACCENT, VThemeIconUtils.KEY_ACCENT_NIGHT);
    int paddedArrowColor = applyAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_NEUTRAL), 0.3f);
    int itemRippleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.KEY_RIPPLE_NIGHT);
    if (backgroundDrawable == null) {
      applyBackgroundColor(backgroundColor);
    } else {
      applyDrawable(backgroundDrawable);
    }
    // Text and icons use the neutral color in all states, the same as in day mode.
    normalIconTint = normalTextColor = createStateList(passivityiIconTint, passivityiIconTint);
    if (popupAdapter != null) {
      if (useLightColorAuto && romVersion < 7.0f) {
        setIconTint(passivityiIconTint02);
      } else {
        setNormalTint(styleCalculator.getNormalGroupDividerColor(context, romVersion, isNightMode()));
        setIconTint(styleCalculator.getGroupDividerColor(context, romVersion, isNightMode()));
      }
    }
    setSelectedTextColor(selectedTextColor);
    popupController.updateSelectedColor(selectedTextColor);
    setScrollbarTint(ColorStateList.valueOf(paddedArrowColor));
    if (popupAdapter != null) {
      popupAdapter.setRippleColor(itemRippleColor);
    }
  }

  /**
   * Adds to the listener set rather than replacing; null clears the whole set. The window's real
   * dismiss listener stays DismissHandler.
   */
  @Override
  public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
    addDismissListener(listener);
    if (listener == null) {
      dismissListeners.clear();
    }
  }

  /**
   * Reads the main color at index 12 and the selected color at index 2. A 0 from getOrDefault
   * counts as missing and leaves the computed or current colors in place.
   */
  @Override
  public void setSystemColorByDayModeRom14(int[] systemColors) {
    int mainColor = CollectionUtils.getOrDefault(systemColors, 12, 0);
    if (popupAdapter != null) {
      // The system main color tints dividers only below ROM 15 with auto light colors on;
      // otherwise styleCalculator supplies both tints.
      if (useLightColorAuto && mainColor != 0 && romVersion < 15.0f) {
        setNormalTint(mainColor);
        setIconTint(mainColor);
      } else {
        setNormalTint(styleCalculator.getNormalGroupDividerColor(context, romVersion, isNightMode()));
        setIconTint(styleCalculator.getGroupDividerColor(context, romVersion, isNightMode()));
      }
    }
    if (backgroundDrawable == null) {
      applyBackgroundColor(ResUtils.getColor(context, statusBarColor));
    } else {
      applyDrawable(backgroundDrawable);
    }
    int selectedText = CollectionUtils.getOrDefault(systemColors, 2, 0);
    if (selectedText != 0) {
      setSelectedTextColor(selectedText);
      popupController.updateSelectedColor(selectedText);
    }
  }

  /**
   * Night mode reads the main color at index 6, the background at index 5 and the selected color
   * at index 2. The selected color is converted with toNightColor before use.
   */
  @Override
  public void setSystemColorNightModeRom14(int[] systemColors) {
    int nMainColor = CollectionUtils.getOrDefault(systemColors, 6, 0);
    if (popupAdapter != null) {
      if (useLightColorAuto && nMainColor != 0 && romVersion < 15.0f) {
        setNormalTint(nMainColor);
        setIconTint(nMainColor);
      } else {
        setNormalTint(styleCalculator.getNormalGroupDividerColor(context, romVersion, isNightMode()));
        setIconTint(styleCalculator.getGroupDividerColor(context, romVersion, isNightMode()));
      }
    }
    int backgroundColor = CollectionUtils.getOrDefault(systemColors, 5, 0);
    if (backgroundDrawable == null) {
      // The system background is used only below ROM 15 and when present; otherwise the resource
      // color is used.
      if (backgroundColor != 0 && romVersion < 15.0f) {
        applyBackgroundColor(backgroundColor);
      } else {
        applyBackgroundColor(ResUtils.getColor(context, statusBarColor));
      }
    } else {
      applyDrawable(backgroundDrawable);
    }
    int selectedText = CollectionUtils.getOrDefault(systemColors, 2, 0);
    if (selectedText != 0) {
      setSelectedTextColor(VThemeIconUtils.toNightColor(selectedText));
      popupController.updateSelectedColor(VThemeIconUtils.toNightColor(selectedText));
    }
  }

  /**
   * Applies the default colors first, then lets a ROM 13 theme color replace the selected color
   * when enabled and not -1 or 0.
   */
  @Override
  public void setSystemColorRom13AndLess(float romVersion) {
    setViewDefaultColor();
    if (romVersion >= 13.0f) {
      int selectedTextColor = VThemeIconUtils.getRom13ThemeColor();
      if (VThemeIconUtils.isRom13ThemeColorEnabled() && (selectedTextColor != -1) && (selectedTextColor != 0)) {
        setSelectedTextColor(selectedTextColor);
        popupController.updateSelectedColor(selectedTextColor);
      }
    }
  }

  /**
   * A caller offset turns off automatic vertical placement until resetDefaultOffsets.
   */
  @Override
  public void setVerticalOffset(int offset) {
    super.setVerticalOffset(offset);
    defaultVerticalOffset = false;
  }

  /**
   * Fallback colors when no system palette applies. It resolves the text color through the same
   * chain of theme resource lookups as refreshColors and leaves the scrollbar untinted.
   */
  @Override
  public void setViewDefaultColor() {
    if (popupAdapter != null) {
      setNormalTint(styleCalculator.getNormalGroupDividerColor(context, romVersion, isNightMode()));
      setIconTint(styleCalculator.getGroupDividerColor(context, romVersion, isNightMode()));
      popupAdapter.setRippleColor(styleCalculator.getItemBackgroundSelectorColor(context, romVersion, isNightMode()));
    }
    if (backgroundDrawable == null) {
      applyBackgroundColor(ResUtils.getColor(context, statusBarColor));
    } else {
      applyDrawable(backgroundDrawable);
    }
    setSelectedTextColor(itemTextColor);
    popupController.updateSelectedColor(itemTextColor);
    int passivityiIconTint = styleCalculator.getItemNormalTextColor(context, romVersion, themeState);
    int passivityiIconTint02 = ThemeUtils.getThemeColorResId(context, passivityiIconTint, nightMode, "text_menu_color");
    int prefersEnabled = ThemeUtils.getThemeColorResId(context, passivityiIconTint02, nightMode, "title_btn_text_defualt_normal_light");
    int normalTextColor = ResUtils.getColor(context, prefersEnabled);
    if (useNormalTextColor) {
      this.normalTextColor = createStateList(mainColor, normalTextColor);
    }
    if (useIconTint) {
      this.normalIconTint = createStateList(mainColor, normalTextColor);
    }
    setScrollbarTint(null);
  }

  /**
   * Shows only when the anchor is attached to a window and any activity behind the context is
   * still valid. Sizing must come before placement, since the offset math reads dropDownWidth and
   * dropDownHeight. Styling must come after super.show, since the list view exists only then.
   */
  @Override
  public void show() {
    if (!isContextValid()) {
      return;
    }
    // Marks the anchor selected before anything else, so the press animation hands over to the
    // selected state.
    updateAnchorState(true);
    refreshStyle();
    // Captures the window class so a later configuration change can tell whether a re-show is
    // needed.
    status = themeState.window;
    applyConfiguration(context.getResources().getConfiguration());
    setModal(true);
    // Internal-adapter mode: rows come from the arrays or setItems and feed one PopupAdapter
    // created on first show.
    if (originalAdapter == null) {
      if (popupAdapter == null) {
        popupAdapter = new PopupAdapter();
        // Recording the orientation here keeps checkOrientationChange from resetting a freshly set
        // adapter.
        this.orientation = themeState.gridSpacing;
        super.setAdapter(popupAdapter);
      }
      // Appends rows built from the arrays to items, then removes duplicates by equals, keeping
      // the first occurrence. Nothing to show dismisses instead.
      setItemData(titles, icons, showDotFlags, showDividerFlags);
      if (CollectionUtils.isEmpty(items)) {
        dismiss();
        return;
      }
      popupAdapter.setItemList(items);
    }
    checkOrientationChange();
    final int contentWidth;
    // Returns the widest row and the clamped height; it also stores that height in dropDownHeight
    // for the offset methods.
    final int[] contentSize = this.computeContentSize(getActiveAdapter());
    setPopupHeight(contentSize[1]);
    contentWidth = contentSize[0];
    // Example: content 400, maxWidth 360, minWidth 200 gives min(360, 400) = 360, then max(360,
    // 200) = 360. Content 150 gives 150, raised to 200 by minWidth.
    dropDownWidth = contentWidth;
    if (maxWidth != -1) {
      dropDownWidth = Math.min(maxWidth, contentWidth);
    }
    if (minWidth != -1) {
      dropDownWidth = Math.max(dropDownWidth, minWidth);
    }
    setWidth(dropDownWidth);

    if (useFingerAnchor) {
      this.layoutAnchorFinger();
    } else {
      layoutAnchorView();
    }
    internalListener.onPopupShow(this);
    super.show();
    // Without a list view or its parent there is nothing to style, so the popup is dismissed to
    // reset its state.
    if (getListView() == null || getListView().getParent() == null) {
      dismiss();
      return;
    }
    listContainer = (View) getListView().getParent();
    // Rows draw their own divider views, so the list's divider is removed.
    getListView().setDividerHeight(0);
    getListView().setDivider(null);
    // A transparent selector, so press feedback comes only from the SelectorDrawable set on each
    // row in getView.
    getListView().setSelector(new ColorDrawable(0));
    ReflectUtils.setNightMode(listContainer, 0);
    // Remove then add, so repeated shows register one attach listener.
    listContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
    listContainer.getViewTreeObserver().addOnWindowAttachListener(this);
    applyChoiceMode();
    setScrollbarTint(null);
    // Hands this window to VThemeIconUtils.applySystemColor, whose callback interface it
    // implements. The color callbacks reach listContainer through applyDrawable, which does
    // nothing until listContainer is set above.
    VThemeIconUtils.applySystemColor(context, vRomAdaptable, this);
    focusRegained = false;
    addLayoutListener(listContainer);

    // A new handler per show; the previous one nulled itself in onDismiss.
    dismissHandler = new DismissHandler();
    setDismissListenerInternal(dismissHandler);

    internalListener.onPopupShown(this);
  }

  /**
   * Tints the current background, or the default popup drawable when none is set, with SRC_IN. The
   * drawable keeps its shape and alpha but takes the new color.
   */
  private void applyBackgroundColor(int backgroundColor) {
    Drawable bgDrawable = getBackground();
    if (bgDrawable == null) {
      bgDrawable = ResUtils.getDrawable(
        getContext(),
        VListPopupWindowDrawables.torviria_vlistpopupwindow_popup_background_rom13_0
      );
    }
    ViewUtils.setDrawableTint(bgDrawable, ColorStateList.valueOf(backgroundColor), PorterDuff.Mode.SRC_IN);
    applyDrawable(bgDrawable);
  }

  /**
   * Example: maxHeight 600 with a content height of 800 sets 600; maxHeight -1 sets 800.
   */
  private void setPopupHeight(int height) {
    if (!adjustVerticalOffset) {
      return;
    }

    super.setHeight(maxHeight != -1 ? Math.min(maxHeight, height) : height);
  }

  /**
   * Flags the live handler so its onDismiss skips calling dismiss again after super.dismiss.
   */
  private void dismissInternal() {
    if (dismissHandler != null) {
      dismissHandler.skipDismissCall = true;
    }
    super.dismiss();
  }

  /**
   * Places the popup at the touch point inside the anchor. Drop-down offsets count from the
   * anchor's bottom-left, so subtracting anchorHeight puts the popup top at the touch point.
   * Positions are relative to the range root.
   */
  private void layoutAnchorFinger() {
    if (getAnchorView() == null) {
      return;
    }
    int[] locAnchoreViewOfRange = new int[2];
    computeLocation(locAnchoreViewOfRange, anchorRootView, getAnchorView());
    int dropDownOffsetHor = getHorizontalOffset();
    int dropDownOffsetVer = getVerticalOffset();
    // Bottom reserve: the taskbar height, or dropDownOffsetVer when that field is set.
    int defaultDropDownOffsetVer = getTaskbarHeight(context);
    int defaultDropDownOffsetVerPlusOffset = this.dropDownOffsetVer != -1 ? this.dropDownOffsetVer : defaultDropDownOffsetVer;
    LogUtils.debug(TAG, "handleAnchorFinger-mIsDefaultDropDownOffsetVer=" + defaultVerticalOffset
      + ",mIsDefaultDropDownOffsetHor=" + defaultHorizontalOffset
      + ",animationDirection=" + animationDirection);
    boolean canShowBelow;
    boolean canShowAbove;
    boolean canShowStart = true;
    if (defaultVerticalOffset) {
      int anchorHeight = getAnchorView().getMeasuredHeight();
      // Usable height: the range root's height minus the bottom reserve.
      int popShowRangeViewHeight = getAnchorHeight(anchorRootView) - defaultDropDownOffsetVerPlusOffset;

      if (handleStatusBarInset && context instanceof Activity) {
        popShowRangeViewHeight -= ActivityUtils.getTopInset((Activity) context);
      }
      LogUtils.debug(TAG, "locAnchoreViewOfRange[1]=" + locAnchoreViewOfRange[1]
        + ",mFollowFingerTouchY=" + followFingerTouchY
        + ",popShowRangeViewHeight=" + popShowRangeViewHeight
        + ",mPopupWindowMarginScreenVer=" + marginScreenVer
        + ",dropDownHeight=" + dropDownHeight + ",anchorHeight=" + anchorHeight);

      if (2 == animationDirection || animationDirection == 0) {
        // Example: anchor top 100, touch y 50, height 400, margin 12, usable height 2000, reserve
        // 0: 100 + 50 + 400 + 12 = 562 < 2000, so it opens below. The free space 2000 - 100 - 50 -
        // 12 = 1838 is not under 400, so the offset is 50 - anchorHeight.
        canShowBelow = locAnchoreViewOfRange[1] + followFingerTouchY + dropDownHeight + marginScreenVer < popShowRangeViewHeight - defaultDropDownOffsetVerPlusOffset;
        if (canShowBelow) {
          dropDownOffsetVer = popShowRangeViewHeight - locAnchoreViewOfRange[1] - followFingerTouchY - marginScreenVer < dropDownHeight ? marginScreenVer : followFingerTouchY - anchorHeight;
          canShowAbove = true;
        } else if (locAnchoreViewOfRange[1] + followFingerTouchY > marginScreenVer + dropDownHeight) {
          if (popShowRangeViewHeight - locAnchoreViewOfRange[1] - followFingerTouchY < marginScreenVer && allowSwapVertical) {
            dropDownOffsetVer = popShowRangeViewHeight - locAnchoreViewOfRange[1] - marginScreenVer;
          } else {
            dropDownOffsetVer = -(anchorHeight - followFingerTouchY) - dropDownHeight;
          }
          canShowAbove = true;
        } else {
          // Neither side fits: the popup is pushed up to end one margin above the usable bottom.
          // In clipped mode computeVerticalOffset picks the larger side and shrinks the height
          // instead.
          dropDownOffsetVer = popShowRangeViewHeight - (dropDownHeight + marginScreenVer) - locAnchoreViewOfRange[1] - defaultDropDownOffsetVerPlusOffset - anchorHeight;
          if (clipToScreen) {
            Object[] objects = computeVerticalOffset(defaultDropDownOffsetVerPlusOffset, popShowRangeViewHeight, locAnchoreViewOfRange[1], anchorHeight);
            canShowBelow = (Boolean) objects[0];
            canShowAbove = (Boolean) objects[1];
            dropDownOffsetVer = (Integer) objects[2];
          } else {
            canShowAbove = true;
          }
        }
      } else if (3 == animationDirection || 1 == animationDirection) {
        // Directions 1 and 3 prefer above: the popup bottom sits at the touch point when the space
        // over it holds height plus margin.
        canShowAbove = locAnchoreViewOfRange[1] + followFingerTouchY > marginScreenVer + dropDownHeight;
        if (canShowAbove) {
          dropDownOffsetVer = followFingerTouchY - anchorHeight - dropDownHeight;
          canShowBelow = true;
        } else if (locAnchoreViewOfRange[1] + followFingerTouchY + dropDownHeight + marginScreenVer < popShowRangeViewHeight - defaultDropDownOffsetVer) {
          dropDownOffsetVer = (followFingerTouchY < marginScreenVer ? marginScreenVer : followFingerTouchY) - anchorHeight;
          canShowBelow = true;
        } else {
          dropDownOffsetVer = popShowRangeViewHeight - (dropDownHeight + marginScreenVer) - locAnchoreViewOfRange[1] - anchorHeight;
          if (clipToScreen) {
            Object[] objects = computeVerticalOffset(defaultDropDownOffsetVer, popShowRangeViewHeight, locAnchoreViewOfRange[1], anchorHeight);
            canShowBelow = (Boolean) objects[0];
            canShowAbove = (Boolean) objects[1];
            dropDownOffsetVer = (Integer) objects[2];
          } else {
            canShowBelow = true;
          }
        }
      } else {
        canShowBelow = true;
        canShowAbove = true;
      }
      // The extra offset is applied after every branch, including clipped placement.
      dropDownOffsetVer += verticalOffsetExtra;
      LogUtils.debug(TAG, "final verticalOffset = " + dropDownOffsetVer);
      super.setVerticalOffset(dropDownOffsetVer);
    } else {
      canShowBelow = true;
      canShowAbove = true;
    }
    // Directions 0 and 1 prefer the popup ending at the touch x, then starting there, then sit
    // against the far edge. Directions 2 and 3 center on the touch x, clamped to the margins.
    if (defaultHorizontalOffset) {
      int dropDownWidth = this.dropDownWidth;
      int popShowRangeViewWidth = getScreenWidth(anchorRootView);
      int anchorViewWidth = getAnchorView().getWidth();
      LogUtils.debug(TAG, "locAnchoreViewOfRange[0]=" + locAnchoreViewOfRange[0]
        + ",mFollowFingerTouchX=" + followFingerTouchX + ",popShowRangeViewWidth="
        + popShowRangeViewWidth + ",mPopupWindowMarginScreenHor=" + marginScreenHor
        + ",dropDownWidth=" + dropDownWidth + ",anchorWidth=" + anchorViewWidth);
      if (animationDirection == 0 || 1 == animationDirection) {
        // Example: anchor x 600, touch x 200, width 300, margin 12: 800 >= 312 fits, so the offset
        // is 200 - 300 = -100 and the popup ends at the touch point.
        boolean fitsStart = locAnchoreViewOfRange[0] + followFingerTouchX >= marginScreenHor + dropDownWidth;
        if (fitsStart) {
          dropDownOffsetHor = locAnchoreViewOfRange[0] + followFingerTouchX + marginScreenHor > popShowRangeViewWidth ? anchorViewWidth - marginScreenHor - dropDownWidth : followFingerTouchX - dropDownWidth;
        } else if (popShowRangeViewWidth - (locAnchoreViewOfRange[0] + followFingerTouchX) >= marginScreenHor + dropDownWidth) {
          dropDownOffsetHor = followFingerTouchX < marginScreenHor ? marginScreenHor : followFingerTouchX;
        } else {
          //放不下时贴着屏幕边缘显示
          dropDownOffsetHor = popShowRangeViewWidth - locAnchoreViewOfRange[0] - (dropDownWidth + marginScreenHor);
        }
        // Feeds the animation choice: the popup grows from the corner nearest the touch point.
        canShowStart = fitsStart;
      } else if (2 == animationDirection || 3 == animationDirection) {
        // Example: anchor x 0, touch x 100, width 300, margin 12: 100 < 150 + 12, so the offset is
        // 12 and the popup starts one margin from the left edge.
        if (locAnchoreViewOfRange[0] + followFingerTouchX < dropDownWidth / 2 + marginScreenHor) {
          dropDownOffsetHor = marginScreenHor - locAnchoreViewOfRange[0];
        } else if (popShowRangeViewWidth < locAnchoreViewOfRange[0] + followFingerTouchX + dropDownWidth / 2 + marginScreenHor) {
          dropDownOffsetHor = -(dropDownWidth + marginScreenHor + locAnchoreViewOfRange[0] - popShowRangeViewWidth);
        } else {
          dropDownOffsetHor = followFingerTouchX - (dropDownWidth / 2);
        }
      }
      dropDownOffsetHor += horizontalOffsetExtra;
      LogUtils.debug(TAG, "final-dropDownOffsetHor=" + dropDownOffsetHor
        + ",defaultDropDownOffsetHorPlusOffset=" + horizontalOffsetExtra);
      super.setHorizontalOffset(dropDownOffsetHor);
    }
    // Any direction outside 0 to 3 falls through with both fit flags true.
    setAnimationStyleFor(canShowBelow, canShowAbove, canShowStart, false);
  }

  /**
   * 弹窗上下都放不下时，取较大的一侧作为弹窗高度并重新计算垂直偏移
   *
   * @return 下方是否可显示、上方是否可显示、垂直偏移
   */
  private Object[] computeVerticalOffset(int defaultDropDownOffsetVer, int popShowRangeViewHeight,
                                         int locationY, int anchorHeight) {
    // Starts from the current vertical offset, which it keeps for directions 1 and 3 when neither
    // branch matches. As a side effect it sets dropDownHeight and the window height to the larger
    // free side.
    int verticalOffset = getVerticalOffset();
    // Space above excludes the status bar; space below excludes the bottom reserve and the margin.
    int spaceAbove = followFingerTouchY + locationY - StatusBarUtils.getStatusBarHeight();
    int spaceUnderLocation = popShowRangeViewHeight - locationY;
    int spaceBelow = spaceUnderLocation - followFingerTouchY - defaultDropDownOffsetVer - marginScreenVer;
    int maxSpace = Math.max(spaceAbove, spaceBelow);
    // Ties go above, since below must be strictly larger. Example: above 700, below 500 opens
    // above with height 700.
    boolean canShowBelow = spaceBelow > spaceAbove;
    boolean canShowAbove = !canShowBelow;
    dropDownHeight = maxSpace;
    setPopupHeight(maxSpace);
    // Opening below starts the popup at the touch point or at the margin; opening above ends it at
    // the touch point, or pins it near the bottom when the touch is inside the margin.
    if (2 == animationDirection || animationDirection == 0) {
      if (!canShowBelow) {
        if (spaceUnderLocation - followFingerTouchY < marginScreenVer) {
          verticalOffset = spaceUnderLocation - marginScreenVer;
        } else {
          verticalOffset = -(anchorHeight - followFingerTouchY) - maxSpace;
        }
      } else if (locationY + followFingerTouchY < marginScreenVer) {
        verticalOffset = marginScreenVer;
      } else {
        verticalOffset = followFingerTouchY - anchorHeight;
      }
    } else if (3 == animationDirection || 1 == animationDirection) {
      if (canShowAbove) {
        verticalOffset = followFingerTouchY - anchorHeight - maxSpace;
      } else if (locationY + followFingerTouchY + maxSpace + marginScreenVer
        < popShowRangeViewHeight - defaultDropDownOffsetVer) {
        verticalOffset = (followFingerTouchY < marginScreenVer ? marginScreenVer : followFingerTouchY) - anchorHeight;
      }
    }
    return new Object[]{canShowBelow, canShowAbove, verticalOffset};
  }

  /**
   * Places the popup against the anchor view itself. It also decides the animation corner and, in
   * clipped mode, trims the height to the chosen side.
   */
  private void layoutAnchorView() {
    if (getAnchorView() == null) {
      return;
    }
    int[] locAnchoreViewOfRange = new int[2];
    computeLocation(locAnchoreViewOfRange, anchorRootView, getAnchorView());
    int dropDownOffsetHor = getHorizontalOffset();
    int dropDownOffsetVer = getVerticalOffset();
    // In a right-to-left locale, unless disableMirror is set, the popup aligns with the anchor's
    // left edge and the extra horizontal offset flips sign.
    boolean isRtl = LocaleUtils.isRtl(context);
    boolean needDisableMirror = isRtl && !disableMirror;
    LogUtils.debug(TAG, "handleAnchorView-mIsDefaultDropDownOffsetVer=" + defaultVerticalOffset + ",mIsDefaultDropDownOffsetHor=" + defaultHorizontalOffset + ",animateDirection=" + animationDirection);
    boolean canShowBelow;
    boolean canShowAbove;
    if (defaultVerticalOffset) {
      int anchorHeight = getAnchorView().getMeasuredHeight();
      int availableHeight = getAnchorHeight(anchorRootView);
      int taskbarHeight = getTaskbarHeight(context);
      // Usable height: the range root's height minus the bottom reserve.
      int popShowRangeViewHeight = availableHeight - (this.dropDownOffsetVer != -1 ? this.dropDownOffsetVer : taskbarHeight);
      if (2 == animationDirection || animationDirection == 0) {
        // Example: anchor top 300, height 100, popup 500, margin 12, usable 2000: 300 + 500 + 12 +
        // 100 = 912 < 2000, so it opens below.
        canShowBelow = locAnchoreViewOfRange[1] + dropDownHeight + marginScreenVer + anchorHeight < popShowRangeViewHeight;
        if (canShowBelow) {
          // 0 puts the popup directly under the anchor; an anchor above the top margin pushes it
          // down by the margin.
          dropDownOffsetVer = locAnchoreViewOfRange[1] < marginScreenVer ? marginScreenVer : 0;
        } else if (popShowRangeViewHeight - locAnchoreViewOfRange[1] < marginScreenVer) {
          dropDownOffsetVer = popShowRangeViewHeight - locAnchoreViewOfRange[1] - marginScreenVer;
        } else {
          // Minus anchor height minus popup height puts the popup bottom at the anchor top.
          dropDownOffsetVer = -anchorHeight - dropDownHeight;
        }
        canShowAbove = true;
      } else if (3 == animationDirection || 1 == animationDirection) {
        // Above fits only when the anchor top clears height plus margin; otherwise it falls back
        // to below or, with no margin, to overlapping the anchor.
        canShowAbove = locAnchoreViewOfRange[1] > marginScreenVer + dropDownHeight;
        if (canShowAbove) {
          dropDownOffsetVer = -anchorHeight - dropDownHeight;
        } else if (marginScreenVer > 0) {
          dropDownOffsetVer = 0;
        } else {
          dropDownOffsetVer = -anchorHeight;
        }
        canShowBelow = true;
      } else {
        canShowBelow = true;
        canShowAbove = true;
      }
      // The extra offset is subtracted only when reversed and the popup opens above, so it still
      // pushes away from the anchor.
      dropDownOffsetVer += reverseVerticalOffset && !canShowBelow ? -verticalOffsetExtra : verticalOffsetExtra;
      super.setVerticalOffset(dropDownOffsetVer);
    } else {
      canShowBelow = true;
      canShowAbove = true;
    }
    if (defaultHorizontalOffset) {
      int dropDownWidth = this.dropDownWidth;
      int popShowRangeViewWidth = getScreenWidth(anchorRootView);
      int anchorViewWidth = getAnchorView().getWidth();
      LogUtils.debug(TAG, "dropDownWidth=" + dropDownWidth
        + ",screenWidth=" + popShowRangeViewWidth
        + ",anchorViewWidth=" + anchorViewWidth
        + "loc[0]=" + locAnchoreViewOfRange[0]
        + ",mDropDownItemWidth=" + this.dropDownWidth
        + ",mPopupWindowMarginScreenHor=" + marginScreenHor);
      // Example: anchor x 900, width 100, screen 1080, popup 300, margin 12: offset 100 - 300 =
      // -200. Start space is 700 and end space 1080 - 1000 = 80, both at least 12, so the offset
      // stays.
      if (animationDirection == 0 || 1 == animationDirection) {
        //镜像时与锚点左侧对齐，否则与锚点右侧对齐
        dropDownOffsetHor = needDisableMirror ? 0 : anchorViewWidth - this.dropDownWidth;
        int spaceStart = locAnchoreViewOfRange[0] + dropDownOffsetHor;
        int spaceEnd = popShowRangeViewWidth - (locAnchoreViewOfRange[0] + dropDownOffsetHor + this.dropDownWidth);
        if (spaceStart < marginScreenHor || spaceEnd < marginScreenHor) {
          dropDownOffsetHor = spaceStart < marginScreenHor ? marginScreenHor - locAnchoreViewOfRange[0] : -(locAnchoreViewOfRange[0] - (popShowRangeViewWidth - dropDownWidth - marginScreenHor));
        }
      } else if (animationDirection == 2 || animationDirection == 3) {
        // Centering example: anchor x 400, width 200, popup 300: the anchor center 500 is far from
        // both edges, so the offset is -(300 - 200) / 2 = -50.
        if (locAnchoreViewOfRange[0] + anchorViewWidth / 2
          < dropDownWidth / 2 + marginScreenHor) {
          dropDownOffsetHor = -locAnchoreViewOfRange[0] + marginScreenHor;
        } else if (popShowRangeViewWidth - locAnchoreViewOfRange[0] - anchorViewWidth / 2
          < dropDownWidth / 2 + marginScreenHor) {
          dropDownOffsetHor = -dropDownWidth + (popShowRangeViewWidth - locAnchoreViewOfRange[0]) - marginScreenHor;
        } else {
          dropDownOffsetHor = -(dropDownWidth - anchorViewWidth) / 2;
        }
      }
      // The extra horizontal offset flips sign when mirrored, so positive values still move toward
      // the inner side.
      dropDownOffsetHor += (needDisableMirror ? -1 : 1) * horizontalOffsetExtra;
      LogUtils.debug(TAG, "handleAnchorView-finalHorizontalOffset = " + dropDownOffsetHor
        + "defaultDropDownOffsetHorPlusOffset=" + horizontalOffsetExtra);
      super.setHorizontalOffset(dropDownOffsetHor);
    }
    // Recomputes the fit flags from the offset actually applied. They feed isAnchorLocked here and
    // in later computeContentSize calls.
    int rangeHeight = getAnchorHeight(anchorRootView);
    int spaceHeightAboveAnchorView = locAnchoreViewOfRange[1] - marginScreenVer - Math.abs(getVerticalOffset()) - StatusBarUtils.getStatusBarHeight();
    int spaceHeightUnderAnchorView = rangeHeight - locAnchoreViewOfRange[1] - Math.abs(getVerticalOffset()) - marginScreenVer - getAnchorView().getMeasuredHeight();
    this.canShowAbove = spaceHeightAboveAnchorView > dropDownHeight;
    this.canShowBelow = spaceHeightUnderAnchorView > dropDownHeight;
    // When both spaces are equal, both flags end up false.
    if (!defaultVerticalOffset && isAnchorLocked()) {//上下都放不下时，选择空间较大的一侧
      canShowBelow = spaceHeightUnderAnchorView > spaceHeightAboveAnchorView;
      canShowAbove = spaceHeightAboveAnchorView > spaceHeightUnderAnchorView;
    }
    setAnimationStyleFor(canShowBelow, canShowAbove, true, needDisableMirror);
    // Locked: the height is measured again, now capped to the space on the chosen side.
    if (isAnchorLocked()) {
      setPopupHeight(computeContentSize(getActiveAdapter())[1]);
    }
  }

  /**
   * Adds the shadow and light-source listener to the container, which fires on each later layout.
   */
  private void addLayoutListener(View view) {
    view.addOnLayoutChangeListener(layoutChangeListener);
  }

  /**
   * Returns the constructor context, which may be an Activity.
   */
  public Context getContext() {
    return this.context;
  }

  /**
   * 获取底部任务栏的高度
   */
  public int getTaskbarHeight(Context context) {
    // 0 when the taskbar is hidden or the setting is missing, since getInt without a default
    // throws in that case.
    if (!isTaskbarVisible(context)) {
      return 0;
    }
    int height;
    try {
      height = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
    } catch (Exception e) {
      LogUtils.debug(TAG, "getLauncherTaskbarHeight-exception:" + e.getMessage());
      height = 0;
    }
    return height;
  }

  // 判断 底部任务栏是否显示
  public boolean isTaskbarVisible(Context context) {
    // Only a stored value of 1 counts as visible. If the system setting cannot be read, a
    // reflective secure read for user 0 is tried with default 0.
    boolean taskVisibleForOthers = true;
    try {
      taskVisibleForOthers = Settings.System.getInt(context.getContentResolver(),
        "pref_task_bar_visible_for_others") == 1;

    } catch (Throwable e) {
      taskVisibleForOthers = ValueUtils.toInt(ReflectUtils.invokeStaticMethod(Settings.Secure.class.getName(),
        "getIntForUser",
        new Class<?>[]{ContentResolver.class, String.class, int.class, int.class},
        new Object[]{context.getContentResolver(),
                     "pref_task_bar_visible_for_others",
                     0,
                     0}),
        0) == 1;
    }
    return taskVisibleForOthers;
  }

  /**
   * Null listeners are ignored, so null never reaches the set from here.
   */
  public synchronized void addDismissListener(PopupWindow.OnDismissListener listener) {
    if (listener == null) {
      return;
    }
    dismissListeners.add(listener);
  }

  /**
   * Builds one row per title, reading icons, dots and dividers at the same index. Rows are
   * appended to items, duplicates are removed by equals in first-seen order, and positions are
   * then renumbered from 0.
   */
  private void setItemData(String[] title, List<Drawable> leftIcons, Boolean[] showDot, Boolean[] showDivider) {
    List<VDropDownListItem> itemList = new ArrayList<>();
    for (int i = 0; i < CollectionUtils.length(title); i++) {
      VDropDownListItem item = new VDropDownListItem();
      item.setTitle(CollectionUtils.getAt(title, i));
      item.setShowDivider(Boolean.valueOf(ValueUtils.toBoolean(CollectionUtils.getAt(showDivider, i))));
      item.setLeftIcon(CollectionUtils.get(leftIcons, i));
      item.setShowDot(Boolean.valueOf(ValueUtils.toBoolean(CollectionUtils.getAt(showDot, i))));
      // The id is the title's hash, so two rows with the same title share an id and
      // findItemPosition returns the later one.
      item.setItemId(item.getTitle().hashCode());
      itemList.add(item);
    }
    CollectionUtils.addAll(items, itemList);
    LinkedHashSet<VDropDownListItem> listSet = new LinkedHashSet<>(items);
    items.clear();
    items.addAll(listSet);
    for (int i = 0; i < CollectionUtils.size(items); i++) {
      VDropDownListItem item = CollectionUtils.get(items, i);
      if (item == null) {
        continue;
      }
      item.setItemPos(i);
    }
  }

  /**
   * Ends up in the adapter's selectedIconTint, which getView applies to the row divider.
   */
  private void setIconTint(int iconTint) {
    ColorStateList tint = ColorStateList.valueOf(iconTint);
    applyNormalTint(tint);
  }

  /**
   * popupWindow用作选择框时，选中状态的颜色
   *
   * @param color 颜色值
   */
  private void setSelectedTextColor(int color) {
    // 1~4 为会改变选中项颜色的样式
    if (itemStyle == 1 || itemStyle == 2 || itemStyle == 3 || itemStyle == 4) {
      // Item styles 0 and out-of-range values leave checkedTextColor unchanged.
      this.checkedTextColor = createStateList(this.mainColor, color);
    }
  }

  /**
   * The first color goes to four slots and the second to the fourth slot of
   * ViewUtils.createColorStateList.
   */
  private static ColorStateList createStateList(int stateCheckedColor, int normalColor) {
    return ViewUtils.createColorStateList(stateCheckedColor, stateCheckedColor, stateCheckedColor, normalColor, stateCheckedColor);
  }

  protected int getCornerRadius() {
    return cornerRadius;
  }

  /**
   * Based on whether a global theme is applied, not on uiMode; the nightMode field caches this at
   * construction.
   */
  public boolean isNightMode() {
    return ThemeUtils.isApplyGlobalTheme(context);
  }

  /**
   * The caller adapter, when set, takes priority over the internal one.
   */
  public ListAdapter getActiveAdapter() {
    return getOriginalAdapter() != null ? getOriginalAdapter() : getPopupAdapter();
  }

  /**
   * Returns a copy, so callers can iterate while items change.
   */
  public List<VDropDownListItem> getItems() {
    List<VDropDownListItem> list = new ArrayList<>();
    CollectionUtils.addAll(list, items);
    return list;
  }

  /**
   * An empty list only logs a warning and still replaces the rows. The adapter copy is refreshed
   * only when it already exists, and the list redraws only while showing.
   */
  public void setItems(List<VDropDownListItem> items) {
    if (CollectionUtils.isEmpty(items)) {
      LogUtils.warn(TAG, "setItemInfo: data should not be null!");
    }
    CollectionUtils.setAll(this.items, items);
    PopupAdapter adapter = this.popupAdapter;
    if (adapter == null) {
      return;
    }
    adapter.setItemList(items);
    if (isShowing()) {
      this.popupAdapter.notifyDataSetChanged();
    }
  }

  private void setDismissListenerInternal(PopupWindow.OnDismissListener listener) {
    super.setOnDismissListener(listener);
  }

  public ListAdapter getOriginalAdapter() {
    return originalAdapter;
  }

  /**
   * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment.
   */
  @SuppressWarnings("unchecked")
  public <T extends ListAdapter> T getPopupAdapter() {
    return popupAdapter == null ? null : (T) popupAdapter;
  }

  /**
   * A null window token means the anchor is not attached, and PopupWindow cannot show against it.
   * A context with no activity behind it counts as valid.
   */
  protected boolean isContextValid() {
    if (getAnchorView() == null || getAnchorView().getWindowToken() == null) {
      LogUtils.warn(TAG, "isContextValidByCheckActivity: anchorView is invalide!!!");
      return false;
    }
    Activity activityFromContext = ViewUtils.getActivity(context);
    LogUtils.info(TAG, "show: activityFromContext = " + activityFromContext);
    return activityFromContext == null || ViewUtils.isActivityValid(activityFromContext);
  }

  /**
   * Lets the layout methods compute both offsets again after a caller set fixed ones.
   */
  public void resetDefaultOffsets() {
    defaultVerticalOffset = true;
    defaultHorizontalOffset = true;
  }

  /**
   * animationType starts equal to the direction, and setAnimationStyleFor may change it to the
   * side actually chosen.
   */
  public void setAnimationDirection(int direction) {
    this.animationDirection = direction;
    this.animationType = direction;
  }

  public void setChoiceType(int mode) {
    choiceMode = mode;
  }

  public void setItemStyle(int style) {
    itemStyle = style;
  }

  /**
   * Searches a copy of items. The last match wins and -1 means no match.
   */
  public int findItemPosition(int itemId) {
    int index = -1;
    List<VDropDownListItem> cItems = getItems();
    for (int i = 0; i < CollectionUtils.size(cItems); i++) {
      VDropDownListItem item = CollectionUtils.get(cItems, i);
      if (item == null) {
        continue;
      }
      if (item.getItemId() == itemId) {
        index = i;
      }
    }
    return index;
  }

  /**
   * Does nothing when CollectionUtils.get yields no item at that position.
   */
  public void setItemSelected(int position, boolean selected) {
    VDropDownListItem item = CollectionUtils.get(items, position);
    if (item == null) {
      return;
    }
    updateItemChecked(selected, item);
  }

  /**
   * Setting a left icon removes any right icon. Visible rows keep their old icons until the
   * adapter is notified.
   */
  public void setItemLeftIcon(int position, Drawable drawable) {
    VDropDownListItem item = CollectionUtils.get(items, position);
    if (item == null) {
      return;
    }
    item.setLeftIcon(drawable);
    item.setRightIcon(null);
  }

  /**
   * Despite the name this is the range root's height, used as the usable vertical span.
   */
  protected int getAnchorHeight(View anchorView) {
    return anchorHeightOverride != -1 ? anchorHeightOverride : findRootView(anchorView, getAnchorView()).getHeight();
  }

  protected int getScreenWidth(View anchorView) {
    if (widthProvider != null) {
      return widthProvider.getPopupWidth();
    }
    return findRootView(anchorView, getAnchorView()).getMeasuredWidth();
  }

  /**
   * Updates the model, the ListView checked state and, when the changed row is visible, rebinds
   * every visible row. In single choice the other rows may have been unchecked too.
   */
  private void updateItemChecked(boolean checked, VDropDownListItem item) {
    if (choiceMode == ListView.CHOICE_MODE_NONE) {
      return;
    }
    updateOtherItems(checked, item);
    item.setItemSelected(checked);
    if (getListView() == null) {
      return;
    }
    int position = findItemPosition(item.getItemId());
    getListView().setItemChecked(position, item.isItemSelected());
    int firstVisiblePosition = getListView().getFirstVisiblePosition();
    int lastVisiblePosition = getListView().getLastVisiblePosition();
    if (position > lastVisiblePosition || position < firstVisiblePosition) {
      return;
    }
    for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
      View child = getListView().getChildAt(i);
      if (child.getTag() instanceof ItemViewHolder) {
        bindViewHolder((ItemViewHolder) child.getTag(), CollectionUtils.get(items, i + firstVisiblePosition));
      }
    }
  }

  /**
   * Multiple choice modes leave other rows alone. Otherwise checking a row unchecks all others,
   * while unchecking touches only the matching row.
   */
  private void updateOtherItems(boolean checked, VDropDownListItem item) {
    if (choiceMode == ListView.CHOICE_MODE_MULTIPLE || choiceMode == ListView.CHOICE_MODE_MULTIPLE_MODAL) {
      return;
    }
    for (int i = 0; i < CollectionUtils.size(items); i++) {
      VDropDownListItem sItem = CollectionUtils.get(items, i);
      if (sItem == null) {
        continue;
      }
      if (item.getItemId() == sItem.getItemId()) {
        if (sItem.isItemSelected() != checked) {
          sItem.setItemSelected(checked);
        }
      } else if (checked) {
        sItem.setItemSelected(false);
      }
    }
  }

  /**
   * true notifies the current adapter so rows rebind; false re-sets it so the list drops recycled
   * views. A caller adapter that is not a BaseAdapter is always re-set.
   */
  private void notifyAdapterChanged(boolean notifyDataSetChanged) {
    if (originalAdapter != null) {
      if (notifyDataSetChanged && originalAdapter instanceof BaseAdapter) {
        ((BaseAdapter) originalAdapter).notifyDataSetChanged();
      } else {
        super.setAdapter(originalAdapter);
      }
    } else if (popupAdapter != null) {
      if (notifyDataSetChanged) {
        popupAdapter.notifyDataSetChanged();
      } else {
        super.setAdapter(popupAdapter);
      }
    }
    applyChoiceMode();
  }

  /**
   * Maps direction and fit flags to an animation style and records animationType. Mirroring swaps
   * left and right corners. customAnimStyle overrides the choice, and unknown directions give -1.
   */
  private void setAnimationStyleFor(boolean canShowBelow, boolean canShowAbove,
    boolean canShowStart, boolean needDisableMirror) {
    int animationStyleId;
    if (2 == animationDirection) {//middle or down
      if (canShowBelow) {
        animationStyleId = VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_Center;
        animationType = 2;
      } else {
        animationStyleId = VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_Center;
        animationType = 3;
      }
    } else if (3 == animationDirection) {//middle or up
      if (canShowAbove) {
        animationStyleId = VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_Center;
        animationType = 3;
      } else {
        animationStyleId = VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_Center;
        animationType = 2;
      }
    } else if (0 == animationDirection) {
      if (canShowStart) {
        if (needDisableMirror) {
          animationStyleId = canShowBelow ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_RIGHT;
        } else {
          animationStyleId = canShowBelow ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_LEFT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_LEFT;
        }
        animationType = 0;
      } else {
        if (needDisableMirror) {
          animationStyleId = canShowBelow ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_LEFT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_LEFT;
        } else {
          animationStyleId = canShowBelow ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_RIGHT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_RIGHT;
        }
        animationType = canShowBelow ? 0 : 1;
      }
    } else if (1 == animationDirection) {
      if (canShowStart) {
        if (needDisableMirror) {
          animationStyleId = canShowAbove ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_RIGHT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
        } else {
          animationStyleId = canShowAbove ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_LEFT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
        }
      } else {
        if (needDisableMirror) {
          animationStyleId = canShowAbove ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_LEFT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
        } else {
          animationStyleId = canShowAbove ? VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_UP_RIGHT
            : VListPopupWindowStyles.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
        }
      }
      animationType = canShowAbove ? 1 : 0;
    } else {
      animationStyleId = -1;
    }
    if (customAnimStyle != -1) {
      setAnimationStyle(customAnimStyle);
    } else {
      setAnimationStyle(animationStyleId);
    }
  }

  /**
   * Goes to the adapter's normal-divider tint, unless backgroundTintOverride is set.
   */
  private void setNormalTint(int color) {
    setBackgroundTint(ColorStateList.valueOf(color));
  }

  private void setBackgroundTint(ColorStateList defaultTintList) {
    if (this.popupAdapter != null) {
      this.popupAdapter.setNormalDividerTint(this.backgroundTintOverride != null ? this.backgroundTintOverride
        : defaultTintList);
    }
  }

  private void applyNormalTint(ColorStateList defaultTintList) {
    if (this.popupAdapter != null) {
      this.popupAdapter.setSelectedIconTint(this.normalTextOverride != null ? this.normalTextOverride
        : defaultTintList);
    }
  }

  /**
   * Recreated lazily, so callers get a non-null config.
   */
  public BackgroundConfig getBackgroundConfig() {
    if (this.backgroundConfig == null) {
      this.backgroundConfig = new BackgroundConfig();
    }
    return this.backgroundConfig;
  }

  /**
   * Installs an accessibility delegate that reports the anchor as not selected, but only when the
   * anchor has none yet.
   */
  protected void updateAnchorState(boolean isPopupShow) {
    if (shouldUpdateAnchor && getAnchorView() != null) {
      updateAnchorSelection(isPopupShow);
      if (ViewCompat.getAccessibilityDelegate(getAnchorView()) != null) {
        return;
      }
      ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
          super.onInitializeAccessibilityNodeInfo(view, info);
          info.setSelected(false);
        }
      });
    }
  }

  /**
   * 弹窗显示时锚点进入选中态，消失时退出选中态，有按压动画时跟随动画切换
   */
  private void updateAnchorSelection(boolean isPopupShow) {
    // Press animators come from the anchor's view tags. Selected state is deferred to their
    // callbacks so it does not cut an animation short.
    if (!anchorSelectEnabled) {
      return;
    }
    if (animateAnchorAlpha) {
      animateAnchor(getAnchorView(), isPopupShow);
      return;
    }
    // Clears the selected state of an anchor replaced since the last show.
    WeakReference<View> previousAnchor = this.previousAnchorView;
    if (previousAnchor != null && previousAnchor.get() != null) {
      View view = this.previousAnchorView.get();
      if (view != null) {
        view.setSelected(false);
        this.previousAnchorView = null;
      }
    }
    // Hiding: with no up animator tag the anchor is deselected at once. Otherwise deselection
    // waits for the animation start, the down listener is dropped, and the up animation runs for
    // 250 ms.
    if (!isPopupShow) {
      Object tag = ViewUtils.getTag(getAnchorView(), CoreIds.torviria_vcore_viewtouchlistener_up_animator_rom14);
      if (!(tag instanceof ValueAnimator)) {
        getAnchorView().setSelected(false);
        return;
      }
      ValueAnimator animator = upAnimator = (ValueAnimator) tag;
      if (upAnimatorListener != null) {
        animator.removeListener(upAnimatorListener);
      }
      if (upAnimator.isRunning()) {
        getAnchorView().setSelected(false);
      }
      upAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          getAnchorView().setSelected(false);
        }
      };
      upAnimator.addListener(upAnimatorListener);
      ViewUtils.setTag(getAnchorView(), CoreIds.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
      if (downAnimator != null && downAnimatorListener != null) {
        downAnimator.removeListener(downAnimatorListener);
        downAnimatorListener = null;
        downAnimator = null;
      }
      if (!upAnimator.isRunning()) {
        upAnimator.setDuration(250L);
        upAnimator.start();
      }
      return;
    }
    // Showing: with no down animator tag the anchor is selected at once. Otherwise it is selected
    // when the animator ends or is cancelled, or immediately when it is not running.
    Object tag = ViewUtils.getTag(getAnchorView(), CoreIds.torviria_vcore_viewtouchlistener_down_animator_rom14);
    if (!(tag instanceof ValueAnimator)) {
      getAnchorView().setSelected(true);
      return;
    }
    ValueAnimator animator = downAnimator = (ValueAnimator) tag;
    if (downAnimatorListener != null) {
      animator.removeListener(downAnimatorListener);
    }
    downAnimatorListener = new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        getAnchorView().setSelected(true);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        getAnchorView().setSelected(true);
      }
    };
    downAnimator.addListener(downAnimatorListener);
    if (!downAnimator.isRunning()) {
      getAnchorView().setSelected(true);
    }
    // An animator that never started and sits at fraction 0 also selects immediately.
    if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0.0f) {
      getAnchorView().setSelected(true);
    }
    ViewUtils.setTag(getAnchorView(), CoreIds.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, Integer.valueOf(0));
  }

  /**
   * Fades the anchor to 0.3 alpha on show and back to 1 on hide.
   */
  private void animateAnchor(View anchorView, boolean isAnchorSelected) {
    if (anchorView == null) {
      return;
    }
    if (isAnchorSelected) {
      alphaAnimator.setFloatValues(1f, 0.3f);
    } else {
      alphaAnimator.setFloatValues(0.3f, 1f);
    }
    alphaAnimator.start();
  }

  /**
   * 200 ms ease-in-out; the update listener writes alpha to whatever the anchor is at that frame.
   */
  private void initAlphaAnimator() {
    PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
    alphaAnimator = ValueAnimator.ofFloat();
    alphaAnimator.setDuration(200L);
    alphaAnimator.setInterpolator(interpolator);
    alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (getAnchorView() != null) {
          getAnchorView().setAlpha(value);
        }
      }
    });
  }

  /**
   * Measures with no constraint first. A row wider than maxWidth is measured again with AT_MOST so
   * its text can wrap, which may make it taller.
   */
  private int[] measureItemView(View view) {
    int[] size = new int[2];
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    view.setLayoutParams(layoutParams == null
      ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams);
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    view.measure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = view.getMeasuredWidth();
    // When maxWidth is -1 any positive width passes this test.
    if (measuredWidth > maxWidth) {
      view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), heightMeasureSpec);
    }
    size[0] = view.getMeasuredWidth();
    size[1] = view.getMeasuredHeight();
    return size;
  }

  /**
   * 计算内容的最大宽度和按显示比例得到的高度
   */
  private int[] computeContentSize(ListAdapter adapter) {
    // Example: displayFraction 4.5 with six rows of 100 px: rows 0 to 3 add 400, row 4 adds 0.5 ×
    // 100 = 50, and row 5 has nothing left and is skipped, giving 450. Every row still counts
    // toward the width.
    if (adapter == null) {
      return new int[2];
    }
    int count = adapter.getCount();
    int totalHeight = 0;
    int viewType = 0;
    FrameLayout parent = null;
    int maxContentWidth = 0;
    View itemView = null;
    int measuredCount = 0;
    for (int i = 0; i < count; i++) {
      int itemViewType = adapter.getItemViewType(i);
      // A different view type cannot reuse the previous row view, so a new one is inflated.
      if (itemViewType != viewType) {
        viewType = itemViewType;
        itemView = null;
      }
      // A throwaway parent gives the adapter a ViewGroup to inflate into.
      if (parent == null) {
        parent = new FrameLayout(context);
      }
      itemView = adapter.getView(i, itemView, parent);
      int[] size = measureItemView(itemView);
      if (size[0] > maxContentWidth) {
        maxContentWidth = size[0];
      }
      // Rows after the fraction runs out are still measured for width but skip measuredCount, so
      // remain stays at or below 0.
      float remain = displayFraction - measuredCount;
      if (remain >= 1.0f) {
        totalHeight += size[1];
      } else {
        if (!(remain > 0.0f)) {
          continue;
        }
        int itemHeight = size[1];
        // When the partial row is the last row, its outer and inner paddings and margins are
        // removed before taking the fraction.
        if (!RomUtils.isCompatMode(context) && i == count - 1) {
          int contentHeight = subtractVerticalInsets(itemView, itemHeight);
          itemHeight = subtractVerticalInsets(itemView.findViewById(VListPopupWindowIds.item_content_with_dot), contentHeight);
        }
        totalHeight = (int) (totalHeight + remain * itemHeight);
      }
      measuredCount++;
    }
    int[] anchorLocation = new int[2];
    int[] anchorSize = new int[2];
    getAnchorView().getLocationInWindow(anchorLocation);
    anchorSize[0] = getAnchorView().getMeasuredWidth();
    anchorSize[1] = getAnchorView().getMeasuredHeight();
    int rangeHeight = getAnchorHeight(anchorRootView);
    // styleCalculator turns the summed height into the final maximum height.
    dropDownHeight = styleCalculator.getPopupMaxHeight(context, displayFraction, totalHeight, themeState);
    // Locked mode caps the height to the free space on the side given by animationType.
    if (isAnchorLocked()) {
      int spaceAbove = anchorLocation[1] - marginScreenVer - Math.abs(getVerticalOffset()) - StatusBarUtils.getStatusBarHeight();
      dropDownHeight = Math.min(animationType == 2 || animationType == 0
        ? rangeHeight - anchorLocation[1] - Math.abs(getVerticalOffset()) - marginScreenVer - anchorSize[1] : spaceAbove, dropDownHeight);
    }
    return new int[]{maxContentWidth, dropDownHeight};
  }

  /**
   * Removes top and bottom margins (when the params carry them) and padding. A null view returns
   * the height unchanged.
   */
  private static int subtractVerticalInsets(View view, int height) {
    if (view == null) {
      return height;
    }
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
      height = height - params.topMargin - params.bottomMargin;
    }
    return height - view.getPaddingTop() - view.getPaddingBottom();
  }

  /**
   * Example: 0xFF336699 at 0.25 gives (int)(255 × 0.25) = 63, so 0x3F336699.
   */
  private int applyAlpha(int color, float alpha) {
    return (int) (Color.alpha(color) * alpha) << 24 | 0xffffff & color;
  }

  /**
   * Four view types, each with its own padded root layout: 0 first row, 1 middle, 2 last, 3 the
   * only row.
   */
  private final class PopupAdapter extends BaseAdapter {
    private ColorStateList selectedIconTint;
    private ColorStateList normalDividerTint;
    /**
     * Initial ripple color; the theme callbacks replace it through setRippleColor.
     */
    private int rippleColor = styleCalculator.getItemBackgroundSelectorColor(context, romVersion, isNightMode());
    private List<VDropDownListItem> itemList = new ArrayList<>();
    private LayoutInflater inflater = LayoutInflater.from(context);

    public void setItemList(List<VDropDownListItem> list) {
      CollectionUtils.setAll(itemList, list);
    }

    public void setSelectedIconTint(ColorStateList tint) {
      this.selectedIconTint = tint;
    }

    public void setRippleColor(int color) {
      this.rippleColor = color;
    }

    public void setNormalDividerTint(ColorStateList tint) {
      this.normalDividerTint = tint;
    }

    @Override
    public int getCount() {
      return itemList.size();
    }

    @Override
    public Object getItem(int position) {
      return CollectionUtils.get(itemList, position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public int getViewTypeCount() {
      return 4;
    }

    /**
     * Example: one row gives type 3; three rows give types 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        if (getCount() != 1) {
          return 0;
        } else {
          return 3;
        }
      }
      if (position == getCount() - 1) {
        return 2;
      }
      return 1;
    }

    /**
     * Rows without an item fall back to BaseAdapter, which reports every row enabled.
     */
    @Override
    public boolean isEnabled(int position) {
      VDropDownListItem item = CollectionUtils.get(itemList, position);
      if (item == null) {
        return super.isEnabled(position);
      }
      return item.isItemEnable();
    }

    /**
     * Binds one row from its VDropDownListItem: padding by view type, title and icon sizes,
     * dividers, selector background, hover handling and accessibility actions.
     */
    @Override
    public View getView(int position, View view, final ViewGroup parent) {
      ItemViewHolder holder;
      final VDropDownListItem item;
      int itemViewType = getItemViewType(position);
      if (view == null) {
        int rootLayoutId = VListPopupWindowLayouts.torviria_vlistpopupwindow_item_no_padding_rom13_0;
        if (itemViewType == 0) {
          rootLayoutId = VListPopupWindowLayouts.torviria_vlistpopupwindow_item_top_padding_rom13_0;
        } else if (itemViewType == 2) {
          rootLayoutId = VListPopupWindowLayouts.torviria_vlistpopupwindow_item_bottom_padding_rom13_0;
        } else if (itemViewType == 3) {
          rootLayoutId = VListPopupWindowLayouts.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0;
        }
        view = inflater.inflate(rootLayoutId, null);
        ViewUtils.inflateViewStub(
          view,
          VListPopupWindowIds.vlistpopupwindow_vs_item_merge_content,
          itemLayoutRes
        );
        holder = new ItemViewHolder(view);
        view.setTag(holder);
      } else {
        holder = (ItemViewHolder) view.getTag();
      }
      // Divider and padding choices depend on ROM version, the hasDivider option and the
      // responsive state.
      boolean hasDividerFlag = styleCalculator.canShowPopup(romVersion, hasDivider, themeState);
      // Holds horizontal padding at index 0 and vertical padding at index 1.
      int[] paddingArr = styleCalculator.getItemPaddings(context, romVersion, themeState, hasDividerFlag, itemViewType, shouldUseSystemStyle());
      if (!shouldUseSystemStyle()) {
        ViewUtils.setPaddingHorizontal(holder.contentView, paddingArr[0]);
      }
      // Edge rows pad only their outer side; system style pads every side.
      if (itemViewType == 3) {
        ViewUtils.setPaddingTop(holder.dotContentView, paddingArr[1]);
        ViewUtils.setPaddingBottom(holder.dotContentView, paddingArr[1]);
      } else if (itemViewType == 0) {
        ViewUtils.setPaddingTop(holder.dotContentView, paddingArr[1]);
        if (shouldUseSystemStyle()) {
          ViewUtils.setPaddingBottom(holder.dotContentView, paddingArr[1]);
        }
      } else if (itemViewType == 2) {
        if (shouldUseSystemStyle()) {
          ViewUtils.setPaddingTop(holder.dotContentView, paddingArr[1]);
        }
        ViewUtils.setPaddingBottom(holder.dotContentView, paddingArr[1]);
      } else {
        if (shouldUseSystemStyle()) {
          ViewUtils.setPaddingTop(holder.dotContentView, paddingArr[1]);
          ViewUtils.setPaddingBottom(holder.dotContentView, paddingArr[1]);
        }
      }
      ((VListItemView) holder.rootView).setHandler(uiHandler);
      // Assumes a row exists at this position; getCount comes from the same list.
      item = CollectionUtils.get(itemList, position);
      ViewUtils.setText(holder.titleView, item.getTitle());
      ViewUtils.setMinHeight(holder.titleView, styleCalculator.getItemTitleMarginBottom(context, romVersion));
      if (titleTextSize != -1) {
        ViewUtils.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, (float) titleTextSize);
      } else {
        int previewText = styleCalculator.getItemTextSize(context);
        ViewUtils.setTextSize(holder.titleView, TypedValue.COMPLEX_UNIT_PX, (float) previewText);
      }
      if (titleSizeRes != -1) {
        TextSizeUtils.applyLevel(context, holder.titleView, titleSizeRes);
      }
      // Weight 500 where variable fonts are supported; otherwise any weight left on a recycled
      // view is reset.
      if (RomUtils.supportsVariableFont()) {
        FontUtils.setFontWeight(holder.titleView, 500);
      } else {
        FontUtils.resetFontWeight(holder.titleView);
      }
      ViewUtils.setVisibility(holder.leftIconView, item.getLeftIcon() == null ? View.GONE : View.VISIBLE);
      ViewUtils.setVisibility(holder.rightIconView, item.getRightIcon() == null ? View.GONE : View.VISIBLE);
      ViewUtils.setImageDrawable(holder.leftIconView, item.getLeftIcon());
      ViewUtils.setImageDrawable(holder.rightIconView, item.getRightIcon());
      if (leftIconSize != null) {
        ViewUtils.setSize(holder.leftIconView, leftIconSize.intValue(), leftIconSize.intValue());
      } else {
        int imageSizeSmall = styleCalculator.getLeftIconSize(context);
        ViewUtils.setSize(holder.leftIconView, imageSizeSmall, imageSizeSmall);
      }
      if (rightIconSize != null) {
        ViewUtils.setSize(holder.rightIconView, rightIconSize.intValue(), rightIconSize.intValue());
      } else {
        int iconSize = styleCalculator.getRightIconSize(context);
        ViewUtils.setSize(holder.rightIconView, iconSize, iconSize);
      }
      int leftMarginEnd = styleCalculator.getLeftIconSizeMarginEnd(context);
      ViewUtils.setMarginEnd(holder.leftIconView, leftMarginEnd);
      int selectedIconSize = styleCalculator.getRightSelectedIconSize(context);

      ViewUtils.setSize(holder.selectedIconView, selectedIconSize, selectedIconSize);

      int marginStart = styleCalculator.getSelectIconMarginStart(context);
      ViewUtils.setMarginStart(holder.rightIconView, marginStart);
      ViewUtils.setMarginStart(holder.selectedIconView, marginStart);
      bindViewHolder(holder, item);
      holder.dotView.setVisibility(item.isShowDot() ? View.VISIBLE : View.GONE);
      holder.dotView.setContentDescription(context.getResources().getString(VListPopupWindowPlurals.list_item_have_new_message));
      int defaultMarginEnd;
      // Rows with a dot use a dedicated end margin so the title leaves room for it.
      if (item.isShowDot()) {
        defaultMarginEnd = VListPopupWindowDimens.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5;
      } else if (RomUtils.isVos(context)) {
        defaultMarginEnd = VListPopupWindowDimens.torviria_vlistpopupwindow_item_margin_end_vos7_0;
      } else {
        defaultMarginEnd = VListPopupWindowDimens.torviria_vlistpopupwindow_item_margin_end_rom13_5;
      }
      int marginEnd = ResUtils.getDimensionPixelSize(context, defaultMarginEnd);
      ViewUtils.setMarginEnd(holder.contentView, marginEnd);
      // In system style the normal divider is the inverse of the item divider, so exactly one of
      // them shows.
      if (shouldUseSystemStyle() && holder.normalDividerView != null) {
        ViewUtils.setVisibility(holder.normalDividerView,
          item.shouldShowDivider() ? View.GONE : View.VISIBLE);
        if (ViewUtils.isVisible(holder.normalDividerView)) {
          ViewUtils.setBackgroundTint(holder.normalDividerView, normalDividerTint);
        }
      }
      ViewUtils.setVisibility(holder.dividerView,
        item.shouldShowDivider() ? View.VISIBLE : View.GONE);
      if (ViewUtils.isVisible(holder.dividerView)) {
        ViewUtils.setBackgroundTint(holder.dividerView, selectedIconTint);
        int itemDividerSize = styleCalculator.getItemDividerMarginTopBottom(
          context,
          romVersion,
          themeState,
          hasDividerFlag,
          shouldUseSystemStyle()
        );
        ViewUtils.setMarginsVertical(holder.dividerView, itemDividerSize, itemDividerSize);
        if (shouldUseSystemStyle()) {
          ViewUtils.setMarginsHorizontal(holder.dividerView, paddingArray[0], paddingArray[1]);
          ViewUtils.setHeight(holder.dividerView, iconPadding);
        }
      }
      // Disabled rows draw at 0.3 alpha and their root is disabled.
      holder.dotContentView.setAlpha(item.isItemEnable() ? 1.0f : 0.3f);
      holder.rootView.setEnabled(item.isItemEnable());
      // Press color priority: customItemTint, then the gradient pair, then the night fallback,
      // then rippleColor.
      SelectorDrawable selectorColor;
      if (customItemTint != null) {
        selectorColor = new SelectorDrawable(context);
        selectorColor.setPressColor(customItemTint);
      } else if (useCustomColorStateList) {
        selectorColor = new SelectorDrawable(context, gradientStart, gradientEnd);
      } else if (nightMode) {
        //未取到全局主题色时使用兜底颜色
        int originiThemeColor = ResUtils.getColor(context, VListPopupWindowColors.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
        if (originiThemeColor == ResUtils.getColor(context, VListPopupWindowColors.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0)) {
          originiThemeColor = ResUtils.withAlpha(Color.BLACK, 51);
        }
        selectorColor = new SelectorDrawable(context);
        selectorColor.setPressColor(ColorStateList.valueOf(originiThemeColor));
      } else {
        selectorColor = new SelectorDrawable(context, rippleColor);
      }
      // Press feedback is enabled only for item style 0.
      selectorColor.setStateEnabled(itemStyle == 0);
      ViewUtils.setBackground(holder.dotContentView, selectorColor);

      // Disabled rows ignore hover. Returning false lets the view's own hover handling continue.
      holder.dotContentView.setOnHoverListener(new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
          //disable的item不做处理
          if (!item.isItemEnable()) {
            return false;
          }
          if (event.isFromSource(8194) || event.getToolType(event.getActionIndex())
            == MotionEvent.TOOL_TYPE_STYLUS) {
            //鼠标或手写笔的hover事件
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
              v.setHovered(true);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
              v.setHovered(false);
            }
          }
          return false;
        }
      });

      // Selection, click and long-click actions are offered only when both the list and the row
      // are enabled. A single-row list always reports itself clickable.
      holder.rootView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
          super.onInitializeAccessibilityNodeInfo(host, info);
          boolean enable = parent.isEnabled() && item.isItemEnable();
          if (item.isItemSelected()) {
            info.setSelected(true);
            addAccessibilityAction(info, enable, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
          } else {
            addAccessibilityAction(info, enable, AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
          }
          // Clickability is reported only when no child can take focus itself.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? !host.hasExplicitFocusable() : !host.hasFocusable()) {
            if (getCount() != 1) {
              info.setClickable(enable);
            } else {
              info.setClickable(true);
            }
            addAccessibilityAction(info, enable, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
          }
          if (parent.isLongClickable()) {
            info.setLongClickable(enable);
            addAccessibilityAction(info, enable,
              AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
          }
        }
      });
      // Gives the item its live views, so the item can update them directly.
      item.bindViews(holder.leftIconView, holder.rightIconView, holder.titleView,
        holder.contentView, holder.rootView);

      return view;
    }

  }

  /**
   * Disabled nodes get no action, which keeps screen readers from offering it.
   */
  private void addAccessibilityAction(AccessibilityNodeInfo info, boolean enabled,
    AccessibilityNodeInfo.AccessibilityAction action) {
    if (enabled) {
      info.addAction(action);
    }
  }

  /**
   * Caches the row's child views. Some may be missing from a layout; normalDividerView is checked
   * for null before use.
   */
  private static final class ItemViewHolder {
    public View rootView;
    public View contentView;
    public View dotContentView;
    public TextView titleView;
    public ImageView leftIconView;
    public ImageView rightIconView;
    public ImageView selectedIconView;
    public ImageView dotView;
    public View dividerView;
    public View normalDividerView;

    private ItemViewHolder(View rootView) {
      this.rootView = rootView;
      contentView = rootView.findViewById(VListPopupWindowIds.item_content);
      dotContentView = rootView.findViewById(VListPopupWindowIds.item_content_with_dot);
      titleView = rootView.findViewById(VListPopupWindowIds.item_title);
      leftIconView = rootView.findViewById(VListPopupWindowIds.left_icon);
      rightIconView = rootView.findViewById(VListPopupWindowIds.right_icon);
      selectedIconView = rootView.findViewById(VListPopupWindowIds.right_selected_icon);
      dotView = rootView.findViewById(VListPopupWindowIds.dot);
      dividerView = rootView.findViewById(VListPopupWindowIds.item_divider);
      normalDividerView = rootView.findViewById(VListPopupWindowIds.item_normal_divider);
    }
  }

  /**
   * Colors a row from choiceMode, itemStyle and allCheckedStyle. Selected and activated are set
   * last so state lists pick the right color.
   */
  private void bindViewHolder(ItemViewHolder holder, VDropDownListItem item) {
    if (choiceMode == ListView.CHOICE_MODE_NONE) {
      holder.rootView.setSelected(false);
      holder.rootView.setActivated(false);
      ViewUtils.setVisibility(holder.selectedIconView, View.GONE);
      ViewUtils.setTextColors(holder.titleView, normalTextColor);
      setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
      setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());
      return;
    }
    if (itemStyle == 1) {//选中标记，文字和图标都变色
      ViewUtils.setVisibility(holder.selectedIconView,
        item.isItemSelected() ? View.VISIBLE : View.INVISIBLE);
      ViewUtils.setImageTintList(holder.selectedIconView, checkedTextColor);
      if (allCheckedStyle) {
        ViewUtils.setTextColors(holder.titleView, checkedTextColor);
        ViewUtils.setImageTintList(holder.selectedIconView, checkedTextColor);
        setImageTint(holder.leftIconView, checkedTextColor, item.getLeftIcon());
        setImageTint(holder.rightIconView,
          checkedTextColor,
          item.getRightIcon());
      } else {
        if (item.isItemSelected()) {
          ViewUtils.setTextColor(holder.titleView, itemTextColor);
          ViewUtils.setImageTintList(holder.selectedIconView, ColorStateList.valueOf(itemTextColor));
          setImageTint(holder.leftIconView, ColorStateList.valueOf(itemTextColor),
            item.getLeftIcon());
          setImageTint(holder.rightIconView, ColorStateList.valueOf(itemTextColor),
            item.getRightIcon());
        } else {
          ViewUtils.setTextColors(holder.titleView, normalTextColor);
          setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
          setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());
        }
      }
    } else if (itemStyle == 2) {//选中标记，只有文字变色
      ViewUtils.setVisibility(holder.selectedIconView,
        item.isItemSelected() ? View.VISIBLE : View.INVISIBLE);
      ViewUtils.setImageTintList(holder.selectedIconView, checkedTextColor);
      if (allCheckedStyle) {
        ViewUtils.setTextColors(holder.titleView, checkedTextColor);
        ViewUtils.setImageTintList(holder.selectedIconView, checkedTextColor);
      } else {
        if (item.isItemSelected()) {
          ViewUtils.setTextColor(holder.titleView, itemTextColor);
          ViewUtils.setImageTintList(holder.selectedIconView, ColorStateList.valueOf(itemTextColor));
        } else {
          ViewUtils.setTextColors(holder.titleView, normalTextColor);
        }
      }
      setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
      setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());

    } else if (itemStyle == 3) {//无选中标记，文字和图标都变色
      ViewUtils.setVisibility(holder.selectedIconView, View.GONE);
      if (allCheckedStyle) {
        ViewUtils.setTextColors(holder.titleView, checkedTextColor);
        setImageTint(holder.leftIconView, checkedTextColor, item.getLeftIcon());
        setImageTint(holder.rightIconView,
          checkedTextColor,
          item.getRightIcon());
      } else {
        if (item.isItemSelected()) {
          ViewUtils.setTextColor(holder.titleView, itemTextColor);
          setImageTint(holder.leftIconView, ColorStateList.valueOf(itemTextColor),
            item.getLeftIcon());
          setImageTint(holder.rightIconView, ColorStateList.valueOf(itemTextColor),
            item.getRightIcon());
        } else {
          ViewUtils.setTextColors(holder.titleView, normalTextColor);
          setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
          setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());
        }
      }
    } else if (itemStyle == 4) {//无选中标记，只有文字变色
      ViewUtils.setVisibility(holder.selectedIconView, View.GONE);
      if (allCheckedStyle) {
        ViewUtils.setTextColors(holder.titleView, checkedTextColor);
      } else {
        if (item.isItemSelected()) {
          ViewUtils.setTextColor(holder.titleView, itemTextColor);
        } else {
          ViewUtils.setTextColors(holder.titleView, normalTextColor);
        }
      }
      setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
      setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());
    } else if (itemStyle == 0) {
      ViewUtils.setVisibility(holder.selectedIconView, View.GONE);
      ViewUtils.setTextColors(holder.titleView, normalTextColor);
      setImageTint(holder.leftIconView, normalIconTint, item.getLeftIcon());
      setImageTint(holder.rightIconView, normalIconTint, item.getRightIcon());
    }
    holder.rootView.setSelected(item.isItemSelected());
    holder.rootView.setActivated(item.isItemSelected());
  }

  /**
   * Only the custom image view supports this tint, and views without a drawable are skipped.
   */
  private void setImageTint(ImageView imageView, ColorStateList tintList, Drawable drawable) {
    if (imageView instanceof VListPopupWindowImageView && drawable != null) {
      ((VListPopupWindowImageView) imageView).setImageTintListTorviRia(tintList);
    }
  }

  /**
   * Installed on each show. Nulling the field and the window listener first keeps a nested
   * dismissal from running this twice.
   */
  private final class DismissHandler implements PopupWindow.OnDismissListener {
    private boolean skipDismissCall;

    @Override
    public void onDismiss() {
      if (dismissHandler == null) {
        return;
      }
      dismissHandler = null;
      setDismissListenerInternal(dismissHandler);
      // Dismissals not started by this class, such as an outside touch, call dismiss so
      // ListPopupWindow's own cleanup runs.
      if (!skipDismissCall) {
        dismiss();
      }
      skipDismissCall = false;
      springEffectEnabled = false;
      updateAnchorState(false);
      if (getListView() != null && getListView().getParent() instanceof View) {
        ((View) getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
      }
      // Iterates a copy, so listeners may unregister during the callback.
      Set<PopupWindow.OnDismissListener> cListeners = new HashSet<>();
      CollectionUtils.addAll(cListeners, dismissListeners);
      for (PopupWindow.OnDismissListener listener : cListeners) {
        if (listener == null) {
          continue;
        }
        listener.onDismiss();
      }
    }
  }

  /**
   * Does nothing until show has created listContainer.
   */
  private void applyDrawable(Drawable d) {
    if (getListView() != null && listContainer != null) {
      VComponentUtils.setVersion(listContainer, "6.0.0.9");
      applyBackground(d);
    }
  }

  /**
   * Rounds the container, then asks for blur. The radius mode is 0 when the corner radius fits the
   * window size and -1 otherwise. If blur fails, the given drawable becomes the container
   * background.
   */
  private void applyBackground(final Drawable d) {
    if (listContainer == null) {
      return;
    }
    int cAnchorRadius = styleCalculator.getPopupCornerRadius(context, romVersion);
    float radius = cAnchorRadius;
    RoundCornerUtils.setCornerRadius(listContainer, radius);
    RadiusConfig radiusConfig = new RadiusConfig(radius);
    boolean canResetRadius = RoundCornerUtils.canApplyRadius(getWidth(), getHeight(), radius);
    BackgroundConfig bgConfig = getBackgroundConfig();
    bgConfig.setRadiusConfig(radiusConfig);
    bgConfig.setRadiusMode(canResetRadius ? 0 : -1);
    // The foreground flag passed to applyBlur is true only for a caller drawable that is not
    // overridden.
    boolean isSoftGroundingEnabled = (backgroundDrawable == null || drawableOverride);
    BlurEffectUtils.applyBlur(listContainer, 3,
      getBackgroundConfig(), true, isSystemRound, nightMode,
      !isSoftGroundingEnabled, getCornerRadius(), 1,
      new BlurCallback() {
        @Override
        public void onResult(boolean success) {
          backgroundShown = success;
          if (getListView() != null) {
            getListView().setBackground(null);
          }
          if (!backgroundShown) {
            listContainer.setBackground(d);
          }
        }
      });
  }

  /**
   * Only a change in the night bits refreshes colors; other configuration changes pass through.
   */
  private void applyConfiguration(Configuration configuration) {
    if (configuration == null) {
      return;
    }
    int newUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    if (uiModeNight != newUiMode) {
      uiModeNight = newUiMode;
      setScrollbarTint(null);
      refreshColors();
    }
  }

  /**
   * API 29 and up only. The scrollbar stays hidden until a drag moves more than 50 px from the
   * down point. The listener returns false so the list still scrolls.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setScrollbarTint(ColorStateList tint) {
    if (Build.VERSION.SDK_INT >= 29 && getListView() != null) {
      getListView().setForceDarkAllowed(false);
      Drawable thumbDrawable = ResUtils.getDrawable(context, VListPopupWindowDrawables.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
      ViewUtils.setDrawableTint(thumbDrawable, tint, PorterDuff.Mode.SRC_IN);
      getListView().setVerticalScrollbarThumbDrawable(thumbDrawable);
      getListView().setOnTouchListener(new View.OnTouchListener() {
        int downY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          //滑动超过一定距离才显示滚动条
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) event.getY();
            v.setVerticalScrollBarEnabled(false);
          } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs((int) event.getY() - downY) > 50) {
            v.setVerticalScrollBarEnabled(true);
          }
          return false;
        }
      });
    }
  }

  /**
   * Refreshes the responsive state, then the row count and the width limits unless their manual
   * flags are set.
   */
  private void refreshStyle() {
    this.themeState = ResponsiveCalculator.getScreenInfo(context);
    if (!customHorizontalOffset) {
      displayFraction = styleCalculator.getMaxShowItemCount(context, this.themeState);
    }
    if (autoMaxWidth) {
      maxWidth = styleCalculator.getItemMaxWidth(context, this.themeState);
    }
    if (autoMinWidth) {
      minWidth = styleCalculator.getPopupItemMinWidth(context, romVersion, this.themeState);
    }
  }

  /**
   * Resolves colors through chained theme lookups, each falling back to the previous resource id.
   * It sets mainColor, the normal, icon and checked state lists, itemTextColor and the background
   * color id.
   */
  private void refreshColors() {
    int selectTextColor = styleCalculator.getItemNormalTextColor(context, romVersion, this.themeState);
    int baseLevel = ThemeUtils.getThemeColorResId(context, selectTextColor, nightMode,
            "text_menu_color");
    mainColor = ResUtils.getColor(context, baseLevel);
    int defaultNormal = ThemeUtils.getThemeColorResId(context, baseLevel, nightMode,
            "title_btn_text_defualt_normal_light");
    int colorInt = ResUtils.getColor(context, defaultNormal);
    if (useNormalTextColor) {
      this.normalTextColor = createStateList(mainColor, colorInt);
    }
    if (useIconTint) {
      this.normalIconTint = createStateList(mainColor, colorInt);
    }
    if (useItemTextColor) {
      if (nightMode) {
        int textColor = ThemeUtils.getIdentifier(context, "title_btn_text_defualt_normal_light",
                "color",
                "vivo");
        if (ResUtils.isResIdValid(textColor)) {
          itemTextColor = ResUtils.getColor(context, textColor);
        } else {
          itemTextColor = VThemeIconUtils.getThemeMainColor(context);
        }
      } else {
        itemTextColor = VThemeIconUtils.getThemeColor(context, "torviria.vlistpopupwindow.item_text_color", VThemeIconUtils.getThemeMainColor(context));
      }
    }
    if (useItemTextColor) {
      this.checkedTextColor = createStateList(mainColor, itemTextColor);
    }
    statusBarColor = ThemeUtils.getThemeColorResId(context, styleCalculator.getMenuBackground(context, romVersion), nightMode, "vivo_window_statusbar_bg_color");
  }

  /**
   * Example: anchor at (300, 900) on screen, root at (0, 200), gives (300, 700).
   */
  private static int[] computeLocation(int[] selfLoc, View referenceRoot, View anchorView) {
    View reference = findRootView(referenceRoot, anchorView);
    LocationUtils.getLocation(anchorView, selfLoc);
    int[] refLoc = new int[2];
    LocationUtils.getLocation(reference, refLoc);
    selfLoc[0] -= refLoc[0];
    selfLoc[1] -= refLoc[1];
    return selfLoc;
  }

  /**
   * Uses the given root, otherwise the content view under the anchor's root, otherwise the root
   * itself.
   */
  private static View findRootView(View referenceRoot, View anchorView) {
    if (referenceRoot != null) {
      return referenceRoot;
    }
    View anchorRootView = anchorView.getRootView();
    View contentView = ViewUtils.findView(anchorRootView, android.R.id.content);
    return contentView == null ? anchorRootView : contentView;
  }

  /**
   * Sets only rows that are checked; stale checks must already have been cleared.
   */
  private void syncCheckedItems() {
    if (getListView() == null) {
      return;
    }
    for (int i = 0; i < CollectionUtils.size(items); i++) {
      VDropDownListItem item = CollectionUtils.get(items, i);
      if (item == null || !item.isItemSelected()) {
        continue;
      }
      getListView().setItemChecked(i, item.isItemSelected());
    }
  }

  /**
   * choiceMode变化时重新设置并清除旧的选中状态，否则只同步选中项
   */
  private void applyChoiceMode() {
    // A new mode clears old choices; the sync is posted so it runs after the current show or
    // reset.
    if (getListView() == null) {
      return;
    }
    if (choiceMode == getListView().getChoiceMode()) {
      syncCheckedItems();
      return;
    }
    getListView().setChoiceMode(choiceMode);
    getListView().clearChoices();
    getListView().post(new Runnable() {
      @Override
      public void run() {
        syncCheckedItems();
      }
    });
  }

  /**
   * System style applies on ROM 15 or later outside legacy mode, or on VOS.
   */
  private boolean shouldUseSystemStyle() {
    return (!ReflectUtils.isLegacyMode() && romVersion >= 15.0f) || RomUtils.isVos(context);
  }

  /**
   * True only in clipped mode when the last layout found room on neither side.
   */
  private boolean isAnchorLocked() {
    return clipToScreen && !canShowAbove && !canShowBelow;
  }

  /**
   * Posted so the check runs after layout. The spring effect is on when the list can scroll either
   * way, and the reflective setter runs only on change.
   */
  private void updateSpringEffect() {
    final ListView listView = getListView();
    if (listView == null) {
      return;
    }
    listView.post(new Runnable() {
      @Override
      public void run() {
        boolean springEffectEnabledCopy;
        boolean canScroll = listView.canScrollVertically(1);
        springEffectEnabledCopy = canScroll;
        if (!canScroll) {
          canScroll = listView.canScrollVertically(-1);
          springEffectEnabledCopy = canScroll;
        }
        if (springEffectEnabled == springEffectEnabledCopy) {
          return;
        }
        springEffectEnabled = springEffectEnabledCopy;
        ReflectUtils.invokeMethod(listView, "setSpringEffect", new Class[]{boolean.class}, new Object[]{springEffectEnabled});
        if (springEffectEnabledCopy && listView.getAdapter() instanceof BaseAdapter) {
          ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * A new gridSpacing re-sets the adapter, so recycled rows rebind with the new layout.
   */
  private void checkOrientationChange() {
    int targetOrientation = themeState.gridSpacing;
    if (targetOrientation != orientation) {
      orientation = targetOrientation;
      notifyAdapterChanged(false);
    }
  }

  /**
   * Required by ComponentCallbacks; low memory needs no action here.
   */
  @Override
  public void onLowMemory() {
  }

}
