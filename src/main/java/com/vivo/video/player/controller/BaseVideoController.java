/*
 * Extends the mobile-network play control view with controller behaviour for the player.
 * resetControllerPadding sets the controller view's padding to zero after configuration changes,
 * taps, gaining window focus, controller hide and leaving screen state 1, unless the system-UI
 * flag or shouldApplyPadding turns it off. The network error view's back button is forwarded to
 * the exit listener. The first playing update schedules a delayed clear of the player background.
 * Attach and detach switch StateManager dispatch on and off, and detach also drops pending handler
 * work.
 */
package com.vivo.video.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.video.player.DrawableIds;
import com.vivo.video.player.MobileNetPlayControlView;

import app.core.state.StateManager;
import app.util.WindowUtils2;

/**
 * 控制器基类
 */

public abstract class BaseVideoController extends MobileNetPlayControlView {

    protected View contentView;
    protected OnClickListener exitListener;

    /**
     * Created on the first playing update and used only for the delayed background clear.
     */
    private Handler handler;

    /**
     * Set once the clear is scheduled and never reset here, so each instance schedules it at most
     * once.
     */
    private boolean backgroundCleared;

    private boolean shouldRespondSystemUi = true;

    public BaseVideoController(Context context, AttributeSet attrs){
        super(context, attrs, null);
    }

    protected void updateLayoutForConfig() {
        resetControllerPadding();
    }

    @Override
    protected void inflateNetworkView() {
        super.inflateNetworkView();
        if (mNetworkErrorView == null) {
            return;
        }
        // exitListener is read at click time, so an exit listener set after inflation still gets
        // the back click.
        mNetworkErrorView.setBackClickListener(v -> {
            if (exitListener != null) {
                exitListener.onClick(v);
            }
        });
    }

    /**
     * Three guards run in order: the system-UI flag, the overridable shouldApplyPadding hook, and
     * a check that the context is an Activity. Only when all three pass is the padding reset.
     */
    public void resetControllerPadding() {
        if (!shouldRespondSystemUi) {
            return;
        }
        /**
         * 系统UI显示隐藏的时候重置UI padding
         */
        if(!shouldApplyPadding()){
            return;
        }
        if(!(getContext() instanceof Activity)){
            return;
        }
        Activity activity = (Activity) getContext();

        // 重置为无padding
        if (mControllerView != null) {
            mControllerView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the disable call in onDetachedFromWindow, so dispatch is on only while the
        // view is attached.
        StateManager.getInstance().dispatchEnabled(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfig();
    }

    @Override
    protected void onControlViewInflated() {
        super.onControlViewInflated();
    }

    protected void canShowMobileConfirm() {

    }

    @Override
    protected void onControllerViewHide() {
        super.onControllerViewHide();
        resetControllerPadding();
    }

    @Override
    protected void onControllerViewShown() {
        super.onControllerViewShown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending background clear so it does not touch mPlayerView after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        StateManager.getInstance().dispatchEnabled(false);
    }

    @Override
    public void onDoubleTapped(MotionEvent event) {
        super.onDoubleTapped(event);
        resetControllerPadding();
    }

    @Override
    protected void onNetworkStatusChanged() {
        onNetworkChanged();
    }

    private void onNetworkChanged() {

    }

    @Override
    protected void onPlayStateUpdate(boolean isPlaying) {
        // With no play button, both the icon step and the parent's update are skipped, but the
        // background clear below still runs.
        if (mPlayBtn != null) {
            // 关闭小v卡时自行设置播放/暂停图标
            if(isCloseVCard()){
                mPlayBtn.setImageResource(isPlaying ?
                        DrawableIds.common_vp_pause : DrawableIds.common_vp_play);
            } else {
                super.onPlayStateUpdate(isPlaying);
            }
        }

        // The flag is set before posting, so repeated playing updates queue no further runnables.
        if (isPlaying && mPlayerView != null && !backgroundCleared) {
            backgroundCleared = true;
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> {
                // Runs 500 ms later; in multi-window mode the background is kept, and no retry
                // follows because the flag is already set.
                if (!WindowUtils2.isInMultiWindow(getContext())) {
                    mPlayerView.setBackground(null);
                }
            }, 500);
        }
    }

    @Override
    public void onReleased() {
        super.onReleased();
    }

    @Override
    public void onScreenStateChanged(int oldState) {
        super.onScreenStateChanged(oldState);
        // Only a change away from screen state 1 resets padding.
        if (oldState == 1) {
            resetControllerPadding();
        }
    }

    @Override
    public void onSingleTapped(MotionEvent event) {
        super.onSingleTapped(event);
        resetControllerPadding();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            onWindowGainedFocus();
            resetControllerPadding();
        }
    }

    protected void onWindowGainedFocus() {

    }

    @Override
    protected boolean isShowErrorBackBtn() {
        return true;
    }

    protected boolean shouldApplyPadding() {
        return true;
    }

    @Override
    protected boolean shouldRespondDoubleTap() {
        return true;
    }

    @Override
    protected boolean shouldRespondHorizontalGesture() {
        return true;
    }

    @Override
    public boolean shouldRespondVerticalGesture(float distanceXAxis, float distanceYAxis, MotionEvent event) {
        return true;
    }

    @Override
    protected boolean shouldShowLoadingProgressBar() {
        return true;
    }

    @Override
    protected boolean shouldShowNextButton() {
        return true;
    }

    @Override
    protected boolean shouldSupportMoveChange() {
        return false;
    }

    @Override
    protected void setControllerViewVisibility(boolean visible) {
        super.setControllerViewVisibility(visible);

    }

    public void setOnExitListener(OnClickListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * 是否响应系统ui显隐
     */
    public void setShouldResponseSystemUi(boolean should) {
        this.shouldRespondSystemUi = should;
    }

    @Override
    protected void updateUiAfterInit() {
        // The seek bar is always shown, but the parent's post-init update runs only when
        // isCloseVCard or isLongVideo holds.
        showSeekBar(true);
        if (isCloseVCard()) {
            super.updateUiAfterInit();
        } else if (isLongVideo()) {
            super.updateUiAfterInit();
        }
    }
}
