package com.vivo.video.player.utils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.video.player.PlayerBean;

/**
 * manage video cache
 */

public class VideoCacheHelper {

    /**
     * judging whether video is cached, it finish only if cache size greater than 800K
     */

    public static boolean isVideoCached(String videoId, String videoUrl) {
        // 100 * 1024 * 8 = 819,200 bytes (800 KiB). Exactly that size already counts as cached.
        return getCacheManager().getVideoCacheSize(videoUrl) >= 100 * 1024 * 8;
    }

    public static boolean isVideoCachedByUrl(String videoUrl) {
        return getCacheManager().getVideoCacheSize(videoUrl) >= 100 * 1024 * 8;
    }

    /**
     * True when the video id key already holds cached data.
     */
    public static boolean isCacheKeyUsed(String videoUrl, String videoId) {
        return videoId != null && !videoId.isEmpty() && getCacheManager().getVideoCacheSize(videoId) > 0;
    }

    public static void stopCaching(final PlayerBean data) {
        if (data == null) {
            return;
        }
        getCacheManager().stopCacheTask(VideoUtils.getPlayableUri(data.videoUri));
    }

    /**
     * default play video cache manager
     */
    public static VideoProxyCacheManager getCacheManager() {
        // Every helper here uses the cache manager registered under this one name.
        return VideoProxyCacheManager.get("com.vivo.defaultPlayer");
    }
}
