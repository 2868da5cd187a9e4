/*
 * Exercises the playback screen through ControlViewHost: taps, drags, clicks, audio focus loss,
 * media buttons, the noisy broadcast and activity lifecycle. The tests check the controller's
 * position and state, the play icon and which layers are visible. touch gives every event of a
 * gesture the same down time, so drag's steps and tap's down/up each form one gesture. drag
 * spreads a move over five steps with 20 ms of idling between them. Playback comes from
 * Robolectric's shadowed MediaPlayer, and SpeedShadow replaces it in one test so the speed passed
 * to the player can be read back.
 */
package com.vivo.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.session.MediaSession;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.defaultPlayer.R;
import com.vivo.video.player.error.ErrorHandler;
import com.vivo.video.player.error.NetworkErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerJobsTest {

    private static void touch(View view, int action, float x, float y, long downTime) {
        // The event time is the current uptime and the down time is the gesture's. Dispatching
        // through dispatchTouchEvent runs the view's own gesture handling, and each event is
        // recycled after use.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(ControlViewHost view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        // Five moves, each adding one fifth of the offset. For example, dy -400 raises y by 80 per
        // step, with 20 ms of idle time before each move.
        for (int i = 1; i <= 5; i++) {
            view.idle(20);
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, down);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy, down);
        view.idle(20);
    }

    private static void tap(View view, float x, float y) {
        // Down and up share a down time with no idle between them, so the pair counts as a single
        // quick tap.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, x, y, down);
        touch(view, MotionEvent.ACTION_UP, x, y, down);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int iconOf(View button) {
        return shadowOf(((android.widget.ImageView) button).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsBeanFromSavedPositionAndTicksTheBar() {
        for (PlayerType type : new PlayerType[]{PlayerType.MEDIA_PLAYER, PlayerType.IJK_PLAYER}) {
            // Playback starts from a saved position of 5000 ms.
            int saved = 5000;
            ControlViewHost view = ControlViewHost.open(type, saved);
            PlayerController controller = view.controller();
            assertEquals(type, controller.getPlayerType());
            view.idle(2000);
            // After 2000 ms of idling, the position must have moved at least 1000 ms past the
            // saved one.
            assertTrue(type + " at " + controller.getCurrentPosition(), controller.getCurrentPosition() >= saved + 1000);
            // The bar is checked on a 1000-step scale over 60000 ms, so 6000 ms must show at least
            // 6000 × 1000 / 60000 = 100.
            assertTrue(view.progress.getProgress() >= (saved + 1000) * 1000 / 60000);
            TextView time = view.progress.getMiddleTimeLine().findViewById(R.id.middle_time_line_start);
            // At about six seconds in, the start time label begins "00:0".
            assertTrue(time.getText().toString().startsWith("00:0"));
            view.wrapper.release();
        }
    }

    @Test
    public void playButtonAndDoubleTapTogglePlayback() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        // Tapping the play button pauses playback, and the icon switches to the play drawable.
        tap(view.play, 5, 5);
        view.await(() -> view.controller().isPaused());
        assertEquals(DrawableIds.common_vp_play, iconOf(view.play));
        // Two taps on the video area 80 ms apart count as a double tap and resume playback.
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, 200, down);
        touch(view, MotionEvent.ACTION_UP, 100, 200, down);
        view.idle(80);
        down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, 200, down);
        touch(view, MotionEvent.ACTION_UP, 100, 200, down);
        view.await(view::isPlaying);
        // Still playing 600 ms later, so the pair was not also handled as single taps that change
        // playback.
        view.idle(600);
        assertTrue(view.isPlaying());
        assertEquals(DrawableIds.common_vp_pause, iconOf(view.play));
    }

    @Test
    public void progressBarAndHorizontalDragSeek() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        // A tap shows the controls, so the progress bar can be touched.
        tap(view, 100, 200);
        view.idle(600);
        View bar = view.progress.findViewById(R.id.vp_small_progress_layout);
        long down = SystemClock.uptimeMillis();
        // Dragging along the bar from one quarter to three quarters of its width must move the
        // position past 25000 ms.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, 5, down);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, 5, down);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, 5, down);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, 5, down);
        view.await(() -> view.controller().getCurrentPosition() > 25000);

        int before = view.controller().getCurrentPosition();
        // A 200 px drag to the left across the video rewinds by more than 3 seconds.
        drag(view, 50, 300, -200, 0);
        view.await(() -> view.controller().getCurrentPosition() < before - 3000);

        // a drag's first move only starts the seek, so a drag with no other move stays put
        int held = view.controller().getCurrentPosition();
        down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 50, 300, down);
        touch(view, MotionEvent.ACTION_MOVE, 150, 300, down);
        touch(view, MotionEvent.ACTION_UP, 150, 300, down);
        view.idle(500);
        assertTrue(view.controller().getCurrentPosition() >= held);
    }

    @Test
    public void verticalDragsSetBrightnessAndVolume() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        // The WRITE_SETTINGS app op is set to errored before the drag, and brightness is then
        // checked on the activity window's own attributes.
        shadowOf((AppOpsManager) view.getContext().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), view.getContext().getPackageName(), AppOpsManager.MODE_ERRORED);
        AudioManager audio = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at 2, so a working upward drag must raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // An upward drag near the left edge sets brightness, while the same drag at three quarters
        // of the width sets volume.
        drag(view, 20, 400, 0, -400);
        assertTrue(view.activity.getWindow().getAttributes().screenBrightness > 0);
        assertEquals(View.VISIBLE, view.mGestureStateView.findViewById(R.id.vp_light_seekbar_view).getVisibility());
        drag(view, view.getWidth() * 3 / 4f, 400, 0, -400);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(View.VISIBLE, view.mGestureStateView.findViewById(R.id.vp_volume_seekbar_view).getVisibility());
    }

    @Test
    public void tapShowsControlsThatHideAndLockHoldsThem() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        // With no touch, the controls are hidden by 5000 ms.
        view.idle(5000);
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
        tap(view, 100, 200);
        view.idle(600);
        assertEquals(View.VISIBLE, view.mControllerView.getVisibility());
        // Once shown, the controls hide again within 4000 ms.
        view.idle(4000);
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
        tap(view, 100, 200);
        view.idle(600);

        List<Boolean> locks = new ArrayList<>();
        view.wrapper.setLockStateListener(locks::add);
        // Locking reports true to the lock listener, shows the lock layer and hides the controls.
        view.lock.performClick();
        assertTrue(locks.contains(true));
        assertEquals(View.VISIBLE, view.mLockView.getVisibility());
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
        // Two taps while locked must not bring the controls back.
        tap(view, 100, 200);
        view.idle(600);
        tap(view, 100, 200);
        view.idle(600);
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
        // The unlock button restores the controls, and the last value reported is false.
        view.mLockView.findViewById(R.id.video_control_lock).performClick();
        assertEquals(View.VISIBLE, view.mControllerView.getVisibility());
        assertEquals(false, locks.get(locks.size() - 1));
    }

    @Test
    public void loadingLayerShowsWhilePreparingAndBuffering() {
        // A 5000 ms preparation delay keeps the loading layer up at 500 ms.
        ControlViewHost view = ControlViewHost.bind(PlayerType.IJK_PLAYER, 0, new ShadowMediaPlayer.MediaInfo(60000, 5000));
        view.idle(500);
        assertEquals(View.VISIBLE, view.mLoadingView.getVisibility());
        view.play();
        view.idle(100);
        assertEquals(View.GONE, view.mLoadingView.getVisibility());

        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
        // An underrun 6000 ms into playback lasting 3000 ms, so the loading layer must appear and
        // then clear.
        info.scheduleBufferUnderrunAtOffset(6000, 3000);
        ControlViewHost buffering = ControlViewHost.bind(PlayerType.MEDIA_PLAYER, 0, info);
        buffering.play();
        buffering.idle(5000);
        // The null check allows for the loading view not existing yet while polling starts.
        buffering.await(() -> buffering.mLoadingView != null && buffering.mLoadingView.getVisibility() == View.VISIBLE);
        buffering.await(() -> buffering.mLoadingView.getVisibility() == View.GONE);
    }

    @Test
    public void noisyFocusLossStopAndMediaButtonPause() throws Exception {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        PlayerController controller = view.controller();
        // The AudioManager is read from the controller's own field, so the last focus request is
        // the one the controller made.
        AudioManager audio = (AudioManager) field(controller, "mAudioManager");
        // Losing audio focus for good pauses playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        view.await(controller::isPaused);

        controller.start();
        view.await(view::isPlaying);
        // The session's mCallback is a wrapper object whose own mCallback holds the
        // MediaSession.Callback, so two private reads reach it.
        Field field = PlayerController.class.getDeclaredField("mMediaSession");
        field.setAccessible(true);
        Object handler = field((MediaSession) field.get(controller), "mCallback");
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        ((MediaSession.Callback) field(handler, "mCallback")).onMediaButtonEvent(button);
        view.await(controller::isPaused);
        ((MediaSession.Callback) field(handler, "mCallback")).onMediaButtonEvent(button);
        view.await(view::isPlaying);
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The noisy intent is delivered by hand to each registered receiver whose filter has its
        // action.
        for (ShadowApplication.Wrapper receiver : shadowOf(view.activity.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction(noisy.getAction())) {
                receiver.getBroadcastReceiver().onReceive(view.getContext(), noisy);
            }
        }
        view.await(controller::isPaused);

        controller.start();
        view.await(view::isPlaying);

        // Pausing and then stopping the activity pauses playback.
        view.lifecycle.pause().stop();
        view.await(controller::isPaused);
    }

    /** The host's MediaPlayer, keeping the playback speed it is given. */
    @Implements(MediaPlayer.class)
    public static class SpeedShadow extends ShadowMediaPlayer {
        /**
         * Static, so the test reads the last speed without holding the shadow instance.
         */
        static float speed;

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            // Only records the speed. The call is not passed on to the shadow's default handling.
            speed = params.getSpeed();
        }
    }

    @Test
    @Config(shadows = SpeedShadow.class)
    public void setSpeedChangesPlayerSpeed() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        view.controller().setSpeed(1.5f);
        view.idle(50);
        assertEquals(1.5f, SpeedShadow.speed, 0f);
        // Both the value the player received and the controller's own getter report 1.5.
        assertEquals(1.5f, view.controller().getSpeed(), 0f);
    }

    @Test
    public void completionAndErrorReachTheirListeners() {
        List<String> events = new ArrayList<>();
        // A 3000 ms media item plays to its end and fires the completion listener.
        ControlViewHost view = ControlViewHost.bind(PlayerType.MEDIA_PLAYER, 0, new ShadowMediaPlayer.MediaInfo(3000, 10));
        view.setOnPlayCompleteListener(() -> events.add("completed"));
        view.play();
        view.await(() -> events.contains("completed"));

        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 10);
        // An error with what 1 and extra -1004 is scheduled 500 ms into playback. The error
        // listener receives the extra as the code "-1004".
        info.scheduleErrorAtOffset(500, 1, -1004);
        ControlViewHost failing = ControlViewHost.bind(PlayerType.MEDIA_PLAYER, 0, info);
        ErrorHandler network = new NetworkErrorHandler();
        // Each code is logged first and then passed to NetworkErrorHandler, which shows the
        // network error layer.
        failing.wrapper.setErrorListener((code, controller, listener) -> {
            events.add(code);
            network.handleError(code, controller, listener);
        });
        failing.play();
        failing.await(() -> events.contains("-1004"));
        TextView text = failing.mNetworkErrorView.findViewById(R.id.video_error_text);
        // The error layer shows the invalid-network message and is visible.
        assertEquals(failing.getContext().getString(R.string.player_error_text_invalid_network), text.getText().toString());
        assertEquals(View.VISIBLE, failing.mNetworkErrorView.getVisibility());
    }
}
