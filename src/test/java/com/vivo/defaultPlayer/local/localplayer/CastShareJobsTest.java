/*
 * Robolectric tests that drive SystemVideoPlayActivity through its title-bar cast and share icons,
 * the cast overlay, the share and edit popup, its open and close usage events and its fold
 * handling. Each test puts empty files in the MediaStore through add, builds the activity through
 * start or open with a chosen caller package, then taps views through click and advances the main
 * looper with StartPlayer.idle. Cast tests reach the UpnpSdkService that PushSdkHelper has bound
 * through its private service field, read its url and position fields and call its stop method.
 * ConnectionState is one shared instance, so every test that starts a cast stops the TV before it
 * ends.
 */
package com.vivo.defaultPlayer.local.localplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.StartPlayer;
import com.vivo.defaultPlayer.TestMyApplication;
import com.vivo.defaultPlayer.SystemVideoPlayActivity;
import com.vivo.upnpserver.sdk.IUpnpSdkService;
import com.vivo.upnpserver.sdk.UpnpSdkService;
import com.vivo.vcodetransbase.EventTransfer;
import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.progress.VpProgressView;
import com.vivo.video.vp.title.VpTitleView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDeviceStateManager;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.upnp.push.PushSdkHelper;
import app.ui.click.ClickListener;
import e.b.c.a.prefs.DefaultPrefsCache;
import lib.video.common.cast.ConnectionState;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class CastShareJobsTest {
    /**
     * Caller package sent along with the sort-list extras when a test needs the previous and next
     * controls to walk a given list.
     */
    private static final String FILE_MANAGER = "com.android.filemanager";
    /**
     * Package that installEditor installs; while it is present the share popup gains an edit row.
     */
    private static final String EDITOR = "com.kaixinkan.ugc.video";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // 60000 matches the duration that add gives each file.
        StartPlayer.prepareHost(60000);
        StartPlayer.grantStorage();
        // The app's prefs cache stores the read permission as an int under the permission's own
        // name, so it is marked as granted there as well.
        DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE",
                PackageManager.PERMISSION_GRANTED);
    }

    /** A video in the MediaStore whose length the TV can read; gives its id. */
    private int add(String name) throws IOException {
        // The file can stay empty: its duration comes from the shadow retriever's metadata, not
        // from its bytes.
        File file = tmp.newFile(name);
        // The duration is in milliseconds, so each video is 60 s long; the progress checks below
        // work in sixtieths of the bar's maximum for that reason.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // register gives a MediaStore uri; its trailing id is narrowed to int because the
        // sort-list extra is an Integer list.
        return (int) ContentUris.parseId(StartPlayer.register(file));
    }

    private ActivityController<SystemVideoPlayActivity> start(Intent intent, String caller) {
        intent.setClass(RuntimeEnvironment.getApplication(), SystemVideoPlayActivity.class);
        ActivityController<SystemVideoPlayActivity> controller = Robolectric.buildActivity(SystemVideoPlayActivity.class, intent);
        // Set on the not-yet-created activity so that onCreate already sees the caller package.
        ReflectionHelpers.setField(controller.get(), "mReferrer", caller);
        controller.setup();
        // The notice is accepted after setup because its dialog only exists once the activity has
        // been created.
        StartPlayer.acceptNotice(controller.get());
        StartPlayer.createSurfaces(controller.get().getWindow().getDecorView());
        // Half a second of looper time lets the player prepare and start before the test looks at
        // it.
        StartPlayer.idle(500);
        return controller;
    }

    /**
     * Opens the file with an unlisted caller and no list extras.
     */
    private SystemVideoPlayActivity open(String name) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), name))), "other").get();
    }

    /** The player's title bar: icon 0 casts, icon 1 opens the share popup. */
    private static View icon(SystemVideoPlayActivity activity, int index) {
        return ((VpTitleView) activity.playerHolder.getView().findViewById(R.id.vp_title_view)).getIconViews()[index];
    }

    private static void click(View view) {
        // Both click listener classes keep a static lastClickTime that outlives activities and
        // tests; zeroing both before every tap makes each tap start from the same state.
        ReflectionHelpers.setStaticField(DebouncedClickListener.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickListener.class, "lastClickTime", 0L);
        StartPlayer.tap(view);
    }

    /**
     * Formats with the given arguments, e.g. dlna_tip with the TV's name as in the first cast
     * test.
     */
    private static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Opens the title bar's share popup. */
    private static ListPopupWindow popup(SystemVideoPlayActivity activity) {
        // The host's MediaPlayer reports no video size; a device's does once the video is prepared,
        // and the player view builds the popup then.
        activity.playerHolder.getView().onVideoSizeChanged(1280, 720);
        // Icon 1 only does its work once the view has received a video size, hence the call above.
        click(icon(activity, 1));
        // The popup is not kept by the activity, so the test takes the newest one created in the
        // application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
    }

    /**
     * Installs a package whose meta-data flag marks it as able to edit, with an activity that
     * takes browsable VIEW intents on the ugcvideo scheme, so that the player's edit link has a
     * target.
     */
    private static void installEditor() {
        PackageInfo info = new PackageInfo();
        info.packageName = EDITOR;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = EDITOR;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("support_vivo_player_to_edit", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("ugcvideo");
        android.content.ComponentName editor = new android.content.ComponentName(EDITOR, EDITOR + ".EditActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(editor);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(editor, filter);
    }

    /**
     * The list is a, b, c with b current; the overlay has to drive play, pause, seek, next and
     * previous on the TV until the TV stops.
     */
    @Test
    public void castShowsTheOverlayThatDrivesTheTvUntilItStops() throws Exception {
        int a = add("a.mp4");
        int b = add("b.mp4");
        int c = add("c.mp4");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), "b.mp4")))
                .putIntegerArrayListExtra("fileManager_sort_list_data_id", new ArrayList<>(Arrays.asList(a, b, c)))
                .putExtra("currentVideoId", b);
        SystemVideoPlayActivity activity = start(intent, FILE_MANAGER).get();
        // The binder that PushSdkHelper received is the UpnpSdkService object that
        // TestMyApplication registered, so its fields show what the app sent.
        IUpnpSdkService service = ReflectionHelpers.getField(PushSdkHelper.getInstance(), "service");
        UpnpSdkService tv = (UpnpSdkService) service.asBinder();

        // Tapping cast shows the overlay with the TV's name and pauses the phone's own playback.
        click(icon(activity, 0));
        assertTrue(activity.dlnaView.isShown());
        assertEquals(text(R.string.dlna_tip, "Living room TV"), activity.dlnaTipView.getText().toString());
        assertFalse(activity.playerHolder.getView().mPlayController.isPlaying());
        VpProgressView progress = activity.dlnaView.findViewById(R.id.dlna_vp_progress_view);
        StartPlayer.idle(2000);
        // Two seconds of TV playback out of 60: with a maximum of 1000 that is 2 * 1000 / 60 = 33;
        // the multiplication comes first so integer division does not round to 0.
        assertEquals(2 * progress.getMax() / 60, progress.getProgress());

        ImageView playState = activity.dlnaView.findViewById(R.id.dlna_player_iv_play_state);
        // The first tap pauses, so the state icon turns into the play drawable.
        click(playState);
        assertEquals(R.drawable.common_vp_play, shadowOf(playState.getDrawable()).getCreatedFromResId());
        SeekBar bar = progress.getSeekBar(1);
        // Dragging to half the bar seeks the TV to 30 s; the second that then passes while paused
        // must not advance it.
        StartPlayer.drag(bar, bar.getMax() / 2);
        StartPlayer.idle(1000);
        click(playState);
        assertEquals(R.drawable.common_vp_pause, shadowOf(playState.getDrawable()).getCreatedFromResId());
        StartPlayer.idle(1000);
        // Resumed at 30 s plus one second of play gives 31 sixtieths.
        assertEquals(31 * progress.getMax() / 60, progress.getProgress());

        // Next from b sends c's url to the TV; previous from c sends b's url again.
        click(activity.dlnaView.findViewById(R.id.dlna_player_iv_play_next));
        assertTrue(((String) ReflectionHelpers.getField(tv, "url")).endsWith("c.mp4"));
        click(activity.dlnaView.findViewById(R.id.dlna_player_iv_play_prev));
        assertTrue(((String) ReflectionHelpers.getField(tv, "url")).endsWith("b.mp4"));

        // The stop comes from the TV side; idle(0) runs what it posted, so the overlay is hidden
        // and the connection closed before the checks.
        tv.stop();
        StartPlayer.idle(0);
        assertFalse(activity.dlnaView.isShown());
        assertFalse(ConnectionState.getInstance().isConnected());
        // After the cast the phone's own play button must work again.
        click(activity.playerHolder.getView().getPlayBtn());
        StartPlayer.idle(500);
        assertTrue(activity.playerHolder.getView().mPlayController.isPlaying());
    }

    @Test
    public void seekFromThePlayersBarWhileCastGoesToTheTv() throws Exception {
        // Same flow, but the seek comes from the local player's bar while casting.
        add("b.mp4");
        SystemVideoPlayActivity activity = open("b.mp4");
        UpnpSdkService tv = (UpnpSdkService) ((IUpnpSdkService) ReflectionHelpers.getField(
                PushSdkHelper.getInstance(), "service")).asBinder();
        click(icon(activity, 0));
        LocalFullScreenPlayControlView view = activity.playerHolder.getView();
        SeekBar bar = view.getVpProgressView().getSeekBar(1);
        StartPlayer.drag(bar, bar.getMax() / 2);
        StartPlayer.idle(0);
        // Half of the 60 s video gives 30 at the TV, while the local position stays below 10 s, so
        // the seek was not applied locally.
        assertEquals(30, (int) ReflectionHelpers.getField(tv, "position"));
        assertTrue(view.mPlayController.getCurrentPosition() < 10000);
        // Stopped so that the shared connection state does not carry over into the next test.
        tv.stop();
        StartPlayer.idle(0);
    }

    @Test
    public void theTvsStopBeforeThePlayerIsBuiltEndsTheCast() throws Exception {
        add("a.mp4");
        add("b.mp4");
        // The cast starts from a.mp4's player and b.mp4 is then opened while it is still
        // connected.
        click(icon(open("a.mp4"), 0));
        SystemVideoPlayActivity activity = open("b.mp4");
        UpnpSdkService tv = (UpnpSdkService) ((IUpnpSdkService) ReflectionHelpers.getField(
                PushSdkHelper.getInstance(), "service")).asBinder();
        // The stop lands on the newly opened activity; it must end the cast but leave the activity
        // open.
        tv.stop();
        StartPlayer.idle(0);
        assertFalse(ConnectionState.getInstance().isConnected());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void castRefusesPlaylistsAndFilesWithoutSuffix() throws Exception {
        // A playlist suffix and a name with no suffix both have to be refused with the
        // invalid-suffix toast and no connection.
        for (String name : new String[] {"index.m3u8", "clip"}) {
            add(name);
            SystemVideoPlayActivity activity = open(name);
            click(icon(activity, 0));
            assertEquals(text(R.string.local_dlna_invalid_suffix), ShadowToast.getTextOfLatestToast());
            assertFalse(ConnectionState.getInstance().isConnected());
        }
    }

    @Test
    public void shareSendsTheVideosUriUnlessTheFileIsSafeKept() throws Exception {
        int id = add("b.mp4");
        SystemVideoPlayActivity activity = open("b.mp4");
        // Without the editor installed, "share" is the popup's only row.
        popup(activity).performItemClick(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the MediaStore content uri built from the file's id, not the file uri that
        // opened it.
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The same file opened with the file-safe extra must hide both title icons.
        Intent safe = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), "b.mp4")))
                .putExtra("vivo_isfilesafe", true);
        activity = start(safe, "other").get();
        assertEquals(View.GONE, icon(activity, 1).getVisibility());
        assertEquals(View.GONE, icon(activity, 0).getVisibility());
    }

    @Test
    public void editStartsTheEditorsLinkOnlyWhenItIsInstalled() throws Exception {
        add("b.mp4");
        File video = new File(tmp.getRoot(), "b.mp4");
        SystemVideoPlayActivity activity = open("b.mp4");
        // Without the editor the popup has one row.
        assertEquals(1, popup(activity).getListView().getCount());

        // Only activities opened after the install see the editor, so the video is opened again.
        installEditor();
        activity = open("b.mp4");
        ListPopupWindow popup = popup(activity);
        assertEquals(2, popup.getListView().getCount());
        // With the editor installed there are two rows and row 0 is edit.
        popup.performItemClick(0);
        StartPlayer.idle(300);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The link carries the video's path and a page type of 1, and the filter registered by
        // installEditor lets it resolve.
        assertEquals("ugcvideo://ugc_edit_page?edit_video_path=" + video.getPath() + "&edit_page_type=1",
                edit.getDataString());
    }

    @Test
    public void openAndCloseRecordTheOpenAndPlayTimeEvents() throws Exception {
        add("b.mp4");
        // EventTransfer is one shared instance, so events from earlier tests are cleared first.
        EventTransfer.getInstance().events.clear();
        ActivityController<SystemVideoPlayActivity> controller = start(
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), "b.mp4"))), "com.example.files");
        // Pausing, stopping and destroying the activity is what records the close event.
        controller.pause().stop().destroy();
        String module = text(R.string.module_id);
        List<Object> open = null;
        List<Object> close = null;
        // Each event is a list holding its id at 0, the module id at 1 and a parameter map at 3;
        // when an id occurs more than once, the last one is kept.
        for (List<Object> event : EventTransfer.getInstance().events) {
            if ("A720|10001".equals(event.get(0))) {
                open = event;
            } else if ("A720|10002".equals(event.get(0))) {
                close = event;
            }
        }
        assertEquals(module, open.get(1));
        assertEquals("com.example.files", ((Map<?, ?>) open.get(3)).get("app_package"));
        assertEquals(module, close.get(1));
        assertEquals("com.example.files", ((Map<?, ?>) close.get(3)).get("app_package"));
        // The play time is written as a string of digits only.
        assertTrue(((String) ((Map<?, ?>) close.get(3)).get("time")).matches("\\d+"));
    }

    @Test
    public void foldFinishesAndUnfoldRelaunchesOnTheMainDisplay() throws Exception {
        add("b.mp4");
        SystemVideoPlayActivity activity = open("b.mp4");
        // What onCreate does on a flip phone; the host's device-state service then reports the hinge.
        activity.registerDeviceStateCallback(activity);
        ShadowDeviceStateManager hinge = Shadow.extract(activity.getSystemService(DeviceStateManager.class));
        hinge.addProperty(DeviceState.PROPERTY_FOLDABLE_HARDWARE_CONFIGURATION_FOLD_IN_OPEN);
        SecurityManager host = System.getSecurityManager();
        // checkPermission allows everything, so the manager can later be swapped back; checkExit
        // turns any System.exit call made while folding into a SecurityException instead of ending
        // the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("the host keeps running");
            }
        });
        try {
            // Closing the hinge has to finish the activity and kill the process.
            hinge.addProperty(DeviceState.PROPERTY_FOLDABLE_HARDWARE_CONFIGURATION_FOLD_IN_CLOSED);
        } finally {
            // Restored in finally even when the fold throws, so later tests run under the host's
            // own manager.
            System.setSecurityManager(host);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Opening the hinge again, once the looper has run, relaunches the same video.
        hinge.removeProperty(DeviceState.PROPERTY_FOLDABLE_HARDWARE_CONFIGURATION_FOLD_IN_CLOSED);
        StartPlayer.idle(0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SystemVideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(activity.getIntent().getData(), started.intent.getData());
        assertTrue((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The default of -1 makes the check fail when the launch-display option is missing; 0 is
        // the main display.
        assertEquals(0, started.options.getInt("android.activity.launchDisplayId", -1));
    }
}
