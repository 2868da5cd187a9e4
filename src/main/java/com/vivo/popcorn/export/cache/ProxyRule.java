package com.vivo.popcorn.export.cache;

/**
 * Keep-alive rule of one host key ("*" for any host): how many times a fetch past the allowed
 * position may wait, and for how long each wait lasts.
 */
public class ProxyRule {
    private String key;
    private int retryLimit;
    private long waitTimeout;

    public ProxyRule(String key) {
        this.key = key;
    }

    /**
     * @param retryLimit  number of waits allowed
     * @param waitTimeout length of one wait in milliseconds
     */
    public ProxyRule setKeepAlive(int retryLimit, int waitTimeout) {
        // Worst case a fetch waits retryLimit times waitTimeout, e.g. 3 waits of 2000 ms is 6 s.
        this.retryLimit = retryLimit;
        this.waitTimeout = waitTimeout;
        return this;
    }

    public String getKey() {
        return key;
    }

    /**
     * 0 until setKeepAlive, so a fresh rule allows no waits.
     */
    public int retryLimit() {
        return retryLimit;
    }

    public long waitTimeout() {
        return waitTimeout;
    }
}
