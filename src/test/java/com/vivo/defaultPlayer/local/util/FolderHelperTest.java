/*
 * Robolectric tests of FolderHelper.resolvePlaylist, which maps a scanned video to what should be
 * listed for it. A plain file maps to itself, and a .ts segment maps to the m3u8 playlist in its
 * folder or a folder above. The two SparseArray caches persist across calls within a test, so a
 * playlist is handed out once per folder, and a segment folder with no playlist is recorded and
 * yields null.
 */
package com.vivo.defaultPlayer.local.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.SparseArray;

import com.vivo.defaultPlayer.local.model.LocalVideoBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import app.core.GlobalContext;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Shared by every resolve call in one test; state written by an earlier call changes the
     * result of the next.
     */
    private final SparseArray playlistFolders = new SparseArray();
    private final SparseArray plainFolders = new SparseArray();

    @Before
    public void setUp() {
        // Sets the global context before any helper runs.
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes the file under the temporary root and wraps it in a LocalVideoBean.
     */
    private LocalVideoBean file(String name, String text) throws IOException {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return new LocalVideoBean(1, file.getPath(), file.getName(), null, 1, 0, 1000, null);
    }

    private List<LocalVideoBean> resolve(LocalVideoBean bean) {
        return FolderHelper.resolvePlaylist(bean, playlistFolders, plainFolders);
    }

    @Test
    public void segmentsGiveTheirFoldersPlaylistOnce() throws IOException {
        LocalVideoBean clip = file("clip.mp4", "x");
        // A non-segment file comes back unchanged as a one-element list.
        assertEquals(Collections.singletonList(clip), resolve(clip));
        LocalVideoBean first = file("hls/a.ts", "x");
        LocalVideoBean second = file("hls/b.ts", "x");
        // Durations 1.5 + 2.5 s give the 4000 ms checked on the playlist bean below.
        String playlist = file("hls/index.m3u8", "#EXTINF:1.5,\na.ts\n#EXTINF:2.5,\nb.ts\n").path;
        List<LocalVideoBean> list = resolve(first);
        assertEquals(1, list.size());
        assertEquals(playlist, list.get(0).path);
        assertEquals(4000, list.get(0).getDuration());
        // The second segment of the same folder gets null, because its folder's playlist was
        // already returned for the first segment.
        assertNull(resolve(second));
    }

    @Test
    public void segmentsInASubfolderGiveThePlaylistAboveAndPlainFoldersNothing() throws IOException {
        LocalVideoBean part = file("show/parts/a.ts", "x");
        // The playlist sits one folder above the segment and names it by a relative path, and it
        // is still found, with its 3000 ms duration.
        file("show/index.m3u8", "#EXTINF:3,\nparts/a.ts\n");
        List<LocalVideoBean> list = resolve(part);
        assertNotNull(list);
        assertEquals(3000, list.get(0).getDuration());
        // A segment with no playlist above it gives null, and its parent folder key is recorded in
        // plainFolders.
        LocalVideoBean lone = file("plain/sub/x.ts", "x");
        assertNull(resolve(lone));
        assertNotNull(plainFolders.get(FolderHelper.toParentFolderKey(lone.path)));
    }
}
