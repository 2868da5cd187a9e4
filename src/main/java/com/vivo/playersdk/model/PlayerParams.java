/*
 * Holds the settings for one playback session: source URL or file descriptor, bookmark, title,
 * proxy and cache switches, timeouts, decoder and volume values, and tracing ids. It is a mutable
 * holder with no behaviour beyond storing values. A caller builds one, adjusts it through the
 * setters, and hands it on; the getters only read back what was stored. Defaults depend on the
 * constructor: the one-argument path (also reached from the no-argument one) fills in a full set
 * of tuning values, while the three-argument path sets only URL, bookmark and title. The file
 * descriptor is transient, so it does not survive serialization.
 */
package com.vivo.playersdk.model;

import android.text.TextUtils;

import java.io.FileDescriptor;
import java.io.Serializable;

/**
 * Implements Serializable so instances can be written out and read back, for example when passed
 * between components; every non-transient field, public ones included, is part of the serialized
 * form.
 */
public class PlayerParams implements Serializable {
    /**
     * Fixed at 1, so Java serialization treats any stored instance as compatible; changing it
     * makes instances serialized earlier fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private String playUrl;
    private String proxyUrl;
    private String shareUrl;
    private int bookmarkPoint;
    private String title;
    private boolean supportUrlRedirect = false;
    private boolean openTrafficStat = false;
    private boolean cacheMedia = false;
    private boolean disableProxy = false;
    private boolean useCustomLoadControl = false;
    /**
     * Starts at PRELOAD_MODE_DEFAULT, which is 2, the long-period mode; setPreloadMode can only
     * move it within 0 to 2.
     */
    private int preloadMode = PRELOAD_MODE_DEFAULT;
    private boolean mUseProxyCache = false;
    private boolean mReportEnable = false;
    /**
     * Stays -1 until setCallerType is called, in whichever constructor path is used.
     */
    private int mCallerType = -1;
    /**
     * Public and writable directly, which bypasses the empty-string fallback in setAppId.
     */
    public String appId = "com.vivo.popcorn";

    private long mProbeSize;
    private long mAnalyzeDuration;
    private boolean mShouldFlushPackets;
    private boolean mShouldPacketBuffering;
    private int mFrameDropCount;
    private int mFirstFrameloadCount;
    private int mAnalyzeframeCount;
    private long mTimeout;
    private int mSkipLoopFilter;
    private boolean mDisableVideo;
    private boolean mUseMediaCodec;
    private float mBaseVolume;
    private float mMeanVolume;
    private float mMaxVolume;
    private boolean mShouldStartProxyCache;
    private int mConnectTimeOutMillis;
    private int mReadTimeOutMillis;
    private boolean mIsPreload;
    private boolean mRunInWorkThread;
    private boolean mCheckSurfaceTexture;
    private int mClearSurfaceSwitch;
    public long mMaxProxyBufferSizeBytes;
    public long mMinProxyBufferSizeBytes;
    private String traceId;
    private String cacheKey;
    public boolean mRetryWhenPreloadTimeOut;
    public int mSeiType;
    public int mNoPktDurationAdjust;
    private int mMoovLoc;
    /**
     * Transient, so it is skipped by serialization and is null on a deserialized copy even if it
     * was set before.
     */
    private transient FileDescriptor fd;
    private boolean mEnableAccurateSeek;

    private String contentId;

    // Preload mode, default to long period mode, see PRELOAD_MODE_XXX for details.
    public static final int PRELOAD_MODE_SHORT_PERIOD = 0;      // Short period
    public static final int PRELOAD_MODE_MEDIUM_PERIOD = 1;     // Medium period
    public static final int PRELOAD_MODE_LONG_PERIOD = 2;       // Long period
    public static final int PRELOAD_MODE_DEFAULT = PRELOAD_MODE_LONG_PERIOD;

    // Default value of HTTP connect timeout, in millis
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;

    // Default value of HTTP read timeout, in millis
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;

