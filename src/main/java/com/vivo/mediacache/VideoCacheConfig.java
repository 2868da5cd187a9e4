/*
 * Holds the settings a cache is built from: storage root and size limit, timeouts, port, feature
 * switches and HTTP tuning values. Four constructors form a chain, and each shorter one forwards
 * to the next longer one with fixed defaults. The chain ends in the full constructor, which is the
 * only place that assigns the fields. After construction only expired time, flow control, limit
 * buffer size and redirect support have setters. Those four values can change after other code has
 * already read them, while all the rest stay fixed.
 */
package com.vivo.mediacache;

import android.content.Context;

import java.io.File;

public class VideoCacheConfig {

    private String mHost;
    private Context mContext;
    private File mCacheRoot;
    private long mCacheSize;
    private boolean mFlowControl;
    private boolean mAutoClean;
    private boolean mSupportRedirect;
    private int mReadTimeOut;
    private int mConnTimeOut;
    private int mSocketTimeOut;
    private long mExpireTime;
    private long mLimitBufferSize;
    private int mPort;
    private boolean mUseOkHttp;
    private boolean mIgnoreHeader;
    private boolean mMp4Enable;
    private boolean mUseBlockingProxy;
    private boolean mSupportHttp2;
    private boolean mSupportProxy;
    private boolean mSupportDnsResolveFailedRetry;
    private String mHttpdnsAccountId;
    private int mPingInterval;
    private int mStreamWindowSize;
    private boolean mSupportQuic;

    /**
     * Shortest form: passes true for HTTP/2 and proxy support, false for DNS retry and an empty
     * account id. The next constructor then adds -1 for ping interval and stream window size, and
     * the one after adds false for QUIC.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long maxCacheSize,
            boolean isFlowControl, boolean isAutoClean,
            boolean isSupportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut,
            long expiredTime, long limitBufferSize, int port, boolean useOkHttp,
            boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy) {
        this(context, cacheRoot, maxCacheSize,
                isFlowControl, isAutoClean,
                isSupportRedirect, readTimeOut, connTimeOut, socketTimeOut,
                expiredTime, limitBufferSize, port, useOkHttp,
                ignoreHeader, mp4Enable, useBlockingProxy, true, true, false, "");
    }

    /**
     * Takes the HTTP/2, proxy, DNS retry and account id choices from the caller. Ping interval and
     * stream window size both become -1, the same values as the PING_INTERVAL and
     * STREAM_WINDOW_SIZE defaults.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long maxCacheSize,
            boolean isFlowControl, boolean isAutoClean,
            boolean isSupportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut,
            long expiredTime, long limitBufferSize, int port, boolean useOkHttp,
            boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy,
            boolean supportHttp2, boolean supportProxy, boolean supportDnsResolveFailedRetry, String httpdnsAccountId) {
        this(context, cacheRoot, maxCacheSize,
                isFlowControl, isAutoClean,
                isSupportRedirect, readTimeOut, connTimeOut, socketTimeOut,
                expiredTime, limitBufferSize, port, useOkHttp,
                ignoreHeader, mp4Enable, useBlockingProxy, supportHttp2, supportProxy,
                supportDnsResolveFailedRetry, httpdnsAccountId, -1, -1);
    }

    /**
     * Leaves only QUIC unspecified and passes false for it, which matches the SUPPORT_QUIC
     * default.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long maxCacheSize,
            boolean isFlowControl, boolean isAutoClean,
            boolean isSupportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut,
            long expiredTime, long limitBufferSize, int port, boolean useOkHttp,
            boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy,
            boolean supportHttp2, boolean supportProxy, boolean supportDnsResolveFailedRetry,
            String httpdnsAccountId, int pingInterval, int streamWindowSize) {
        this(context, cacheRoot, maxCacheSize,
                isFlowControl, isAutoClean,
                isSupportRedirect, readTimeOut, connTimeOut, socketTimeOut,
                expiredTime, limitBufferSize, port, useOkHttp,
                ignoreHeader, mp4Enable, useBlockingProxy, supportHttp2, supportProxy,
                supportDnsResolveFailedRetry, httpdnsAccountId, pingInterval, streamWindowSize, false);
    }

    /**
     * Every parameter is stored as given, with no checks. A null context or cache root, a negative
     * size or a -1 tuning value is kept unchanged, and the code that reads it must deal with it. A
     * new field has to be assigned here, and each shorter constructor then needs a default to
     * forward for it.
     */
    public VideoCacheConfig(Context context, File cacheRoot, long maxCacheSize,
            boolean isFlowControl, boolean isAutoClean,
            boolean isSupportRedirect, int readTimeOut, int connTimeOut, int socketTimeOut,
            long expiredTime, long limitBufferSize, int port, boolean useOkHttp,
            boolean ignoreHeader, boolean mp4Enable, boolean useBlockingProxy,
            boolean supportHttp2, boolean supportProxy, boolean supportDnsResolveFailedRetry,
            String httpdnsAccountId, int pingInterval, int streamWindowSize, boolean supportQuic) {
        mContext = context;
        mCacheRoot = cacheRoot;
        mCacheSize = maxCacheSize;
        mFlowControl = isFlowControl;
        mAutoClean = isAutoClean;
        mSupportRedirect = isSupportRedirect;
        mReadTimeOut = readTimeOut;
        mConnTimeOut = connTimeOut;
        mSocketTimeOut = socketTimeOut;
        mExpireTime = expiredTime;
        mLimitBufferSize = limitBufferSize;
        mPort = port;
        mUseOkHttp = useOkHttp;
        mIgnoreHeader = ignoreHeader;
        mMp4Enable = mp4Enable;
        mUseBlockingProxy = useBlockingProxy;
        mSupportHttp2 = supportHttp2;
        mSupportProxy = supportProxy;
        mSupportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        mHttpdnsAccountId = httpdnsAccountId;
        mPingInterval = pingInterval;
        mStreamWindowSize = streamWindowSize;
        mSupportQuic = supportQuic;
    }

