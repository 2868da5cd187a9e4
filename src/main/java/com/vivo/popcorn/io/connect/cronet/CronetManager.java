/*
 * Process-wide holder for a lazily built Cronet engine. init records the application context and
 * marks the manager enabled. getEngine builds the engine on first use with Brotli, HTTP/2, QUIC, a
 * disk cache directory and QUIC hints for the configured hosts. The same host list answers
 * isQuicHost, which can return true only after the engine exists.
 */
package com.vivo.popcorn.io.connect.cronet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.chromium.net.CronetEngine;

public class CronetManager {

    private static CronetManager instance;
    private CronetEngine engine;
    private Context context;
    private boolean initialized = false;
    private List<String> quicHosts;

    private CronetManager() {
    }

    public static CronetManager getInstance() {
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }

    private void initEngine() {
        File cacheDir = new File(context.getExternalCacheDir(), "cronet");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        CronetEngine.Builder myBuilder = new CronetEngine.Builder(context)
                .enableBrotli(true)
                .enableHttp2(true)
                .enableQuic(true)
                .setStoragePath(cacheDir.getAbsolutePath())
                .enableHttpCache(3, 10 * 1024 * 1024);
        // Hints are fixed when the engine is built, so hosts set after that only affect
        // isQuicHost. Each non-empty entry is hinted on port 443.
        if (quicHosts != null && quicHosts.size() > 0) {
            for (int i = 0; i < quicHosts.size(); i++) {
                String url = quicHosts.get(i);
                if (!TextUtils.isEmpty(url)) {
                    myBuilder.addQuicHint(url, 443, 443);
                }
            }
        }
        engine = myBuilder.build();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        initialized = true;
    }

    public boolean isEnabled() {
        return initialized;
    }

    /**
     * Returns null until init has supplied a context. The first call after that builds the engine
     * while holding this object's lock.
     */
    public synchronized CronetEngine getEngine() {
        if (context == null) {
            return null;
        }
        if (engine == null) {
            initEngine();
        }
        return engine;
    }

    public synchronized void setQuicHosts(List<String> urls) {
        quicHosts = urls;
    }

    /**
     * Compares the parsed host exactly against the list, so entries must be bare hostnames. A URL
     * that cannot be parsed, or one without a host, gives false.
     */
    public synchronized boolean isQuicHost(String url) {
        if (quicHosts == null || quicHosts.isEmpty() || engine == null) {
            return false;
        }
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return quicHosts.contains(host);
    }
}