    /**
     * Delegates with an empty string rather than null, so both the play URL and the title start as
     * "" and the full default set below still applies.
     */
    public PlayerParams() {
        this("");
    }

    /**
     * Reuses the URL as the title with bookmark 0, then overwrites the Java zero defaults with the
     * tuning values below.
     */
    public PlayerParams(String playUrl) {
        this(playUrl, 0, playUrl);
        this.mProbeSize = 10240;
        this.mAnalyzeDuration = 100;
        this.mShouldFlushPackets = true;
        this.mShouldPacketBuffering = false;
        this.mFrameDropCount = 5;
        this.mFirstFrameloadCount = 2;
        this.mAnalyzeframeCount = 2;
        // 60,000,000 is the same value setTimeout(60) would store, because setTimeout multiplies
        // its argument by 1,000,000.
        this.mTimeout = 60000000;
        this.mSkipLoopFilter = 0;
        this.mDisableVideo = false;
        this.mUseMediaCodec = false;
        // All three volume levels share the same starting value of -12, kept separately so each
        // can be changed on its own.
        this.mBaseVolume = -12f;
        this.mMeanVolume = -12f;
        this.mMaxVolume = -12f;
        this.mShouldStartProxyCache = true;
        this.mConnectTimeOutMillis = DEFAULT_CONNECT_TIMEOUT_MILLIS;
        this.mReadTimeOutMillis = DEFAULT_READ_TIMEOUT_MILLIS;
        this.mIsPreload = false;
        this.mRunInWorkThread = false;
        this.mCheckSurfaceTexture = false;
        // The -1 values here and on the two proxy buffer sizes are the starting state until a
        // setter is called; setProxyBufferSizeBytes replaces both buffer sizes together.
        this.mClearSurfaceSwitch = -1;
        this.mMaxProxyBufferSizeBytes = -1;
        this.mMinProxyBufferSizeBytes = -1;
        // Public fields such as this one can also be written directly, besides through their
        // setter.
        this.mRetryWhenPreloadTimeOut = true;
        this.mSeiType = 0;
        this.mNoPktDurationAdjust = 0;
        this.mEnableAccurateSeek = false;
    }

    /**
     * Sets only these three fields; the tuning values from the one-argument constructor are not
     * applied. An instance built here has probe size 0, both HTTP timeouts 0,
     * retry-on-preload-timeout false and volumes 0. Field initializers still run, so preloadMode
     * is 2, mCallerType -1 and appId keeps its default.
     */
    public PlayerParams(String playUrl, int bookmarkPoint, String title) {
        this.bookmarkPoint = bookmarkPoint;
        this.playUrl = playUrl;
        this.title = title;
    }

    /**
     * A null or empty id falls back to the default package-style id, so appId is never left null
     * or empty through this setter.
     */
    public void setAppId(String id) {
        this.appId = TextUtils.isEmpty(id) ? "com.vivo.popcorn" : id;
    }
    public String appId() {
        return appId;
    }

    public boolean checkSurfaceTexture() {
        return this.mCheckSurfaceTexture;
    }

    public boolean enableAccurateSeek() {
        return this.mEnableAccurateSeek;
    }

    public int firstFrameLoadCount() {
        return this.mFirstFrameloadCount;
    }

    public int frameDropCount() {
        return this.mFrameDropCount;
    }

    public long getAnalyzeDuration() {
        return mAnalyzeDuration;
    }

    public int getAnalyzeFrameCount() {
        return this.mAnalyzeframeCount;
    }

    public float getBaseAudioVolume() {
        return this.mBaseVolume;
    }

