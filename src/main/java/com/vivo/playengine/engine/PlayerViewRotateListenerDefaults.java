/*
 * Default for the view rotate listener: rotate ignores both the listener and deltaRotate and does
 * nothing.
 */
package com.vivo.playengine.engine;

/**
 * 旋转监听器{@link UnitedPlayerView.IPlayerViewRotateListener}的工具方法
 * <p>
 */
public final class PlayerViewRotateListenerDefaults {

    public static void rotate(UnitedPlayerView.IPlayerViewRotateListener iPlayerViewRotateListener, float deltaRotate) {
    }

}
