package com.vivo.popcorn.export.cache;

public class CacheOptions {

    private boolean useCache;
    private boolean offline;
    private boolean preload;
    private boolean thirdParty;
    private long rangeStart;
    private long rangeEnd;
    private int bufferSize;
    private String contentType;
    private int retryCount;


    /**
     * All fields start at Java defaults: false, 0, and a null contentType.
     */
    public CacheOptions(){}
    public long getRangeEnd() {
        return rangeEnd;
    }

    public boolean isPreload() {
        return preload;
    }

    public CacheOptions setUseCache(boolean use) {
        this.useCache = use;
        return this;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isUseCache() {
        return useCache;
    }

    public boolean isOffline() {
        return offline;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    /**
     * Values of 0 or less are ignored, so the existing bound stays. Because of that, a set range
     * can't be reset back to 0 through this method.
     */
    public CacheOptions setRange(long rangeStart, long rangeEnd) {
        if (rangeStart > 0) {
            this.rangeStart = rangeStart;
        }

        if (rangeEnd > 0) {
            this.rangeEnd = rangeEnd;
        }
        return this;
    }

    public CacheOptions setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
        return this;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public CacheOptions setOffline(boolean offline) {
        this.offline = offline;
        return this;
    }

    // No-op: the flag is ignored.
    public CacheOptions setVerbose(boolean verbose) {
        return this;
    }

    public CacheOptions setRetryCount(int count) {
        this.retryCount = count;
        return this;
    }

    public CacheOptions setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public CacheOptions setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public CacheOptions setBufferSize(int size) {
        this.bufferSize = size;
        return this;
    }
}
