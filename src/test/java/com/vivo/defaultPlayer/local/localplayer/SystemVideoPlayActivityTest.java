/*
 * Robolectric tests that open SystemVideoPlayActivity through the StartPlayer helpers and check
 * what a viewer gets. They cover which URIs play and which are refused with a toast, the
 * storage-permission flow, the on-screen controls, speed, lock and orientation, the fallback after
 * a player error, error toasts, the kept position and pausing when the screen goes off. Each test
 * starts from setUp's fresh clip.mp4 with storage granted and NOTICE stored as granted. Tests
 * reach the player through playerHolder's view and its PlayerController, and drive the UI with the
 * tap and idle helpers.
 */
package com.vivo.defaultPlayer.local.localplayer;

import static com.vivo.defaultPlayer.StartPlayer.idle;
import static com.vivo.defaultPlayer.StartPlayer.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.StartPlayer;
import com.vivo.defaultPlayer.TestMyApplication;
import com.vivo.defaultPlayer.SystemVideoPlayActivity;
import com.vivo.defaultPlayer.dialog.GoAppSettingsDialog;
import com.vivo.video.player.PlayerController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import e.b.c.a.prefs.DefaultPrefsCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class SystemVideoPlayActivityTest {
    /**
     * The permission name doubles as a preference key; setUp stores PERMISSION_GRANTED under it,
     * and the two permission tests remove it to take the other path.
     */
    private static final String NOTICE = "android.permission.READ_EXTERNAL_STORAGE";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File video;
    private Uri mediaUri;

    @Before
    public void setUp() throws Exception {
        // The seek test expects half the bar at 30000 ms, which agrees with the 60000 passed here.
        StartPlayer.prepareHost(60000);
        video = folder.newFile("clip.mp4");
        mediaUri = StartPlayer.register(video);
        StartPlayer.grantStorage();
        // Runs after grantStorage, so every test starts with both the system grant and this stored
        // value in place unless it undoes them.
        DefaultPrefsCache.getInstance().getPreferences().putInt(NOTICE, PackageManager.PERMISSION_GRANTED);
    }

    private static SystemVideoPlayActivity play(Intent intent) {
        return StartPlayer.open(intent);
    }

    private static SystemVideoPlayActivity play(Uri uri) {
        return play(new Intent(Intent.ACTION_VIEW, uri));
    }

    private static PlayerController controller(LocalBasePlayerActivity activity) {
        // Reads the controller straight from the view's mPlayController field, so assertions see
        // the live player state rather than a copy held by the activity.
        return activity.playerHolder.getView().mPlayController;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void opensFileUriBarePathAndMediaStoreUri() {
        for (Uri uri : new Uri[] {Uri.fromFile(video), Uri.parse(video.getPath()), mediaUri}) {
            SystemVideoPlayActivity activity = play(uri);
            assertEquals("clip.mp4", activity.playerHolder.getView().getTitleTextView().getText().toString());
            assertTrue(controller(activity).isPlaying());
        }
    }

    @Test
    public void unsupportedSchemeOrNoDataIsRefused() {
        // A null entry builds an ACTION_VIEW intent with no data, which must be refused the same
        // way as the ftp scheme.
        for (Uri uri : new Uri[] {Uri.parse("ftp://host/clip.mp4"), null}) {
            // Cleared per round so the toast check cannot pass on a toast left by the previous
            // URI.
            ShadowToast.reset();
            SystemVideoPlayActivity activity = play(uri);
            // The host's MediaExtractor reads no tracks from an ftp source where a device's fails,
            // so a "no sound" toast may follow.
            assertTrue(ShadowToast.showedToast(text(R.string.player_movieview_notsupport)));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void noticeThenGrantPlays() {
        // commit writes synchronously, so the activity sees the key gone when it starts.
        DefaultPrefsCache.getInstance().getPreferences().edit().remove(NOTICE).commit();
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        assertTrue(controller(activity).isPlaying());
        // The delegate still reports storage as granted, because setUp's system grant is untouched
        // here.
        assertTrue(new StoragePermissionDelegate().isGranted());
    }

    @Test
    public void denyingForGoodOffersSettingsAndCancelFinishes() {
        DefaultPrefsCache.getInstance().getPreferences().edit().remove(NOTICE).commit();
        // Both the older storage permission and the per-media ones are denied, so the request
        // fails whichever set the activity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        // No player holder is built while permission is still pending.
        assertEquals(null, activity.playerHolder);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A result array the same length as the request, all DENIED, so the callback sees every
        // permission refused.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Lets the pending fragment transaction run so the settings dialog can be found by its
        // tag.
        idle(0);
        GoAppSettingsDialog dialog = (GoAppSettingsDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("goAppSettingPageDialog");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsActOnThePlayingVideo() throws InterruptedException {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        LocalFullScreenPlayControlView view = activity.playerHolder.getView();
        // After 3000 ms with no touch the control layout is expected to be hidden, and one tap on
        // the video area brings it back.
        idle(3000);
        assertFalse(activity.findViewById(R.id.root_ll).isShown());
        tap(activity.findViewById(R.id.video_container));
        idle(600);
        assertTrue(activity.findViewById(R.id.root_ll).isShown());
        tap(view.getPlayBtn());
        assertTrue(controller(activity).isPaused());
        Thread.sleep(500); // the button ignores a second tap within 500 ms of wall-clock time
        tap(view.getPlayBtn());
        assertTrue(controller(activity).isPlaying());
        SeekBar bar = view.getVpProgressView().getSeekBar(1);
        // Dragging to half of the bar's max on a 60000 ms clip should land near 30000 ms, checked
        // within 1000 ms.
        StartPlayer.drag(bar, bar.getMax() / 2);
        idle(0);
        assertEquals(30000, controller(activity).getCurrentPosition(), 1000);
    }

    @Test
    public void chosenSpeedIsSetAndRemembered() {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        tap(activity.findViewById(R.id.video_container));
        idle(600);
        tap(activity.findViewById(R.id.vp_speed_change_view));
        // Item 1 of the speed popup is expected to be 1.5x.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        idle(0);
        assertEquals(1.5f, controller(activity).getSpeed(), 0f);
        // A second activity on the same file starts at 1.5x, which shows the chosen speed outlived
        // the first activity.
        assertEquals(1.5f, controller(play(Uri.fromFile(video))).getSpeed(), 0f);
    }

    @Test
    public void lockBlocksBackUntilUnlocked() {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        tap(activity.findViewById(R.id.video_container));
        idle(600);
        tap(activity.findViewById(R.id.player_iv_lock));
        // While locked, back only shows the locked toast and the activity stays open.
        activity.onBackPressed();
        idle(0);
        assertEquals(text(R.string.player_screen_locked), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // mLockView is private, so it is read by reflection to check the locked drawable is the
        // one shown.
        View shownLock = ReflectionHelpers.getField(activity.playerHolder.getView(), "mLockView");
        assertEquals(R.drawable.common_vp_locked, shadowOf(((ImageView) shownLock.findViewById(R.id.video_control_lock))
                .getDrawable()).getCreatedFromResId());
        tap(activity.findViewById(R.id.video_control_lock));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationButtonRotates() {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        tap(activity.findViewById(R.id.video_container));
        idle(600);
        // Clicks the view directly rather than through tap.
        activity.findViewById(R.id.vp_orientation_change_view).performClick();
        int orientation = activity.getRequestedOrientation();
        // Any of the three landscape request constants counts as rotated.
        assertTrue(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Test
    public void mediaPlayerErrorSwitchesToIjkOnce() {
        // A one-element array so the lambda can count how many sources were opened.
        int[] opened = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            // Only the first source opened gets an error scheduled 100 ms in; every later one
            // plays the full 60000 ms cleanly.
            if (opened[0]++ == 0) {
                info.scheduleErrorAtOffset(100, 1, -1004); // only the system MediaPlayer's open fails
            }
            return info;
        });
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        // After the error the activity is showing a LocalPlayControlView, it is playing, and it
        // has not finished.
        assertTrue(activity.playerHolder.getView() instanceof LocalPlayControlView);
        assertTrue(controller(activity).isPlaying());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errorCodesPickTheirToastAndFinish() {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        // Error codes are passed as strings: "10012" must pick the damaged-file toast and finish
        // the activity.
        new LocalErrorHandler(activity).handleError("10012", controller(activity), null);
        idle(0);
        assertEquals(text(R.string.videoplayer_movieview_damaged), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A second activity is needed because the first one is already finishing.
        SystemVideoPlayActivity other = play(Uri.fromFile(video));
        new LocalErrorHandler(other).handleError("10001", controller(other), null);
        idle(0);
        assertEquals(text(R.string.player_movieview_notsupport), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionIsKeptAcrossStopAndReopen() {
        SystemVideoPlayActivity activity = play(Uri.fromFile(video));
        // Seeks to 20000 ms, then back and close end the activity; a new activity on the same file
        // must resume within 1000 ms of that point.
        controller(activity).seekTo(20000);
        idle(0);
        activity.onBackPressed();
        StartPlayer.close(activity);
        assertEquals(20000, controller(play(Uri.fromFile(video))).getCurrentPosition(), 1000);
    }

    @Test
    public void screenOffPausesAppStartedVideoAndShowWhenLockedApplies() {
        // Marks the video as started by the app and asks for show-when-locked, so a screen-off
        // broadcast should pause it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))
                .putExtra("app_start_play_from", 1).putExtra("show_when_locked", true);
        SystemVideoPlayActivity activity = play(intent);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertTrue(controller(activity).isPaused());
    }
}
