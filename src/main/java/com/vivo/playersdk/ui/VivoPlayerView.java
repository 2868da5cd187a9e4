/*
 * A FrameLayout that shows a UnitedPlayer's video. It inflates a layout and puts a
 * TextureRenderView or a SurfaceView at the bottom of an aspect-ratio content frame. It also swaps
 * a placeholder for a PlayerControlView. setPlayer registers one listener that resizes the frame
 * on video size changes, refreshes the controller on state changes and clears the pause snapshot
 * on start or open. For an Exo player on a texture view, beginSwitchScreen (also reached from
 * onPause) swaps in its own SurfaceTextureListener. That listener keeps the texture destroyed on
 * detach, reattaches it when a new texture becomes available, and then restores the original
 * listener.
 */
package com.vivo.playersdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.common.ResourceIdLookup;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IMediaPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.player.impl.IjkPlayerImpl;

public class VivoPlayerView extends FrameLayout {

    private static final String TAG = "VivoPlayerView";

    /**
     * These values go straight to AspectRatioFrameLayout.setResizeMode through setCustomViewMode;
     * 0 is also what the constructor and clearCustomViewMode apply.
     */
    public static final int VIEW_MODE_FIT = 0;
    public static final int VIEW_MODE_FIX_WIDTH = 1;
    public static final int VIEW_MODE_FIT_HEIGHT = 2;
    public static final int VIEW_MODE_FILL = 3;

    private final AspectRatioFrameLayout contentFrame;
    private final View surfaceView;
    private final FrameLayout overlayFrameLayout;
    private final FrameLayout captureLayout;
    /**
     * Set once a snapshot is added to captureLayout, which blocks further captures until a START
     * or OPEN command empties the layout.
     */
    private boolean mScreenCaptured = false;

    private final PlayerControlView controlView;

    /**
     * Pushed to the controller on every maybeShowController call; forced to 0 when the layout has
     * no controller placeholder.
     */
    private int controllerShowTimeoutMs;
    /**
     * A texture kept through a screen switch. It stays here until onSurfaceTextureAvailable hands
     * it back to the view, or onReleased gives it to the original listener.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    /**
     * Armed by beginSwitchScreen and consumed by the first onSurfaceTextureDestroyed, so at most
     * one texture is saved per switch.
     */
    private boolean needSaveSurfaceTexture;// 全屏切换时是否需要缓存SurfaceTexture
    private boolean useController;
    /**
     * Restored on the view after the saved texture is reattached, and notified with the saved
     * texture if the player is released first.
     */
    private TextureView.SurfaceTextureListener mOrigalExoSurfaceTextureListener;    // 原先的SurfaceTexture监听器

    private UnitedPlayer mPlayer;
    private int userCustomViewMode = -1; // 用户自定义的缩放模式，-1表示未设置

    private ResourceIdLookup mResourceHelper;

    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

    public VivoPlayerView(Context context) {
        this(context, null);
    }

    public VivoPlayerView(Context context, boolean forturnerSurfaceView) {
        this(context, null, forturnerSurfaceView);
    }

