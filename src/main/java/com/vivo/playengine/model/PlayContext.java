/*
 * Holds one playback configuration per module in a static map keyed by module name, and wires each
 * one into the proxy video cache, the player factory and preload tracking. Class loading registers
 * a default context. getCtxByModule looks up a module, falls back to that default, and runs init
 * lazily; init needs setAppCtx to have been called first. init builds the cache config, creates
 * the cache control, player factory and report manager, installs a global cache listener that
 * forwards cache events to CacheControl, and registers itself again. resume, pause and destroy fan
 * out to the components gathered during init, and setLifecycle can drive them from a
 * LifecycleOwner.
 */
package com.vivo.playengine.model;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vivo.mediabase.report.ReportManager;
import com.vivo.mediacache.VideoCacheConfig;
import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.VivoVideoEngine;
import com.vivo.playengine.engine.util.PreConnectionManger;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.preload.CacheControl;
import com.vivo.playengine.preload.UrlErrorVideos;
import com.vivo.playersdk.common.PlaySDKConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayContext implements PlayComponentLifecycle {
    /**
     * 800 * 1024 = 819200 bytes; used as the proxy's limit buffer size and as the size below which
     * a finished cache (event 8) is first reported as a limit-cache completion.
     */
    public final static long PRELOAD_LIMIT_SIZE = 800 * 1024;//800KB
    public final static String PROXY_CACHE_DIR = ".proxy-cache";
    /**
     * Not final: each new Builder reads it when constructed, so changing it later affects builders
     * made afterwards but not the default context already built at class load.
     */
    public static float DEFAULT_BASE_AUDIO_VOLUME = -12;
    private static final String TAG = "PlayContext";

    private ReportManager mReportManager;
    private static Context sBaseAppCtx;
    private boolean mEnableOptVolume;
    private boolean mEnalbeMultiBitrate;
    private boolean mEnableQuic;
    private String mQuicHosts; // Format: host1,host2
    private boolean mEnableH2;
    private boolean isEnableKeepAlive;
    private float mBaseAudioVolume;
    private File mCacheDir;
    private String module;
    private VideoProxyCacheManager mVideoProxyCacheManager;
    private RealPlayerFactory mRealPlayerFactory;
    private VideoCacheConfig mVideoCacheConfig;
    private CacheControl mCacheControl;
    /**
     * Set at the end of init; once true, init returns at once, so its setup runs at most once per
     * instance.
     */
    private boolean isInit;
    private boolean mEnablePlayerTimeout;
    private long mCatonTime;
    private boolean mEnablePreconnect;
    private PreConnectionManger mPreConnectionManger;
    private Permissions mPermissions;
    private boolean mCatonCheckWhenStart;
    /**
     * Weak so that this context, which lives on in the static map, does not keep the lifecycle
     * owner alive.
     */
    private WeakReference<LifecycleOwner> mOwner;
    /**
     * Created lazily by addComponent; resume, pause and destroy walk it in insertion order.
     */
    private List<PlayComponentLifecycle> components;
    private PlayRuntimeConfig mPlayRuntimeConfig;
    private boolean mFlowControlState;
    /**
     * Falls back to the default context when the module has no entry, and calls init on the
     * result, so the first lookup of a module performs its setup; throws for a null or empty
     * module.
     */
    public static PlayContext getCtxByModule(String module) {
        if (TextUtils.isEmpty(module)) {
            throw new IllegalArgumentException("module is empty");
        }
        PlayContext cxt = mPlayCtxs.get(module);
        if (cxt == null) {
            cxt = mPlayCtxs.get(DEFAULT_CTX);
        }
        return cxt.init();
    }

    public static VideoProxyCacheManager getVideoProxyManagerByModule(String module) {
        return getCtxByModule(module).getVideoProxyCacheManager();
    }

    public static void setAppCtx(Context appCtx) {
        // Keeps the application context, so the static field does not retain an Activity or other
        // short-lived Context passed in; init throws if this was never called.
        sBaseAppCtx = appCtx.getApplicationContext();
    }

    public static Context getAppCtx() {
        return sBaseAppCtx;
    }

    private static final String DEFAULT_CTX = "default_ctx";

    public boolean isEnablePlayerTimeout() {
        return mEnablePlayerTimeout;
    }


    /**
     * KEEPALIVE_COUNT and KEEPALIVE_TIME (20 * 1000 = 20000) go to setKeepAliveSwitch when
     * keep-alive is enabled.
     */
    private interface KEEPALIVE_CONFIG {
        int KEEPALIVE_DATA = 1024 * 4;// 4K
        int KEEPALIVE_COUNT = 15;
        int KEEPALIVE_TIME = 20 * 1000;
    }

    /**
     * 8 * 1000 = 8000, passed as all three values to setTimeOut in init.
     */
    private static final int DEFAULT_TIME_OUT = 8 * 1000;
    /**
     * Must stay above the static block, because static initializers run in text order and the
     * block registers the default context into this map.
     */
    private static Map<String, PlayContext> mPlayCtxs = new HashMap<>();

    /**
     * Replaces any context already registered under the same module; init calls this again so that
     * the map holds the initialized instance.
     */
    public static void regsiterPlayCtx(PlayContext ctx) {
        String m = ctx.getModule();
        if (TextUtils.isEmpty(m)) {
            throw new IllegalArgumentException("module id empty");
        }
        mPlayCtxs.put(m, ctx);
    }

    /**
     * Can be called before init; components added earlier receive the same fan-out as the ones
     * init adds.
     */
    public void addComponent(PlayComponentLifecycle con) {
        if (components == null) {
            components = new ArrayList<>();

        }
        components.add(con);
    }

    static {
        // Runs once at class load, so the default context exists before any getCtxByModule call;
        // keep-alive is off here even though Builder defaults it to on.
        VivoVideoEngineUtils.preloadPlayerSdk();
        Builder builder = new Builder();
        builder.enalbeMultiBitrate(false);
        builder.enableQuic(false);
        builder.enableOptVolume(false);
        builder.baseAudioVolume(DEFAULT_BASE_AUDIO_VOLUME);
        builder.quicHosts("");
        builder.enableH2(true);
        builder.isEnableKeepAlive(false);
        builder.enablePlayerTimeout(true);
        builder.catonTime(DateUtils.SECOND_IN_MILLIS);
        builder.catonCheckWhenStart(false);
        builder.module(DEFAULT_CTX);
        regsiterPlayCtx(builder.build());
    }

    public PlayContext init() {
        if (isInit) {
            return this;
        }
        Context ctx = sBaseAppCtx;
        if (ctx == null) {
            // Thrown whenever setAppCtx has not run, before any component is added, so isInit
            // stays false and a later call can retry.
            throw new IllegalArgumentException("context is null");
        }
        if (mCacheDir == null) {
            // With no cache dir from the builder, the cache goes under the external cache dir in
            // PROXY_CACHE_DIR.
            mCacheDir = new File(ctx.getExternalCacheDir(), PROXY_CACHE_DIR);
        }
        // The comma-separated QUIC hosts are parsed only when QUIC is on; each entry is trimmed
        // and blanks are dropped, so "a.com, ,b.com " yields [a.com, b.com].
        List<String> list = null;
        if (isEnableQuic()) {
            String hosts = getQuicHosts();
            if (!TextUtils.isEmpty(hosts)) {
                String[] hostArr = hosts.split(",");
                if (hostArr.length > 0) {
                    list = new ArrayList<>(hostArr.length);
                    for (String p : hostArr) {
                        if (!TextUtils.isEmpty(p)) {
                            p = p.trim();
                            if (!TextUtils.isEmpty(p)) {
                                list.add(p);
                            }
                        }
                    }
                }
            }
        }
        BBKLog.d(TAG, "enableH2:" + isEnableH2() + "enable keepalive:" + isEnableKeepAlive() + ",enable player timeout:" +
                isEnablePlayerTimeout() + ", enable multi bitrate:" + isEnalbeMultiBitrate()
                + ", enable quic:" + isEnableQuic()
                + ", quic host size:"
                + (list == null ? 0 : list.size()));
        // Cache size is 500 * 1024 * 1024 = 524288000 bytes; the limit buffer uses
        // PRELOAD_LIMIT_SIZE, and the QUIC and HTTP/2 switches follow this context's flags.
        VideoProxyCacheManager.Build b = new VideoProxyCacheManager.Build(ctx)
                .setCacheRoot(mCacheDir)
                .setCacheSize(500 * 1024 * 1024)
                .setFlowControl(true)
                .setLimitBufferSize(PRELOAD_LIMIT_SIZE)
                .setAutoClean(true)
                .setUseBlockingProxy(true)
                .setExpiredTime(1471228928L)
                .setSupportQuic(isEnableQuic())
                .setMp4Enable(true)
                .setIgnoreHeader(true)
                .setUseOkHttp(true)
                .setSupportHttp2(isEnableH2())
                .setSupportProxy(false)
                .setTimeOut(DEFAULT_TIME_OUT, DEFAULT_TIME_OUT, DEFAULT_TIME_OUT);
        if (isEnableH2()) {
            // HTTP/2 only: stream window 1 * 1024 * 1024 = 1048576 bytes and ping interval 90 *
            // 1000 = 90000.
            b.setStreamWindowSize(1 * 1024 * 1024).setPingInterval(90 * 1000);
        }

        mVideoCacheConfig = b.buildConfig();
        // The cache manager is looked up by this context's module name.
        mVideoProxyCacheManager = VideoProxyCacheManager.get(module);
        mVideoProxyCacheManager.initConfig(mVideoCacheConfig);
        // Components fan out in this order: CacheControl, then the player factory, then a hook
        // whose destroy calls VivoVideoEngine.destroy.
        mCacheControl = CacheControl.create();
        addComponent(mCacheControl);
        mRealPlayerFactory = new RealPlayerFactory(this);
        addComponent(mRealPlayerFactory);
        addComponent(new PlayComponentLifecycle() {
            @Override
            public void destroy() {
                VivoVideoEngine.destroy();
            }
        });
        mReportManager = ReportManager.create();
        // The host list is set only if parsing produced at least one host.
        if (list != null && list.size() > 0) {
            mVideoProxyCacheManager.setQuicHostList(list);
        }
        PlaySDKConfig.getInstance().setDebugLogEnabled(BBKLog.isDLoggable);
        PlaySDKConfig.getInstance().setReusePlayer(true);
        PlaySDKConfig.getInstance().setUseBlockingProxy(true);
        // Default Permissions deny protocol access, so private-info capture is turned on only when
        // the caller's Permissions override it.
        if (mPermissions.enableProtocolAccess()) {
            mVideoProxyCacheManager.setCapturePrivateInfoEnable(true);
        }
        if (isEnableKeepAlive()) {
            mVideoProxyCacheManager.setKeepAliveSwitch("*",
                    KEEPALIVE_CONFIG.KEEPALIVE_COUNT,
                    KEEPALIVE_CONFIG.KEEPALIVE_TIME);
        }
        // Maps proxy cache events to CacheControl: events 4, 8 and 300 notify with the last flag
        // true, 6 with false, 7 with an error, and 212 goes to PreConnectionManger separately from
        // that chain.
        mVideoProxyCacheManager.setGlobalProxyCacheListener((event, extra) -> {
            String url = (String) extra.get("url");
            String videoId = (String) extra.get("content_id");
            if (event == 8) {
                // A missing total_length counts as 0, which skips the small-file branch.
                long totalLen = extra.get("total_length") == null ? 0 : (long) extra.get("total_length");
                // Small files are reported twice, first with false and then with true; for example
                // 512000 bytes is below 819200, so both notifyPreload calls fire, while 0 or
                // 1000000 gives only the true call.
                if (totalLen != 0L && totalLen < PRELOAD_LIMIT_SIZE) {
                    BBKLog.d("CacheControl", "fake limit cache finished for url:" + url);
                    mCacheControl.notifyPreload(videoId, null, url, false);
                }
                BBKLog.d("CacheControl", "cache finished for url:" + url + ",total length:" + totalLen);
                mCacheControl.notifyPreload(videoId, null, url, true);
            } else if (event == 6) {
                BBKLog.d("CacheControl", "limit cache finished for url:" + url + ",videoId:" + videoId);
                mCacheControl.notifyPreload(videoId, null, url, false);
            } else if (event == 7) {
                String errMsg = (String) extra.get("cache_err_msg");
                int errCode = (int) extra.get("cache_err_code");
                BBKLog.d("CacheControl", "cache error for url:" + url + ",videoId = " + videoId + ",errorCode: " + errCode);
                mCacheControl.notifyPreloadWithError(videoId, null, url, errMsg, errCode);
                if (3404 == errCode || 3403 == errCode) { // record this videoId as an error video
                    // Each such videoId is saved once; the isSavedErrorVideo check prevents a
                    // repeat save.
                    if (!UrlErrorVideos.isSavedErrorVideo(videoId)) {
                        UrlErrorVideos.saveErrorVideos(videoId);
                    }
                }
            } else if (event == 4) {
                mCacheControl.notifyPreload(videoId, null, url, true);
            } else if (event == 300) {
                BBKLog.d("CacheControl", "cache internal error for url:" + url);
                mCacheControl.notifyPreload(videoId, null, url, true);
            }
            if (event == 212) {
                String protocol = (String) extra.get("protocol");
                // Passes getPreConnectionManger(), which stays null when preconnect is off or
                // network permission is denied.
                PreConnectionManger.notifyProtocal(getPreConnectionManger(), (String) extra.get("url"),
                        protocol);
            }
        });
        // Created only when both the preconnect flag and the network permission allow it; default
        // Permissions allow network.
        if (isEnablePreconnect() && mPermissions.enableNetwork()) {
            mPreConnectionManger = PreConnectionManger.create();
            mPreConnectionManger.init(this);
        }
        // Marked initialized and registered only after all setup, so an exception above leaves
        // isInit false.
        isInit = true;
        regsiterPlayCtx(this);
        return this;
    }

    public VideoProxyCacheManager getVideoProxyCacheManager() {
        return mVideoProxyCacheManager;
    }

    /**
     * Unset fields keep the defaults below: H2 and keep-alive on, caton time 1000, player timeout
     * and flow control on, and Permissions and PlayRuntimeConfig instances that use only the
     * interface defaults.
     */
    public static final class Builder {
        private String module;
        private boolean mEnableOptVolume;
        private boolean mEnalbeMultiBitrate;
        private boolean mEnableQuic;
        private float mBaseAudioVolume = DEFAULT_BASE_AUDIO_VOLUME;
        private String mQuicHosts = ""; // Format: host1,host2
        private File mCacheDir;
        private boolean mEnableH2 = true;
        private boolean isEnableKeepAlive = true;
        private long mCatonTime = 1000L;
        private boolean mEnablePlayerTimeout = true;
        private boolean mEnablePreconnect;
        private Permissions mPermissions = new Permissions() {
        };
        private boolean mCatonCheckWhenStart = false;
        private boolean mFlowControlState = true;
        private PlayRuntimeConfig mPlayRuntimeConfig = new PlayRuntimeConfig() {
        };

        /**
         * Builds without initializing or registering; the context can be found by module only
         * after regsiterPlayCtx, and init, which also registers it, runs on first lookup.
         */
        public PlayContext build() {
            PlayContext ctx = new PlayContext(this);
            return ctx;
        }

        public Builder playRuntimeConfig(PlayRuntimeConfig config) {
            mPlayRuntimeConfig = config;
            return this;
        }

        public Builder permissions(Permissions permissions) {
            mPermissions = permissions;
            return this;
        }

        public Builder cacheDir(File cacheDir) {
            mCacheDir = cacheDir;
            return this;
        }

        public Builder module(String m) {
            module = m;
            return this;
        }

        public Builder enablePlayerTimeout(boolean enable) {
            mEnablePlayerTimeout = enable;
            return this;
        }

        public Builder enablePreconnect(boolean enable) {
            mEnablePreconnect = enable;
            return this;
        }

        public Builder enableOptVolume(boolean optv) {
            mEnableOptVolume = optv;
            return this;
        }

        public Builder catonTime(long y) {
            mCatonTime = y;
            return this;
        }

        public Builder baseAudioVolume(float v) {
            mBaseAudioVolume = v;
            return this;
        }

        public Builder enableH2(boolean enable) {
            mEnableH2 = enable;
            return this;
        }

        public Builder enableQuic(boolean enable) {
            mEnableQuic = enable;
            return this;
        }

        public Builder enalbeMultiBitrate(boolean enable) {
            mEnalbeMultiBitrate = enable;
            return this;
        }

        public Builder quicHosts(String hosts) {
            mQuicHosts = hosts;
            return this;
        }

        public Builder isEnableKeepAlive(boolean enable) {
            isEnableKeepAlive = enable;
            return this;
        }

        public Builder catonCheckWhenStart(boolean cts) {
            mCatonCheckWhenStart = cts;
            return this;
        }

        public Builder flowControlState(boolean state) {
            mFlowControlState = state;
            return this;
        }
    }

    /**
     * Copies every builder field; the module is not checked here, but registration rejects a null
     * or empty module.
     */
    private PlayContext(Builder builder) {
        module = builder.module;
        mEnableOptVolume = builder.mEnableOptVolume;
        mBaseAudioVolume = builder.mBaseAudioVolume;
        mEnalbeMultiBitrate = builder.mEnalbeMultiBitrate;
        mEnableQuic = builder.mEnableQuic;
        mQuicHosts = builder.mQuicHosts;
        mEnableH2 = builder.mEnableH2;
        isEnableKeepAlive = builder.isEnableKeepAlive;
        mCatonTime = builder.mCatonTime;
        mCatonCheckWhenStart = builder.mCatonCheckWhenStart;
        mEnablePlayerTimeout = builder.mEnablePlayerTimeout;
        mCacheDir = builder.mCacheDir;
        mEnablePreconnect = builder.mEnablePreconnect;
        mPermissions = builder.mPermissions;
        mPlayRuntimeConfig = builder.mPlayRuntimeConfig;
        mFlowControlState = builder.mFlowControlState;
    }

    public boolean isEnableOptVolume() {
        return mEnableOptVolume;
    }

    public boolean isEnalbeMultiBitrate() {
        return mEnalbeMultiBitrate;
    }

    public boolean isEnableQuic() {
        return mEnableQuic;
    }

    public float getBaseAudioVolume() {
        return mBaseAudioVolume;
    }

    public String getQuicHosts() {
        return mQuicHosts;
    }

    public File getCacheDir() {
        return mCacheDir;
    }


    public boolean isEnableH2() {
        return mEnableH2;
    }

    public boolean isEnableKeepAlive() {
        return isEnableKeepAlive;
    }

    public String getModule() {
        return module;
    }

    public long getCatonTime() {
        return mCatonTime;
    }

    public boolean isEnablePreconnect() {
        return mEnablePreconnect;
    }

    public PreConnectionManger getPreConnectionManger() {
        return mPreConnectionManger;
    }

    public CacheControl getCacheControl() {
        return mCacheControl;
    }

    public boolean isCatonCheckWhenStart() {
        return mCatonCheckWhenStart;
    }

    public ReportManager getReportManager() {
        return mReportManager;
    }


    /**
     * Holds the owner weakly and adds an observer that acts only for the owner most recently
     * passed here; after a second call, events from the first owner fail the identity check and
     * only log.
     */
    public void setLifecycle(LifecycleOwner owner) {
        mOwner = new WeakReference<>(owner);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (mOwner != null && mOwner.get() != null && source == mOwner.get()) {
                    // Whatever this condition admits, only ON_RESUME, ON_PAUSE and ON_DESTROY lead
                    // to a call below.
                    if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY || isInit) {
                        BBKLog.d(TAG, "handle lifcycle : " + event);
                        if (event == Lifecycle.Event.ON_RESUME) {
                            resume();
                        } else if (event == Lifecycle.Event.ON_PAUSE) {
                            pause();
                        } else if (event == Lifecycle.Event.ON_DESTROY) {
                            destroy();
                        }
                    }
                } else {
                    BBKLog.d(TAG, "error owner");
                }
            }
        });
    }

    @Override
    public void resume() {
        if (components != null) {
            for (PlayComponentLifecycle con : components) {
                con.resume();
            }
        }
    }

    @Override
    public void pause() {
        if (components != null) {
            for (PlayComponentLifecycle con : components) {
                con.pause();
            }
        }
    }

    public RealPlayerFactory getRealPlayerFactory() {
        return mRealPlayerFactory;
    }

    public PlayRuntimeConfig getPlayRuntimeConfig() {
        return mPlayRuntimeConfig;
    }

    /**
     * Leaves the component list and isInit unchanged, so a later lookup returns this same instance
     * without running init again.
     */
    @Override
    public void destroy() {
        if (components != null) {
            for (PlayComponentLifecycle con : components) {
                con.destroy();
            }
        }
    }

    public Permissions getPermissions() {
        return mPermissions;
    }

    /**
     * Hooks a caller can override; the defaults allow player preload, keep the proxy on, and
     * return a water buffer range of (60 * 1000 = 60000, 0).
     */
    public interface PlayRuntimeConfig {
        default boolean canPreloadPlayer(IPlayModel model, IRealPlayer player) {
            return true;
        }

        default boolean disableProxy() {
            return false;
        }

        default Pair<Integer, Integer> getWaterBufferRange(IPlayModel model, IRealPlayer player) {
            return new Pair<Integer, Integer>(60 * 1000, 0);
        }
    }

    public boolean flowControlState() {
        return mFlowControlState;
    }

    /**
     * Defaults allow network use and deny protocol access; init reads both.
     */
    public interface Permissions {
        default boolean enableNetwork() {
            return true;
        }

        default boolean enableProtocolAccess() {
            return false;
        }

    }
}
