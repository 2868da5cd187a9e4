/*
 * Defaults for four lifecycle members: onStarting, onFirstFrame and onCarton do nothing, and
 * isDowncastLive returns false for any model.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.IPlayModel;

/**
 * {@link OnPlayerLifeCycleListener} 方法默认实现
 * <p><p>
 *
 */
public final class OnPlayerLifeCycleListenerDefaults {
    /**
     * This flag is named restart here but fills the isUserVisible slot of the interface method; it
     * is ignored.
     */
    static public void onStarting(OnPlayerLifeCycleListener onPlayerLifeCycleListener, boolean restart) {
    }

    static public void onFirstFrame(OnPlayerLifeCycleListener onPlayerLifeCycleListener, FirstFrameInfo firstFrameInfo) {
    }

    static public void onCarton(OnPlayerLifeCycleListener onPlayerLifeCycleListener, CatonFrameInfo catonFrameInfo) {
    }

    static public boolean isDowncastLive(OnPlayerLifeCycleListener onPlayerLifeCycleListener, IPlayModel playModel) {
        return false;
    }
}
