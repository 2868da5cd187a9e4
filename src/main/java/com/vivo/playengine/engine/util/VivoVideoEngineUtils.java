/*
 * Collects static helpers around the proxy cache and the player: cache completeness checks, cached
 * size against playback position, a bitrate estimate, the current play model and decoder
 * pre-creation. Cache queries go straight to the VideoProxyCacheManager passed in.
 * asyncIsVideoComplete runs its check on the task thread and delivers the result on the main
 * thread. PauseReasonCode holds string codes, and addStack joins such codes into a single
 * pipe-separated trail.
 */
package com.vivo.playengine.engine.util;

import android.media.MediaFormat;

import com.google.android.exoplayer2.mediacodec.MediaCodecManager;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayContext;
import com.vivo.popcorn.export.proxycache.CacheUser;

public class VivoVideoEngineUtils {
    /**
     * Each constant is a distinct string of underscore-separated numbers, such as "2_6_1" and
     * "2_6_2", which addStack can chain together.
     */
    public interface PauseReasonCode {
        String SINGLE_REAL_PLAYER_PAUSE_WHEN_RELEASE = "1_1";
        String SINGLE_REAL_PLAYER_PAUSE_WHEN_LAST_PLAYER = "1_2";
        String PLAYER_CONTROLER_PAUSE = "1_3";
        String PLAYER_WRAPPER_PAUSE = "2_3";
        String PLAYER_CONTROLER_PAUSE_WHEN_AUDIO_LOSS = "1_4";
        String PLAYER_CONTROLER_PAUSE_WHEN_FOCUS_CHANGE = "1_5";
        String PLAYER_CONTROLER_PAUSE_BY_USER = "1_6";

        String PAGE_CONTROLLER_PAUSE_WHEN_INVISIABLE = "3_1";
        String SEARCH_PLAY_PAUSE = "3_2";
        String SEARCH_CHANGE_STATUS = "3_3";
        String FULL_PLAYER_DESTORY = "3_4";
        String CONTROL_VIEW_PAUSE_WHEN_HEADSET_BROADCAST = "3_7";
        String BG_PLAYER_PAUSE_WHEN_PLAY_NOTIFY = "3_8";
        String CONTROL_VIEW_PAUSE_WHEN_FULL_PLAYER_CLICK = "3_9";
        String CONTROL_VIEW_PAUSE_INIT_CONTROL_VIEW = "3_10";


        String CONTROL_VIEW_PAUSE_WHEN_RECEIVE_PAUSE_EVENT = "2_1";
        String CONTROL_VIEW_PAUSE_WHEN_FULL_SCREEN_BACK = "2_2";
        String CONTROL_VIEW_PAUSE_WHEN_ERROR = "2_4";
        String CONTROL_VIEW_PAUSE_WHEN_UPDATESTATEWHENMOBILENETWORK = "2_5";
        String CONTROL_VIEW_PAUSE_WHEN_ONPLAYPOSITIONUPDATE = "2_6_1";
        String CONTROL_VIEW_PAUSE_WHEN_ONPLAYPOSITIONUPDATE_IS_PLAYING = "2_6_2";
        String CONTROL_VIEW_PAUSE_WHEN_STARTED = "2_7";
        String CONTROL_VIEW_PAUSE_WHEN_BY_USER = "2_10";
        String CONTROL_VIEW_PAUSE_WHEN_MEDIA_SESSION = "2_11";

        String CONTROL_VIEW_PAUSE_WHEN_APP_STATUS_CHANGED = "2_8";
        String CONTROL_VIEW_PAUSE_WHEN_DLNA = "2_9";
        String CONTROL_VIEW_PAUSE_WHEN_DOUBLE_TAP = "3_5";
        String CONTROL_VIEW_PAUSE_WHEN_SINGLE_TAP = "3_6";

        // component
        String COMPPONENT_PLAYER_SMALL_PAUSE_EVNENT = "4_2";
        String COMPONENT_USER_VISIBLE_HINT = "4_1";
        String COMPONENT_CLOSE_LIVE_ONLINE_VIDEO = "5_1";
        String COMPONENT_VIDEO_PAUSE_WHEN_PLAY = "5_2";
        String COMPONENT_PAUSE_WHEN_PAGE_SELECTED = "5_3";
        String COMPONENT_PAUSE_WHEN_USER_PROTOCOL = "5_4";
        String COMPONENT_ON_PAUSED = "6_1";
        String COMPONENT_ON_REFRESH = "6_2";
    }

