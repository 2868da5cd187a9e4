package com.vivo.popcorn.export.net;

import com.vivo.popcorn.export.listeners.store.Callback;
import com.vivo.popcorn.io.connect.okhttp.OkHttpConnectorCache;

public class NetClient {

    private String appId;

    public NetClient(String appId) {
        this.appId = appId;
    }

    /**
     * Forwards to a preconnect under this app id, and may throw whatever that call throws.
     */
    public void addParam(String key, String value) throws Exception {
        OkHttpConnectorCache.preconnect(appId, key, value);
    }

    public void request(Callback callback) {
        OkHttpConnectorCache.addConnectionListener(appId, callback);
    }
}
