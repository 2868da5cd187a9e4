/*
 * Builds HTTP connections for one app id. A base OkHttpClient, with automatic redirects off and a
 * shared connection pool, is created once. For each request or redirect hop, buildClient derives a
 * client from it with the app's current timeouts, protocol choice, proxy rules and an event
 * listener. makeConnection sends the request with the spec's headers, follows redirects itself up
 * to a limit, and hands the last response to an OkHttpConnection. Keep-alive and preconnect
 * requests go through the same clients.
 */
package com.vivo.popcorn.io.connect.okhttp;

import android.text.TextUtils;

import com.vivo.mediabase.proxy.ProxyInfoManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.cache.CacheOptions;
import com.vivo.popcorn.export.listeners.store.Callback;
import com.vivo.popcorn.export.listeners.store.ListenerSet;
import com.vivo.popcorn.io.Connection;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.connect.ConnectionHelper;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.net.ProtocolException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Util;

public class OkHttpConnector {

    /**
     * The number of redirect hops allowed per connection; the 21st hop fails with
     * ProtocolException.
     */
    private static final int MAX_FOLLOW_UPS = 20;

    private String appId;
    private OkHttpClient client;

    OkHttpConnector(String appId) {
        this.appId = appId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts default to 60 s, and buildClient overrides them per request from the app's
        // options. The pool keeps up to 50 idle connections for 5 minutes, and derived clients
        // share it.
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .connectionPool(new ConnectionPool(50, 5 * 60, TimeUnit.SECONDS));
        client = builder.build();
    }

    public OkHttpConnection makeConnection(HttpDataSpec spec) throws Exception {
        PlayerLog.logWarn("OkHttps", "makeConnection appId " + appId + " " + spec.url());
        CacheOptions cacheOptions = PlayerService.get(appId).settings().getOptions();
        ListenerSet listenerSet = PlayerService.get(appId).listeners().getStore();
        // Query params are appended once, before the first hop; redirect targets are used exactly
        // as resolved.
        String url = ConnectionHelper.appendQuery(spec.url(), spec.params());
        Call call;
        Response response = null;
        int followUps = 0;

        try {
            // redirects are followed manually so that each hop gets a freshly configured client
            for (; ; ) {
                OkHttpClient client = buildClient(url);
                Request.Builder builder = new Request.Builder().url(url);
                // Proxy credentials are put on the request up front. The authenticator in
                // buildClient also answers a 407 challenge with the same value.
                if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
                    builder.addHeader("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url));
                }
                for (ValuePair pair : spec.headers()) {
                    String name = pair.name();
                    String value = pair.value();
                    // addHeader keeps duplicates, so a name repeated in the spec is sent once per
                    // pair.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        builder.addHeader(name, value);
                    }
                }

                Request request = builder.build();
                call = client.newCall(request);
                response = call.execute();

                if (response != null) {
                    switch (response.code()) {
                        // Codes 300-303, 307 and 308 are followed. 304 and every other code fall
                        // through and are returned to the caller as they are.
                        case 300:
                        case 301:
                        case 302:
                        case 303:
                        case 307:
                        case 308:
                            String location = response.header("Location");
                            HttpUrl next = TextUtils.isEmpty(location) ? null : response.request().url().resolve(location);
                            if (next != null) {
                                if (++followUps > MAX_FOLLOW_UPS) {
                                    throw new ProtocolException("Too many follow-up requests: " + followUps);
                                }
                                // The redirect response is closed before the next hop so its
                                // connection can go back to the pool.
                                Utils.closeQuietly(response);
                                response = null;
                                url = next.toString();
                                continue;
                            }
                            break;
                    }
                }

                break;
            }

            return new OkHttpConnection(call, response);
        } catch (Exception e) {
            PlayerLog.logDebug("OkHttps", e.getMessage(), e);
            // On failure, the last response is closed here before rethrowing, including when the
            // follow-up limit is exceeded.
            if (response != null) {
                Utils.closeQuietly(response);
            }

            throw e;
        }
    }

    /**
     * Derived from the base client through newBuilder, so the pool and dispatcher are shared.
     * Per-request settings come from this app's current CacheOptions.
     */
    private OkHttpClient buildClient(final String url) {
        CacheOptions cacheOptions = PlayerService.get(appId).settings().getOptions();
        ListenerSet listenerSet = PlayerService.get(appId).listeners().getStore();
        OkHttpClient.Builder builder = client.newBuilder();
        builder.eventListener(new OkHttpEventListener(url, listenerSet));
        // Options are read on every call, so changed timeouts apply from the next request or
        // redirect hop.
        builder.readTimeout(cacheOptions.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
        builder.connectTimeout(cacheOptions.getConnectTimeoutMs(), TimeUnit.MILLISECONDS);

        if (cacheOptions.isHttp2Enabled()) {
            // An unset interval (-1) means no pings; stock OkHttp rejects negative values.
            builder.pingInterval(Math.max(0, cacheOptions.getPingIntervalMs()), TimeUnit.MILLISECONDS);
        }

        // HTTP/2 is offered only when enabled; otherwise only HTTP/1.1 is used.
        builder.protocols(cacheOptions.isHttp2Enabled() ?
                Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1) :
                Util.immutableList(Protocol.HTTP_1_1));

        // Proxying is bypassed unless enabled, or unless the proxy manager claims the url.
        if (!cacheOptions.isProxyEnabled() && !ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(Proxy.NO_PROXY);
        }

        // A claimed URL gets the manager's proxy, which replaces any earlier choice. It also gets
        // an authenticator that resends the request with Proxy-Authorization.
        if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(ProxyInfoManager.getInstance().getProxy());
            builder.proxyAuthenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) {
                    return response.request().newBuilder()
                            .header("Proxy-Authorization", ProxyInfoManager.getInstance().getProxyAuthInfo(url)).build();
                }
            });
        }

        return builder.build();
    }

    /**
     * Stock OkHttp's ConnectionPool reports no connection changes, so the callback gets none.
     */
    public void addConnectionListener(Callback callback) {
    }

    /**
     * Only OkHttpConnection instances are updated; a null source or any other connection type is
     * ignored.
     */
    public void setKeepAlive(HttpDataSource source, boolean enabled) {
        if (source == null) {
            return;
        }

        final Connection connection = source.connection();
        if (OkHttpConnection.class.isInstance(connection)) {
            OkHttpConnection connection1 = OkHttpConnection.class.cast(connection);
            connection1.setKeepAlive(enabled);
        }
    }

    public void preconnect(String scheme, String host) throws Exception {
        String url = scheme + "://" + host;
        OkHttpClient client = buildClient(url);
        // A HEAD request leaves an open connection to the host in the shared pool.
        client.newCall(new Request.Builder().url(url).head().build()).execute().close();
    }
}
