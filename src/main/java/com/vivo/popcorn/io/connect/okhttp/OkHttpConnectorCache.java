/*
 * Keeps one OkHttpConnector per app id and routes connection, keep-alive, listener and preconnect
 * calls to it. Each connector is created on first use, and this class never removes connectors.
 */
package com.vivo.popcorn.io.connect.okhttp;

import com.vivo.popcorn.export.listeners.store.Callback;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.util.HashMap;
import java.util.Map;

public class OkHttpConnectorCache {

    private static Map<String, OkHttpConnector> connectors = new HashMap<>();

    private OkHttpConnectorCache() {
    }

    /**
     * Looks up without the lock first, then repeats the lookup inside the class lock, so two first
     * callers for one app id create a single connector.
     */
    private static OkHttpConnector getOrCreateConnector(String appId) {
        OkHttpConnector connector = connectors.get(appId);
        if (connector == null) {
            synchronized (OkHttpConnectorCache.class) {
                connector = connectors.get(appId);
                if (connector == null) {
                    connector = new OkHttpConnector(appId);
                    connectors.put(appId, connector);
                }
            }
        }

        return connector;
    }

    public static OkHttpConnection makeConnection(HttpDataSpec spec) throws Exception {
        // A null spec yields null rather than a connection or an exception.
        return spec == null ? null : getOrCreateConnector(spec.appId()).makeConnection(spec);
    }

    public static void addConnectionListener(String appId, Callback callback) {
        getOrCreateConnector(appId).addConnectionListener(callback);
    }

    public static void setKeepAlive(String appId, HttpDataSource source, boolean enabled) {
        getOrCreateConnector(appId).setKeepAlive(source, enabled);
    }

    public static void preconnect(String appId, String scheme, String host) throws Exception {
        getOrCreateConnector(appId).preconnect(scheme, host);
    }
}
