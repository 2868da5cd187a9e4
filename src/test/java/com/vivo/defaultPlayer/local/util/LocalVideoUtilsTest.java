package com.vivo.defaultPlayer.local.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.vivo.defaultPlayer.StartPlayer;
import com.vivo.defaultPlayer.local.localplayer.PlaylistManager;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.convert.PlayerVideoConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.core.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalVideoUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a one-byte file and inserts a media store row pointing at it, with a custom
     * "resolution" column.
     */
    private void add(File file, String resolution) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put("resolution", resolution);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void folderScanWithTrailingSlashKeepsResolutionAndMimeTypeApart() throws Exception {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        // Registers the StartPlayer.HostMediaStore provider under the "media" authority, so the
        // inserts and the scan both go through it.
        Robolectric.setupContentProvider(StartPlayer.HostMediaStore.class, "media");
        File movies = new File(tmp.getRoot(), "movies");
        add(new File(movies, "a.mp4"), "1920x1080");
        // Lies outside movies, so the scan must leave it out.
        add(new File(tmp.getRoot(), "other/b.mp4"), "640x480");
        // The manager is a singleton, so it is cleared to drop videos left by other tests.
        PlaylistManager.getInstance().clear();
        // The folder path ends in a slash, yet the stored directory below must equal the path
        // without it.
        LocalVideoUtils.scanFolder(null, movies.getPath() + "/");
        List<LocalVideoBean> list = PlaylistManager.getInstance().getLocalVideos();
        assertEquals(1, list.size());
        assertEquals("1920x1080", list.get(0).getResolution());
        assertEquals(movies.getPath(), list.get(0).getDirectory());
        assertTrue(PlayerVideoConverter.toPlayerItem(list.get(0)).toString()
                .contains("mimeType=video/mp4, resolution=1920x1080"));
    }
}
