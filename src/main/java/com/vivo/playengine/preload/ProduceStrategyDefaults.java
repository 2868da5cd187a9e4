/*
 * Static fallback behaviour for CacheControl.ProduceStrategy operations, each taking the strategy
 * as a parameter. Most allow production or do nothing; WaterControlProduceStrategy forwards its
 * wrap, canPreloadNext and cancelPreload calls here.
 */
package com.vivo.playengine.preload;

import java.util.ArrayList;
import java.util.List;

public final class ProduceStrategyDefaults{

    /**
     * Wraps one resource in a one-element list; a null resource gives null rather than an empty
     * list.
     */
    public static List<CacheSlidingWindow.CacheResource> $default$wrap(CacheControl.ProduceStrategy $this, CacheSlidingWindow.CacheResource resource) {
        if (resource == null) {
            return null;
        }
        List<CacheSlidingWindow.CacheResource> toProduces = new ArrayList<>(1);
        toProduces.add(resource);
        return toProduces;
    }

    public static boolean $default$canProduceWithNotify(CacheControl.ProduceStrategy $this, String lastUuid, boolean isFinished) {
        return true;
    }

    public static boolean $default$canProduceWithoutNotify(CacheControl.ProduceStrategy $this) {
        return true;
    }

    public static void $default$notifyWaterControl(CacheControl.ProduceStrategy $this, String address, boolean needCache) {
    }

    public static void $default$onCheckPlayerCallbackTimeout(CacheControl.ProduceStrategy $this) {
    }

    /**
     * The next item may be preloaded only when it is not required: require true gives false, false
     * gives true.
     */
    public static boolean $default$canPreloadNext(CacheControl.ProduceStrategy $this, String nextUuid, boolean require) {
        return !require;
    }

    public static void $default$cancelPreload(CacheControl.ProduceStrategy $this, String nextUuid) {
    }

    public static void $default$stopAllTask(CacheControl.ProduceStrategy $this) {
    }

    public static void $default$onConsumeResource(CacheControl.ProduceStrategy $this, CacheSlidingWindow.CacheResource resource) {
    }
}
