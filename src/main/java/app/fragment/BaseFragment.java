/*
 * Base fragment that hands view construction to a ComponentDelegate through the FragmentDelegate
 * callbacks, with each callback mapped to an overridable hook. It tracks whether the user can see
 * it, driven by hide and show, setUserVisibleHint and the visibility of a parent BaseFragment.
 * isCurrentlyVisible is the single flag, and dispatchVisibility changes it only on real
 * transitions, passing each change down to child fragments. While attached it listens to the
 * activity's back stack and turns count changes into onStackAdd and onStackRemove. It also turns
 * off transition animations and forwards swipe-back events to SwipeBackFgHelper.
 */
package app.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.video.swipebacklayout.fragment.SwipeBackFgHelper;
import com.vivo.video.swipebacklayout.fragment.SwipeBackFragment;
import com.vivo.video.swipebacklayout.fragment.SwipeBackLayoutForFg;

import app.core.IdRes;
import app.core.LayoutRes;
import e.b.c.a.handler.MainHandler;
import e.b.c.a.log.Logger;
import app.util.DisplayUtils;
import app.util.PerfLogger;
import app.util.ScreenFoldUtils;
import app.util.WindowUtils2;

import java.util.List;

public abstract class BaseFragment extends SwipeBackFragment implements FragmentDelegate,
        View.OnClickListener, SwipeBackLayoutForFg.SwipeListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Set in onCreate and used in onResume to time how long the first resume took.
     */
    private long createTime;
    /**
     * Every message and callback still queued on this handler is dropped in onDestroyView.
     */
    protected Handler mainHandler = new MainHandler();
    /** 首次显示 */
    private boolean isFirstVisible = true;
    /** 是否活动创建 */
    protected boolean isActivityCreated = false;
    /**
     * The fold type last seen: recorded in onCreateView and compared in onConfigurationChanged.
     */
    private int foldMode;
    /** 是否处于暂停状态 */
    private boolean isPaused;
    /**
     * The back stack count at the last change this fragment handled; 0 means nothing has been
     * recorded yet.
     */
    private int lastStackCount;
    private boolean isCurrentlyVisible = false;
    /**
     * Stays 0 until the first debug measurement. Once it is nonzero, the onResume timing is not
     * logged again.
     */
    private long resumeCost = 0;
    /**
     * Keeps onAttach from registering the back stack listener twice; onDetach clears it.
     */
    private boolean isAttached = false;

    /**
     * The delegate inflates this layout as the body, reaching it through getContentLayoutId.
     */
    protected abstract int getBodyLayoutId();
    /**
     * 是否使用基础布局
     * @return
     */
    protected boolean isSkipLoading() {
        // Passed on as useBaseLayout. true selects lib_fragment_base, which provides a nested
        // content container and a loading stub.
        return false;
    }


    /**
     * 判断Fragment嵌套时，里面的Fragment是否可见的标志-父
     * @return
     */
    private boolean isParentNotVisible() {
        // Only a BaseFragment parent that reports itself invisible blocks visibility; no parent,
        // or a parent of any other type, counts as visible.
        final Fragment fragment = getParentFragment();
        if (fragment instanceof BaseFragment) {
            return !((BaseFragment)fragment).isUserVisible();
        } else {
            return false;
        }
    }

    /**
     * 是否用户可见
     * @return
     */
    private boolean isUserVisible(){
        return isCurrentlyVisible;
    }
    /**
     * 创建内容视图
     */
    protected void onBuildContentView() {
        Logger.noop(this + " ,initContentView  begin");
        // This inflates the body layout into the root view; it relies on the delegate's rootView
        // having been set before onInitContentView is called.
        componentDelegate.setupNestedContent();
        View rootView = componentDelegate.rootView;
        FrameLayout nestedContent = componentDelegate.nestedContent;
    }

    protected void onInitData() {
        Logger.noop(this + " ,initData  begin");

    }

    /**
     * 将根视图接入滑动返回布局，未接入时返回根视图
     * @return
     */
    public View getContentView() {
        // The edge settings are applied before the root is wrapped. If attachToSwipeBack returns
        // null, the bare root view is used instead.
        setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel.MAX);
        setEdgeSize(getEdgeSize());
        View view = attachToSwipeBack(componentDelegate.rootView);
        return view == null ? componentDelegate.rootView : view;
    }

    /**
     * 嵌入层的返回事件
     * @return
     */
    public boolean onBackPressed() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onBackPressed: " + this);
        return false;
    }

    /**
     *  Fragment 第一次可见
     */
    public void onFirstVisible(){
        Logger.logInfo("BaseFragment", BaseFragment.class.getSimpleName() + "  ");
    }


    public void onInvisible(){
        Logger.logInfo("BaseFragment", BaseFragment.class.getSimpleName() + "  is not visible");
    }


    public void onVisible(){
        Logger.logInfo("BaseFragment", BaseFragment.class.getSimpleName() + "  is visible");
    }


    /**
     * 加载数据
     */
    protected void onLazyLoad(){

    }


    /**
     * 拓展方法，继承使用
     */
    protected void onStackAdd() {
        Logger.noop(this + " ,onFragmentStackAdd  begin");
        componentDelegate.onStackAdd();
    }

    /**
     * 拓展方法，继承使用
     */
    protected void onStackRemove() {
        Logger.noop(this + " ,onFragmentStackRemove  begin");
        componentDelegate.onStackRemove();
    }

    /**
     * 折叠屏切策略切换后重新布局
     */
    protected void updateForFold() {
        Logger.logInfo("BaseFragment", this + " ,updateForFold");
    }

    /**
     * 更新系统ui，纯转各应用自行实现
     */
    public void updateSystemUis() {
        Logger.logInfo("BaseFragment", this + " ,updateSystemUis");
    }

    /**
     * Created when the field is initialised, with this fragment as host, so it exists before
     * onCreate runs.
     */
    protected ComponentDelegate componentDelegate = new ComponentDelegate(this);


    @Override
    public int getLoadingLayoutId() {
        return getLoadingViewId();
    }

    @Override
    public boolean isCustomLayout() {
        return FragmentDefaults.isDefaultEnabled(this);
    }

    @Override
    public View getPreviewView() {
        return FragmentDefaults.getDefaultPreview(this);
    }

    @Override
    public void onParseArguments() {
        onGetIntentData();
    }

    @Override
    public void onInflateContainer() {
        onInflateExtra();
    }

    @Override
    public void onInitContentView() {
        onBuildContentView();
    }

    @Override
    public void onDataInit() {
        onInitData();
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        onRecoveryView(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        return getBodyLayoutId();
    }

    @Override
    public int getRefreshLayoutId() {
        return getRefreshViewId();
    }

    @Override
    public boolean useBaseLayout() {
        return isSkipLoading();
    }

    @Override
    public boolean shouldAttachToRoot() {
        return isContentAddDisabled();
    }

    @Override
    public void onPostCreateView() {
        onLazyLoad();
    }

    @Override
    public void onBackStackChanged() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onBackStackChanged: " + this);
        // Subclasses can turn off stack tracking by returning false; the call then only logs.
        if (!isBackStackCustomAllowed()) {
            Logger.logError("BaseFragment", "not allow to custom onBackStackChanged()." + this);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger.logError("BaseFragment", "activity is null." + this);
            return;
        }
        int stackCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        Logger.logError("BaseFragment", "onBackStackChanged start.mLastStackCnt:" + lastStackCount + ", stackCntTemp:" + stackCount);
        int lastCount = lastStackCount;
        // A zero or lower previous count means an entry was added: for example, from 0 to 1, then
        // 1 to 2, each records the new count and calls onStackAdd. A drop, such as 2 to 1, records
        // 1, calls onStackRemove and refreshes system UI if this fragment is visible and not
        // paused. An equal nonzero count is only logged.
        if (lastCount != 0 && lastCount >= stackCount) {
            if (lastCount > stackCount) {
                lastStackCount = stackCount;
                onStackRemove();
                if (getUserVisibleHint() && !isPaused) {
                    updateSystemUis();
                }
            } else {
                Logger.logError("BaseFragment", "unknow error.mLastStackCnt:" + lastStackCount + ", stackCntTemp:" + stackCount);
            }
        } else {
            lastStackCount = stackCount;
            onStackAdd();
        }
        // isPaused is cleared after every change that passes the early checks.
        isPaused = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;

        // Visibility is first dispatched here; until onActivityCreated, setUserVisibleHint only
        // records the hint.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onAttach: " + this);
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }
        // 注册回退栈监听
        if (isAttached) {
            return;
        }
        isAttached = true;
        activity.getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the delegate, which does not receive the clicked view.
        componentDelegate.onClick();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // System UI is refreshed on every configuration change, whether or not the device folds.
        updateSystemUis();

        // 折叠屏适配
        if(ScreenFoldUtils.getFoldType()!=foldMode){
            foldMode = ScreenFoldUtils.getFoldType();
            onFoldModeChanged();
        }
        if(WindowUtils2.isFoldable()){
            // Display metrics are refreshed before updateForFold, so the subclass lays out with
            // the new values.
            DisplayUtils.refresh();
            updateForFold();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The time is taken before super.onCreate, so the onResume measurement includes the
        // framework's own creation work.
        createTime = System.currentTimeMillis();
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onCreate: " + this);
        super.onCreate(savedInstanceState);
        componentDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Logger.noop(this + " ,onCreateAnimation  begin");
        /**
         * 返回时长为0的空动画，禁用切换动画
         */
        Animation emptyAnim = new Animation(){
        };
        // The same zero-length animation is returned for every transit and enter value; nextAnim
        // is ignored.
        emptyAnim.setDuration(0);

        Logger.noop(this + " ,onCreateAnimation  finish");
        return emptyAnim;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onCreateView: " + this);
        View view = componentDelegate.onCreateView(inflater, container, savedInstanceState);
        // The fold type is recorded after the view is built and becomes the baseline for
        // onConfigurationChanged.
        foldMode = ScreenFoldUtils.getFoldType();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onDestroy: " + this);
        componentDelegate.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onDestroyView: " + this);
        super.onDestroyView();
        // 停止主线程所有任务
        mainHandler.removeCallbacksAndMessages(null);
        // 解绑
        removeSwipeListener(this);
    }

    @Override
    public void onDetach() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onDetach: " + this);
        super.onDetach();
        FragmentActivity activity = getActivity();
        if(activity == null) {
            return;
        }
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(this);
        isAttached = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding maps to invisible and showing to visible; repeats are ignored inside
        // dispatchVisibility.
        if (hidden) {
            dispatchVisibility(false);
        } else {
            dispatchVisibility(true);
        }
    }

    @Override
    public void onLowMemory() {
        Logger.logInfo("BaseFragment", BaseFragment.class.getSimpleName() + ": onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onPause: " + this);
        super.onPause();
        componentDelegate.onPause();
        // Set after the delegate has paused; onBackStackChanged reads it to skip refreshing system
        // UI while paused.
        isPaused = true;
    }

    @Override
    public void onResume() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onResume: " + this);
        super.onResume();
        updateSystemUis();
        componentDelegate.onResume();
        isPaused = false;
        // Measured once, only in debug. With creation at 1000 ms and resume at 1250 ms, resumeCost
        // becomes 250. If the queue goes idle at 1400 ms, the idle log shows 1400 − 250 − 1000 =
        // 150 ms after the resume.
        if (PerfLogger.isDebugEnabled() && resumeCost == 0) {
            PerfLogger.logAll("BaseFragment", new Object[]{"onResume cost ",
                    resumeCost = System.currentTimeMillis() - createTime, " ms for ", this});

            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() { // 增加IdleHandler

                @Override
                public boolean queueIdle() {

                    PerfLogger.logAll("BaseFragment", new Object[]{"onResume.idle cost ",
                            (System.currentTimeMillis() - resumeCost - createTime), " ms for ", BaseFragment.this});

                    // Returning false removes this idle handler after its first run.
                    return false;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.noop(this + " ,onSaveInstanceState  begin");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onStart: " + this);
        super.onStart();
        componentDelegate.onStart();
    }

    @Override
    public void onStop() {
        Logger.logInfo("LIFE_CYCLE_FRAGMENT", "onStop: " + this);
        super.onStop();
        componentDelegate.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The delegate is told on every call, even before the activity exists.
        componentDelegate.onUserVisibleChanged(isVisibleToUser);
        if(isActivityCreated) {
            // Only a change from the current state triggers a dispatch, and only after
            // onActivityCreated.
            if(isVisibleToUser && !isCurrentlyVisible)
            {
                dispatchVisibility(true);
            } else if(!isVisibleToUser && isCurrentlyVisible){
                dispatchVisibility(false);
            }
        }
    }



    protected void onGetIntentData() {
        Logger.noop(this + " ,getIntentData  begin");
    }



    protected int getRefreshViewId() {
        return IdRes.lib_layout_refresh;
    }
    protected int getLoadingViewId(){
        return LayoutRes.lib_loading_view;
    }

    protected void onInflateExtra() {
        Logger.noop(this + " ,inflateContainer  begin");
    }

    private void dispatchVisibility(boolean isVisible){
        // Becoming visible is blocked while a BaseFragment parent is invisible; becoming invisible
        // is never blocked.
        if (isVisible && isParentNotVisible()) {
            return;
        }

        // Repeated requests for the same state return here, so each hook fires once per
        // transition.
        if(isCurrentlyVisible == isVisible)
            return;

        isCurrentlyVisible = isVisible;

        if(isVisible){
            // onFirstVisible runs once per instance, just before the first onVisible. Children
            // become visible after this fragment does, and invisible before it does.
            if(isFirstVisible)
            {
                isFirstVisible = false;
                onFirstVisible();
            }
            onVisible();
            dispatchChildVisibility(true);


        }else {
            dispatchChildVisibility(false);
            onInvisible();
        }
    }

    /**
     * 将可见状态分发给可见的子Fragment
     */
    private void dispatchChildVisibility(boolean isVisible) {
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    // Only BaseFragment children that are not hidden and have a true visible hint
                    // follow the parent. Exceptions, such as getChildFragmentManager on a detached
                    // fragment, are logged.
                    if (fragment instanceof BaseFragment && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                        ((BaseFragment) fragment).dispatchVisibility(isVisible);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    protected void onRecoveryView(Bundle savedInstanceState) {
        Logger.noop(this + " ,recoveryView  begin");
    }


    protected boolean isContentAddDisabled() {
        return  false;
    }

    /**
     * 是否允许处理回退栈变化
     * @return
     */
    protected boolean isBackStackCustomAllowed() {
        return true;
    }

    /**
     * 滑动返回
     * @param isEnable
     */
    @Override
    public void setSwipeBackEnable(boolean isEnable) {
        Logger.noop(this + " ,setSwipeBackEnable  begin");
        // The listener is removed before being added, so repeated calls leave exactly one
        // registration.
        super.setSwipeBackEnable(isEnable);
        // 解绑
        removeSwipeListener(this);
        // 绑定
        addSwipeListener(this);
    }

    /**
     * 折叠模式变化回调
     */
    private void onFoldModeChanged(){

    }
    /**
     * Scroll Listener
     */
    @Override
    public void onReset() {
        // Each swipe-back callback below is forwarded to SwipeBackFgHelper with this fragment.
        SwipeBackFgHelper.reset(this);
    }

    @Override
    public void onScroll(float offset, int edgeFlag) {
        SwipeBackFgHelper.onScroll(this, offset, edgeFlag);
    }

    @Override
    public void onEdgeChanged(int edgeFlag) {
        SwipeBackFgHelper.onEdgeChanged(this, edgeFlag);
    }

    @Override
    public boolean canScroll(int edgeFlag, float velocity) {
        return SwipeBackFgHelper.canScroll(this, edgeFlag, velocity);
    }

    @Override
    public void onStateChanged(int state) {
        SwipeBackFgHelper.onStateChanged(this, state);
    }


}
