/*
 * Keeps one listener entry per unique key and routes request failures to it. Each entry stores the
 * start time from the latest call for that key and that call's error. A call with a null exception
 * clears the error and updates the time, and only a non-null exception reaches the listener.
 */
package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ErrorReporter {
    private Map<String, ListenerEntry> listeners = new ConcurrentHashMap<>();

    public static class ListenerEntry {
        public ErrorListener listener;
        public long startTime = -1;
        public Exception error = null;

        /**
         * Start and error are overwritten on every call, so passing null clears an earlier error
         * and hasException turns false again.
         */
        public void setError(long start, long end, Exception exp) {
            this.startTime = start;
            this.error = exp;
            if (exp != null) {
                this.listener.onServerException(start, end, exp);
            }
        }
    }

    public interface ErrorListener {
        void onServerException(long startTime, long endTime, Exception exception);
    }

    /**
     * Only loopback proxy URLs are parsed back into a request to read their key. Any other URL
     * yields an empty key, which notifyError ignores.
     */
    private String toUniqueKey(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }
        String uniqueKey = "";
        if (originUrl.startsWith("http://127.0.0.1")) {
            uniqueKey = RequestUtils.getUniqueKey(ProxyRequest.fromLocalUrl(originUrl));
        }
        return uniqueKey;
    }

    /**
     * Replacing an entry discards its recorded start time and error.
     */
    public synchronized void setListener(String uniqueKey, ErrorListener listener) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }
        ListenerEntry entry = new ListenerEntry();
        entry.listener = listener;
        this.listeners.put(uniqueKey, entry);
    }

    public synchronized void reportError(String originUrl, long start, long end, Exception exception) {
        notifyError(toUniqueKey(originUrl), start, end, exception);
    }

    /**
     * -1 means there is no entry for the key, or no request has been recorded for it yet.
     */
    public synchronized long getStartTime(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1L;
        }
        ListenerEntry entry = this.listeners.get(key);
        if (entry != null) {
            return entry.startTime;
        }
        return -1L;
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        this.listeners.remove(key);
    }

    public synchronized boolean hasException(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        ListenerEntry entry = this.listeners.get(key);
        return (entry == null || entry.error == null) ? false : true;
    }

    /**
     * Keys without a registered listener are ignored.
     */
    public synchronized void notifyError(String key, long start, long end, Exception exception) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ListenerEntry entry = this.listeners.get(key);
        if (entry == null) {
            return;
        }
        entry.setError(start, end, exception);
    }
}
