/*
 * A single rule: PolicyHolder allows play when this returns true.
 */
package com.vivo.video.player;

/**
 * 定义播放规则
 *
 */

public interface PlayGuard {
    boolean allowsPlay();
}