    private static final String TAG = "SingleRealPlayerUtils";
    public final static String SOURCE_KS_OX = "st01";
    public final static String SOURCE_KS = "S33";

    /**
     * Runs on the caller's thread; asyncIsVideoComplete moves the same check to the task thread.
     */
    public static boolean isVideoComplete(VideoProxyCacheManager proxy, String url) {
        return proxy.isCacheCompleted(url);
    }

    /**
     * 判断视频缓存是否完整
     */
    public static CompleteResult isVideoCompleteByComplex(VideoProxyCacheManager proxy, String url) {
        // The CacheUser returned by the proxy is wrapped as is; each CompleteResult method
        // delegates to it at the time of the call.
        return new CompleteResultImpl(proxy.isCacheCompletedByComplex(url));
    }

    /**
     * Adapts CacheUser to CompleteResult: completed, length and total forward to complete, length
     * and totalSize.
     */
    public static class CompleteResultImpl implements CompleteResult {
        CacheUser mCache;

        public CompleteResultImpl(CacheUser cache) {
            this.mCache = cache;
        }

        @Override
        public boolean completed() {
            return mCache.complete();
        }

        @Override
        public long length() {
            return mCache.length();
        }

        @Override
        public long total() {
            return mCache.totalSize();
        }
    }

    public interface CompleteResult {
        /**
         * 是否完整
         */
        boolean completed();

        /**
         * 已缓存大小
         */
        long length();

        /**
         * 总大小
         */
        long total();

    }

    /**
     * The proxy query runs on the task thread, and the callback is then posted to the main thread
     * with the result.
     */
    public static void asyncIsVideoComplete(VideoProxyCacheManager proxy, String url, Callback<Boolean> callback) {
        ThreadUtils.getTaskThread().execute(() -> {
            boolean isVideoComplete = isVideoComplete(proxy, url);
            ThreadUtils.getMainThread().execute(() -> callback.callback(isVideoComplete));
        });
    }

    /**
     * Single-method result callback, generic so that asyncIsVideoComplete can hand over a Boolean.
     */
    public interface Callback<T> {

        void callback(T t);
    }


    /**
     * Compares the cached amount with currentPosition, so the caller must pass the position in the
     * unit that getVideoCacheSize uses. Example: 500000 cached with position 400000 gives true,
     * and equal values also count as ready.
     */
    public static boolean isCacheReady(VideoProxyCacheManager proxy, String url, long currentPosition) {
        long vCacheSize = getCacheSize(proxy, url);
        return vCacheSize >= currentPosition;
    }

    public static long getCacheSize(VideoProxyCacheManager proxy, String url) {
        return proxy.getVideoCacheSize(url);
    }

    /**
     * Example: addStack("1_3", "2_3") gives "1_3|2_3".
     */
    public static String addStack(String oldStack, String stack) {
        return oldStack + "|" + stack;
    }

    public static float getAvgBitrateFromPlayer(PlayContext playContext) {
        // Divides the proxy's bitrate estimate by 1000; for example 2500000 gives 2500.
        return (playContext.getVideoProxyCacheManager().getBitrateEstimate()) / 1000L;
    }

    /**
     * 返回当前播放的播放信息
     */
    public static IPlayModel getCurrentPlayModel() {
        // Returns null when getLastOpenPlaySdk has no engine; otherwise returns that engine's
        // current bean.
        VivoVideoEngine engine = VivoVideoEngine.getLastOpenPlaySdk();
        if (engine == null) {
            return null;
        }
        return engine.getCurrentBean();
    }

    /**
     * 预先创建硬解码器
     */
    public static void preloadPlayerSdk() {
        // Each call starts a new plain thread. An exception from any of the three calls stops the
        // rest: for example, an HEVC failure skips AVC and AAC, and only the failure and the end
        // are logged.
        new Thread(() -> {
            BBKLog.d(TAG, "getDecoderInfos start");
            try {
                MediaCodecManager.preCreateMediaCodec(MediaFormat.MIMETYPE_VIDEO_HEVC, false);
                MediaCodecManager.preCreateMediaCodec(MediaFormat.MIMETYPE_VIDEO_AVC, false);
                MediaCodecManager.preCreateMediaCodec(MediaFormat.MIMETYPE_AUDIO_AAC, false);
            } catch (Exception e) {
                BBKLog.d(TAG, "getDecoderInfos failed", e);
            }
            BBKLog.d(TAG, "getDecoderInfos end");
        }).start();

    }

}
