/*
 * Reads named values from a request's info-parameter map through ValueResolver. Each request-based
 * getter passes the request's map, or null when the request is null, to the map-based getter of
 * the same name. That getter looks up one fixed key, such as unique_key, auth or third_party.
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.base.ValueResolver;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    public static String getAppId(ProxyRequest request) {
        return getAppId(request == null ? null : request.getInfoParams());
    }

    public static String getAuth(ProxyRequest request) {
        return getAuth(request == null ? null : request.getInfoParams());
    }

    /**
     * The unique key ties a request to its registered session, its auth check and its error
     * listener in ProxyCacheServer.
     */
    public static String getUniqueKey(ProxyRequest request) {
        return getUniqueKey(request == null ? null : request.getInfoParams());
    }

    public static String getCacheKey(ProxyRequest request) {
        return getCacheKey(request == null ? null : request.getInfoParams());
    }

    public static String getShareUrl(ProxyRequest request) {
        return getShareUrl(request == null ? null : request.getInfoParams());
    }

    public static String getThirdParty(ProxyRequest request) {
        return getThirdParty(request == null ? null : request.getInfoParams());
    }

    public static Map<String, Object> getTransParams(ProxyRequest request) {
        return getTransParams(request == null ? null : request.getInfoParams());
    }

    /**
     * ProxyCacheServer treats the value "1" as a third-party request.
     */
    public static String getThirdParty(Map infoPrams) {
        return getString(infoPrams, "third_party");
    }

    public static Map<String, Object> getTransParams(Map infoPrams) {
        return getMap(infoPrams, "trans_params");
    }

    public static String getAppId(Map infoPrams) {
        return getString(infoPrams, "appId");
    }

    public static String getAuth(Map infoPrams) {
        return getString(infoPrams, "auth");
    }

    public static String getUniqueKey(Map infoPrams) {
        return getString(infoPrams, "unique_key");
    }

    public static String getCacheKey(Map infoPrams) {
        return getString(infoPrams, "cache_key");
    }

    public static boolean isPreload(Map<String, Object> infoPrams) {
        return getBoolean(infoPrams, "is_preload");
    }

    public static String getShareUrl(Map infoPrams) {
        return getString(infoPrams, "share_url");
    }

    private static boolean getBoolean(Map params, String key) {
        return ValueResolver.getValue(Boolean.class, key, params).booleanValue();
    }

    /**
     * Never returns null: a missing map becomes a new empty HashMap, so entries put into that
     * result are not stored in the request.
     */
    private static Map<String, Object> getMap(Map params, String key) {
        Map<String, Object> map = ValueResolver.getValue(Map.class, key, params);
        return map == null ? new HashMap<>() : map;
    }

    private static String getString(Map params, String key) {
        return ValueResolver.getValue(String.class, key, params);
    }
}
