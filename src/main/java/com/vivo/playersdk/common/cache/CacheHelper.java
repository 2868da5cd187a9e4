/*
 * Holds one process-wide media cache, built from static settings, and answers cache questions
 * about URIs. initialize or initializeWithDir store a clamped size limit, an evictor type and an
 * optional directory. getSimpleCache reads these settings once, on its first call, to build the
 * SimpleCache that every later query reuses. Each query maps a Uri to a key with the library's
 * default key factory and then to a stored key through findMatchedKey, so a URL whose query string
 * changed still finds its data. Any getInstance call marks the helper initialized, and after that
 * initialize calls return without changing the settings.
 */
package com.vivo.playersdk.common.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.vivo.playersdk.common.LogEx;

import java.io.File;
import java.util.ArrayList;
import java.util.NavigableSet;

public class CacheHelper {
    /**
     * Evictor type codes: 2 selects StreamAwareCacheEvictor, and 0, 1 or any other value selects
     * the least-recently-used evictor.
     */
    private static int lruCacheEvictorType = 1;
    private static int lruSpanEvictorType = 2;
    private static int defaultEvictorType = 0;

    /**
     * Bounds that initializeWithDir applies to the requested size: 20 MiB to 1 GiB.
     */
    private static long minCacheSize = 20 * 1024 * 1024;
    private static long maxCacheSize = 1024 * 1024 * 1024;

    /**
     * Number of bytes from offset 0 that isUrlCached requires to be cached; playlist URIs use the
     * smaller count.
     */
    private static long defaultCheckLength = 64;
    private static long m3u8CheckLength = 8;

    private static CacheHelper instance;
    /**
     * Settings read only by getSimpleCache; changing them after the cache exists has no effect.
     */
    private static long cacheSizeBytes = 100 * 1024 * 1024;
    private static int evictorType = lruSpanEvictorType;
    private static File cacheDir;

    /**
     * Monitor that guards creation of the singleton.
     */
    private static byte[] lock = new byte[0];
    /**
     * Built lazily under this object's monitor and kept for the life of the instance.
     */
    private SimpleCache simpleCache;

    private CacheHelper() {

    }

    private static final String PLAYBACK_POSITION = "custom_playback_position";

    /**
     * The stored key equal to the given one, else one that differs only in its query (a slice
     * fetched again with a new token); null when none is stored.
     */
    public static String findMatchedKey(Cache cache, String key) {
        if (key == null) {
            return null;
        }
        // Text before the first '?', so "/v/a.mp4?t=1" gives "/v/a.mp4". The loop keeps scanning:
        // an exact match returns at once, and otherwise the last query-only match seen is
        // returned.
        String bareKey = key.split("\\?")[0];
        String matched = null;
        for (String stored : cache.getKeys()) {
            if (stored.equals(key)) {
                return stored;
            }
            if (stored.split("\\?")[0].equals(bareKey)) {
                matched = stored;
            }
        }
        return matched;
    }

    public static String generateCacheKey (Uri uri) {
        if (uri == null) {
            return null;
        }
        // With no custom key in the DataSpec, the default factory yields the full URI string,
        // query included.
        return CacheKeyFactory.DEFAULT.buildCacheKey(new DataSpec(uri));
    }

    public static boolean isM3u8Uri (Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        // Only the path is checked, so a query string after .m3u8 does not hide the suffix; the
        // comparison ignores case.
        return path.toLowerCase().endsWith(".m3u8") ;
    }

    public static CacheHelper getInstance () {
        // Creates the instance on the first call. From then on isInitialized is true, whoever made
        // that call.
        synchronized (lock) {
            if (instance == null) {
                instance = new CacheHelper();
            }
        }
        return instance;
    }

    public static boolean isInitialized () {
        return instance != null;
    }
    public synchronized SimpleCache getSimpleCache (Context context) {
    if (simpleCache == null) {
        CacheEvictor evictor ;
        // Types 0, 1 and any value above 2 get the LRU evictor and type 2 gets the stream-aware
        // one. Negative values reach the final branch, which is also LRU.
        if (evictorType == defaultEvictorType ||
                evictorType == lruCacheEvictorType ||
            evictorType > lruSpanEvictorType) {
            evictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
        } else if (evictorType == lruSpanEvictorType) {
            evictor = new StreamAwareCacheEvictor(cacheSizeBytes);
        } else {
            evictor = new LeastRecentlyUsedCacheEvictor(cacheSizeBytes);
        }

        // Falls back to a folder under the app's external cache dir when no directory was
        // configured or the configured one does not exist.
        if (cacheDir == null || (!cacheDir.exists())) {
            cacheDir = new File(context.getExternalCacheDir(), "app_media_cache");
        }
        simpleCache = new SimpleCache(cacheDir, evictor);
    }
    return simpleCache;
}

