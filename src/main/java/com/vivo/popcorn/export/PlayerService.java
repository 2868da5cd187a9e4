/*
 * Keeps one PlayerService per app id in a static map. Each service hands out that app's components
 * (listeners, network client, proxy cache, reporter, settings) through its own PlayerSingletons
 * holder. A null or empty app id maps to DEFAULT_APP_ID, so callers without an id share one
 * instance.
 */
package com.vivo.popcorn.export;

import android.text.TextUtils;

import com.vivo.popcorn.cache2.PopcornCache;
import com.vivo.popcorn.consts.Constant;
import com.vivo.popcorn.export.cache.ProxySettings;
import com.vivo.popcorn.export.listeners.ListenerManager;
import com.vivo.popcorn.export.net.NetClient;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.report.Reporter;

import java.util.HashMap;
import java.util.Map;

public class PlayerService {
    private static Map<String, PlayerService> sServices;

    static {
        sServices = new HashMap<>();
    }

    private String appId;

    private PlayerSingletons singletons;

    private PlayerService(String id) {
        appId = TextUtils.isEmpty(id) ? Constant.DEFAULT_APP_ID : id;
        // get has already replaced an empty id, so id and appId are equal here.
        singletons = new PlayerSingletons(id);
    }

    public static PlayerService get(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = Constant.DEFAULT_APP_ID;
        }
        // The first lookup takes no lock. Only creation takes the class lock, and the second
        // lookup inside the lock stops two threads from each creating a service for the same id.
        PlayerService service = sServices.get(appId);
        if (service == null) {
            synchronized (PlayerService.class) {
                service = sServices.get(appId);
                if (service == null) {
                    service = new PlayerService(appId);
                    sServices.put(appId, service);
                }
            }
        }
        return service;
    }

    public String appId() {
        return appId;
    }

    public ListenerManager listeners() {
        return singletons.listeners();
    }

    public NetClient netsdk() {
        return singletons.netClient();
    }

    public ProxyCacheManager proxyCache() {
        return singletons.proxyCache();
    }

    public Reporter reporter() {
        return singletons.reporter();
    }

    public void setDataReporter(Reporter reporter) {
        // Forwards to the app's DefaultReporter, which is created on first use if needed.
        singletons.reporter().setDataReporter(reporter);
    }

    public ProxySettings settings() {
        return singletons.settings();
    }

    /**
     * Uses the appId argument, not this service's own id, so it can act for a different app.
     */
    public void sync(String appId) {
        PopcornCache.getInstance(appId).reportOnce(appId);
    }
}
