/*
 * Tests that check which video SystemVideoPlayActivity plays and what its previous, next and
 * end-of-video handling do, for file-manager lists, a folder scan, loop settings, a hidden-space
 * provider, an archive uri, an m3u8 playlist, a network url and content uris. setUp clears the
 * prefs cache and the PlaylistManager singleton, since both outlive a test. The helpers open the
 * activity with a caller package, tap views, play a video to its end or wait for the scan, each
 * time recreating surfaces and advancing the looper. Results are read from the activity's private
 * playerBean, playerHolder and playControlView fields through reflection.
 */
package com.vivo.defaultPlayer.local.localplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.StartPlayer;
import com.vivo.defaultPlayer.SystemVideoPlayActivity;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerViewHolder;
import com.vivo.video.vp.base.DebouncedClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import e.b.c.a.prefs.DefaultPrefsCache;

@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    /**
     * Caller package that makes openList's sort-list extras count, and that the folder scan test
     * uses without them.
     */
    private static final String FILE_MANAGER = "com.android.filemanager";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The hidden space's provider: hands a descriptor of the hidden file.
     */
    public static class XspaceProvider extends ContentProvider {
        /**
         * Set by the test before the provider is registered; static, because Robolectric creates
         * the provider instance itself.
         */
        static File file;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            try {
                bundle.putParcelable("xspace_hide_file_fd", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (FileNotFoundException e) {
                // A missing file fails the test at once rather than handing the player an empty
                // bundle.
                throw new IllegalStateException(e);
            }
            bundle.putString("xspace_hide_file_name", method + ".mp4");
            return bundle;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other ContentProvider methods answer with null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        StartPlayer.prepareHost(4000);
        StartPlayer.grantStorage();
        // The app's stores outlive one test: start each with none but the accepted storage notice.
        DefaultPrefsCache.getInstance().getPreferences().edit().clear()
                .putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED).commit();
        // Empties the playlist left behind by an earlier test.
        PlaylistManager.getInstance().clear();
    }

    private File video(String path) throws IOException {
        File file = new File(tmp.getRoot(), path);
        // Creates subfolders such as m/ or hidden/; the four bytes keep the file non-empty.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 1});
        return file;
    }

    private int add(String path) throws IOException {
        return (int) ContentUris.parseId(StartPlayer.register(video(path)));
    }

    private SystemVideoPlayActivity open(Intent intent, String caller) {
        intent.setClass(RuntimeEnvironment.getApplication(), SystemVideoPlayActivity.class);
        ActivityController<SystemVideoPlayActivity> controller = Robolectric.buildActivity(SystemVideoPlayActivity.class, intent);
        // Set before setup so onCreate sees the caller package.
        ReflectionHelpers.setField(controller.get(), "mReferrer", caller);
        SystemVideoPlayActivity activity = controller.setup().get();
        StartPlayer.acceptNotice(activity);
        StartPlayer.createSurfaces(activity.getWindow().getDecorView());
        StartPlayer.idle(500);
        return activity;
    }

    /**
     * ids gives the playlist in the order listed, and currentId marks the one being played.
     */
    private SystemVideoPlayActivity openList(String current, int currentId, Integer... ids) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), current)));
        intent.putIntegerArrayListExtra("fileManager_sort_list_data_id", new ArrayList<>(Arrays.asList(ids)));
        intent.putExtra("currentVideoId", currentId);
        return open(intent, FILE_MANAGER);
    }

    private static String playing(SystemVideoPlayActivity activity) {
        PlayerBean bean = ReflectionHelpers.getField(activity, "playerBean");
        // E.g. a bean uri ending in m/c.mp4 gives "c.mp4".
        return bean.videoUri.getLastPathSegment();
    }

    private static boolean started(SystemVideoPlayActivity activity) {
        PlayerViewHolder<?> holder = ReflectionHelpers.getField(activity, "playerHolder");
        // A position above 0 needs the looper time that open idles, so it shows that playback
        // really started.
        return !activity.isFinishing() && !holder.isPaused() && holder.getCurrentPosition() > 0;
    }

    private static boolean shown(SystemVideoPlayActivity activity, int id) {
        View view = activity.findViewById(id);
        // Null-safe because some layouts do not contain the view.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void click(SystemVideoPlayActivity activity, int id) {
        ReflectionHelpers.setStaticField(DebouncedClickListener.class, "lastClickTime", 0L);
        View view = activity.findViewById(id);
        // Views with a click listener are clicked; the others handle touches, so a down and an up
        // at (1, 1) are sent.
        if (shadowOf(view).getOnClickListener() != null) {
            view.performClick();
        } else {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        // A new video may bring new surface views, so surfaces are created again before idling.
        StartPlayer.createSurfaces(activity.getWindow().getDecorView());
        StartPlayer.idle(500);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Share (icon 1) and cast (icon 0) of the player's title bar. */
    private static boolean shareOrCastShown(SystemVideoPlayActivity activity) {
        // The title bar sits in whichever control view the activity chose.
        View title = ((View) ReflectionHelpers.getField(activity, "playControlView")).findViewById(R.id.vp_title_view);
        View[] icons = ((com.vivo.video.vp.title.VpTitleView) title).getIconViews();
        return icons[0].getVisibility() == View.VISIBLE || icons[1].getVisibility() == View.VISIBLE;
    }

    /** Plays the current video to its end; gives what plays then. */
    private static String playToEnd(SystemVideoPlayActivity activity) {
        // Plays until the app has answered the end: another bean, or the completed state.
        PlayerBean bean = ReflectionHelpers.getField(activity, "playerBean");
        // At most 40 steps of 500 ms, that is 20 s of looper time; the loop stops once the bean is
        // replaced or the control view reports completion.
        for (int i = 0; i < 40 && bean == ReflectionHelpers.getField(activity, "playerBean")
                && !(boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "playControlView"), "mOnCompletedStatus"); i++) {
            StartPlayer.idle(500);
        }
        StartPlayer.createSurfaces(activity.getWindow().getDecorView());
        StartPlayer.idle(500);
        return playing(activity);
    }

    /**
     * Waits up to 100 steps of 20 ms of real time, running posted work after each, until the next
     * button shows.
     */
    private static void awaitScan(SystemVideoPlayActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && !shown(activity, R.id.player_iv_play_next); i++) {
            Thread.sleep(20);
            StartPlayer.idle(0);
        }
    }

    @Test
    public void nextAndPreviousPlayTheNeighboursAndToastAtTheEnds() throws IOException {
        int a = add("m/a.mp4");
        int b = add("m/b.mp4");
        int c = add("m/c.mp4");
        // A video opened on its own, without a list, shows no next button.
        assertFalse(shown(open(new Intent(Intent.ACTION_VIEW, StartPlayer.register(video("m/d.mp4"))), "other"), R.id.player_iv_play_next));
        SystemVideoPlayActivity activity = openList("m/b.mp4", b, a, b, c);
        assertTrue(shown(activity, R.id.player_iv_play_prev) && shown(activity, R.id.player_iv_play_next));
        click(activity, R.id.player_iv_play_next);
        assertEquals("c.mp4", playing(activity));
        click(activity, R.id.player_iv_play_next);
        // Next at the list's end toasts and c keeps playing, so two taps on previous go c to b to
        // a.
        assertEquals(text(R.string.video_player_no_more_video_after), ShadowToast.getTextOfLatestToast());
        click(activity, R.id.player_iv_play_prev);
        click(activity, R.id.player_iv_play_prev);
        assertEquals("a.mp4", playing(activity));
        click(activity, R.id.player_iv_play_prev);
        // Previous at the list's start toasts.
        assertEquals(text(R.string.video_player_no_more_video_front), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileManagerListIsThePlaylistInItsOrder() throws IOException {
        int a = add("m/a.mp4");
        add("m/b.mp4");
        int c = add("m/c.mp4");
        // The list is c then a: b, though it sits in the same folder, is left out, and the order
        // given is kept even though it is not alphabetical.
        SystemVideoPlayActivity activity = openList("m/c.mp4", c, c, a);
        click(activity, R.id.player_iv_play_next);
        assertEquals("a.mp4", playing(activity));
        click(activity, R.id.player_iv_play_next);
        // Next at the last entry keeps a playing.
        assertEquals("a.mp4", playing(activity));
        click(activity, R.id.player_iv_play_prev);
        assertEquals("c.mp4", playing(activity));
    }

    @Test
    public void withoutAListTheFolderScanFillsThePlaylist() throws Exception {
        add("m/a.mp4");
        add("m/b.mp4");
        add("other/c.mp4");
        // With the file-manager caller and no list, the scan of a.mp4's folder fills the playlist.
        SystemVideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(tmp.getRoot(), "m/a.mp4"))), FILE_MANAGER);
        awaitScan(activity);
        // Only the two files in m/ count; other/c.mp4 is in another folder.
        assertEquals(2, PlaylistManager.getInstance().getLocalVideos().size());
        assertTrue(shown(activity, R.id.player_iv_play_next));
        click(activity, R.id.player_iv_play_next);
        assertEquals("b.mp4", playing(activity));
    }

    @Test
    public void endOfVideoRepeatsPlaysNextOrOffersReplay() throws IOException {
        int a = add("m/a.mp4");
        int b = add("m/b.mp4");
        DefaultPrefsCache.Prefs prefs = DefaultPrefsCache.getInstance().getPreferences();
        // With setting 2, the end of a moves on to b.
        prefs.putInt("localLoopStateKey", 2);
        SystemVideoPlayActivity activity = openList("m/a.mp4", a, a, b);
        assertEquals("b.mp4", playToEnd(activity));
        // With setting 3, the end of b plays b again through a new bean.
        prefs.putInt("localLoopStateKey", 3);
        PlayerBean before = ReflectionHelpers.getField(activity, "playerBean");
        assertEquals("b.mp4", playToEnd(activity));
        assertTrue(before != ReflectionHelpers.getField(activity, "playerBean"));
        // With setting 1, the end leaves the same bean in place; the play-state button then builds
        // a new one.
        prefs.putInt("localLoopStateKey", 1);
        before = ReflectionHelpers.getField(activity, "playerBean");
        playToEnd(activity);
        assertTrue(before == ReflectionHelpers.getField(activity, "playerBean"));
        click(activity, R.id.player_iv_play_state);
        assertTrue(before != ReflectionHelpers.getField(activity, "playerBean"));
    }

    @Test
    public void hiddenSpaceFilePlaysFromTheProvidersDescriptor() throws IOException {
        XspaceProvider.file = video("hidden/secret.mp4");
        // Registers the provider under the authority that the intent's provider extra names.
        Robolectric.setupContentProvider(XspaceProvider.class, "com.vivo.xspace.provider");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("from", "com.vivo.xspace.open_hide_file")
                .putExtra("provider", "content://com.vivo.xspace.provider").putExtra("method", "secret");
        SystemVideoPlayActivity activity = open(intent, "com.vivo.xspace");
        PlayerBean bean = ReflectionHelpers.getField(activity, "playerBean");
        // The bean plays from the provider's descriptor and takes its title from the returned
        // name.
        assertNotNull(bean.fileDescriptor);
        assertEquals("secret.mp4", bean.title);
        assertTrue(started(activity));
        // A hidden file offers no share, no cast and no next.
        assertFalse(shareOrCastShown(activity) || shown(activity, R.id.player_iv_play_next));
    }

    @Test
    public void archiveVideoPlaysWithoutShareOrCast() {
        // An archive entry served by the file manager's provider plays from its uri unchanged,
        // with no share or cast.
        Uri uri = Uri.parse("content://com.android.filemanager.fileprovider/rar/clip.mp4");
        SystemVideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW, uri), FILE_MANAGER);
        assertEquals(uri, ((PlayerBean) ReflectionHelpers.getField(activity, "playerBean")).videoUri);
        assertTrue(started(activity));
        assertFalse(shareOrCastShown(activity));
    }

    @Test
    public void m3u8PlaysThroughIjkAndIsListedOnceWithItsDuration() throws Exception {
        add("hls/a.ts");
        add("hls/b.ts");
        File playlist = new File(tmp.getRoot(), "hls/index.m3u8");
        // The two segments last 1.5 s and 2.5 s, so the listed duration should be 4000 ms.
        Files.write(playlist.toPath(), "#EXTINF:1.5,\na.ts\n#EXTINF:2.5,\nb.ts\n".getBytes("UTF-8"));
        SystemVideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(playlist)), FILE_MANAGER);
        // An m3u8 gets LocalPlayControlView as its control view.
        assertTrue(ReflectionHelpers.getField(activity, "playControlView") instanceof LocalPlayControlView);
        assertTrue(started(activity));
        awaitScan(activity);
        List<LocalVideoBean> list = PlaylistManager.getInstance().getLocalVideos();
        // The .ts segments are in the MediaStore but only the playlist itself is listed, once.
        assertEquals(1, list.size());
        assertEquals(playlist.getPath(), list.get(0).path);
        assertEquals(4000, list.get(0).getDuration());
    }

    @Test
    public void networkUrlAsksThenOffersDefaultAppSettingsAndCancelFinishes() {
        Uri url = Uri.parse("https://example.com/clip.mp4");
        // The first start: the storage notice is answered before the network question.
        DefaultPrefsCache.getInstance().getPreferences().edit().clear().commit();
        SystemVideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW, url), "other");
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(R.id.confirm).performClick();
        }
        StartPlayer.idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive answer opens the default-app settings action and finishes the player.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartPlayer.idle(0);
        assertEquals("com.iqoo.secure.DEFAULTAPPSETTING", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
        activity = open(new Intent(Intent.ACTION_VIEW, url), "other");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartPlayer.idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentUrisResolveToTheVideo() throws IOException {
        int id = add("m/a.mp4");
        Uri byId = Uri.parse("content://media/external/video/media/" + id);
        // A files-table uri and a video-table uri with the same id both end up as the video-table
        // uri and start playing.
        for (String uri : new String[]{"content://media/external/file/" + id, byId.toString()}) {
            SystemVideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), "other");
            assertEquals(byId, ((PlayerBean) ReflectionHelpers.getField(activity, "playerBean")).videoUri);
            assertTrue(started(activity));
        }
    }
}
