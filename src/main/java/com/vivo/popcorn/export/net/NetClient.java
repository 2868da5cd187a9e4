/*
 * Binds an app id to static OkHttpConnectorCache calls, so preconnects and connection listeners
 * are scoped to that app. Exceptions from preconnect reach the caller.
 */
package com.vivo.popcorn.export.net;

import com.vivo.popcorn.export.listeners.store.Callback;
import com.vivo.popcorn.io.connect.okhttp.OkHttpConnectorCache;

public class NetClient {

    private String appId;

    public NetClient(String appId) {
        this.appId = appId;
    }

    public void preconnect(String scheme, String host) throws Exception {
        OkHttpConnectorCache.preconnect(appId, scheme, host);
    }

    public void addConnectionListener(Callback callback) {
        OkHttpConnectorCache.addConnectionListener(appId, callback);
    }
}
