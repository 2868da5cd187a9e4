/*
 * Default bodies for the destroy, pause and resume callbacks; each takes the
 * PlayComponentLifecycle instance as $this and does nothing.
 */
package com.vivo.playengine.model;

/**
 * 组件内PlayModel的生命周期回调
 */
public final class PlayComponentLifecycleDefaultsKt {
    public static void $default$destroy(PlayComponentLifecycle $this) {
    }

    public static void $default$pause(PlayComponentLifecycle $this) {
    }

    public static void $default$resume(PlayComponentLifecycle $this) {
    }
}
