package com.vivo.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import com.vivo.defaultPlayer.R;
import com.vivo.video.player.controller.BaseVideoController;
import com.vivo.video.vp.progress.VpProgressView;

import app.core.GlobalContext;
import e.b.c.a.lifecycle.ActivityLifecycleMonitor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test host: an activity holding a control view with a play button, a lock button and the
 * progress bar, as the app's player screen does. The host gives MediaPlayer its media info and
 * the SurfaceView its surface.
 */
public class ControlViewHost extends BaseVideoController {
    /**
     * Static and assigned in bind before the view is built, so getPlayerType has a value at any
     * point after that, including before this instance's fields are assigned.
     */
    static PlayerType type = PlayerType.MEDIA_PLAYER;
    final ImageView play = new ImageView(getContext());
    final ImageView lock = new ImageView(getContext());
    final TextView title = new TextView(getContext());
    VpProgressView progress;
    FragmentActivity activity;
    ActivityController<FragmentActivity> lifecycle;
    PlayerWrapper<ControlViewHost> wrapper;

    public ControlViewHost(FragmentActivity activity) {
        super(activity, null);
        mActivity = activity;
    }

    static ControlViewHost open(PlayerType playerType, int savedPosition) {
        // Robolectric media info: a 60000 ms clip that finishes preparing 10 ms after prepare.
        ControlViewHost view = bind(playerType, savedPosition, new ShadowMediaPlayer.MediaInfo(60000, 10));
        view.play();
        return view;
    }

    /** Binds a bean in the activity's container; playback waits for the surface. */
    static ControlViewHost bind(PlayerType playerType, int savedPosition, ShadowMediaPlayer.MediaInfo info) {
        // Every data source gets this info, so the file URI below needs no real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> info);
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        // Registered before the activity is built, so the monitor sees that activity's lifecycle
        // from creation on.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.getInstance());
        type = playerType;
        // setup() takes the activity through create, start and resume.
        ActivityController<FragmentActivity> lifecycle = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = lifecycle.get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ControlViewHost view = new ControlViewHost(activity);
        PlayerBean bean = new PlayerBean();
        bean.videoUri = Uri.parse("file:///sdcard/Movies/clip.mp4");
        bean.currentPosition = savedPosition;
        view.activity = activity;
        view.lifecycle = lifecycle;
        view.wrapper = new PlayerWrapper<>(view);
        view.wrapper.bindView(container, bean, false);
        return view;
    }

    void play() {
        // Robolectric never creates surfaces itself, and playback waits for one, so the callbacks
        // are fired by hand.
        createSurfaces(this);
        await(this::isPlaying);
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null) {
            ((TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper until the condition holds; the engines work on their own threads. */
    void await(BooleanSupplier done) {
        // At most 400 rounds of 2 ms real sleep plus 10 ms of looper time: about 0.8 s of wall
        // time and 4 s of looper time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    void idle(long millis) {
        try {
            // The real sleep lets the engine threads progress, and idleFor then runs looper tasks
            // due within the next millis.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Override
    protected PlayerType getPlayerType() {
        return type;
    }

    @Override
    protected boolean shouldDelayShowControlView() {
        return true;
    }

    @Override
    protected boolean shouldSupportMoveChange() {
        return true;
    }

    @Override
    public boolean shouldGetMediaSession() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.common_vp_cover_layout;
    }

    @Override
    protected void onControlViewInflated() {
        progress = new VpProgressView(getContext());
        ((ViewGroup) mControllerView).addView(play);
        ((ViewGroup) mControllerView).addView(lock);
        ((ViewGroup) mControllerView).addView(title);
        ((ViewGroup) mControllerView).addView(progress);
        // The getters return these views, so they are added to the control view before the
        // superclass handles the inflation.
        super.onControlViewInflated();
    }

    @Override
    protected ImageView getLockImageView() {
        return lock;
    }

    @Override
    protected ImageView getNextBtn() {
        // This host has no previous or next button.
        return null;
    }

    @Override
    protected ImageView getPlayBtn() {
        return play;
    }

    @Override
    protected ImageView getPrevBtn() {
        return null;
    }

    @Override
    protected TextView getTitleTextView() {
        return title;
    }

    @Override
    protected VpProgressView getVpProgressView() {
        return progress;
    }
}
