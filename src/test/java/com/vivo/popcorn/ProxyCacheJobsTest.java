/*
 * Tests the proxy cache's jobs one per test: plain proxied GET, ranged GET from disk, filling a
 * hole, preload start and stop, cache queries, keep-alive holds and bandwidth estimation. Each
 * test starts an Origin of a set size and fetches through proxyUrl under its own app id, so cache
 * state is not shared between tests. It then checks the bytes, headers, the origin's hit count and
 * cached lengths. Caching runs on background threads, so anything that depends on it is checked
 * through waitFor. tearDown closes whichever origin the test created.
 */
package com.vivo.popcorn;

import static com.vivo.popcorn.Origin.open;
import static com.vivo.popcorn.Origin.proxyUrl;
import static com.vivo.popcorn.Origin.read;
import static com.vivo.popcorn.Origin.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.bandwidth.BandwidthManager;
import com.vivo.popcorn.bandwidth.DefaultBandwidthMeter2;
import com.vivo.popcorn.base.UriUtils;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** One test per job of the proxy cache, each against its own origin on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyCacheJobsTest {
    private Origin origin;

    @After
    public void tearDown() {
        origin.close();
    }

    /**
     * Reads the length of the cache file stored under makeDiskId(url) in that app id's proxy
     * cache.
     */
    static long cachedLength(String appId, String url) {
        return PlayerService.get(appId).proxyCache().cache(Utils.makeDiskId(url), false).length();
    }

    /**
     * Options for startCacheTask: the URL itself is the cache key, and cache_size is how much to
     * preload.
     */
    static Map<String, Object> mediaExt(String url, long cacheSize) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("cache_key", url);
        ext.put("cache_size", cacheSize);
        return ext;
    }

    @Test
    public void proxyGetReturnsOriginBytesWithCallerHeadersAndCachesTheFile() throws Exception {
        origin = new Origin(300_000);
        String url = origin.url("/v/get.mp4");
        // The Referer passed as a caller header must be forwarded, which the origin's lastReferer
        // confirms.
        HttpURLConnection conn = open(proxyUrl("t.get", url, "g1",
                Collections.singletonMap("Referer", "http://page.test/")), null);
        assertEquals(200, conn.getResponseCode());
        assertArrayEquals(origin.data, read(conn));
        // Exactly one origin request proves the proxy did not fetch the file twice while serving
        // and caching it.
        assertEquals(1, origin.hits.get());
        assertEquals("http://page.test/", origin.lastReferer);
        assertTrue(waitFor(() -> PlayerService.get("t.get").proxyCache().cache(Utils.makeDiskId(url), false).complete()));
    }

    @Test
    public void rangedGetOfCachedFileIsAnsweredFromDisk() throws Exception {
        origin = new Origin(300_000);
        String url = origin.url("/v/range.mp4");
        // A full read first, so the whole 300_000 bytes are on disk before the ranged requests.
        read(open(proxyUrl("t.range", url, "r1", null), null));
        assertTrue(waitFor(() -> cachedLength("t.range", url) == 300_000));
        HttpURLConnection conn = open(proxyUrl("t.range", url, "r2", null), "bytes=100000-");
        assertEquals(206, conn.getResponseCode());
        // An open-ended range from 100000 ends at the last byte, 299999, of 300000, and the
        // response is 206 Partial Content.
        assertEquals("bytes 100000-299999/300000", conn.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(origin.data, 100_000, 300_000), read(conn));
        HttpURLConnection bounded = open(proxyUrl("t.range", url, "r3", null), "bytes=100000-199999");
        // The range end is inclusive, so 100000-199999 is 100000 bytes.
        assertEquals("100000", bounded.getHeaderField("Content-Length"));
        assertArrayEquals(Arrays.copyOfRange(origin.data, 100_000, 200_000), read(bounded));
        // Still one origin hit, so both ranges were answered from disk.
        assertEquals(1, origin.hits.get());
    }

    @Test
    public void preparedFetchReadsEachCachedRangeFromItsOwnOffset() throws Exception {
        origin = new Origin(300_000);
        String url = origin.url("/v/hole.mp4");
        // Preloading with cache_size 99_999 caches 100_000 bytes, one more than the size given,
        // just as 1_000_000 gives 1_000_001 in the preload test.
        VideoProxyCacheManager.get("t.hole").startCacheTask(url, null, mediaExt(url, 99_999L), null);
        assertTrue(waitFor(() -> cachedLength("t.hole", url) == 100_000));
        // Reading from 200000 to the end caches 200000-299999, which leaves bytes 100000-199999
        // missing between the two cached ranges.
        read(open(proxyUrl("t.hole", url, "h1", null), "bytes=200000-"));
        // the prepared reader fetches the hole before the player asks for the video
        PlayerService.get("t.hole").proxyCache().innerCache(Utils.makeDiskId(url)).setUri(url)
                .prepareFetch(0L, -1L, 1, "h2", new HashMap<>());
        // Once the prepared fetch from offset 0 has filled the missing range, the cache reaches
        // the full 300_000.
        assertTrue(waitFor(() -> cachedLength("t.hole", url) == 300_000));
        // The full read under the same id "h2" must return every range from its own offset, so it
        // matches the origin byte for byte.
        assertArrayEquals(origin.data, read(open(proxyUrl("t.hole", url, "h2", null), null)));
    }

    @Test
    public void startCacheTaskPreloadsWithEventsAndStopCacheTaskStops() throws Exception {
        origin = new Origin(1_200_000);
        String url = origin.url("/v/preload.mp4");
        VideoProxyCacheManager manager = VideoProxyCacheManager.get("t.preload");
        List<Integer> events = new CopyOnWriteArrayList<>();
        Map<Integer, Map<String, Object>> infos = new HashMap<>();
        // Every event code is logged in order, and infos keeps the last parameter map seen for
        // each code.
        manager.setGlobalProxyCacheListener((what, params) -> {
            infos.put(what, params);
            events.add(what);
        });
        manager.startCacheTask(url, null, mediaExt(url, 1_000_000L), Collections.singletonMap("content_id", "c1"));
        // The test waits for code 8, then requires that codes 212 and 6 were also sent during the
        // task.
        assertTrue(waitFor(() -> events.contains(8)));
        assertTrue(events.containsAll(Arrays.asList(212, 6)));
        assertEquals(url, infos.get(8).get("url"));
        // The extra map passed as the fourth argument comes back in the parameters of event 8.
        assertEquals("c1", infos.get(8).get("content_id"));
        assertEquals(1_000_001L, manager.getVideoCacheSize(url));

        // A second file on the /slow/ path, whose transfer takes long enough for the stop to land
        // partway through.
        String slow = origin.url("/slow/preload.mp4");
        manager.startCacheTask(slow, null, mediaExt(slow, 1_000_000L), null);
        assertTrue(waitFor(() -> manager.getVideoCacheSize(slow) > 0));
        manager.stopCacheTask(slow);
        // After 100 ms for the stop to settle, the size must not change over the next 300 ms and
        // must fall short of the full 1_000_001.
        Thread.sleep(100);
        long stoppedAt = manager.getVideoCacheSize(slow);
        Thread.sleep(300);
        assertEquals(stoppedAt, manager.getVideoCacheSize(slow));
        assertTrue(stoppedAt < 1_000_001L);
    }

    @Test
    public void cacheQueriesTellCachedFromUncachedUrls() throws Exception {
        origin = new Origin(200_000);
        String url = origin.url("/v/query.mp4");
        String uncached = origin.url("/v/none.mp4");
        VideoProxyCacheManager manager = VideoProxyCacheManager.get("t.query");
        // Sets a cache root under the app's cache directory, so getCachePath returns a real file
        // that can be measured.
        manager.initConfig(new VideoProxyCacheManager.Build(RuntimeEnvironment.getApplication())
                .setCacheRoot(new File(RuntimeEnvironment.getApplication().getCacheDir(), "videos")).buildConfig());
        // cache_size 300_000 exceeds the 200_000-byte file, so the whole file caches and the size
        // is the file length rather than cache_size + 1.
        manager.startCacheTask(url, null, mediaExt(url, 300_000L), null);
        assertTrue(waitFor(() -> manager.isCacheCompleted(url)));
        assertEquals(200_000L, manager.getVideoCacheSize(url));
        assertEquals(200_000L, new File(manager.getCachePath(url)).length());
        // A URL that was never fetched is reported as not complete, with size 0 and a null path.
        assertFalse(manager.isCacheCompleted(uncached));
        assertEquals(0L, manager.getVideoCacheSize(uncached));
        assertNull(manager.getCachePath(uncached));
    }

    @Test
    public void keepAliveHoldsTheFetchUntilTheAlertPositionMoves() throws Exception {
        origin = new Origin(400_000);
        String url = origin.url("/v/keepalive.mp4");
        // Registers a rule under "*" that settings().getRule then returns for the origin's host,
        // where the switch below picks it up.
        VideoProxyCacheManager.get("t.keep").setKeepAliveSwitch("*", 15, 20000);
        // The switch for id "k1" holds the fetch at alert position 100_000.
        KeepAliveSwitch keepAlive = new KeepAliveSwitch("k1", url)
                .setSource(PlayerService.get("t.keep").settings().getRule(UriUtils.getHost(url)))
                .updatePosition(100_000);
        PlayerService.get("t.keep").proxyCache().setKeepAliveSwitch("k1", keepAlive);
        // The request uses the same id "k1", so the switch applies to this fetch.
        HttpURLConnection conn = open(proxyUrl("t.keep", url, "k1", null), null);
        // The body is read on its own thread because the read blocks while the fetch is held.
        FutureTask<byte[]> body = new FutureTask<>(() -> read(conn));
        new Thread(body).start();
        assertTrue(waitFor(() -> cachedLength("t.keep", url) > 100_000));
        Thread.sleep(300);
        // Over 300 ms the cache may pass the alert position by no more than one 4096-byte step.
        assertTrue(cachedLength("t.keep", url) <= 100_000 + 4096);
        // Moving the alert position to the end of the 400_000-byte file lets the held fetch carry
        // on, and the call reports true here.
        assertTrue(PlayerService.get("t.keep").proxyCache().updateAlertPositionByUrl(url, 400_000));
        assertArrayEquals(origin.data, body.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void bitrateEstimateFollowsFinishedTransfers() throws Exception {
        // A new meter, so samples from earlier transfers in the same JVM do not feed the estimate,
        // which stays -1 until a transfer finishes.
        BandwidthManager.getInstance().meter = new DefaultBandwidthMeter2();
        origin = new Origin(600_000);
        String url = origin.url("/slow/bandwidth.mp4");
        VideoProxyCacheManager manager = VideoProxyCacheManager.get("t.bandwidth");
        manager.setGlobalProxyCacheListener((what, params) -> { });
        assertEquals(-1L, manager.getBitrateEstimate());
        manager.startCacheTask(url, null, mediaExt(url, 600_000L), null);
        assertTrue(waitFor(() -> manager.getBitrateEstimate() > 0));
        // 37 chunks with 20 ms pauses take over 720 ms and, here, under 10 s
        long estimate = manager.getBitrateEstimate();
        // 600_000 bytes are 4_800_000 bits. At least 720 ms gives at most 600_000 × 8000 / 720 =
        // 6_666_666 bits per second, and at most 10 s gives at least 480_000.
        assertTrue(estimate <= 600_000L * 8000 / 720 && estimate >= 600_000L * 8000 / 10000);
    }
}
