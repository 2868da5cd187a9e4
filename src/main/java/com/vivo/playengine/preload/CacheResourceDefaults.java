/*
 * Static versions of the CacheResource default methods, each taking the resource as a parameter:
 * checkValid reports the resource back at once, getNotify gives no callback, and
 * getTargetCacheSize gives zero.
 */
package com.vivo.playengine.preload;

public final class CacheResourceDefaults {

    public static void $default$checkValid(CacheSlidingWindow.CacheResource $this, CacheSlidingWindow.Callback callback) {
        if (callback != null) {
            callback.callback($this);
        }
    }

    public static CacheSlidingWindow.Callback $default$getNotify(CacheSlidingWindow.CacheResource $this) {
        return null;
    }

    public static long $default$getTargetCacheSize(CacheSlidingWindow.CacheResource $this) {
        return 0;
    }
}
