/*
 * Extends VivoPlayerView and reaches the parent's private views by reflection, reports key frames
 * to a FrameListener, and sizes the content frame for a horizontal mode. At construction it reads
 * the parent's captureLayout, mScreenCaptured, surfaceView and contentFrame fields. When the
 * surface is a TextureView, it swaps that view's private frame-available listener for a wrapper.
 * The wrapper calls the original, feeds each frame to the registered CartonCheckTasks while caton
 * checking is enabled, and fires FIRST_FRAME once until resetFirstFrame. The tasks call back into
 * onCartonHappen and onFirstFrameAfterCarton. On layout, a foldable's inner screen sizes the frame
 * by width and every other case sizes it by height, using ratios from IHorizontalRotateListener.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.DeviceUtils;
import com.vivo.playengine.engine.util.base.WindowUtils;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class UnitedPlayerView extends VivoPlayerView implements CartonCheckTask.CartonCheckCallback {
    public static final int FIRST_FRAME = 0;
    public static final int CARTON_FRAME = 1;
    public static final int FIRST_FRAME_AFTER_CARTON = 2;
    private static final String TAG = "UnitedPlayerView";
    /**
     * Cached reflective handle to TextureView's mUpdateListener, static so it is shared by every
     * instance and looked up once.
     */
    private static Field sUpdateListenerField;
    /**
     * Receives all three key-frame types; while it is null, isCatonCheckEnable is false and no
     * carton events are reported.
     */
    private FrameListener mFirstFrameListener;
    /**
     * 只有sdk版本为22和29且SurfaceView是TextureView时启用捕获
     */
    private ImageView mCaptureImageView;
    /**
     * Local copy of the parent's mScreenCaptured, read once at construction; capturePlayer and
     * removePauseCaptureLayout change only this copy, never the parent's field.
     */
    private Boolean mHookScreenCaptured;
    private FrameLayout mHookCaptureLayout;
    /**
     * The parent's surface view; capture and frame hooking work only when it is a TextureView.
     */
    private View mHookSurfaceView;
    private UnitedPlayer mHookPlayer;
    private FrameLayout mContentFrame;
    public IHorizontalRotateListener mHorizontalRotateListener;
    public boolean mIsHorizontalModel = false;
    /**
     * The TextureView's own listener, saved before the wrapper replaces it; once it is non-null
     * the hook counts as installed and is not installed again.
     */
    private SurfaceTexture.OnFrameAvailableListener mOriginOnFrameAvailableListener;
    private boolean mIsFirstFrame;
    private int catonCount;
    /**
     * Duplicate detection in this set relies on CartonCheckTask's equals and hashCode.
     */
    private Set<CartonCheckTask> mCartonCheckTasks;
    /**
     * -1 means unset; the layout methods use these values only when mPlayerViewHeight is above 0
     * and otherwise use the measured size.
     */
    private int mPlayerViewHeight = -1;
    private int mPlayerViewWidth = -1;
    private boolean mIgnoreCaton = false;
    /**
     * Held weakly, so the caller must keep the listener alive elsewhere.
     */
    public WeakReference<IPlayerViewRotateListener> mPlayerViewRotateListener;

    public UnitedPlayerView(Context context) {
        this(context, null);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs, boolean isTextureView) {
        super(context, attrs, isTextureView);
        mCartonCheckTasks = new HashSet<>(2);
        initView();
    }

    public View getHookSurfaceView() {
        return mHookSurfaceView;
    }

    /**
     * Returns the named private field's value, or logs and returns null if the field is missing or
     * cannot be read, so every hooked field may be null; the generic cast is checked only where
     * the caller assigns the result.
     */
    private <T> T getField(Class cls, Object object, String fieldName) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            BBKLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * These names must match VivoPlayerView's private fields exactly; a name that does not match
     * leaves the hook null.
     */
    private void initView() {
        mHookCaptureLayout = getField(VivoPlayerView.class, this, "captureLayout");
        mHookScreenCaptured = getField(VivoPlayerView.class, this, "mScreenCaptured");
        mHookSurfaceView = getField(VivoPlayerView.class, this, "surfaceView");
        mContentFrame = getField(VivoPlayerView.class, this, "contentFrame");
    }

    /**
     * Requires a listener that opts in and no forced ignore via setForceIgnoreCaton.
     */
    private boolean isCatonCheckEnable() {
        return mFirstFrameListener != null && mFirstFrameListener.isCatonCheckEnable() && mIgnoreCaton == false;
    }

    /**
     * A MEDIA_PLAYER player counts as local playback, and capturePlayer then defers to the parent.
     */
    private boolean isPlayLocalVideo() {
        UnitedPlayer player = getPlayer();
        return player != null && player.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER;
    }

    /**
     * Height-based sizing. Example: measured 1080x2000 with no override gives Height 2000, capped
     * to 1080; VideoScale 0.5 gives height 540, and VideoWHScale 16/9 gives width 960. The params
     * are modified in place, but setLayoutParams runs only when invalidateView returns true.
     */
    private void layoutContentFrame() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentFrame.getLayoutParams();
        int Height = mPlayerViewHeight > 0 ? mPlayerViewHeight : getMeasuredHeight();
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            double VideoScale = mHorizontalRotateListener.getVideoScale();
            double VideoWHScale = mHorizontalRotateListener.getVideoWHScale();
            BBKLog.d(TAG, "VideoScale:" + VideoScale + " VideoWHScale:" + VideoWHScale + " width:" + getMeasuredWidth() + " Height:" + Height + " TranslationY:" + mHorizontalRotateListener.getVideoTranslate(Height));
            // The cap keeps the content no taller than the view is wide; this capped value also
            // drives the translation below.
            Height = Math.min(getMeasuredWidth(), Height);
            int wantHeight = (int) (Height * VideoScale);
            layoutParams.height = wantHeight;
            layoutParams.width = (int) (wantHeight * VideoWHScale);
            BBKLog.d(TAG, "layoutParams.height:%s layoutParams.width:%s", wantHeight,
                layoutParams.width);
            setCustomViewMode(2);
            if (mHorizontalRotateListener.invalidateView()) {
                BBKLog.d(TAG, "setLayoutParams");
                mContentFrame.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Translation is applied whether or not invalidateView returned true, and is reset to 0
        // outside horizontal mode.
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            mContentFrame.setTranslationY(mHorizontalRotateListener.getVideoTranslate(Height));
        } else {
            mContentFrame.setTranslationY(0);
        }
    }

    /**
     * Width-based sizing for a foldable's inner screen. Example: an available width of 1800 and
     * VideoWHScale 16/9 give width 1800 and height 1012 after int truncation. Height is capped by
     * the measured width but is used only for the translation.
     */
    private void layoutContentFrameWidth() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentFrame.getLayoutParams();
        int Height = 0;
        Height = mPlayerViewHeight > 0 ? mPlayerViewHeight : getMeasuredHeight();

        int Width = 0;
        Width = mPlayerViewHeight > 0 ? mPlayerViewWidth : getMeasuredWidth();
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            double VideoScale = mHorizontalRotateListener.getVideoScale();
            double VideoWHScale = mHorizontalRotateListener.getVideoWHScale();
            BBKLog.d(TAG, "layoutContentFrameWidth(), VideoScale:" + VideoScale + " VideoWHScale:" + VideoWHScale + " width:" + getMeasuredWidth() + " Height:" + getMeasuredHeight());
            int width = Math.min(getMeasuredWidth(), Width);
            Height = Math.min(getMeasuredWidth(), Height);
            layoutParams.width = width;
            int wantHeight = (int) (width / VideoWHScale);
            layoutParams.height = wantHeight;
            BBKLog.d(TAG, "layoutContentFrameWidth(), layoutParams.height:%s layoutParams.width:%s", wantHeight, layoutParams.width);
            // Mode 1 matches the FIX_WIDTH mapping in setVideoDimension, just as mode 2 in the
            // height path matches FIT_HEIGHT.
            setCustomViewMode(1);
            if (mHorizontalRotateListener.invalidateView()) {
                BBKLog.d(TAG, "layoutContentFrameWidth(), setLayoutParams");
                mContentFrame.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            mContentFrame.setTranslationY(mHorizontalRotateListener.getVideoTranslate(Height));
        } else {
            mContentFrame.setTranslationY(0);
        }
    }

    private void onFrameUpdate() {
        // Called from the TextureView hook once for every frame, so each registered task sees
        // every frame.
        for (CartonCheckTask task : mCartonCheckTasks) {
            task.onFrameUpdate();
        }
    }

    private void startCatonCheck() {
        BBKLog.d(TAG, "startCatonCheck, this:" + this);
        // Only tasks built with checkWhenStart are started here; stopCatonCheck stops all of them.
        for (CartonCheckTask task : mCartonCheckTasks) {
            if (task.isCheckWhenStart()) {
                task.startCartonCheck();
            }
        }
    }

    private void stopCatonCheck() {
        BBKLog.d(TAG, "stopCatonCheck, this:" + this);
        for (CartonCheckTask task : mCartonCheckTasks) {
            task.stopCartonCheck();
        }
    }

    /**
     * Flips the surface to the opposite visibility and straight back, so it passes through a
     * visibility change but ends in its original state.
     */
    private void updateVisibility() {
        if (mHookSurfaceView == null) {
            return;
        }
        int visibility = mHookSurfaceView.getVisibility();
        mHookSurfaceView.setVisibility(visibility == VISIBLE ? INVISIBLE : VISIBLE);
        mHookSurfaceView.setVisibility(visibility);
    }

    /**
     * Builds a task that calls back into this view and skips it if an equal task is already
     * registered; this class starts tasks only when setFrameListener is next given a listener.
     */
    public void addCartonCheckTask(long cartonCheckTime, boolean checkWhenStart) {
        CartonCheckTask task = new CartonCheckTask.Builder().cartonCheckTime(cartonCheckTime).checkWhenStart(
            checkWhenStart).callback(this).build();
        if (mCartonCheckTasks.contains(task)) {
            BBKLog.d(TAG, "has CartonCheckTask time == " + cartonCheckTime + ", checkWhenStart:" + checkWhenStart);
            return;
        }
        mCartonCheckTasks.add(task);
    }

    public void addFirstFrameNewListener() {
        if (mHookSurfaceView != null && mHookSurfaceView instanceof TextureView) {
            try {
                // Filled once for all instances; a failed lookup throws into the catch below and
                // leaves it null.
                if (sUpdateListenerField == null) {
                    Field field = TextureView.class.getDeclaredField("mUpdateListener");
                    field.setAccessible(true);
                    sUpdateListenerField = field;
                }
                // Guards against wrapping twice, which would save the wrapper as the original and
                // fire every callback twice.
                if (mOriginOnFrameAvailableListener == null) {
                    mOriginOnFrameAvailableListener = (SurfaceTexture.OnFrameAvailableListener) sUpdateListenerField.get(
                        mHookSurfaceView);
                    sUpdateListenerField.set(mHookSurfaceView, (SurfaceTexture.OnFrameAvailableListener) surfaceTexture -> {
                        // The original listener runs first so the TextureView still handles the
                        // frame normally.
                        mOriginOnFrameAvailableListener.onFrameAvailable(surfaceTexture);
                        if (isCatonCheckEnable()) {
                            onFrameUpdate();
                        }
                        // Fires once per playback with the flag true, marking a time measured from
                        // a real frame; resetFirstFrame re-arms it.
                        if (mIsFirstFrame == false) {
                            mIsFirstFrame = true;
                            if (mFirstFrameListener != null) {
                                FirstFrameInfo firstFrameInfo = new FirstFrameInfo(
                                    System.currentTimeMillis(), true);
                                mFirstFrameListener.onKeyFrame(FIRST_FRAME, firstFrameInfo);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Failures are only printed; if the read fails, mOriginOnFrameAvailableListener
                // stays null and setFrameListener reports FIRST_FRAME at once.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a TextureView can give a bitmap here, and TextureView.getBitmap may itself return null.
     */
    public Bitmap captureCurrentFrame() {
        if (mHookSurfaceView == null) {
            return null;
        }
        if (mHookSurfaceView instanceof TextureView) {
            return ((TextureView) mHookSurfaceView).getBitmap();
        }
        return null;
    }

    @Override
    public void capturePlayer() {
        if (isPlayLocalVideo()) {
            super.capturePlayer();
            return;
        }
        if (!mHookScreenCaptured && withConditionCapture()) {
            Bitmap bitmap = captureCurrentFrame();
            mCaptureImageView = new ImageView(getContext());
            mCaptureImageView.setImageBitmap(bitmap);
            // With a bitmap the overlay fills and centres in the content frame; without one, an
            // empty ImageView is added with default params.
            if (bitmap != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mContentFrame.addView(mCaptureImageView, params);
                BBKLog.d(TAG, "capturePlayer: CaptureImageView is add");
            } else {
                mContentFrame.addView(mCaptureImageView);
            }
            mHookScreenCaptured = true;
        }
    }

    public IHorizontalRotateListener getHorizontalRotateListener() {
        return mHorizontalRotateListener;
    }

    public boolean isHorizontalModel() {
        return mIsHorizontalModel;
    }

    @Override
    public boolean onCartonHappen(CartonCheckTask task) {
        if (!isCatonCheckEnable()) {
            return false;
        }
        BBKLog.d(TAG, "carton happen, check time : " + task.getCartonCheckTime());
        CatonFrameInfo catonFrameInfo = new CatonFrameInfo(
            task.getCartonHappenTime(), task);
        mFirstFrameListener.onKeyFrame(CARTON_FRAME, catonFrameInfo);
        return true;
    }

    @Override
    public void onFirstFrameAfterCarton(CartonCheckTask task) {
        if (mFirstFrameListener != null) {
            long curTime = System.currentTimeMillis();
            FirstFrameAfterCatonInfo firstFrameAfterCatonInfo = new FirstFrameAfterCatonInfo(
                curTime, (curTime - task.getCartonHappenTime()));
            mFirstFrameListener.onKeyFrame(
                FIRST_FRAME_AFTER_CARTON, firstFrameAfterCatonInfo);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Foldable inner screens size by width and every other case sizes by height.
        if(DeviceUtils.isFoldAbleDevice() && WindowUtils.isInnerScreen() ){
            layoutContentFrameWidth();
        } else {
            layoutContentFrame();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        updateVisibility();
    }

    public void removePauseCaptureLayout() {
        // Runs only when an overlay was added; clearing the flag lets capturePlayer add a new one.
        if (mContentFrame != null && mCaptureImageView != null && mHookScreenCaptured) {
            mContentFrame.removeView(mCaptureImageView);
            mHookScreenCaptured = false;
            BBKLog.d(TAG, "removePauseCaptureLayout: CaptureImageView is remove");
        }
    }

    public void removePlayerViewRotateListener() {
        if(mPlayerViewRotateListener == null) return ;
        mPlayerViewRotateListener.clear();
        mPlayerViewRotateListener = null;
    }

    /**
     * Re-arms the FIRST_FRAME report and clears any forced caton ignore.
     */
    public void resetFirstFrame() {
        BBKLog.d(TAG, "resetFirstFrame, this:" + this);
        mIsFirstFrame = false;
        mIgnoreCaton = false;
    }

    /**
     * While true, frames are not fed to the tasks and onCartonHappen reports nothing;
     * FIRST_FRAME_AFTER_CARTON is unaffected.
     */
    public void setForceIgnoreCaton(boolean ignore) {
        mIgnoreCaton = ignore;
    }

    /**
     * Starts or stops the tasks before the new listener is stored, then installs the frame hook.
     * If the hook is unavailable, FIRST_FRAME is sent at once with the flag false, because frame
     * timing cannot be observed.
     */
    public void setFrameListener(FrameListener listener) {
        BBKLog.d(TAG, "set framelistener:" + listener + ",this:" + this);
        if (listener != null) {
            startCatonCheck();
        } else {
            stopCatonCheck();
        }
        mFirstFrameListener = listener;
        if (mFirstFrameListener != null) {
            addFirstFrameNewListener();
            // The static field may have been cached by another instance, so this view's own saved
            // listener is checked too.
            if (sUpdateListenerField == null || mOriginOnFrameAvailableListener == null) {
                FirstFrameInfo firstFrameInfo = new FirstFrameInfo(System.currentTimeMillis(), false);
                mFirstFrameListener.onKeyFrame(FIRST_FRAME, firstFrameInfo);
            }
        }
    }

    public void setHorizontalModel(boolean isHorizontalModel) {
        mIsHorizontalModel = isHorizontalModel;
    }

    public void setHorizontalRotateListener(IHorizontalRotateListener horizontalRotateListener) {
        mHorizontalRotateListener = horizontalRotateListener;
    }

    public void setOnPlayerViewRotateListener(IPlayerViewRotateListener listener) {
        mPlayerViewRotateListener = new WeakReference<>(listener);
    }

    /**
     * Takes effect only at the next onLayout, since no relayout is requested here.
     */
    public void setPlayerViewHeight(int playerViewHeight) {
        mPlayerViewHeight = playerViewHeight;
    }

    public void setPlayerViewWidth(int playerViewWidth) {
        mPlayerViewWidth = playerViewWidth;
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        if(mPlayerViewRotateListener != null) {
            IPlayerViewRotateListener  listener = mPlayerViewRotateListener.get();
            if(listener != null) {
                listener.rotate(rotation);
            }
        }
    }

    /**
     * Resets this view's size to -1 by -1, the value of MATCH_PARENT, then overwrites the mode 2
     * that call sets: FIT_XY 3, FIX_WIDTH 1, FIT_HEIGHT 2, and anything else 0.
     */
    public void setVideoDimension(VideoSizeType videoSizeType) {
        setVideoDimension(-1, -1);
        switch (videoSizeType) {
            case FIT_XY:
                setCustomViewMode(3);
                break;
            case FIX_WIDTH:
                setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                setCustomViewMode(2);
                break;
            case FIT_DEFAULT:
                setCustomViewMode(0);
                break;
            default:
                setCustomViewMode(0);
                break;
        }
    }

    /**
     * Resizes this view itself, not the content frame, so its layout params must be FrameLayout
     * params; it always sets mode 2 and centres the view.
     */
    public void setVideoDimension(int width, int height) {
        setCustomViewMode(2);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        invalidate();
    }

    /**
     * Capture needs a TextureView surface, a content frame and an SDK level of exactly 22 or 29;
     * the current captured state is only logged here.
     */
    public boolean withConditionCapture() {
        BBKLog.i(TAG, "withConditionCapture: Build.VERSION = %s, HookScreenCaptured = %b",
            Build.VERSION.SDK_INT,
            mHookScreenCaptured);
        return mHookSurfaceView instanceof TextureView
            && ((Build.VERSION.SDK_INT == 22 || Build.VERSION.SDK_INT == 29) && mContentFrame != null);
    }

    /**
     * Marks frameType values, which are FIRST_FRAME, CARTON_FRAME or FIRST_FRAME_AFTER_CARTON.
     */
    public @interface KEY_FRAME {
    }

    public static interface FrameListener {

        /**
         * Checked on every hooked frame and every carton event, so returning false pauses checks
         * without removing the listener.
         */
        public boolean isCatonCheckEnable();

        public void onKeyFrame(@KEY_FRAME int frameType, FrameInfo frameInfo);
    }

    /**
     * Supplies the scale of the capped height, the width-to-height ratio, the translation for a
     * given height, and whether the computed params should be applied.
     */
    public interface IHorizontalRotateListener {
        public double getVideoScale();

        public int getVideoTranslate(float height);

        public boolean invalidateView();

        public double getVideoWHScale();
    }

    public static interface IPlayerViewRotateListener {
        void rotate(float rotation);
    }
}