    public int getBookmarkPoint() {
        return bookmarkPoint;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCallerType() {
        return this.mCallerType;
    }

    public int getClearSurfaceSwitch() {
        return this.mClearSurfaceSwitch;
    }

    public int getConnectTimeOutMillis() {
        return mConnectTimeOutMillis;
    }

    public String getContentId() {
        return this.contentId;
    }

    public boolean getDisableVideo() {
        return this.mDisableVideo;
    }

    /**
     * Returns null after deserialization or when no descriptor was set; the play URL is stored
     * independently and is not cleared by setting a descriptor.
     */
    public FileDescriptor getFileDescriptor() {
        return this.fd;
    }

    public float getMaxAudioVolume() {
        return this.mMaxVolume;
    }

    public long getMaxProxyBufferSizeBytes() {
        return this.mMaxProxyBufferSizeBytes;
    }

    public float getMeanAudioVolume() {
        return this.mMeanVolume;
    }

    public long getMinProxyBufferSizeBytes() {
        return this.mMinProxyBufferSizeBytes;
    }

    public int getMoovLoc() {
        return this.mMoovLoc;
    }

    public int getNoPktDurationAdjust() {
        return this.mNoPktDurationAdjust;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPreloadMode() {
        return preloadMode;
    }

    public long getProbeSize() {
        return mProbeSize;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public int getReadTimeOutMillis() {
        return mReadTimeOutMillis;
    }

    public boolean getRetryWhenPreloadTimeOut() {
        return this.mRetryWhenPreloadTimeOut;
    }

    public int getSeiType() {
        return this.mSeiType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSkipLoopFilter() {
        return mSkipLoopFilter;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public String getTitle() {
        return title;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isCacheMedia() {
        return cacheMedia;
    }

    public boolean isDisableProxy() {
        return disableProxy;
    }

    public boolean isOpenTrafficStat() {
        return openTrafficStat;
    }

    public boolean isPreload() {
        return mIsPreload;
    }

    public boolean isSupportUrlRedirect() {
        return supportUrlRedirect;
    }

    public boolean isUseCustomLoadControl() {
        return useCustomLoadControl;
    }

    public boolean mediaReportEnable() {
        return this.mReportEnable;
    }

    public boolean runInWorkThread() {
        return this.mRunInWorkThread;
    }

    public void setAnalyzeDuration(long analyzeDuration) {
        this.mAnalyzeDuration = analyzeDuration;
    }

    public void setAnalyzeFrameCount(int analyzeframeCount) {
        this.mAnalyzeframeCount = analyzeframeCount;
    }

    public void setBaseAudioVolume(float value) {
        this.mBaseVolume = value;
    }

    public void setBookmarkPoint(int bookmarkPoint) {
        this.bookmarkPoint = bookmarkPoint;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheMedia(boolean cacheMedia) {
        this.cacheMedia = cacheMedia;
    }

    public void setCallerType(int type) {
        this.mCallerType = type;
    }

    public void setCheckSurfaceTexture(boolean check) {
        this.mCheckSurfaceTexture = check;
    }

    public void setClearSurfaceSwitch(int enable) {
        this.mClearSurfaceSwitch = enable;
    }

    /**
     * Stored as given with no range check; the default of 8000 applies only on the one-argument
     * constructor path.
     */
    public void setConnectTimeoutMillis(int timeoutMillis) {
        mConnectTimeOutMillis = timeoutMillis;
    }

    public void setContentId(String id) {
        this.contentId = id;
    }

    public void setDisableProxy(boolean disable) {
        this.disableProxy = disable;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.mDisableVideo = disableVideo;
    }

    public void setEnableAccurateSeek(boolean enable) {
        this.mEnableAccurateSeek = enable;
    }

    /**
     * Held by reference only; the descriptor is not duplicated, and it is lost if the object is
     * serialized.
     */
    public void setFileDescriptor(FileDescriptor fd) {
        this.fd = fd;
    }

    public void setFirstFrameLoadCount(int firstFrameloadCount) {
        this.mFirstFrameloadCount = firstFrameloadCount;
    }

    public void setFrameDropCount(int frameDropCount) {
        this.mFrameDropCount = frameDropCount;
    }

    public void setIsPreload(boolean isPreLoad) {
        this.mIsPreload = isPreLoad;
    }

    public void setMaxAudioVolume(float value) {
        this.mMaxVolume = value;
    }

    public void setMeanAudioVolume(float value) {
        this.mMeanVolume = value;
    }

    public void setMediaReportEnable(boolean enable) {
        this.mReportEnable = enable;
    }

    public void setMoovLoc(int moovLoc) {
        this.mMoovLoc = moovLoc;
    }

    public void setNoPktDurationAdjust(int value) {
        this.mNoPktDurationAdjust = value;
    }

    public void setOpenTrafficStat(boolean openTrafficStat) {
        this.openTrafficStat = openTrafficStat;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPreloadMode(int mode) {
        // Only 0, 1 or 2 are accepted; any other value, such as 3 or -1, leaves the previous mode
        // in place without reporting anything.
        if (mode >= PRELOAD_MODE_SHORT_PERIOD && mode <= PRELOAD_MODE_LONG_PERIOD) {
            preloadMode = mode;
        }
    }

    public void setProbeSize(long probeSize) {
        this.mProbeSize = probeSize;
    }

    /**
     * Replaces both bounds in one call, in argument order min then max; the values are stored
     * exactly as passed, and either can stay -1.
     */
    public void setProxyBufferSizeBytes(long min, long max) {
        this.mMinProxyBufferSizeBytes = min;
        this.mMaxProxyBufferSizeBytes = max;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    /**
     * Like the connect timeout, stored as given; the 8000 default comes only from the one-argument
     * constructor.
     */
    public void setReadTimeoutMillis(int timeoutMillis) {
        mReadTimeOutMillis = timeoutMillis;
    }

    public void setRetryWhenPreloadTimeOut(boolean retry) {
        this.mRetryWhenPreloadTimeOut = retry;
    }

    public void setRunInWorkThread(boolean value) {
        this.mRunInWorkThread = value;
    }

    public void setSeiType(int type) {
        this.mSeiType = type;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShouldFlushPackets(boolean shouldFlushPackets) {
        this.mShouldFlushPackets = shouldFlushPackets;
    }

    public void setShouldPacketBuffering(boolean shouldPacketBuffering) {
        this.mShouldPacketBuffering = shouldPacketBuffering;
    }

    public void setSkipLoopFilter(int level) {
        this.mSkipLoopFilter = level;
    }

    /**
     * Sets the flag read by shouldStartProxyCache, which is separate from the useProxyCache flag;
     * the two start as true and false on the one-argument path.
     */
    public void setStartProxyCache(boolean startProxyCache) {
        this.mShouldStartProxyCache = startProxyCache;
    }

    public void setSupportUrlRedirect(boolean support) {
        this.supportUrlRedirect = support;
    }

    /**
     * timeout * 1000 is computed in int before the multiply by 1000L widens it to long, so 60
     * becomes 60,000,000, but any argument above 2,147,483 wraps during the first multiplication.
     */
    public void setTimeout(int timeout) {
        mTimeout = timeout * 1000 * 1000L;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUseCustomLoadControl(boolean enable) {
        this.useCustomLoadControl = enable;
    }

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.mUseMediaCodec = useMediaCodec;
    }

    /**
     * Independent of setStartProxyCache and setDisableProxy; each of the three proxy flags is
     * stored and read back on its own.
     */
    public void setUseProxyCache(boolean useProxyCache) {
        this.mUseProxyCache = useProxyCache;
    }

    public boolean shouldFlushPackets() {
        return mShouldFlushPackets;
    }

    public boolean shouldPacketBuffering() {
        return this.mShouldPacketBuffering;
    }

    public boolean shouldStartProxyCache() {
        return mShouldStartProxyCache;
    }

    public boolean useMediaCodec() {
        return this.mUseMediaCodec;
    }

    public boolean useProxyCache() {
        return this.mUseProxyCache;
    }
}
