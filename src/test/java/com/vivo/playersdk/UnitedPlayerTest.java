/*
 * Drives UnitedPlayer through opening, starting, pausing, seeking, volume, stopping and release
 * for several PlayerType values under Robolectric. The player helper makes every IPlayerListener
 * callback and error callback append a string to the shared events list. The awaitEvent and await
 * helpers then poll that list while advancing the main looper, because the engines report from
 * their own threads. setUp makes every shadowed host MediaPlayer describe the same short media and
 * records each shadow as it is created, so tests can reach the one a player made. ExoPlayer cases
 * instead read a silent WAV file that writeWav builds byte by byte in the cache directory.
 */
package com.vivo.playersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.ui.VivoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * UnitedPlayer on each engine. The host's MediaPlayer gets its media info here; ExoPlayer reads a
 * real WAV file the test writes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitedPlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Engine threads append while the test thread calls contains, so a copy-on-write list keeps
     * reads from racing with writes.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Shadows in creation order. JUnit builds a new test instance per test method, so index 0 is
     * the first host MediaPlayer made in the current test.
     */
    private final List<ShadowMediaPlayer> shadows = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Every data source reports a 4000 ms duration and prepares after a 10 ms delay, so the
        // seek to 1500 below lands inside the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 10));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadows.add(shadow));
    }

    private UnitedPlayer player(PlayerType type) {
        UnitedPlayer player = new UnitedPlayer(context, type);
        // A dynamic proxy implements all listener methods the same way: each call is recorded as
        // its method name, plus ":" and the first argument when there is one. For example
        // onStateChanged(PREPARED) becomes "onStateChanged:PREPARED" and a no-argument
        // onReleased() becomes "onReleased".
        player.addPlayListener((IPlayerListener) Proxy.newProxyInstance(IPlayerListener.class.getClassLoader(),
                new Class[]{IPlayerListener.class}, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : ":" + args[0]));
                    return null;
                }));
        // The "error:" prefix keeps these entries apart from the proxy's "onError:" entries, so a
        // test can tell which path delivered a failure.
        player.setOnErrorListener((mp, what, extra, info) -> events.add("error:" + what + "/" + extra));
        return player;
    }

    /** Runs the main looper and the clock until the condition holds; the engines work on threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 5 ms of real time for worker threads and moves the looper clock 10 ms
        // for posted work. After at most 1000 rounds (about 5 s of sleep) the loop gives up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // When the bound runs out, the condition is checked once more, so a missed event fails the
        // test instead of hanging it.
        assertTrue(done.getAsBoolean());
    }

    private void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    /** The host's surface comes into being after the player is bound to the view. */
    private static void createSurface(SurfaceView view) {
        // The player's SurfaceHolder.Callback is only registered once setVideoSurfaceView has run,
        // so this must come after binding or no callback would be told.
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private void bindSurface(UnitedPlayer player) {
        SurfaceView view = new SurfaceView(context);
        player.setVideoSurfaceView(view);
        createSurface(view);
    }

    /**
     * One script shared by the types backed by the host MediaPlayer, so both must meet the same
     * state sequence and shadow checks.
     */
    private void playThroughHostPlayer(PlayerType type) throws Exception {
        UnitedPlayer player = player(type);
        bindSurface(player);
        player.openPlay(new PlayerParams("/sdcard/Movies/clip.mp4"));
        awaitEvent("onStateChanged:PREPARED");
        ShadowMediaPlayer shadow = shadows.get(0);
        player.start();
        awaitEvent("onStateChanged:STARTED");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
        // Once started, play_time in the first-frame info is no longer "-1".
        assertNotEquals("-1", player.getMediaFirstFrameInfo().get("play_time"));
        player.pause();
        awaitEvent("onStateChanged:PAUSED");
        // Pausing sets end_type to "1" in the same first-frame info map.
        assertEquals("1", player.getMediaFirstFrameInfo().get("end_type"));
        player.seekTo(1500, MediaPlayer.SEEK_CLOSEST);
        awaitEvent("onCmd:SEEK");
        // The seek finishes on another thread, so the position is polled rather than read once.
        await(() -> player.getCurrentPosition() == 1500);
        player.setVolume(0.5f);
        // The single volume value reaches the shadow's left channel unchanged.
        assertEquals(0.5f, shadow.getLeftVolume(), 0f);
        player.stop();
        awaitEvent("onStateChanged:STOPPED");
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadow.getState());
        player.release();
        awaitEvent("onReleased");
        // END is recorded before onReleased, so it is already in the list by the time onReleased
        // has been awaited.
        assertTrue(events.contains("onStateChanged:END"));
        // The shadow may reach END after the listener has fired, so it is polled too.
        await(() -> shadow.getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void mediaPlayerPlaysLocalFile() throws Exception {
        playThroughHostPlayer(PlayerType.MEDIA_PLAYER);
    }

    @Test
    public void ijkPlayerPlaysThroughItsStandIn() throws Exception {
        playThroughHostPlayer(PlayerType.IJK_PLAYER);
    }

    @Test
    public void mediaPlayerOpensAudioWithNoViewAndIsReleasedWhileWaitingForASurface() throws Exception {
        UnitedPlayer player = player(PlayerType.MEDIA_PLAYER);
        // No view is bound here, and the audio file must still reach PREPARED without any surface.
        player.openPlay(new PlayerParams("/sdcard/Music/song.mp3"));
        awaitEvent("onStateChanged:PREPARED");
        player.release();
        awaitEvent("onReleased");

        events.clear();
        UnitedPlayer video = player(PlayerType.MEDIA_PLAYER);
        // A view is set but its surface is never created, so the player is released while still
        // waiting for one and must still report onReleased.
        video.setVideoSurfaceView(new SurfaceView(context));
        video.openPlay(new PlayerParams("/sdcard/Movies/clip.mp4"));
        video.release();
        awaitEvent("onReleased");
    }

    /** A mono 16-bit 8 kHz WAV of the given length. */
    private File writeWav(int millis) throws IOException {
        // At 8000 samples per second and 2 bytes per sample there are 16000 bytes per second, or
        // 16 per millisecond. For example, 2000 ms gives 32000 data bytes after the 44-byte
        // header.
        int dataSize = 16 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + dataSize). The 16-byte fmt chunk holds
        // PCM format 1, 1 channel, 8000 Hz, 16000 bytes per second, block align 2 and 16 bits,
        // followed by the data size. The sample bytes stay zero from allocate, so the file is
        // silence.
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        // Every call overwrites the same file name in the cache directory.
        File file = new File(context.getCacheDir(), "tone.wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }

    @Test
    public void exoPlayerPlaysLocalMediaFile() throws Exception {
        UnitedPlayer player = player(PlayerType.EXO_PLAYER);
        player.openPlay(new PlayerParams(writeWav(2000).getPath()));
        awaitEvent("onStateChanged:PREPARED");
        // 32000 data bytes at 16000 bytes per second give exactly 2000 ms.
        assertEquals(2000, player.getDuration());
        player.start();
        awaitEvent("onStateChanged:STARTED");
        assertTrue(player.isPlaying());
        player.pause();
        awaitEvent("onStateChanged:PAUSED");
        player.seekTo(1000);
        await(() -> player.getCurrentPosition() == 1000);
        player.release();
        awaitEvent("onReleased");
        assertTrue(events.contains("onStateChanged:END"));
    }

    @Test
    public void errorsReachErrorListenersWithTheirCode() throws Exception {
        Uri missing = Uri.parse("/sdcard/Movies/missing.mp4");
        // Registers an IOException for this source, so the shadow's setDataSource throws it
        // instead of loading media.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, missing), new IOException("no file"));
        UnitedPlayer mediaPlayer = player(PlayerType.MEDIA_PLAYER);
        bindSurface(mediaPlayer);
        mediaPlayer.openPlay(new PlayerParams(missing.toString()));
        awaitEvent("onError:100003");
        events.clear();
        UnitedPlayer ijk = player(PlayerType.IJK_PLAYER);
        bindSurface(ijk);
        ijk.openPlay(new PlayerParams(missing.toString()));
        // The same missing file on the other type yields its own code through onError and then the
        // ERROR state.
        awaitEvent("onError:100007");
        awaitEvent("onStateChanged:ERROR");

        // The ExoPlayer type reports this failure through the error listener as a what/extra pair
        // rather than through onError.
        player(PlayerType.EXO_PLAYER).openPlay(new PlayerParams(missing.getPath()));
        awaitEvent("error:200000/201200");
        File text = new File(context.getCacheDir(), "notes.mp4");
        // A file whose bytes match no media format, so extraction fails with a different code from
        // the missing file.
        Files.write(text.toPath(), "not a media file at all".getBytes());
        player(PlayerType.EXO_PLAYER).openPlay(new PlayerParams(text.getPath()));
        awaitEvent("onError:205100");
        // Port 1 on localhost is expected to refuse the connection. That gives the network failure
        // its own error pair even with URL redirects enabled.
        PlayerParams unreachable = new PlayerParams("http://localhost:1/clip.mp4");
        unreachable.setSupportUrlRedirect(true);
        player(PlayerType.EXO_PLAYER).openPlay(unreachable);
        awaitEvent("error:200000/202500");
    }

    @Test
    public void playerViewBindsSurfaceAppliesModesAndTogglesController() throws Exception {
        VivoPlayerView view = new VivoPlayerView(context, true);
        UnitedPlayer player = player(PlayerType.MEDIA_PLAYER);
        view.setPlayer(player);
        // The cast relies on the view's first child being the aspect-ratio frame and that frame's
        // first child being the SurfaceView.
        SurfaceView surface = (SurfaceView) ((AspectRatioFrameLayout) view.getChildAt(0)).getChildAt(0);
        createSurface(surface);
        player.openPlay(new PlayerParams("/sdcard/Movies/clip.mp4"));
        awaitEvent("onStateChanged:PREPARED");

        view.setCustomViewMode(VivoPlayerView.VIEW_MODE_FILL);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, ((AspectRatioFrameLayout) view.getChildAt(0)).getResizeMode());
        // Child index 2 is taken as the controller. It starts visible, and each ACTION_DOWN below
        // flips its visibility.
        View controller = view.getChildAt(2);
        assertEquals(View.VISIBLE, controller.getVisibility());
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.GONE, controller.getVisibility());
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, controller.getVisibility());
        view.unbindPlayer();
        assertEquals(null, view.getPlayer());
    }

    @Test
    public void audioTracksAreListedAndSelected() throws Exception {
        Uri uri = Uri.parse("/sdcard/Movies/dual.mkv");
        // Two audio formats are registered for the same data source, with "eng" at index 0 and
        // "fra" at index 1.
        for (String language : new String[]{"eng", "fra"}) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            format.setString(MediaFormat.KEY_LANGUAGE, language);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, uri, null), format, new byte[0]);
        }
        UnitedPlayer player = player(PlayerType.MEDIA_PLAYER);
        // Pointing the player's extractor at the same uri is what lets the shadow extractor return
        // the two tracks registered above.
        player.setExtractorDataSource(context, uri);
        bindSurface(player);
        player.openPlay(new PlayerParams(uri.toString()));
        // The track map for type 2 fills in asynchronously after opening, so both its presence and
        // its size are polled.
        await(() -> player.getMediaTrackMap(2) != null && player.getMediaTrackMap(2).size() == 2);
        assertEquals("fra", player.getMediaTrackMap(2).get(1).getTrackFormat().getString(MediaFormat.KEY_LANGUAGE));
        player.selectMediaTrack(2, 1);
        assertEquals(1, player.getSelectedMediaTrack(2));
    }

    @Test
    public void bufferingIsCountedFromItsStartToItsEnd() throws Exception {
        // The same buffering flow must hold for both host-player types, and events is cleared so
        // each pass checks only its own entries.
        for (PlayerType type : new PlayerType[]{PlayerType.MEDIA_PLAYER, PlayerType.MEDIA_PLAYER_ORI}) {
            events.clear();
            UnitedPlayer player = player(type);
            // Constructing the player already created its host MediaPlayer, so the newest recorded
            // shadow belongs to it.
            ShadowMediaPlayer shadow = shadows.get(shadows.size() - 1);
            // The expected event list below is exact. That shows info 1002 adds no entry ahead of
            // BUFFERING_START.
            shadow.invokeInfoListener(1002, 0);
            shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
            // 300 ms of real time between start and end. The check against 250 leaves 50 ms of
            // slack for timer granularity.
            Thread.sleep(300);
            shadow.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            assertEquals(1, player.getLoadingInfo().loadingCount());
            assertTrue(player.getLoadingInfo().loadingInterval() >= 250);
            assertEquals(Arrays.asList("onStateChanged:BUFFERING_START", "onStateChanged:BUFFERING_END",
                    "onStateChanged:STARTED"), events);
        }
    }
}
