/*
 * Default for the horizontal rotate listener: invalidateView ignores its argument and always
 * returns false.
 */
package com.vivo.playengine.engine;

/**
 * 水平旋转监听器{@link UnitedPlayerView.IHorizontalRotateListener}的工具方法
 * <p>
 */
public final class HorizontalRotateListenerDefaults {

    public static boolean invalidateView(UnitedPlayerView.IHorizontalRotateListener iHorizontalRotateListener) {
        return false;
    }
}
