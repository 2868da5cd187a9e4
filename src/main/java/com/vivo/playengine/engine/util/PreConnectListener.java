/*
 * Adapts a PreConnectionManger into the Callback type that init passes to addConnectionListener,
 * keeping only a reference to that manager.
 */
package com.vivo.playengine.engine.util;

import com.vivo.popcorn.export.listeners.store.Callback;

public final class PreConnectListener implements Callback {
    private final PreConnectionManger manager;

    public PreConnectListener(PreConnectionManger manager) {
        this.manager = manager;
    }

}
