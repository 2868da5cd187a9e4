package com.vivo.playersdk.common.cache;

import android.content.Context;
import android.net.Uri;

/**
 * Facade over the process-wide CacheHelper singleton; it holds no state of its own.
 */
public class CacheManager {
    public static int EVICTOR_TYPE_DEFAULT = 0;
    public static int EVICTOR_TYPE_LRUC = 1; // Least recently used cache
    public static int EVICTOR_TYPE_LRUS = 2; // Least recently used stream

    public static boolean initialized () {
        return CacheHelper.isInitialized();
    }
    /**
     * please invoke this method before play video.
     * @param cacheSizeBytes max cache size in byte.
     * @param evictorType evict type
     */
    public static void initialize (long cacheSizeBytes, int evictorType) {
        CacheHelper.initialize(cacheSizeBytes, evictorType);
    }

    /**
     * please invoke this method before play video.
     * @param cacheSizeBytes max cache size in byte.
     * @param evictorType evict type
     * @param cacheDir the dir to store cached files.
     */
    public static void initialize (long cacheSizeBytes, int evictorType, String cacheDir) {
        CacheHelper.initializeWithDir(cacheSizeBytes, evictorType, cacheDir);
    }

    /**
     * The url is used as the cache key directly, so it must match a stored key exactly; an unknown
     * key yields 0.
     */
    public static float getCachedPercentByUrl (Context context, String url) {
        return CacheHelper.getInstance().getCachedPercent(context, url);
    }

    public static void clearCache (Context context) {
        CacheHelper.getInstance().clearCache(context);
    }

    /**
     * it will check if the beginning of the url content is cached.
     * @param context context used to open the cache
     * @param uri the content uri
     * @return if the beginning of the content is cached.
     */
    public static boolean isUrlContentCached (Context context, Uri uri) {

        // A negative check size selects the helper default of 64 bytes, or 8 bytes for an .m3u8
        // path.
        return CacheHelper.getInstance().isUrlCached(context, uri, -1);
    }
}
