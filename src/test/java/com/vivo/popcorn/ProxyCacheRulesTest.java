package com.vivo.popcorn;

import static com.vivo.popcorn.Origin.open;
import static com.vivo.popcorn.Origin.proxyUrl;
import static com.vivo.popcorn.Origin.read;
import static com.vivo.popcorn.Origin.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.base.cache.FileCache;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.RequestUtils;
import com.vivo.popcorn.proxy.auth.AuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The rules the proxy cache jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyCacheRulesTest {

    private static ProxyRequest parse(String range) {
        // The blank line ends the head, as an HTTP request requires.
        String head = "GET /video/a.mp4 HTTP/1.1\r\nRange: " + range + "\r\n\r\n";
        return ProxyRequest.parse(new ByteArrayInputStream(head.getBytes()));
    }

    @Test
    public void rangeHeaderGivesOneInclusiveRangeAndRejectsSeveral() {
        assertEquals(100, parse("bytes=100-199").getRangeStart());
        assertEquals(199, parse("bytes=100-199").getRangeEnd());
        assertEquals(500, parse("bytes=500-").getRangeStart());
        // An open end is reported as -1.
        assertEquals(-1, parse("bytes=500-").getRangeEnd());
        // Several ranges are not served as such. The result is start 0 with an open end, that is,
        // the whole file.
        assertEquals(0, parse("bytes=0-1,5-6").getRangeStart());
        assertEquals(-1, parse("bytes=0-1,5-6").getRangeEnd());
    }

    @Test
    public void proxyUrlIsSignedForItsUniqueKeyAndAForgedKeyGetsNoAnswer() throws Exception {
        String url = proxyUrl("t.auth", "http://origin.test/v/a.mp4", "a1", null);
        String auth = RequestUtils.getAuth(ProxyRequest.fromLocalUrl(url));
        assertTrue(AuthManager.getInstance().verify("a1", auth));
        assertFalse(AuthManager.getInstance().verify("a2", auth));
        // The unique key is URL-encoded inside the proxy URL, so the encoded form is swapped while
        // the signature is kept.
        String forged = url.replace(URLEncoder.encode("unique_key--a1"), URLEncoder.encode("unique_key--a2"));
        try {
            // The proxy closes the socket without a status line, so getResponseCode throws.
            open(forged, null).getResponseCode();
            fail();
        } catch (IOException expected) {
            // the socket is closed without a response
        }
    }

    @Test
    public void cachedHeadIsStitchedWithTheMissingTailFromTheNetwork() throws Exception {
        try (Origin origin = new Origin(300_000)) {
            String url = origin.url("/v/stitch.mp4");
            VideoProxyCacheManager manager = VideoProxyCacheManager.get("t.stitch");
            // cache_size 99_999 is inclusive, so the preload caches the first 100_000 bytes.
            manager.startCacheTask(url, null, ProxyCacheJobsTest.mediaExt(url, 99_999L), null);
            assertTrue(waitFor(() -> manager.getVideoCacheSize(url) == 100_000));
            assertArrayEquals(origin.data, read(open(proxyUrl("t.stitch", url, "s1", null), null)));
            // Two hits, the preload and the tail. The tail request starts where the cached head
            // ends.
            assertEquals(2, origin.hits.get());
            assertEquals("bytes=100000-299999", origin.lastRange);
        }
    }

    @Test
    public void originThatIgnoresRangeIsStillProxied() throws Exception {
        try (Origin origin = new Origin(200_000)) {
            // /norange answers 200 with the full body even when a Range header is sent.
            String url = origin.url("/norange/v.mp4");
            assertArrayEquals(origin.data, read(open(proxyUrl("t.norange", url, "n1", null), null)));
        }
    }

    @Test
    public void missingOriginFileIsReportedAsErrorWithItsHttpStatus() throws Exception {
        try (Origin origin = new Origin(1000)) {
            String url = origin.url("/missing/v.mp4");
            Map<Integer, Map<String, Object>> infos = new HashMap<>();
            VideoProxyCacheManager manager = VideoProxyCacheManager.get("t.missing");
            manager.setGlobalProxyCacheListener(infos::put);
            manager.startCacheTask(url, null, ProxyCacheJobsTest.mediaExt(url, 5000L), null);
            assertTrue(waitFor(() -> infos.containsKey(7)));
            // The expected code for the origin's 404.
            assertEquals(3404, infos.get(7).get("cache_err_code"));
        }
    }

    private static File entry(File dir, String name, long modified) throws IOException {
        File root = new File(dir, name);
        root.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
            out.write(new byte[300]);
        }
        // Set after the file is written, because creating a file inside the directory updates the
        // directory's time.
        root.setLastModified(modified);
        return root;
    }

    @Test
    public void diskCacheDropsExpiredEntriesAndTrimsTheOldestToThreeQuarters() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        long now = System.currentTimeMillis();
        File expired = entry(dir, "expired", now - 100_000);
        File a = entry(dir, "a", now - 4000);
        File b = entry(dir, "b", now - 3000);
        File c = entry(dir, "c", now - 2000);
        // Five 300-byte entries. Dropping "expired" (100 s old) leaves 1200 bytes; trimming the
        // oldest down to 750 (three quarters of 1000) removes a and b and leaves c and d at 600.
        FileCache cache = new FileCache(dir, 1000, 50_000);
        // Created after the cache is built. Adding it triggers the check.
        File d = entry(dir, "d", now);
        cache.addFile(new File(d, "d"));
        // Trimming runs asynchronously, so the test polls until b is gone.
        assertTrue(waitFor(() -> !b.exists()));
        assertFalse(expired.exists() || a.exists());
        assertTrue(c.exists() && d.exists());
    }
}
