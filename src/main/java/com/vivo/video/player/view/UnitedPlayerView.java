/*
 * Extends the SDK player view and reads its private surface and content frame by reflection after
 * construction. When single-player mode is on, onMeasure and onLayout size and shift the content
 * frame. In horizontal mode they use values from a HorizontalRotateListener; otherwise they match
 * the frame to this view. Rotation changes go to a weakly held listener, screen state changes
 * re-apply the surface's visibility, and setVideoDimension sets this view's own layout size and a
 * custom view mode.
 */
package com.vivo.video.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.playersdk.ui.VivoPlayerView;

import e.b.c.a.log.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 视频播放界面容器，负责通过反射获取Surface和ContentFrame，刷新Surface的可见性，以及对Rotation的监听。
 */
public class UnitedPlayerView extends VivoPlayerView {
    /**
     * Read by reflection from the parent's surfaceView field. It is null if the field is missing
     * or inaccessible, and then updateVisibility does nothing.
     */
    private View surfaceView;
    /**
     * Read by reflection. onMeasure and onLayout dereference it whenever ugcSinglePlayer is true.
     */
    private FrameLayout contentFrame;
    /**
     * Supplies the content frame's height and width ratios, both relative to this view's measured
     * height, and a vertical offset. They are used only in horizontal single-player mode.
     */
    public interface HorizontalRotateListener{
        double getVideoScale();
        double getVideoWHScale();
        int getOffsetY();
    }
    public HorizontalRotateListener horizontalRotateListener;
    private boolean horizontalModel = false;

    private boolean ugcSinglePlayer = false;

    //监听外部对view rotation属性变化
    public WeakReference<RotateListener> rotateListenerRef;
    /**
     * Receives each angle passed to setRotation. The reference is weak, so a listener held nowhere
     * else stops getting calls once it is collected.
     */
    public interface RotateListener {
        void rotate(float angle);
    }

    public UnitedPlayerView(Context context) {
        this(context, null);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Reads a declared field of clazz from inst after making it accessible. A missing or
     * inaccessible field is logged and gives null. The cast is unchecked, so a wrong type fails
     * only at the caller's assignment.
     */
    private <T> T getField(Class clazz, Object inst, String fieldName) {
        T target = null;
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            target = (T) field.get(inst);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.logException(e);
        }
        return target;
    }

    /**
     * Runs after the parent constructor, so it reads whatever values the parent set during
     * construction.
     */
    private void initView() {
        FrameLayout captureLayout = getField(VivoPlayerView.class, this, "captureLayout");

        Boolean screenCaptured = getField(VivoPlayerView.class, this, "mScreenCaptured");

        surfaceView = getField(VivoPlayerView.class, this, "surfaceView");
        contentFrame = getField(VivoPlayerView.class, this, "contentFrame");
        // The player's control view draws its own controls and takes the touches.
        setUseController(false);
    }

    /**
     * Sets the opposite of the surface's current visibility and then restores the original value,
     * so the surface goes through two changes and ends as it began. For example, VISIBLE goes to
     * INVISIBLE and back to VISIBLE, and GONE goes to VISIBLE and back to GONE.
     */
    private void updateVisibility() {
        if (surfaceView == null) {
            return;
        }
        int visibility = surfaceView.getVisibility();
        if (visibility == View.VISIBLE) {
            surfaceView.setVisibility(View.INVISIBLE);
        } else {
            surfaceView.setVisibility(View.VISIBLE);
        }
        surfaceView.setVisibility(visibility);
    }

    public View getHookSurfaceView() {
        return surfaceView;
    }

    public HorizontalRotateListener getHorizontalRotateListener() {
        return horizontalRotateListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!ugcSinglePlayer) {
            return;
        }
        if (horizontalRotateListener != null && horizontalModel) {
            contentFrame.setTranslationY(horizontalRotateListener.getOffsetY());
        } else {
            contentFrame.setTranslationY(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!ugcSinglePlayer) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFrame.getLayoutParams();
        if (horizontalRotateListener != null && horizontalModel) {
            double videoScale = horizontalRotateListener.getVideoScale();
            double videoWHScale  = horizontalRotateListener.getVideoWHScale();
            int height = getMeasuredHeight();
            Logger.debugLogFormat("UnitedPlayerView", "onMeasure VideoScale:%s, VideoWHScale:%s, Height:%s",
                    videoScale, videoWHScale, height);
            layoutParams.height = (int) (height * videoScale);
            layoutParams.width = (int) (height * videoWHScale);
            setCustomViewMode(2);
        } else {
            layoutParams.height = getMeasuredHeight();
            layoutParams.width = getMeasuredWidth();
        }
        contentFrame.setLayoutParams(layoutParams);
    }

    /**
     * Ignores the state and does not call the parent's handler, so every screen state change
     * re-applies the surface visibility.
     */
    @Override
    public void onScreenStateChanged(int state) {
        updateVisibility();
    }

    public void setHorizontalModel(boolean horizontalModel) {
        this.horizontalModel = horizontalModel;
    }

    public void setHorizontalRotateListener(HorizontalRotateListener horizontalRotateListener) {
        this.horizontalRotateListener = horizontalRotateListener;
    }

    //外层监听view进行Rotation操作
    public void setOnPlayerViewRotateListener(RotateListener listener) {
        this.rotateListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setRotation(float angle) {
        super.setRotation(angle);
        if (rotateListenerRef != null) {
            RotateListener listener = rotateListenerRef.get();
            if (listener != null) {
                listener.rotate(angle);
            }
        }
    }

    public void setUgcSinglePlayer(boolean ugcSinglePlayer) {
        this.ugcSinglePlayer = ugcSinglePlayer;
    }

    /**
     * First resets this view's layout size to -1 by -1, MATCH_PARENT in layout params. The switch
     * then replaces the mode 2 that call set; FIT_DEFAULT and any other value give mode 0.
     */
    public void setVideoDimension(VideoSizeType type){
        setVideoDimension(-1,-1);
        switch (type){
            case FIT_XY:
                setCustomViewMode(3);
                break;
            case FIX_WIDTH:
                setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                setCustomViewMode(2);
                break;
            default:
                setCustomViewMode(0);
                break;
        }
    }

    /**
     * This view must already have FrameLayout.LayoutParams, because getLayoutParams is cast to
     * that type. The view is centred, and the width and height are used as given, either in pixels
     * or as MATCH_PARENT or WRAP_CONTENT.
     */
    public void setVideoDimension(int videoWidth,int videoHeight){
        setCustomViewMode(2);
        FrameLayout.LayoutParams layoutParams= (android.widget.FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.width=videoWidth;
        layoutParams.height=videoHeight;
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        invalidate();
    }
}