    public Context getContext() {
        return mContext;
    }

    public File getCacheRoot() {
        return mCacheRoot;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public boolean isFlowControl() {
        return mFlowControl;
    }

    public boolean isAutoClean() {
        return mAutoClean;
    }

    public boolean isSupportRedirect() {
        return mSupportRedirect;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getSocketTimeOut() {
        return mSocketTimeOut;
    }

    public long getExpiredTime() {
        return mExpireTime;
    }

    public long getLimitBufferSize() {
        return mLimitBufferSize;
    }

    /**
     * Expired time is one of only four values that can change after construction. getExpiredTime
     * returns whichever value was set last, not the one passed to the constructor.
     */
    public void setExpiredTime(long time) {
        mExpireTime = time;
    }

    public void setFlowControl(boolean flowControl) {
        mFlowControl = flowControl;
    }

    public void setLimitBufferSize(long limitBufferSize) {
        mLimitBufferSize = limitBufferSize;
    }

    public void setSupportRedirect(boolean supportRedirect) {
        mSupportRedirect = supportRedirect;
    }

    /**
     * The feature switches from here on use the bare flag name rather than an is or get prefix.
     * Each returns the value fixed at construction, since none of them has a setter.
     */
    public boolean useOkHttp() {
        return mUseOkHttp;
    }

    public boolean ignoreHeader() {
        return mIgnoreHeader;
    }

    public boolean mp4Enable() {
        return mMp4Enable;
    }

    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    public boolean supportHttp2() {
        return mSupportHttp2;
    }

    public boolean supportProxy() {
        return mSupportProxy;
    }

    public boolean supportDnsResolveFailedRetry() {
        return mSupportDnsResolveFailedRetry;
    }

    /**
     * The shortest constructor supplies an empty string here. The other constructors store
     * whatever the caller passes, null included.
     */
    public String httpdnsAccountId() {
        return mHttpdnsAccountId;
    }

    /**
     * Returns -1 when the object was built through either of the two shortest constructors.
     */
    public int getPingInterval() {
        return mPingInterval;
    }

    /**
     * Like the ping interval, this is -1 unless the caller used one of the two longest
     * constructors.
     */
    public int getStreamWindowSize() {
        return mStreamWindowSize;
    }

    public boolean supportQuic() {
        return mSupportQuic;
    }
}
