/*
 * Base activity that gives subclasses one of two exit transitions, chosen by overridable flags: a
 * drag-cover animation through DragCoverController and an ImageBean intent extra, or swipe-back
 * through SwipeBackHelper and its SwipeBackLayout. onCreate builds whichever helper applies,
 * onPostCreate binds the ImageBean or attaches the swipe layout, and onEnterAnimationComplete
 * re-applies the gesture setting. finish either defers once to the cover animation or releases the
 * swipe helper. Swipe drag events become onSwipeBackStart and onSwipeBackFinished hooks for
 * subclasses.
 */
package com.vivo.video.swipebacklayout.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import e.b.c.a.log.Logger;

import com.vivo.video.baselibrary.ui.view.state.ViewStateManager;
import com.vivo.video.dragbacklayout.ImageBean;

public class BaseSwipeBackActivity extends AppCompatActivity implements SwipeBackable,
        SwipeBackLayout.SwipeListener{
    private static final String TAG = "BaseSwipeBackActivity";

    private SwipeBackHelper swipeBackDelegate;
    private Handler handler = new Handler();

    private DragCoverController imageHelper;
    private boolean finishPending;

    @Override
    public void finish() {
        // In image mode the first finish call only shows the cover, sets finishPending and
        // returns; a second call, or any call with no helper, really finishes.
        if (usesImageBeanHelper()) {
            if (imageHelper != null && !finishPending) {
                imageHelper.showCover();
                finishPending = true;
                return;
            }
            super.finish();
        } else {
            super.finish();
            if (swipeBackDelegate != null) {
                swipeBackDelegate.release();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = System.currentTimeMillis();

        if (usesImageBeanHelper()) {
            imageHelper = new DragCoverController(this);
            imageHelper.init();
        } else {
            // The swipe helper is built only when supported; without it getSwipeBackLayout returns
            // null and the enable and query methods do nothing or return false.
            boolean isSupportSwipeBack = isSupportSwipeBack();
            if (isSupportSwipeBack) {
                swipeBackDelegate = new SwipeBackHelper(this);
                swipeBackDelegate.init(isSwipeBackFullScreen());
                setSwipeBackEnabled2(true);
                getSwipeBackLayout().setSwipeBackListener(this);
                // Touches go to the view's own onTouchEvent; an exception is logged and the touch
                // is reported as unhandled.
                getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            return v.onTouchEvent(event);
                        } catch (Exception ignored) {
                            Logger.logException(ignored);
                        }
                        return false;
                    }
                });
            }
            Logger.logInfo(TAG, BaseSwipeBackActivity.this + "after onCreate cost " +
                    (System.currentTimeMillis() - time) + "ms , isSupportSwipeBack" + isSupportSwipeBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every callback and message queued on this handler so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        initSwipeBack();
    }

    private void initSwipeBack() {
        // Re-syncs the gesture with isSupportSwipeBack once the enter animation ends; with no
        // helper both calls have no effect.
        boolean isSupport = isSupportSwipeBack();

        setSwipeBackEnabled2(isSupport);

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeBackListener(this);
        }

        if (!isSwipeBackEnabled2()) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (usesImageBeanHelper() && imageHelper != null) {
            // getParcelableExtra yields null when the intent has no "imageBean" extra.
            final ImageBean imageBean =
                    (ImageBean) getIntent().getParcelableExtra("imageBean");
            imageHelper.bind(imageBean);
        } else if (isSwipeBackAllowed() && swipeBackDelegate != null) {
            swipeBackDelegate.attach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean applied = ViewStateManager.getInstance().isApplied();
        boolean requested = ViewStateManager.getInstance().isRequested();
        // Apply the requested state if it has not been applied yet
        if (!applied && requested) {
            ViewStateManager.getInstance().setApplied(true);
        }
    }

    /**
     * 是否允许侧滑返回，子类可重写此方法不允许侧滑
     */
    public boolean isSwipeBackAllowed() {
        return true;
    }

    /**
     * 是否支持侧滑返回，子类可重写此方法支持侧滑
     */
    public boolean isSupportSwipeBack() {
        return false;
    }

    /**
     * 是否支持全屏侧滑返回，子类可重写此方法支持全屏侧滑
     */
    public boolean isSwipeBackFullScreen() {
        return false;
    }

    /**
     * 是否使用非侧滑式的抓取转场动画，需要进来的时候将 ImageBean 携带在 Bundle 中传入
     */
    public boolean usesImageBeanHelper() {
        return false;
    }

    public void setSwipeBackEnabled2(boolean enable) {
        // A null layout means no swipe helper exists, so the call is ignored.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout == null) {
            return;
        }
        swipeBackLayout.setEnableGesture(enable);
    }

    public boolean isSwipeBackEnabled2() {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout == null) {
            return false;
        }
        return swipeBackLayout.getSwipeBackEnable();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackDelegate == null) {
            return null;
        }
        return swipeBackDelegate.getSwipeBackLayout();
    }

    /**
     * Makes onSwipeScroll call onSwipeBackStart once per drag; onSwipeReleased clears it so the
     * next drag fires the hook again.
     */
    private boolean dragging = false;

    @Override
    public final void onSwipeScroll(View view, float offset, float percent) {
        if (!dragging) {
            onSwipeBackStart();
            dragging = true;
        }
    }

    public void onSwipeBackStart() {

    }

    @Override
    public final void onSwipeReleased(View view, boolean finishSwipeBack) {
        dragging = false;
        // The hook runs only when the release completes the swipe; a cancelled swipe only resets
        // dragging.
        if (finishSwipeBack) {
            onSwipeBackFinished();
        }
    }

    public void onSwipeBackFinished() {

    }

    @Override
    public void setSwipeBackEnabled(boolean isEnable) {
        setSwipeBackEnabled2(isEnable);
    }

    /**
     * Reports subclass support, not the layout's live gesture flag: with support true and the
     * gesture disabled, this still returns true while isSwipeBackEnabled2 returns false.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return isSupportSwipeBack();
    }
}
