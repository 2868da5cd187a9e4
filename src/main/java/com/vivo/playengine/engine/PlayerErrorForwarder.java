/*
 * Forwards player errors to the engine: each onError passes the stored listener, the failing
 * player and its ErrorInfo to VivoVideoEngine.notifyError, which does the delivery.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.listener.ErrorInfo;
import com.vivo.playengine.engine.listener.OnPlayerErrorListener;

public final class PlayerErrorForwarder implements OnPlayerErrorListener {
    private final VivoVideoEngine engine;
    private final OnPlayerErrorListener listener;

    public PlayerErrorForwarder(VivoVideoEngine engine, OnPlayerErrorListener listener) {
        this.engine = engine;
        this.listener = listener;
    }

    @Override
    public final void onError(IRealPlayer player, ErrorInfo errorInfo) {
        engine.notifyError(listener, player, errorInfo);
    }
}
