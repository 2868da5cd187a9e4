/*
 * No-op default for the error-string onError overload, which ignores the listener, the message and
 * the play model.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.IPlayModel;

/**
 * {@link OnPlayerErrorListener} 的方法默认实现
 * <p><p>
 *
 */
public final class OnPlayerErrorListenerDefaults {

    static public void onError(OnPlayerErrorListener onPlayerErrorListener, String error, IPlayModel playModel) {
    }
}
