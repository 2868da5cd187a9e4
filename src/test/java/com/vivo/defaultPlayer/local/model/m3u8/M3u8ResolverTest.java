/*
 * Robolectric tests of M3u8Resolver.parseDesc on playlists written to a temporary folder. Each
 * playlist lists local .ts parts with EXTINF durations, and the tests check which parts are kept,
 * the total duration in ms, the total size in bytes, the playlist directory, and which playlists
 * are refused with null.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class M3u8ResolverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes UTF-8 text to a path under the temporary root, creating parent folders, and returns
     * the absolute path.
     */
    private String write(String name, String text) throws IOException {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void extinfTagsGiveThePartsTheirDurationsAndSize() throws IOException {
        String part = write("a.ts", "x");
        String absolute = write("abs/b.ts", "xy");
        // Three parts are listed: a.ts is relative, missing.ts does not exist, and the third is an
        // absolute path. Only the two existing parts are kept, so the total is 4.5 + 3.2 s = 7700
        // ms and the size is 1 + 2 = 3 bytes.
        M3u8Description desc = M3u8Resolver.parseDesc(write("index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:5\n"
                + "#EXTINF:4.5,\na.ts\n#EXTINF:2,\nmissing.ts\n#EXTINF:3.2,\n" + absolute + "\n#EXT-X-ENDLIST\n"));
        assertEquals(2, desc.getParts().size());
        assertEquals(part, desc.getParts().get(0).getPath());
        assertEquals(7700, M3u8Resolver.getTotalDuration(desc));
        assertEquals(3, M3u8Resolver.getTotalSize(desc));
        assertEquals(tmp.getRoot().getPath(), M3u8Resolver.getDirectory(desc));
    }

    @Test
    public void extinfTitlesAndTagsBeforeAPartKeepThePart() throws IOException {
        write("a.ts", "x");
        write("b.ts", "y");
        M3u8Description desc = M3u8Resolver.parseDesc(write("titled.m3u8",
                "#EXTINF:4.5,Intro\na.ts\n#EXTINF:2,\n#EXT-X-DISCONTINUITY\nb.ts\n"));
        assertEquals(2, desc.getParts().size());
        assertEquals(6500, M3u8Resolver.getTotalDuration(desc));
    }

    @Test
    public void remoteHiddenOrBrokenPlaylistsAreRefused() throws IOException {
        write("a.ts", "x");
        // Each of these gives null: a remote http part, a playlist whose name starts with a dot, a
        // playlist whose only part is missing, an EXTINF with no duration, and a playlist with no
        // parts.
        assertNull(M3u8Resolver.parseDesc(write("remote.m3u8", "#EXTINF:4,\nhttp://host/a.ts\n")));
        assertNull(M3u8Resolver.parseDesc(write(".hidden.m3u8", "#EXTINF:4,\na.ts\n")));
        assertNull(M3u8Resolver.parseDesc(write("gone.m3u8", "#EXTINF:4,\n/nowhere/a.ts\n")));
        assertNull(M3u8Resolver.parseDesc(write("blank.m3u8", "#EXTINF:,\na.ts\n")));
        assertNull(M3u8Resolver.parseDesc(write("none.m3u8", "#EXTM3U\n")));
    }
}
