/*
 * Abstract base for screens that builds its view in a fixed order from onCreate. It inflates
 * either the subclass layout or, when a header, custom container or swipe-back is wanted, the
 * shared base layout, then sets up the header and places the subclass content in the nested
 * container. Subclasses steer this through hooks such as getLayoutId, getTitleResId, getHeader and
 * initSwipeBack. It also offers back presses to visible fragments first, reports back stack growth
 * and shrinkage when a subclass opts in, caches a multi-window flag and reacts to fold state
 * changes on configuration change.
 */
package com.vivo.video.baselibrary.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.video.baselibrary.ui.view.HeaderView;
import com.vivo.video.swipebacklayout.activity.BaseSwipeBackActivity;
import com.vivo.video.swipebacklayout.activity.util.SwipeBackCompat;

import java.util.List;

import com.vivo.defaultPlayer.R;
import e.b.c.a.log.Logger;
import app.fragment.BaseFragment;
import app.util.DisplayUtils;
import app.util.PerfLogger;
import app.util.TextBoldHelper;
import app.util.WindowUtils2;
import app.font.vivo.FontScaleLimiter;
import app.permission.network.PermissionRequester;

/**
 * activity基类
 */
public abstract class BaseActivity extends BaseSwipeBackActivity
        implements View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    static {
        // vector
        if (Build.VERSION.SDK_INT < 21) {
            // Before API 21, vector drawables referenced from resources need this AppCompat
            // switch; it runs once when the class loads.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
    }

    protected FrameLayout nestedContent;
    protected FrameLayout headerLayout;
    protected HeaderView header;
    protected View contentView;
    protected FragmentActivity activity;
    /**
     * Back stack entry count at the last handled change, used to tell growth from shrinkage; it
     * starts at 0.
     */
    private int lastStackCount;

    /**
     * -1 means not computed yet, and 1 or 0 caches whether isInMultiWindow was true.
     */
    private int foldMode = -1;
    /**
     * Folded-narrow state recorded in initContentView and compared in onConfigurationChanged, so
     * fold work runs only on a real change.
     */
    private boolean lastFoldState = false;

    /**
     * When true, inflateView uses the shared base layout and initContentView puts the subclass
     * content inside it. Because hasTitle is included, any screen with a header gets the base
     * layout that holds the header slot.
     */
    protected boolean needsContainer() {
        return hasCustomContainer() || hasTitle() || initSwipeBack();
    }

    protected boolean hasCustomContainer() {
        return false;
    }

    private void initStatusBar() {
        Logger.noop(this + " ,initStatusBar  begin");
    }

    protected void getIntentData() {
        Logger.noop(this + " ,getIntentData  begin");
    }

    /**
     * Both swipe-back flags need the subclass to opt in through initSwipeBack and the platform to
     * support translucent windows. They are final, so subclasses can change them only through
     * initSwipeBack.
     */
    @Override
    public final boolean isSwipeBackFullScreen() {
        return initSwipeBack() && SwipeBackCompat.isTranslucentSupported();
    }

    /**
     * Description: 是否支持侧滑。
     */
    @Override
    public final boolean isSupportSwipeBack() {
        return initSwipeBack() && SwipeBackCompat.isTranslucentSupported();
    }

    protected boolean initSwipeBack() {
        return false;
    }

    protected abstract int getLayoutId();

    protected View getContentView() {
        return null;
    }

    protected HeaderView getHeader() {
        return null;
    }

    /**
     * Asks fragments of this activity's manager in list order, but only a BaseFragment that is
     * visible and has a user-visible hint. The first one that returns true consumes the press. It
     * returns false when none does, including when the list is empty.
     */
    protected boolean handleBackByFragment() {
        Logger.noop(this + " ,handleBackByFragment  begin");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                if (!fragment.isVisible() || !fragment.getUserVisibleHint()) {
                    continue;
                }
                if (((BaseFragment) fragment).onBackPressed()) {
                    return true;
                }
            }
        }

        return false;
    }

    protected boolean hasTitle() {
        return getTitleResId() != 0 || getHeader() != null;
    }

    protected int getTitleResId() {
        return 0;
    }

    protected void inflateContainer() {
        Logger.noop(this + " ,inflateContainer  begin");

    }

    protected void inflateView() {
        Logger.noop(this + " ,inflateView  begin");
        int layoutId = getLayoutId();
        // A negative id leaves contentView null, so onCreate skips setContentView and the subclass
        // has to set up its view itself.
        if (layoutId < 0) {
            return;
        }
        // In that case the subclass layout is not inflated here; initContentView inflates it into
        // the container later.
        if (needsContainer()) {
            layoutId = R.layout.lib_activity_base;
        }
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
    }

    protected void initContentView() {
        Logger.noop(this + " ,initContentView  begin");
        lastFoldState = WindowUtils2.isFoldedNarrow();
        inflateContainer();
        if (!needsContainer()) {
            return;
        }

        // The container exists only in the base layout, so this lookup comes after the
        // needsContainer check. A view from getContentView replaces any existing children;
        // otherwise the subclass layout id is inflated into the container.
        nestedContent = (FrameLayout) findViewById(R.id.lib_nested_content);
        View view = getContentView();
        if (view != null) {
            if (nestedContent.getChildCount() > 0) {
                nestedContent.removeAllViews();
            }
            nestedContent.addView(view);
        } else {
            View.inflate(this, getLayoutId(), nestedContent);
        }
    }

    protected void initData() {
        Logger.noop(this + " ,initData  begin");
    }

    protected void initHeaderView() {
        Logger.noop(this + " ,initHeaderView  begin");
        if (!hasTitle()) {
            return;
        }

        // Falls back to a default header when the subclass supplies none. getHeader is called
        // again for the non-null branch, so it should return the same instance on each call.
        header = getHeader() == null
                ? new com.vivo.video.baselibrary.ui.view.header.DefaultHeaderView(this) : getHeader();

        // The header slot comes from the base layout, which hasTitle forced through
        // needsContainer. Old children are cleared before the header attaches.
        headerLayout = (FrameLayout) findViewById(R.id.lib_layout_header);
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.removeAllViews();
        header.attachTo(headerLayout);

        View leftButton = header.getLeftButton();
        TextView titleView = header.getTitleView();

        if (leftButton != null) {
            leftButton.setOnClickListener(v -> onTitleLeftButtonClicked());
        }

        View rightButton = header.getRightButton();
        if (rightButton != null) {
            rightButton.setOnClickListener(v -> onTitleRightButtonClicked());
        }

        // Only a title resource sets the text, so a custom header without a resource id keeps its
        // own title.
        if (getTitleResId() != 0 && titleView != null) {
            titleView.setText(getTitleResId());
            TextBoldHelper.applyBoldStroke(titleView);
        }
    }

    /**
     * Computes the multi-window result on first use and caches it in foldMode;
     * onConfigurationChanged clears the cache so the next call checks again.
     */
    public boolean isFoldable() {
        if (foldMode == -1) {
            foldMode = WindowUtils2.isInMultiWindow(this) ? 1 : 0;
        }
        return foldMode == 1;
    }

    protected void onTitleLeftButtonClicked() {
        Logger.noop(this + " ,onTitleLeftButtonClicked begin");
    }

    protected void onTitleRightButtonClicked() {
        Logger.noop(this + " ,onTitleRightButtonClicked  begin");
    }

    protected void updateForFold() {
        Logger.logInfo("BaseActivity", this + " ,updateForFold");
    }

    public void updateSystemUis() {
        Logger.noop(this + " ,updateSystemUis  begin");
    }

    protected boolean isBackStackListened() {
        return false;
    }

    protected void onFragmentStackAdd(int size) {
        Logger.noop(this + " ,onFragmentStackAdd  begin");
    }

    protected void onFragmentStackRemove(int size) {
        Logger.noop(this + " ,onFragmentStackRemove  begin");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackStackChanged() {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onBackStackChanged: " + this);
        // Acts only when the subclass opts in through isBackStackListened, which also decides
        // registration in onCreate.
        if (!isBackStackListened()) {
            Logger.logError("BaseActivity", "not allow to custom onBackStackChanged()." + this);
            return;
        }
        //当前的fragment栈的数量
        int stackCntTemp = getSupportFragmentManager().getBackStackEntryCount();

        //当前的fragment栈的数量和上次一样则不作处理
        if (stackCntTemp == lastStackCount) {
            return;
        }
        Logger.logError("BaseActivity", "onBackStackChanged start.mLastStackCnt:"
                + lastStackCount + " , stackCntTemp:" + stackCntTemp);
        // With lastStackCount at 0 any change counts as growth. For example, 0 to 1 calls
        // onFragmentStackAdd(1), 2 to 1 calls onFragmentStackRemove(1), and 1 to 3 calls
        // onFragmentStackAdd(3). The field is updated before each callback, which receives the new
        // count.
        if (lastStackCount != 0 && lastStackCount >= stackCntTemp) {
            if (lastStackCount > stackCntTemp) {
                //表示fragment栈的数量减少
                lastStackCount = stackCntTemp;
                onFragmentStackRemove(lastStackCount);
            } else {
                Logger.logError("BaseActivity", "unknow error.mLastStackCnt:"
                        + lastStackCount + " , stackCntTemp:" + stackCntTemp);
            }
        } else {
            //表示fragment栈的数量增加
            lastStackCount = stackCntTemp;
            onFragmentStackAdd(lastStackCount);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onBackPressed: " + this);
        if (!handleBackByFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the font scale limit again, because the new configuration can bring new display
        // metrics.
        FontScaleLimiter.limitFontScale(getResources().getDisplayMetrics());
        updateSystemUis();
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onConfigurationChanged: " + this);
        // 适配fold
        foldMode = -1;
        boolean foldable = WindowUtils2.isFoldable();
        if (foldable) {
            boolean isFoldedNarrow = WindowUtils2.isFoldedNarrow();
            // Fold work runs only when the folded-narrow state flips. Going from false to true
            // refreshes DisplayUtils, calls updateForFold and stores true; a later change that
            // leaves it true returns here. Devices that are not foldable skip all of this.
            if (lastFoldState == isFoldedNarrow) {
                return;
            }
            DisplayUtils.refresh();
            updateForFold();
            lastFoldState = isFoldedNarrow;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 28, a restored bundle gets the app class loader, so classes stored in it can be
        // resolved when the bundle is unmarshalled.
        if (Build.VERSION.SDK_INT == 28 && savedInstanceState != null) {
            savedInstanceState.setClassLoader(getClassLoader());
        }
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onCreate: " + this);
        // Installed before super.onCreate and before any inflation done in this method.
        TextBoldHelper.installFontFactory(this);

        // A failure inside super.onCreate is logged and swallowed, and setup goes on.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            PerfLogger.logDefaultTag("onCreate Fail");
        }
        FontScaleLimiter.limitFontScale(getResources().getDisplayMetrics());

        activity = this;
        // Paired with removal in onDestroy, so isBackStackListened must give the same answer both
        // times.
        if (isBackStackListened()) {
            Logger.logInfo("BaseActivity", "BackStackChangedListener: add - " + this);
            getSupportFragmentManager().addOnBackStackChangedListener(this);
        }

        // setContentView has to come before initHeaderView and initContentView, which look up
        // views in the inflated base layout. initBundle and getIntentData run earlier, so restored
        // and intent data are ready when the views are built.
        inflateView();
        if (contentView != null) {
            setContentView(contentView);
        }

        //初始化StatusBar
        initStatusBar();

        initBundle(savedInstanceState);

        getIntentData();

        //初始化Header
        initHeaderView();

        //初始化container
        initContentView();

        //初始化数据
        initData();

        foldMode = WindowUtils2.isInMultiWindow(this) ? 1 : 0;
    }

    protected void initBundle(Bundle bundle) {
    }

    @Override
    protected void onDestroy() {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onDestroy: " + this);
        super.onDestroy();
        if (isBackStackListened()) {
            Logger.logInfo("BaseActivity", "BackStackChangedListener: remove - " + this);
            getSupportFragmentManager().removeOnBackStackChangedListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.noop(this + " ,onKeyDown  begin");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.logInfo("BaseActivity", getClass().getSimpleName() + ": onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onNewIntent: " + this);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onPause: " + this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onRequestPermissionsResult: " + this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework handles the result, it is also passed to PermissionRequester.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSystemUis();
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onResume: " + this);

    }

    @Override
    protected void onStop() {
        Logger.logInfo("LIFE_CYCLE_ACTIVITY", "onStop: " + this);
        super.onStop();
        // On each stop, runs an overdraw check from the content root, between start and end log
        // lines.
        PerfLogger.logWithValue("checkOverDraw", this, " start--------------------------------");
        PerfLogger.checkOverDraw(findViewById(android.R.id.content), 0);
        PerfLogger.logWithValue("checkOverDraw", this, " end--------------------------------");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logInfo("BaseActivity", getClass().getSimpleName() + ": onTrimMemory - " + level);
    }
}
