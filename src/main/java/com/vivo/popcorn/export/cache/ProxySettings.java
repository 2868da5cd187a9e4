/*
 * Bundles one app's CacheConfig, CacheOptions and a concurrent map of ProxyRule entries keyed by
 * string. getRule uses the "*" entry as a fallback, and putRule keeps each stored rule's own key
 * equal to its map key.
 */
package com.vivo.popcorn.export.cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxySettings {

    private CacheConfig config;
    private CacheOptions options;
    private Map<String, ProxyRule> rules;

    public ProxySettings(String appId) {
        options = new CacheOptions();
        config = new CacheConfig(appId);
        rules = new ConcurrentHashMap<>();
    }

    public CacheConfig getConfig() {
        return config;
    }

    public CacheOptions getOptions() {
        return options;
    }

    public ProxyRule getRule(String key) {
        // An empty key returns null without trying the "*" fallback.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ProxyRule rule = rules.get(key);
        // falls back to the wildcard rule
        return rule == null ? rules.get("*") : rule;
    }

    public void putRule(String key, ProxyRule rule) {
        // The empty check also covers null, which ConcurrentHashMap would reject as a key.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (rule == null) {
            rules.remove(key);
            return;
        }
        // A rule whose getKey differs from key is dropped silently. To register the "*" fallback,
        // pass a rule whose key is "*".
        if (!TextUtils.equals(key, rule.getKey())) {
            return;
        }
        rules.put(key, rule);
    }
}