    public static void initialize(long maxCacheSizeBytes, int evictorType) {
        initializeWithDir(maxCacheSizeBytes, evictorType, null);
    }

    public static void initializeWithDir(long maxCacheSizeBytes, int evictorType, String cacheDir) {
        // Only the first call applies settings.
        if (isInitialized()) {
            return;
        }
        CacheHelper.getInstance();
        if (evictorType > lruSpanEvictorType) {
            evictorType= defaultEvictorType;
        }
        CacheHelper.evictorType = evictorType;
        // For example, 10 MiB becomes 20 MiB, 2 GiB becomes 1 GiB and 100 MiB is kept.
        if (maxCacheSizeBytes < minCacheSize) {
            maxCacheSizeBytes = minCacheSize;
        } else if (maxCacheSizeBytes > maxCacheSize) {
            maxCacheSizeBytes = maxCacheSize;
        }
        CacheHelper.cacheSizeBytes = maxCacheSizeBytes;

        // A null or empty directory keeps the previous one, so getSimpleCache may use its default.
        if (TextUtils.isEmpty(cacheDir)) {
            return;
        }
        CacheHelper.cacheDir = new File(cacheDir);
        if (!CacheHelper.cacheDir.exists()) {
            CacheHelper.cacheDir.mkdir();
        }
    }

    public void setPlaybackPosition (Context context, Uri uri, long position) {
        if (uri == null) {
            return;
        }

        SimpleCache cache = getSimpleCache(context);
        // The position is stored as content metadata of the matched key; with no cached entry,
        // nothing is recorded.
        String key = findMatchedKey(cache, generateCacheKey(uri));
        if (key == null) {
            return;
        }
        try {
            cache.applyContentMetadataMutations(key, new ContentMetadataMutations().set(PLAYBACK_POSITION, position));
        } catch (Exception e) {
            LogEx.e("CacheManagerInternal", "set playback position failed.", e);
        }
    }

    public void clearCache (Context context) {
        LogEx.i("CacheManagerInternal", "clear cache ");
        SimpleCache cache = getSimpleCache(context);
        // The keys are copied first because removeResource changes the key set being iterated.
        for (String key : new ArrayList<>(cache.getKeys())) {
            cache.removeResource(key);
        }
    }
    public float getCachedPercent (Context context, String key) {
        if (key == null) {
            return 0;
        }
        SimpleCache cache = getSimpleCache(context);
        // The key is used as given, without findMatchedKey. An unknown content length yields 0.
        long length = ContentMetadata.getContentLength(cache.getContentMetadata(key));
        if (length <= 0) {
            return 0;
        }

        NavigableSet<CacheSpan> cachedSpans = cache.getCachedSpans(key);
        if (cachedSpans == null) {
            return 0;
        }

        long cachedLength = 0;
        for (CacheSpan cachedSpan : cachedSpans) {
            cachedLength += cachedSpan.length;
        }

        // For example, 5 MiB cached of 20 MiB gives 25.0. The product is computed as a long before
        // the float division.
        return (float)(100 * cachedLength) / length;
    }

    public boolean isUrlCached (Context context, Uri uri, long checkSize) {
        if (uri == null) {
            return false;
        }
        // A negative size means the default of 64 bytes. Playlist URIs always use 8, overriding
        // any given size.
        if (checkSize < 0) {
            checkSize = defaultCheckLength;
        }
        if (isM3u8Uri(uri)) {
            checkSize = m3u8CheckLength;
        }
        SimpleCache cache = getSimpleCache(context);
        String key = findMatchedKey(cache, generateCacheKey(uri));
        if (key == null) {
            return false;
        }
        // True only if every byte in [0, checkSize) is cached under the matched key.
        return cache.isCached(key, 0, checkSize);
    }

    public long getPlaybackPosition (Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        SimpleCache cache = getSimpleCache(context);
        String key = findMatchedKey(cache, generateCacheKey(uri));
        if (key == null) {
            return 0;
        }
        // Defaults to 0 when no position was stored.
        return cache.getContentMetadata(key).get(PLAYBACK_POSITION, 0L);
    }

}
