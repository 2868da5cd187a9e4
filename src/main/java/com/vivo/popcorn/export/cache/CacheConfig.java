/*
 * Holds the on-disk cache limits for one app. These are a maximum size, an expiry time and a
 * directory under the external cache dir named proxyCache_ followed by the app id.
 */
package com.vivo.popcorn.export.cache;

import com.vivo.popcorn.base.prefs.PrefsManager;

import java.io.File;

public class CacheConfig {
    private long maxSize;
    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 ms.
     */
    private long expireTime = 48 * 60 * 60 * 1000L;//48小时
    private File cacheDir;
    private String cacheId;


    public CacheConfig(String appId) {
        cacheId = appId;
        // 500 * 1024 * 1024 = 524,288,000 bytes.
        maxSize = 500L * 1024 * 1024;
        cacheDir = new File(PrefsManager.getInstance().getContext().getExternalCacheDir(), "proxyCache_" + appId);
    }

    public CacheConfig setCacheDir(File cacheDir) {
        if (cacheDir == null || cacheDir.isFile()) {
            return this;
        }
        // Only the parent of the given dir is used. The name comes from the current dir, with "_"
        // + cacheId appended. For example, current dir proxyCache_a and argument /x/y give
        // /x/proxyCache_a_a, and each call appends the suffix again. A null argument, or a path
        // that exists as a regular file, is ignored.
        File parent = cacheDir.getParentFile();
        this.cacheDir = new File(parent, this.cacheDir.getName() + "_" + cacheId);
        return this;
    }

    public CacheConfig setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
