package com.vivo.mediacache.listener;

import java.util.Map;

/**
 * Receives the proxy cache events (what: 212 start, 6 limit reached, 8 complete, 7 error) with
 * their details.
 */
public interface IProxyCacheListener {
    void onProxyCacheInfo(int what, Map<String, Object> params);
}
