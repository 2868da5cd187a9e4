/*
 * Static helpers that take a PlayerStateListener, one variant also taking a boolean predicate.
 */
package com.vivo.video.player.listener.common;

public final class StateListenerUtils {
    public static void attachStateListenerIf(PlayerStateListener listener, boolean predicate) {
    }

    public static void attachStateListener(PlayerStateListener listener) {
    }
}
