/*
 * Holds network and proxy options as mutable fields. Every setter returns this, so calls can be
 * chained. Only setTimeouts checks its input; every other setter stores the value exactly as
 * given, and the getters return it unchanged.
 */
package com.vivo.popcorn.export.cache;

public class CacheOptions {

    private boolean capturePrivateInfo;
    private boolean proxyEnabled;
    private boolean dnsResolveFailedRetry;
    private boolean http2Enabled;
    /**
     * Timeouts are stored as long milliseconds, while pingIntervalMs is an int. All three default
     * to 0.
     */
    private long readTimeoutMs;
    private long connectTimeoutMs;
    private int pingIntervalMs;
    /**
     * Stays null until setHttpDnsAccountId is called, and that setter also accepts null.
     */
    private String httpDnsAccountId;
    private int streamWindowSize;


    /**
     * All fields start at Java defaults: false, 0, and a null httpDnsAccountId.
     */
    public CacheOptions(){}
    public long getConnectTimeoutMs() {
        return connectTimeoutMs;
    }

    public boolean isDnsResolveFailedRetry() {
        return dnsResolveFailedRetry;
    }

    public CacheOptions setCapturePrivateInfo(boolean capture) {
        this.capturePrivateInfo = capture;
        return this;
    }

    public int getPingIntervalMs() {
        return pingIntervalMs;
    }

    public int getStreamWindowSize() {
        return streamWindowSize;
    }

    public String getHttpDnsAccountId() {
        return httpDnsAccountId;
    }

    public boolean isCapturePrivateInfo() {
        return capturePrivateInfo;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public long getReadTimeoutMs() {
        return readTimeoutMs;
    }

    /**
     * Values of 0 or less are ignored, so the existing timeout stays. Because of that, a set
     * timeout can't be reset back to 0 through this method.
     */
    public CacheOptions setTimeouts(long readTimeoutMs, long connectTimeoutMs) {
        // Each timeout is checked on its own. For example, setTimeouts(5000, 0) updates only the
        // read timeout.
        if (readTimeoutMs > 0) {
            this.readTimeoutMs = readTimeoutMs;
        }

        if (connectTimeoutMs > 0) {
            this.connectTimeoutMs = connectTimeoutMs;
        }
        return this;
    }

    public CacheOptions setHttp2Enabled(boolean http2Enabled) {
        this.http2Enabled = http2Enabled;
        return this;
    }

    public boolean isHttp2Enabled() {
        return http2Enabled;
    }

    public CacheOptions setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
        return this;
    }

    // No-op: the flag is ignored.
    public CacheOptions setVerbose(boolean verbose) {
        return this;
    }

    /**
     * Stored without any range check, so 0 or negative sizes are passed on to whatever reads them.
     */
    public CacheOptions setStreamWindowSize(int size) {
        this.streamWindowSize = size;
        return this;
    }

    public CacheOptions setDnsResolveFailedRetry(boolean retry) {
        this.dnsResolveFailedRetry = retry;
        return this;
    }

    /**
     * Accepts null, which resets the account id to its default.
     */
    public CacheOptions setHttpDnsAccountId(String accountId) {
        this.httpDnsAccountId = accountId;
        return this;
    }

    /**
     * Stored without any range check, unlike the timeouts, so 0 or negative intervals are kept.
     */
    public CacheOptions setPingIntervalMs(int interval) {
        this.pingIntervalMs = interval;
        return this;
    }
}
