/*
 * Plays media through a local proxy cache when proxy caching is on for an http URL, and plays
 * other URLs directly through UnitedPlayer. openPlay clears any earlier proxy session and builds
 * the proxy and third-party URLs from a cache key. It registers the session and a keep-alive flow
 * policy with the proxy server, then passes the proxy URL to the base player. Buffering events and
 * server errors start a delayed replay on the main thread, which reopens the proxy URL at the
 * current position. release and reset tear the session down.
 */
package com.vivo.playersdk.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.ILocalProxyListener;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;
import com.vivo.playersdk.report.MediaLoadingInfo;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.UriUtils;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.proxy.ErrorReporter;
import com.vivo.popcorn.proxy.ProxyCacheServer;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理播放：开启代理缓存的 http 地址通过本地代理播放，其余直接播放
 */

public class ProxyPlayer extends UnitedPlayer {

    private static final String TAG = "ProxyPlayer";
    /**
     * True only while the current playback goes through the proxy cache; openPlay sets it and
     * resetProxyInfo clears it, and most proxy steps check it first.
     */
    private boolean mUseProxyCache;
    /**
     * Built from the cache key and this instance's hashCode, so two players on the same content
     * get separate sessions; empty means no session is active.
     */
    private String mUniqueKey = "";//唯一缓存Key
    private String mCacheKey = "";//缓存key
    private String mProxyUrl = "";//代理地址
    private String mThirdPartyUrl = "";//三方缓存地址
    /**
     * Set by the local proxy listener; a replay only goes ahead while this is true.
     */
    private boolean mIsBuffering = false;
    /**
     * Bound to the main looper, so the replay runnable runs on the UI thread.
     */
    private Handler mUIHandler;
    private boolean mRetryWhenPreloadTimeOut = true;
    private String mOriginalPlayUrl = "";
    /**
     * Used only until openPlay reads the app id from the params.
     */
    private String mAppId = "com.vivo.popcorn";

    public ProxyPlayer(Context context) {
        this(context, Constants.PlayerType.EXO_PLAYER);
    }

    public ProxyPlayer(Context context, Constants.PlayerType playerType) {
        this(context, playerType, null);
    }

    public ProxyPlayer(Context context, PlayerParams playerParams) {
        this(context, Constants.PlayerType.EXO_PLAYER, playerParams);
    }

    public ProxyPlayer(Context context, Constants.PlayerType playerType, PlayerParams playerParams) {
        super(context, playerType, playerParams);
        mUIHandler = new Handler(context.getMainLooper());
    }

    /**
     * For example, "abc" and "12345" give "abc_12345".
     */
    private static String generateUniquekey(String _id, String _hashcode) {
        return _id + "_" + _hashcode;
    }

    /**
     * Buffering start arms a replay check; buffering end or playback completion cancels any
     * pending check.
     */
    private ILocalProxyListener mLocalProxyListener = new ILocalProxyListener() {
        @Override
        public void onStateChanged(Constants.PlayerState _state) {
            if (_state == Constants.PlayerState.BUFFERING_START) {
                mIsBuffering = true;
                mayReplay();
            } else if (_state == Constants.PlayerState.BUFFERING_END || _state == Constants.PlayerState.PLAYBACK_COMPLETED) {
                mIsBuffering = false;
                removeReplayRunnable();
            }
        }
    };

    /**
     * 生成本地代理
     */
    private void initProxyInfo(PlayerParams _playerParams) {
        // The cache key comes from the explicit cache key if one is set, otherwise from the play
        // URL, and is passed through makeDiskId.
        mOriginalPlayUrl = _playerParams.getPlayUrl();
        mAppId = _playerParams.appId();

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, Object> tag = new HashMap<>();

        //缓存Key
        mCacheKey = Utils.makeDiskId(TextUtils.isEmpty(_playerParams.getCacheKey())
                ? mOriginalPlayUrl
                : _playerParams.getCacheKey());
        putObjectToMap(tag, "cache_key", mCacheKey);
        if (!_playerParams.shouldStartProxyCache()) {
            getPlayWhenReady();
        }
        //唯一缓存Key
        mUniqueKey = generateUniquekey(mCacheKey, String.valueOf(hashCode()));
        putObjectToMap(tag, "unique_key", mUniqueKey);
        putObjectToMap(tag, "share_url", _playerParams.getShareUrl());

        // The trace id and content id are nested under "trans_params" inside the tag.
        HashMap<String, Object> transMap = new HashMap<>();
        putObjectToMap(transMap, "private_trace_id", _playerParams.getTraceId());
        putObjectToMap(transMap, "content_id", _playerParams.getContentId());
        putObjectToMap(tag, "trans_params", transMap);
        //generate proxyUrl
        mProxyUrl = ProxyCacheServer.getServer().getProxyUrl(mAppId, mOriginalPlayUrl, headers, tag);
        //thirdPartyUrl
        putObjectToMap(tag, "third_party", "1");
        // The tag is changed after the first URL is built, so the third-party URL differs only by
        // the "third_party" flag. Swapping these steps would put the flag in both URLs.
        mThirdPartyUrl = ProxyCacheServer.getServer().getProxyUrl(mAppId, mOriginalPlayUrl, headers, tag);
    }

