package com.vivo.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.vivo.video.player.realsdk.AbstractPlayer;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.vp.seekbar.VpSeekBarVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerRulesTest {

    @Test
    public void seekGestureStepsScaleWithSpeedUpToTheVideoMinutes() {
        ControlViewHost view = ControlViewHost.bind(PlayerType.MEDIA_PLAYER, 0, new ShadowMediaPlayer.MediaInfo(600000, 10));
        view.play();
        SeekGestureHelper helper = new SeekGestureHelper(view.getContext(), view);
        assertEquals(3500f, helper.calculateSeekOffset(5, 350), 0f);
        assertEquals(-1000f, helper.calculateSeekOffset(-5, 20), 0f);
        assertEquals(10000f, helper.calculateSeekOffset(5, 5000), 0f);
        assertEquals(0, helper.getSeekPosition(-5, 5000));
        helper.resetStartProgress();
        for (int i = 0; i < 70; i++) {
            helper.getSeekPosition(5, 5000);
        }
        assertEquals(600000, helper.getStartProgress());
    }

    @Test
    public void eachLayerHidesTheOthersAndLaterLoadingKeepsTheControls() {
        ControlViewHost view = ControlViewHost.open(PlayerType.MEDIA_PLAYER, 0);
        view.showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        assertEquals(View.VISIBLE, view.mControllerView.getVisibility());
        view.showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
        assertEquals(View.VISIBLE, view.mNetworkErrorView.getVisibility());
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
        view.showLayer(PlayerControllerViewLayerType.LAYER_REPLAY);
        assertEquals(View.VISIBLE, view.mReplayView.getVisibility());
        assertEquals(View.GONE, view.mNetworkErrorView.getVisibility());
        view.showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        assertEquals(View.GONE, view.mReplayView.getVisibility());
        // After the first start, loading while the controls show leaves them up.
        view.showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        view.showLayer(PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS);
        assertEquals(View.VISIBLE, view.mControllerView.getVisibility());
        view.showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        view.showLayer(PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS);
        assertNotEquals(View.VISIBLE, view.mControllerView.getVisibility());
    }

    @Test
    public void stateQueriesFollowCompletionAndRelease() throws Exception {
        List<String> events = new ArrayList<>();
        ControlViewHost view = ControlViewHost.bind(PlayerType.MEDIA_PLAYER, 0, new ShadowMediaPlayer.MediaInfo(2000, 10));
        view.setOnPlayCompleteListener(() -> events.add("completed"));
        Field field = PlayerController.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        AbstractPlayer player = (AbstractPlayer) field.get(view.controller());
        view.play();
        assertFalse(player.isPlayCompleted());
        assertFalse(player.isRelease());
        view.await(() -> events.contains("completed"));
        assertTrue(player.isPlayCompleted());
        assertTrue(view.controller().isNearEnd());
        // The base control view releases its player on completion.
        assertTrue(player.isRelease());
        assertTrue(view.wrapper.isReleased());
    }

    @Test
    public void flagsAndViewsStartInAUsableState() {
        assertFalse(VideoUtils.isConnectionReady());
        assertFalse(VideoUtils.isLockFlag());
        assertFalse(VideoUtils.isPreloadFlag());
        assertEquals(1, new VpSeekBarVerticalView(RuntimeEnvironment.getApplication()).getChildCount());
    }
}
