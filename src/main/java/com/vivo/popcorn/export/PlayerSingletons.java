/*
 * Holds one app's components, each in a LazyValue whose create() builds it from appId. Every
 * accessor simply returns its holder's get(), so creation and reuse are left to LazyValue.
 */
package com.vivo.popcorn.export;

import com.vivo.popcorn.base.LazyValue;
import com.vivo.popcorn.export.cache.ProxySettings;
import com.vivo.popcorn.export.listeners.ListenerManager;
import com.vivo.popcorn.export.net.NetClient;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.report.DefaultReporter;

public class PlayerSingletons {
    private String appId;
    private LazyValue<ProxyCacheManager> proxyCacheHolder = new LazyValue<ProxyCacheManager>() {
        @Override
        protected ProxyCacheManager create() {
            // The anonymous create() overrides read appId when they run, not when the holder
            // fields are set. Field initializers run before the constructor assigns appId, so a
            // create() that ran during construction would see null.
            return new ProxyCacheManager(appId);
        }
    };

    private LazyValue<ProxySettings> settingsHolder = new LazyValue<ProxySettings>() {
        @Override
        protected ProxySettings create() {
            return new ProxySettings(appId);
        }
    };

    private LazyValue<ListenerManager> listenersHolder = new LazyValue<ListenerManager>() {
        @Override
        protected ListenerManager create() {
            return new ListenerManager(appId);
        }
    };

    private LazyValue<NetClient> netClientHolder = new LazyValue<NetClient>() {
        @Override
        protected NetClient create() {
            return new NetClient(appId);
        }
    };

    private LazyValue<DefaultReporter> reporterHolder = new LazyValue<DefaultReporter>() {
        @Override
        protected DefaultReporter create() {
            return new DefaultReporter(appId);
        }
    };

    /**
     * Package-private, so only code in this package can build one.
     */
    PlayerSingletons(String id) {
        appId = id;
    }

    public NetClient netClient() {
        return netClientHolder.get();
    }

    public ProxyCacheManager proxyCache() {
        return proxyCacheHolder.get();
    }

    /**
     * Returns the concrete DefaultReporter, since setDataReporter exists on it and not on the
     * Reporter interface.
     */
    public DefaultReporter reporter() {
        return reporterHolder.get();
    }

    public ProxySettings settings() {
        return settingsHolder.get();
    }

    public ListenerManager listeners() {
        return listenersHolder.get();
    }
}