    /**
     * A null value removes the key instead of storing null, so a missing share URL leaves no entry
     * in the tag.
     */
    private static void putObjectToMap(Map<String, Object> tag, String key, Object obj) {
        if (tag == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (obj == null) {
            tag.remove(key);
        } else {
            tag.put(key, obj);
        }
    }

    /**
     * Returns early when no session is active. Otherwise it releases the inner cache, removes the
     * server session, cancels a pending replay, clears the keep-alive switch and trace, and
     * unregisters the cache. The fields are cleared at the end, so a second call does nothing.
     */
    private void resetProxyInfo() {
        if (!mUseProxyCache || TextUtils.isEmpty(mUniqueKey)) {
            return;
        }
        PlayerService.get(mAppId).proxyCache().innerCache(mCacheKey).release();
        ProxyCacheServer.getServer().removeSession(mUniqueKey);
        removeReplayRunnable();
        PlayerService.get(mAppId).proxyCache().setKeepAliveSwitch(mUniqueKey, null);
        TraceManager.getInstance().removePlaybackPathTrace(mUniqueKey);
        ProxyCacheServer.getServer().unregisterCache(mUniqueKey);
        mUniqueKey = "";
        mUseProxyCache = false;
        mCacheKey = "";
        mOriginalPlayUrl = "";
        mRetryWhenPreloadTimeOut = true;
    }

    /**
     * Ends preload mode and lifts the flow limit to Long.MAX_VALUE when proxying.
     */
    private void unfreezePreloadLimit() {
        setIsPreload(false);
        if (mUseProxyCache) {
            updateFlowPolicy(Long.MAX_VALUE);
        }
    }

    /**
     * On first use it creates a KeepAliveSwitch with the rule for the URL's host from the
     * settings; later calls only move its allowed position.
     */
    private void updateFlowPolicy(long allowLength) {
        KeepAliveSwitch kas = PlayerService.get(mAppId).proxyCache().keepAliveSwitch(mUniqueKey);
        if (kas == null) {
            kas = new KeepAliveSwitch(mUniqueKey, mOriginalPlayUrl);
            kas.setSource(PlayerService.get(mAppId).settings().getRule(UriUtils.getHost(mOriginalPlayUrl)));
            kas.updatePosition(allowLength);
            PlayerService.get(mAppId).proxyCache().setKeepAliveSwitch(mUniqueKey, kas);
        } else {
            kas.updatePosition(allowLength);
        }
    }

    @Override
    public MediaLoadingInfo getLoadingInfo() {
        MediaLoadingInfo mediaLoadingInfo = super.getLoadingInfo();
        if (mediaLoadingInfo != null) {
            // Adds this session's playback path trace to the base loading info.
            mediaLoadingInfo.addExtraInfo("playback_trace", TraceManager.getInstance().getPlaybackPathTrace(mUniqueKey));
            return mediaLoadingInfo;
        }
        return null;
    }

    @Override
    public String getProxyUrl() {
        return mProxyUrl;
    }

    @Override
    public String getSharedThirdPartyUrl() {
        // Returns an empty string when the player is not proxying.
        return mUseProxyCache ? mThirdPartyUrl : "";
    }

    /**
     * Restarts the 2000 ms timer, so repeated calls move the check back instead of stacking it.
     */
    public void mayReplay() {
        mUIHandler.removeCallbacks(mReplayRunnable);
        mUIHandler.postDelayed(mReplayRunnable, 2000L);
    }

    public void removeReplayRunnable() {
        mUIHandler.removeCallbacks(mReplayRunnable);
    }

    @Override
    public void openPlay(PlayerParams playerParams) {
        resetProxyInfo();
        // Both the flag and an "http" prefix are needed; "https" also matches the prefix.
        mUseProxyCache = playerParams.useProxyCache() && playerParams.getPlayUrl().startsWith("http");
        // Preloading means proxying while the proxy cache has not been told to start and
        // play-when-ready is off.
        boolean needPreload = mUseProxyCache && !playerParams.shouldStartProxyCache() && !getPlayWhenReady();
        if (mUseProxyCache) {
            initProxyInfo(playerParams);
            mRetryWhenPreloadTimeOut = playerParams.getRetryWhenPreloadTimeOut();
            setRetryWhenPreloadTimeOut(mRetryWhenPreloadTimeOut);
            addLocalProxyListener(mLocalProxyListener);
            TraceManager.getInstance().createPlaybackTrace(mUniqueKey);
            //session trace connection
            HashMap<String, Object> tag = new HashMap<>();
            putObjectToMap(tag, "private_trace_id", playerParams.getTraceId());
            putObjectToMap(tag, "content_id", playerParams.getContentId());

            // Reads whether an earlier preload for this key was still fetching before it is
            // cancelled, because the answer sets the flow allowance.
            boolean preloading = PlayerService.get(mAppId).proxyCache().cache(mCacheKey, false).preload().isFetching();
            PlayerService.get(mAppId).proxyCache().cache(mCacheKey, false).preload().cancel();
            // With preload on and a preload still fetching, the allowance is 819200; with preload
            // on and no fetch, it is 0; without preload, it is Long.MAX_VALUE.
            updateFlowPolicy(needPreload ? preloading ? 819200 : 0 : Long.MAX_VALUE);
            ProxyCacheServer.getServer().registerCache(mUniqueKey);
            // Prepares the inner cache to fetch from offset 0 with an end of -1, tagged with the
            // session's trace and content ids.
            PlayerService.get(mAppId).proxyCache().innerCache(mCacheKey).setUri(playerParams.getPlayUrl()).prepareFetch(0L, -1L, 1, mUniqueKey, tag);
            // Server errors start a replay check only while buffering.
            ProxyCacheServer.getServer().registerListener(mUniqueKey, new ErrorReporter.ErrorListener() {
                @Override
                public void onServerException(long currentTime, long seek, Exception e) {
                    //只有在缓冲的时候错误才会进行切换
                    if (mIsBuffering) {
                        mayReplay();
                    }
                }
            });
            // The base player then opens the proxy URL instead of the original one.
            playerParams.setProxyUrl(mProxyUrl);

        }
        super.openPlay(playerParams);
        // Preload mode is set only after the base player has opened the source.
        if (needPreload) {
            setIsPreload(true);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        super.pause();
    }

    @Override
    public void release() {
        // The base player is released first and the proxy session is torn down afterwards.
        super.release();
        resetProxyInfo();
    }

    @Override
    public void replacePlayerParams(PlayerParams playerParams) {
        if (playerParams == null || !mUseProxyCache) {
            return;
        }
        // The source URL is replaced only when the new cache key matches the current one, which
        // keeps the same cached content under a new URL.
        String cacheKey = Utils.makeDiskId(playerParams.getCacheKey());
        if (!TextUtils.isEmpty(cacheKey) && cacheKey.equals(mCacheKey) && !TextUtils.isEmpty(playerParams.getPlayUrl())) {
            PlayerService.get(mAppId).proxyCache().cache(mCacheKey).setUri(playerParams.getPlayUrl());
        }
    }

    private Runnable mReplayRunnable = new Runnable() {
        @Override
        public void run() {
            // All four conditions are checked when the timer fires, not when it was scheduled. The
            // error is recorded with -1 values before the replay.
            if (mUseProxyCache && !TextUtils.isEmpty(mProxyUrl) && ProxyCacheServer.getServer().hasError(mUniqueKey) && mIsBuffering) {
                ProxyCacheServer.getServer().recordError(mUniqueKey, -1L, -1L, null);
                replay();
                //添加服务器异常容灾trace
                TraceManager.getInstance().addPlaybackPathTrace(mUniqueKey, "r_pl");
            }
        }
    };

    public void replay() {
        // Only ExoPlayerImpl supports this; with any other implementation nothing happens. The
        // bookmark is set before reopening so playback resumes at the current position.
        if (mPlayerImpl instanceof ExoPlayerImpl) {
            ((ExoPlayerImpl) mPlayerImpl).setBookmarkPosition(getCurrentPosition());
            ((ExoPlayerImpl) mPlayerImpl).openUrl(mProxyUrl);
        }
    }

    @Override
    public void reset() {
        super.reset();
        resetProxyInfo();
    }

    @Override
    public void setPlayWhenReady(boolean isPlay) {
        // The preload limit is lifted before the call is passed to the base player, so fetching is
        // not held back once playback is requested.
        if (isPlay) {
            unfreezePreloadLimit();
        }
        super.setPlayWhenReady(isPlay);
    }

    @Override
    public void setSuspendBuffering(boolean suspendBuffering) {
        super.setSuspendBuffering(suspendBuffering);
    }

    @Override
    public void start() throws IllegalStateException {
        // Starting playback lifts the preload limit before the base player starts.
        unfreezePreloadLimit();
        super.start();
    }
}