    public VivoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, PlaySDKConfig.getInstance().isForceUseSurfaceView());
    }

    /**
     * The flag chooses the render view: true gives a SurfaceView, false a TextureRenderView. The
     * controller defaults to a 3000 ms timeout and is enabled only if the layout has a controller
     * placeholder. Missing layout ids leave the matching fields null.
     */
    public VivoPlayerView(Context context, AttributeSet attrs, boolean foruserSurfaceView) {
        super(context, attrs);
        mResourceHelper = new ResourceIdLookup(context);
        int layoutId = mResourceHelper.getLayoutId("simple_player_view");
        @SuppressWarnings("ResourceType")
        int surfaceType = foruserSurfaceView ? SURFACE_TYPE_SURFACE_VIEW : SURFACE_TYPE_TEXTURE_VIEW;

        int controllerShowTimeoutMs = 3000;
        boolean useController = true;
        LayoutInflater.from(context).inflate(layoutId, this);
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        // Content frame.
        contentFrame = (AspectRatioFrameLayout) findViewById(mResourceHelper.getIdentifierId("player_content_frame"));
        if (contentFrame != null) {
            // Starts in resize mode 0, the same as VIEW_MODE_FIT.
            setResizeModeRaw(contentFrame, 0);
        }

        // Video surface.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (contentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
            // 将渲染视图插入内容容器的最底层
            surfaceView = surfaceType == SURFACE_TYPE_TEXTURE_VIEW ? new TextureRenderView(context)
                    : new SurfaceView(context);
            surfaceView.setLayoutParams(params);
            contentFrame.addView(surfaceView, 0);
        } else {
            surfaceView = null;
        }

        // 前景内容容器，可以在该容器中添加或者移除一些小组件。
        overlayFrameLayout = findViewById(mResourceHelper.getIdentifierId("player_overlay"));
        captureLayout = findViewById(mResourceHelper.getIdentifierId("capture_layout"));


        // Controller.
        View controllerPlaceholder = findViewById(mResourceHelper.getIdentifierId("player_controller_placeholder"));
        if (controllerPlaceholder != null) {
            this.controlView = new PlayerControlView(context);
            // The controller takes the placeholder's layout params and its child index, so it sits
            // at the same place in the parent's stacking order.
            controlView.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = ((ViewGroup) controllerPlaceholder.getParent());
            int controllerIndex = parent.indexOfChild(controllerPlaceholder);
            parent.removeView(controllerPlaceholder);
            parent.addView(controlView, controllerIndex);
        } else {
            this.controlView = null;
        }
        this.controllerShowTimeoutMs = controlView == null ? 0 : controllerShowTimeoutMs;
        this.useController = controlView != null && useController;
        // The controller starts hidden; setPlayer or a touch shows it.
        hideController();
    }

    private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrame, int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    public UnitedPlayer getPlayer() {
        return mPlayer;
    }

    public FrameLayout getOverlayFrameLayout() {
        return overlayFrameLayout;
    }

    /**
     * Only detaches the listener and controller; the render view stays attached to the player's
     * side.
     */
    public void unbindPlayer() {
        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(mPlayerViewListener);
        }

        if (controlView != null) {
            controlView.hide();
            controlView.setPlayer(null);
        }
        mPlayer = null;
    }


    public void setPlayer(UnitedPlayer player) {
        setPlayer(player, -1);
    }

    public void setPlayer(UnitedPlayer player, int audioTrackType) {
        // Returns early for the same player only when reuse is off and the type is -1, or when the
        // type is 0. For example, reuse off with -1 returns; reuse on with -1, or any type such as
        // 1, rebinds the same player.
        if ((!PlaySDKConfig.getInstance().shouldReusePlayer() && audioTrackType == -1 || audioTrackType == 0)
                && this.mPlayer == player) {
            return;
        }
        if (this.mPlayer != null) {
            this.mPlayer.removePlayerViewListener(mPlayerViewListener);
        }
        mPlayer = player;
        if (player != null) {
            // Listeners the inner implementation set on a previous view are cleared first. After
            // clearPlayerViewListener, this view's listener is added afresh.
            IMediaPlayer innerPlayer = player.getPlayerImpl();
            if (innerPlayer instanceof ExoPlayerImpl) {
                ((ExoPlayerImpl) innerPlayer).removeListeners();
            } else if (innerPlayer instanceof IjkPlayerImpl) {
                ((IjkPlayerImpl) innerPlayer).clearTextureListener();
            }
            player.clearPlayerViewListener();
            player.addPlayerViewListener(mPlayerViewListener);
        }

        if (useController) {
            controlView.setPlayer(player);
        }
        if (player != null) {
            // The player gets whichever render view the constructor created; a null surfaceView
            // matches neither branch.
            if (surfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            IMediaPlayer innerPlayer = player.getPlayerImpl();
            // The Exo implementation is initialized only after the render view has been handed to
            // the player.
            if (innerPlayer instanceof ExoPlayerImpl) {
                ((ExoPlayerImpl) innerPlayer).initPlayer();
            }
            // Not forced, so the controller appears only if the playback state calls for it.
            maybeShowController(false);
        } else {
            hideController();
        }

    }

    public boolean getUseController() {
        return useController;
    }


    public void showController() {
        if (useController) {
            maybeShowController(true);
        }
    }

    public void hideController() {
        if (controlView != null) {
            controlView.hide();
        }
    }

    public void hideVideoSurface() {
        surfaceView.setVisibility(View.INVISIBLE);
    }

    public void changeControlViewLayout(Context context, int screenType) {
        if (useController && controlView != null) {
            controlView.changeViewLayout(context, screenType);
        }
    }

    // 视图自适应策略
    public void setCustomViewMode(int mode) {
        // Stored so onVideoSizeChanged applies it again after each aspect ratio change.
        userCustomViewMode = mode;
        if (contentFrame != null) {
            contentFrame.setResizeMode(userCustomViewMode);
        }
    }

    public void clearCustomViewMode() {
        // -1 stops onVideoSizeChanged from applying a custom mode again.
        userCustomViewMode = -1;
        if (contentFrame != null) {
            contentFrame.setResizeMode(VIEW_MODE_FIT);
        }
    }

    private final IPlayerViewListener mPlayerViewListener = new IPlayerViewListener() {
        @Override
        public void onReleased() {
            mPlayer = null;
            // A texture saved for a switch that never came back, as when the view is destroyed
            // after a pause, is handed to the original listener as destroyed.
            if (mSavedSurfaceTexture != null && mOrigalExoSurfaceTextureListener != null
                    && mOrigalExoSurfaceTextureListener.onSurfaceTextureDestroyed(mSavedSurfaceTexture)) {
                // Released here only when the original listener returns true, which under
                // TextureView's convention means the texture may be released.
                mSavedSurfaceTexture.release();
            }
            mSavedSurfaceTexture = null;
        }

        @Override
        public void onTrackChanged(int index) {

        }

        @Override
        public void onStateChanged(Constants.PlayerState playerState) {
            // useController is checked so the play/pause button is refreshed only while the
            // controller is in use.
            if (useController) {
                controlView.updatePlayPauseButton();
            }
        }

        @Override
        public void onError(int code, String msg) {

        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onBufferingSpeedUpdate(long speed) {

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                       float pixelWidthHeightRatio) {
            if (contentFrame != null) {
                // Makes the surface visible again after hideVideoSurface.
                surfaceView.setVisibility(VISIBLE);
                // A pixel ratio scales the width, e.g. 1920 x 1080 with ratio 1.0 gives 1.777...;
                // a zero height falls back to 1 instead of dividing by zero.
                float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
                contentFrame.setAspectRatio(aspectRatio);
                // 自定义视图比例
                if (userCustomViewMode >= 0) {
                    // A negative mode leaves the frame's current resize mode as it is.
                    contentFrame.setResizeMode(userCustomViewMode);
                }
            }
        }

        @Override
        public void onCmd(Constants.PlayCMD cmd) {
            if (captureLayout != null && ((cmd == Constants.PlayCMD.START || cmd == Constants.PlayCMD.OPEN))) {
                // 开始播放时移除暂停时的截屏
                captureLayout.removeAllViews();
                mScreenCaptured = false;
            }
        }
    };

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void capturePlayer() {
        // A snapshot is taken only for a texture view on API 22 or 29, with a capture layout and
        // bound player, a position past 0 and no earlier capture. A non-null bitmap is shown
        // centred at its own pixel size; a null one still adds an empty ImageView and marks the
        // capture done.
        if (surfaceView instanceof TextureRenderView) {
            if ((android.os.Build.VERSION.SDK_INT == 22 || android.os.Build.VERSION.SDK_INT == 29)
                    && captureLayout != null) {
                if (mPlayer != null) {
                    if (mPlayer.getCurrentPosition() > 0 && !mScreenCaptured) {
                        Bitmap bitmap = ((TextureRenderView) surfaceView).getBitmap();
                        ImageView iv = new ImageView(getContext());
                        iv.setImageBitmap(bitmap);
                        if (bitmap != null) {
                            LayoutParams lp = new LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                            lp.gravity = Gravity.CENTER;
                            captureLayout.addView(iv, lp);
                        } else {
                            captureLayout.addView(iv);
                        }
                        mScreenCaptured = true;
                        LogEx.i(TAG, "do capture");
                    }
                }
            }
        }
    }

    // 准备切换横竖屏时调用
    @SuppressLint("ResourceType")
    public void beginSwitchScreen() {
        LogEx.i(TAG, "call beginSwitchScreen");
        // Any other player type, or a SurfaceView, makes this a no-op.
        if (mPlayer != null && mPlayer.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
            if (surfaceView instanceof TextureRenderView) {
                // An unavailable texture leaves nothing to save, so the listener is not swapped.
                if (!((TextureRenderView) surfaceView).isAvailable()) {
                    LogEx.i(TAG, "the surfacetexture is null, so refuse to execute in beginSwitchScreen");
                    return;
                }
                // The save flag is armed before the listener swap. The texture view is then told
                // to skip its own detach work on older API levels.
                needSaveSurfaceTexture = true;
                mOrigalExoSurfaceTextureListener = ((TextureRenderView) surfaceView).getSurfaceTextureListener();
                ((TextureRenderView) surfaceView).setSurfaceTextureListener(surfaceTextureListener);
                ((TextureRenderView) surfaceView).setNeedChangeScreen(true);
            }
        }
    }

    /**
     * @param forceShow 是否要强制显示控制视图
     */
    public void maybeShowController(boolean forceShow) {
        // Shows when forced, when the state is IDLE or PLAYBACK_COMPLETED, when playWhenReady is
        // off, or when the controller is already visible with a non-positive timeout. That last
        // check reads the old timeout before setShowTimeoutMs overwrites it.
        if (!useController || mPlayer == null) {
            return;
        }
        Constants.PlayerState playbackState = mPlayer.getCurrentPlayState();
        boolean needShowForce = (playbackState == Constants.PlayerState.IDLE
                || playbackState == Constants.PlayerState.PLAYBACK_COMPLETED || !mPlayer.getPlayWhenReady());
        boolean shouldShowIndefinitely = controlView.isVisible()
                && controlView.getShowTimeoutMs() <= 0;
        controlView.setShowTimeoutMs(controllerShowTimeoutMs);
        if (forceShow || needShowForce || shouldShowIndefinitely) {
            controlView.show();
        }
    }


    /**
     * 仅在surfaceTextureListener里面使用
     */
    private boolean canSetSavedSurfaceTexture(SurfaceTexture surfaceTexture) {
        // From API 23 the saved texture must be unreleased and differ from the new one; below
        // that, any saved texture qualifies.
        if (mSavedSurfaceTexture == null) {
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                return (!mSavedSurfaceTexture.isReleased()) && (mSavedSurfaceTexture != surfaceTexture);
            } else {
                return true;
            }
        }
    }

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        // 判断如果全屏切换的话，保存SurfaceTexture
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (needSaveSurfaceTexture) {
                LogEx.i(TAG, "onSurfaceTextureDestroyed, save SurfaceTexture = " + surfaceTexture);
                mSavedSurfaceTexture = surfaceTexture;
                needSaveSurfaceTexture = false;
            }
            // Returning false while a texture is saved tells TextureView not to release it, so it
            // survives detach; true lets TextureView release it as usual.
            boolean notNeedSaveSurfaceTexture = mSavedSurfaceTexture == null;
            return notNeedSaveSurfaceTexture;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // 横竖屏切换导致SurfaceTexture重新创建时，在这里恢复
            if (mSavedSurfaceTexture != null && surfaceView instanceof TextureView) {
                LogEx.i(TAG,
                        "onSurfaceTextureAvailable, resume SurfaceTexture textureview = " + surfaceView + " mSavedSurfaceTexture = " + mSavedSurfaceTexture);
                // The saved texture replaces the newly created one only when
                // canSetSavedSurfaceTexture allows it. The original listener comes back only on
                // this path, when a texture had been saved.
                if (canSetSavedSurfaceTexture(surface)) {
                    ((TextureView) surfaceView).setSurfaceTexture(mSavedSurfaceTexture);
                }
                // The view owns the saved texture again, so it is no longer kept here.
                mSavedSurfaceTexture = null;
                ((TextureView) surfaceView).setSurfaceTextureListener(mOrigalExoSurfaceTextureListener);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down event toggles the controller and is consumed; other actions, or no controller or
        // player, pass through.
        if (!useController || mPlayer == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (controlView.isVisible()) {
                controlView.hide();
            } else {
                maybeShowController(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Takes effect on the next maybeShowController call.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    public void setControllerListener(PlayerControlView.ControllerListener controllerListener) {
        controlView.setControllerListener(controllerListener);
    }

    /**
     * Turning it on binds the current player to the controller; turning it off hides the
     * controller and unbinds it.
     */
    public void setUseController(boolean useController) {
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (useController) {
            controlView.setPlayer(mPlayer);
        } else if (controlView != null) {
            controlView.hide();
            controlView.setPlayer(null);
        }
    }

    /**
     * beginSwitchScreen runs before pausing so that a texture destroyed while paused is saved. The
     * snapshot is taken after pause.
     */
    public void onPause() {
        if (mPlayer != null) {
            beginSwitchScreen();
            mPlayer.pause();
            capturePlayer();
        }
    }

}
