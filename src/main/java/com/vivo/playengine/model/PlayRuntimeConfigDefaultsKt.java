/*
 * Default settings for PlayContext.PlayRuntimeConfig: the proxy is disabled, preloading is allowed
 * for any model and player, and the buffer watermark range is fixed.
 */
package com.vivo.playengine.model;

import android.util.Pair;

import com.vivo.playengine.engine.IRealPlayer;

public final class PlayRuntimeConfigDefaultsKt {
    public static boolean $default$disableProxy(PlayContext.PlayRuntimeConfig $this) {
        return true;
    }

    public static boolean $default$canPreloadPlayer(PlayContext.PlayRuntimeConfig $this, IPlayModel playModel, IRealPlayer playEngine) {
        return true;
    }

    public static Pair<Integer, Integer> $default$getWaterBufferRange(PlayContext.PlayRuntimeConfig $this, IPlayModel playModel, IRealPlayer realPlayer) {
        // The model and player are ignored, so every call returns the pair (5000, 10000): the low
        // bound first, then the high bound.
        int minBufferSize = 5 * 1000;
        int maxBufferSize = 10 * 1000;
        return new Pair<>(minBufferSize, maxBufferSize);
    }
}
