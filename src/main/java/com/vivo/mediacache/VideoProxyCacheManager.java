/*
 * Keeps one cache manager per app id and turns the caller's config, preload and query calls into
 * calls on the PlayerService for that id. get creates or returns the shared instance. initConfig
 * copies a VideoCacheConfig, usually made by the nested Build, into the service's cache config and
 * options once. Query methods map a URL to a disk id with Utils.makeDiskId and read the matching
 * cache entry, while startCacheTask and stopCacheTask start and cancel preloads keyed by the
 * media's cache_key. setGlobalProxyCacheListener turns task events into info codes and maps for
 * the app's listener on the UI thread, and feeds finished transfers to the bandwidth estimate.
 */
package com.vivo.mediacache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.mediacache.listener.IProxyCacheListener;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.FileUtils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.base.thread.HandlerThreads;
import com.vivo.popcorn.bandwidth.BandwidthManager;
import com.vivo.popcorn.bandwidth.BandwidthMeter2.TransferSample;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.cache.CacheConfig;
import com.vivo.popcorn.export.cache.CacheOptions;
import com.vivo.popcorn.export.cache.ProxyRule;
import com.vivo.popcorn.export.listeners.store.Callback;
import com.vivo.popcorn.export.proxycache.CacheUser;
import com.vivo.popcorn.export.proxycache.CacheTask;
import com.vivo.popcorn.export.proxycache.PreloadTask;
import com.vivo.popcorn.export.proxycache.TaskListener;
import com.vivo.popcorn.io.connect.cronet.CronetManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoProxyCacheManager {
    private static final String TAG = "VideoProxyCacheManager";
    /**
     * Registry of managers by app id, filled lazily by get; nothing in this class removes an
     * entry.
     */
    private static final Map<String, VideoProxyCacheManager> sManagers = new HashMap<>();
    /**
     * Read on the UI thread inside notifyProxyCacheInfo, so replacing it also changes where
     * notifications already posted but not yet run are delivered.
     */
    private IProxyCacheListener mGlobalProxyCacheListener;
    /**
     * Null until initConfig. After that it holds the first config passed in, and
     * getLimitBufferSize uses its own default while it is null.
     */
    private VideoCacheConfig mCacheConfig;
    /**
     * Default app id, used when the given id is null or empty.
     */
    private String mAppId = "com.vivo.popcorn";

    private VideoProxyCacheManager(String appId) {
        // Applies the same empty-id fallback as get, so a manager's mAppId matches the key it is
        // stored under.
        this.mAppId = TextUtils.isEmpty(appId) ? this.mAppId : appId;
    }

    public static VideoProxyCacheManager get(String appId) {
        // Both null and "" map to the default id, so they share one manager.
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }
        Map<String, VideoProxyCacheManager> vpcm = sManagers;
        VideoProxyCacheManager manager = vpcm.get(appId);
        if (manager == null) {
            // The second lookup under the class lock stops two threads that both missed above from
            // each creating and storing a manager for one id.
            synchronized (VideoProxyCacheManager.class) {
                manager = vpcm.get(appId);
                if (manager == null) {
                    manager = new VideoProxyCacheManager(appId);
                    vpcm.put(appId, manager);
                }
            }
        }
        return manager;
    }

    /**
     * Reads the cache_key entry. Any value that is not a String, including a missing one, gives
     * null.
     */
    public static String getCacheKey(Map<String, Object> mediaExt) {
        if (mediaExt == null) {
            return null;
        }
        Object value = mediaExt.get("cache_key");
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    /**
     * Only a Long counts. An Integer stored under cache_size returns 0, and startCacheTask then
     * replaces that with the limit buffer size.
     */
    public static long getCacheSize(Map<String, Object> mediaExt) {
        if (mediaExt == null) {
            return 0L;
        }
        Object value = mediaExt.get("cache_size");
        if (value instanceof Long) {
            return (Long) value;
        }
        return 0;
    }

    /**
     * Builds the info map sent with each notification. Task extras go in first, so the url and
     * total_length written next replace any extras with those names.
     */
    private Map<String, Object> transferCacheInfoToMap(CacheTask cacheTask) {
        HashMap<String, Object> extra = new HashMap<>();
        if (cacheTask.getExtras() != null) {
            extra.putAll(cacheTask.getExtras());
        }
        extra.put("url", cacheTask.getUrl());
        extra.put("total_length", cacheTask.getTotalSize());
        // Codes of 1001 and above are treated as errors: a state with code 1001 adds cache_err_msg
        // and cache_err_code, while one with code 1000 adds neither.
        if (cacheTask.getState() != null && cacheTask.getState().code() >= 1001) {
            extra.put("cache_err_msg", cacheTask.getState().message());
            extra.put("cache_err_code", cacheTask.getState().code());
        }
        if (!TextUtils.isEmpty(cacheTask.getProtocol())) {
            extra.put("protocol", cacheTask.getProtocol());
        }
        return extra;
    }

    public void addConnectionListener(Callback callback) {
        PlayerService.get(this.mAppId).netsdk().addConnectionListener(callback);
    }

    /**
     * Returns at once. The recursive delete runs delayMs later on the shared handler thread, so
     * the files still exist when this method returns.
     */
    public void clearCache(final File file, int delayMs) {
        HandlerThreads.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteRecursively(file);
            }
        }, delayMs);
    }

    public long getBitrateEstimate() {
        return BandwidthManager.getInstance().getBitrateEstimate();
    }

    public String getCachePath(String url) {
        // Each query method below keys by Utils.makeDiskId(url), so all of them look up the entry
        // for the same id.
        String key = Utils.makeDiskId(url);
        return PlayerService.get(this.mAppId).proxyCache().cache(key, false).path();
    }

    public long getLimitBufferSize() {
        VideoCacheConfig videoCacheConfig = this.mCacheConfig;
        // Without a config the limit is 819200 (800 x 1024). Build's own default for this field is
        // 2097152.
        return videoCacheConfig != null ? videoCacheConfig.getLimitBufferSize() : 819200L;
    }

    public long getVideoCacheSize(String url) {
        String key = Utils.makeDiskId(url);
        return PlayerService.get(this.mAppId).proxyCache().cache(key, false).length();
    }

    public boolean hasCacheConfig() {
        return this.mCacheConfig != null;
    }

    public void initConfig(VideoCacheConfig config) {
        // Only the first call takes effect. Later calls return without touching the service
        // settings, even if their config differs.
        if (this.mCacheConfig != null) {
            return;
        }
        this.mCacheConfig = config;
        // Cronet is set up only when QUIC is enabled; setQuicHostList uses the same CronetManager
        // instance.
        if (config.supportQuic()) {
            CronetManager.getInstance().init(this.mCacheConfig.getContext());
        }
        // Copies config values into the PlayerService settings and options for this manager's app
        // id.
        CacheConfig cc = PlayerService.get(this.mAppId).settings().getConfig();
        cc.setMaxSize(this.mCacheConfig.getCacheSize());
        cc.setCacheDir(this.mCacheConfig.getCacheRoot());
        cc.setExpireTime(this.mCacheConfig.getExpiredTime());
        CacheOptions co = PlayerService.get(this.mAppId).settings().getOptions();
        // Takes the read timeout first, then the connect timeout.
        co.setTimeouts(this.mCacheConfig.getReadTimeOut(), this.mCacheConfig.getConnTimeOut());
        co.setHttp2Enabled(this.mCacheConfig.supportHttp2());
        co.setPingIntervalMs(this.mCacheConfig.getPingInterval());
        co.setStreamWindowSize(this.mCacheConfig.getStreamWindowSize());
        co.setDnsResolveFailedRetry(this.mCacheConfig.supportDnsResolveFailedRetry());
        co.setHttpDnsAccountId(this.mCacheConfig.httpdnsAccountId());
        co.setVerbose(false);
        co.setProxyEnabled(this.mCacheConfig.supportProxy());
        // mkdir creates only the last directory, so the root's parent must already exist for the
        // root to be created here.
        if (!this.mCacheConfig.getCacheRoot().exists()) {
            this.mCacheConfig.getCacheRoot().mkdir();
        }
    }

    public boolean isCacheCompleted(String url) {
        String key = Utils.makeDiskId(url);
        return PlayerService.get(this.mAppId).proxyCache().cache(key, false).complete();
    }

    /**
     * Returns the cache entry itself, so a caller can read complete(), length() and path() from a
     * single lookup.
     */
    public CacheUser isCacheCompletedByComplex(String url) {
        String key = Utils.makeDiskId(url);
        return PlayerService.get(this.mAppId).proxyCache().cache(key, false);
    }

    /**
     * Posts to the UI thread and checks the listener there, so a listener set to null before the
     * post runs receives nothing; params is passed along as given.
     */
    public void notifyProxyCacheInfo(final int what, final Map<String, Object> params) {
        WorkerThreadHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (VideoProxyCacheManager.this.mGlobalProxyCacheListener != null) {
                    VideoProxyCacheManager.this.mGlobalProxyCacheListener.onProxyCacheInfo(what, params);
                }
            }
        });
    }

    /**
     * Any exception from the network layer propagates to the caller.
     */
    public void preconnect(String scheme, String host) throws Exception {
        PlayerService.get(this.mAppId).netsdk().preconnect(scheme, host);
    }

    public void setCapturePrivateInfoEnable(boolean enable) {
        PlayerService.get(this.mAppId).settings().getOptions().setCapturePrivateInfo(enable);
    }

    /**
     * Stores the listener and registers a TaskListener that translates task events. Each call
     * registers one more TaskListener, and every one of them forwards to whichever listener is
     * stored when it fires.
     */
    public void setGlobalProxyCacheListener(IProxyCacheListener listener) {
        this.mGlobalProxyCacheListener = listener;
        PlayerService.get(this.mAppId).listeners().addListener(new TaskListener() {
            @Override
            public void onStart(CacheTask cacheTask) {
                if (cacheTask == null) {
                    return;
                }
                // The start reports the network protocol received; progress past the limit, success
                // and errors have their own codes.
                VideoProxyCacheManager.this.notifyProxyCacheInfo(ProxyCacheConstants.MSG_NETWORK_PROTOCOL_RECEIVED, transferCacheInfoToMap(cacheTask));
            }

            @Override
            public void onProgressChanged(CacheTask cacheTask) {
                if (cacheTask == null) {
                    return;
                }
                // Notify once the cached range crosses the limit buffer size
                if (cacheTask.getPrefetchSegment() != null && cacheTask.getCacheSegment() != null && cacheTask.getPrefetchSegment().end < VideoProxyCacheManager.this.getLimitBufferSize() && cacheTask.getCacheSegment().end >= VideoProxyCacheManager.this.getLimitBufferSize()) {
                    // With a limit of 819200, a prefetch end of 500000 and a cache end of 819200,
                    // this fires. A cache end of 819199, or a prefetch end already at 819200, does
                    // not.
                    VideoProxyCacheManager.this.notifyProxyCacheInfo(ProxyCacheConstants.MSG_VIDEO_LIMIT_CACHE_FINISHED, transferCacheInfoToMap(cacheTask));
                    PlayerLog.logWarn("VideoProxyCacheManager", " limit cache finished !!! " + cacheTask.getCacheKey());
                }
            }

            @Override
            public void onSuccess(CacheTask cacheTask) {
                if (cacheTask == null) {
                    return;
                }
                // Only prefetch tasks report MSG_VIDEO_CACHE_FINISHED; other successful tasks
                // still feed the bandwidth sample below.
                if (cacheTask.isPrefetch()) {
                    VideoProxyCacheManager.this.notifyProxyCacheInfo(ProxyCacheConstants.MSG_VIDEO_CACHE_FINISHED, transferCacheInfoToMap(cacheTask));
                }
                if (cacheTask.getExpectedSize() > 0) {
                    // Segment bounds are inclusive: start 0 and end 102399 give 102400 bytes,
                    // which is not above the 102400 threshold, so no sample is recorded. Transfers
                    // with zero duration are skipped too.
                    long length = (cacheTask.getCacheSegment().end - cacheTask.getCacheSegment().start) + 1;
                    long duration = cacheTask.getTransferDuration();
                    if (length > 102400L && duration > 0) {
                        BandwidthManager.getInstance().onTransferEnded(new TransferSample(duration, length));
                    }
                }
            }

            @Override
            public void onFinish(CacheTask cacheTask) {
                // Finishing only logs the cached range; listeners get no notification for it.
                if (cacheTask != null && cacheTask.getCacheSegment() != null) {
                    PlayerLog.logWarn("VideoProxyCacheManager", "onFinish disk = " + cacheTask.getCacheKey() + " range = " + cacheTask.getCacheSegment().start + "  - " + cacheTask.getCacheSegment().end);
                }
            }

            @Override
            public void onError(CacheTask cacheTask) {
                if (cacheTask == null) {
                    return;
                }
                // Errors are reported for every task, prefetch or not, with the error fields added
                // by transferCacheInfoToMap when the code is 1001 or above.
                VideoProxyCacheManager.this.notifyProxyCacheInfo(ProxyCacheConstants.MSG_VIDEO_CACHE_ERROR, transferCacheInfoToMap(cacheTask));
                PlayerLog.logWarn("VideoProxyCacheManager", " cache error !!! " + cacheTask.getCacheKey());
            }

            @Override
            public void onStop(CacheTask cacheTask) {
            }
        });
    }

    public void setKeepAliveSwitch(String host, int timeout, int maxIdleConnections) {
        // Builds a keep-alive rule for the host and stores it under that same host in this app's
        // settings.
        ProxyRule proxyRule = new ProxyRule(host);
        proxyRule.setKeepAlive(timeout, maxIdleConnections);
        PlayerService.get(this.mAppId).settings().putRule(host, proxyRule);
    }

    public void setQuicHostList(List<String> quicHosts) {
        // The hosts go to the CronetManager singleton, which every manager shares, unlike the
        // per-app settings.
        CronetManager.getInstance().setQuicHosts(quicHosts);
    }

    /**
     * Synchronized with stopCacheTask on this manager. The disk id comes from the cache_key in
     * mediaExt, not from uri, so stopCacheTask must be given that same cache_key.
     */
    public synchronized void startCacheTask(String uri, Map<String, String> urlLoadHeaders, Map<String, Object> mediaExt, Map<String, Object> extraHeaders) {
        String key = Utils.makeDiskId(getCacheKey(mediaExt));
        long cacheSize = getCacheSize(mediaExt);
        // A missing, non-Long or zero cache_size falls back to getLimitBufferSize.
        if (cacheSize == 0) {
            cacheSize = getLimitBufferSize();
        }
        boolean ret = PlayerService.get(this.mAppId).proxyCache().updateAlertPositionByUrl(uri, cacheSize);
        PlayerLog.logWarn("VideoProxyCacheManager", " startCacheTask url = " + uri + " diskId = " + key + " update = " + ret);
        // A true result from updateAlertPositionByUrl ends the call here, so this call creates no
        // preload.
        if (ret) {
            return;
        }
        PreloadTask preloadTask = PlayerService.get(this.mAppId).proxyCache().cache(key).setUri(uri).preload();
        preloadTask.setMapHeaders(urlLoadHeaders);
        preloadTask.setTransParams(extraHeaders);
        // The preload covers Segment(0, cacheSize), for example 0 to 819200 when no size was given
        // and no config is set.
        preloadTask.setSegment(new Segment(0L, cacheSize));
        preloadTask.start();
    }

    public synchronized void stopCacheTask(String cacheKey) {
        // An empty key only logs, with a Throwable so the log carries the caller's stack.
        if (TextUtils.isEmpty(cacheKey)) {
            PlayerLog.logDebug("VideoProxyCacheManager", " cacheKey is empty !!!!", new Throwable());
            return;
        }
        String key = Utils.makeDiskId(cacheKey);
        PlayerLog.logWarn("VideoProxyCacheManager", "stopCacheTask == " + key);
        // Cancels the preload of the entry under the same disk id that startCacheTask derived from
        // this key.
        PlayerService.get(this.mAppId).proxyCache().cache(key, false).preload().cancel();
    }

    /**
     * Collects cache settings and turns them into a VideoCacheConfig; any setter left uncalled
     * keeps the default below.
     */
    public static class Build {

        private Context mContext;
        /**
         * Has no default and stays null unless setCacheRoot is called, while initConfig calls
         * exists() on the config's cache root.
         */
        private File mCacheRoot;
        private boolean mFlowControl = false;
        private boolean mAutoClean = false;
        private boolean mSupportRedirect = false;
        private long mCacheSize = 2147483648L;
        private int mReadTimeOut = 60000;
        private int mConnTimeOut = 60000;
        private int mSocketTimeOut = 60000;
        private long mExpiredTime = 86400000L;
        private long mLimitBufferSize = 2097152L;
        private int mPort = 5555;
        private boolean mUseOkHttp = true;
        private boolean mIgnoreHeader = false;
        private boolean mMp4Enable = false;
        private boolean mUseBlockingProxy = false;
        private boolean mSupportHttp2 = true;
        private boolean mSupportQuic = false;
        private boolean mSupportProxy = true;
        private boolean mSupportDnsResolveFailedRetry = false;
        private String mHttpdnsAccountId = "";
        /**
         * initConfig passes these -1 defaults on to the cache options unchanged.
         */
        private int mPingInterval = -1;
        private int mStreamWindowSize = -1;

        public Build(Context context) {
            this.mContext = context;
        }

        public VideoCacheConfig buildConfig() {
            // Arguments are positional and follow the VideoCacheConfig constructor, not field
            // order: supportProxy comes before supportQuic, which is last. Keep both aligned when
            // adding a field.
            return new VideoCacheConfig(mContext, mCacheRoot, mCacheSize, mFlowControl, mAutoClean, mSupportRedirect, mReadTimeOut, mConnTimeOut, mSocketTimeOut, mExpiredTime, mLimitBufferSize, mPort, mUseOkHttp, mIgnoreHeader, mMp4Enable, mUseBlockingProxy, mSupportHttp2, mSupportProxy, mSupportDnsResolveFailedRetry, mHttpdnsAccountId, mPingInterval, mStreamWindowSize, mSupportQuic);
        }

        public Build setAutoClean(boolean autoClean) {
            this.mAutoClean = autoClean;
            return this;
        }

        public Build setCacheRoot(File root) {
            this.mCacheRoot = root;
            return this;
        }

        public Build setCacheSize(long mMaxSize) {
            this.mCacheSize = mMaxSize;
            return this;
        }

        public Build setExpiredTime(long time) {
            this.mExpiredTime = time;
            return this;
        }

        public Build setFlowControl(boolean flowControl) {
            this.mFlowControl = flowControl;
            return this;
        }

        public Build setHttpdnsAccountId(String httpdnsAccountId) {
            this.mHttpdnsAccountId = httpdnsAccountId;
            return this;
        }

        public Build setIgnoreHeader(boolean ignoreHeader) {
            this.mIgnoreHeader = ignoreHeader;
            return this;
        }

        public Build setLimitBufferSize(long limitBufferSize) {
            this.mLimitBufferSize = limitBufferSize;
            return this;
        }

        public Build setMp4Enable(boolean enable) {
            this.mMp4Enable = enable;
            return this;
        }

        public Build setPingInterval(int pingInterval) {
            this.mPingInterval = pingInterval;
            return this;
        }

        public Build setPort(int port) {
            this.mPort = port;
            return this;
        }

        public Build setStreamWindowSize(int streamWindowSize) {
            this.mStreamWindowSize = streamWindowSize;
            return this;
        }

        public Build setSupportDnsResolveFailedRetry(boolean supportDnsResolveFailedRetry) {
            this.mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
            return this;
        }

        public Build setSupportHttp2(boolean supportHttp2) {
            this.mSupportHttp2 = supportHttp2;
            return this;
        }

        public Build setSupportProxy(boolean supportProxy) {
            this.mSupportProxy = supportProxy;
            return this;
        }

        public Build setSupportQuic(boolean supportQuic) {
            this.mSupportQuic = supportQuic;
            return this;
        }

        public Build setSupportRedirect(boolean supportRedirect) {
            this.mSupportRedirect = supportRedirect;
            return this;
        }

        /**
         * Sets all three timeouts together; initConfig passes only the read and connect timeouts
         * on to the cache options.
         */
        public Build setTimeOut(int tRead, int tConnect, int tSocket) {
            this.mReadTimeOut = tRead;
            this.mConnTimeOut = tConnect;
            this.mSocketTimeOut = tSocket;
            return this;
        }

        public Build setUseBlockingProxy(boolean useBlockingProxy) {
            this.mUseBlockingProxy = useBlockingProxy;
            return this;
        }

        public Build setUseOkHttp(boolean useOkHttp) {
            this.mUseOkHttp = useOkHttp;
            return this;
        }
    }

}
