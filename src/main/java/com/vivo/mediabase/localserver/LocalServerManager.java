/*
 * Keeps a process-wide registry of server records, keyed by cache name and player hash, each
 * holding a listener and the last reported times and exception. A caller registers a key with
 * addServerInfo, then reports start and error times with an exception, either by key or by local
 * proxy url. A non-null exception is stored and forwarded to that record's listener.
 * hasServerException derives the key from a proxy url and checks whether an exception is stored.
 * Keys passed to addServerInfo must use the cacheName_hash form for url-based calls to find them.
 */
package com.vivo.mediabase.localserver;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServerManager {

    private static final String HASH = "hash";
    private static volatile LocalServerManager sInstance;
    private Map<String, ServerInfo> mServerInfoMap = new ConcurrentHashMap<>();

    private String generateUniquekey(String cacheName, String playerHash)
    {
        return cacheName + "_" + playerHash;
    }

    // The cache name is the path segment directly before the last one of a local proxy url.
    private String getCacheNameByProxyUrl(String proxyUrl)
    {
        if (TextUtils.isEmpty(proxyUrl)) {
            return null;
        }
        if (!proxyUrl.startsWith("http://127.0.0.1"))
        {
            return null;
        }
        int i = proxyUrl.lastIndexOf("/");
        if (i == -1)
        {
            return null;
        }
        int j = proxyUrl.substring(0, i).lastIndexOf("/");
        if ((j == -1) || (j >= i))
        {
            return null;
        }
        return proxyUrl.substring(j + 1, i);
    }

    public static LocalServerManager getInstance()
    {
        if (sInstance == null)
        {
            synchronized (LocalServerManager.class)
            {
                if (sInstance == null) {
                    sInstance = new LocalServerManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A parse exception gives an empty string, and a missing parameter gives getQueryParameter's
     * null; the caller's isEmpty check treats both the same.
     */
    private String getPlayerHashByProxyUrl(String proxyUrl)
    {
        String proxyUrlStr = "";

        try
        {
            return Uri.parse(proxyUrl).getQueryParameter("hash");
        }
        catch (Exception e) {}
        return proxyUrlStr;
    }

    /**
     * Returns an empty string rather than null when either part is missing, so callers' isEmpty
     * checks reject the url.
     */
    private String getUniqueKeyFromProxyUrl(String proxyUrl)
    {
        String cacheName = getCacheNameByProxyUrl(proxyUrl);
        if (TextUtils.isEmpty(cacheName)) {
            return "";
        }
        String playerHash = getPlayerHashByProxyUrl(proxyUrl);
        if (TextUtils.isEmpty(playerHash)) {
            return "";
        }
        // Cache name "cacheA" and hash "x" give "cacheA_x".
        return generateUniquekey(cacheName, playerHash);
    }

    /**
     * Replaces any existing record for the key, discarding its stored times and exception.
     */
    public synchronized void addServerInfo(String uniqueKey, ServerExceptionListener listener)
    {
        if (TextUtils.isEmpty(uniqueKey))
        {
            return;
        }
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.mListener = listener;
        mServerInfoMap.put(uniqueKey, serverInfo);
        return;
    }

    public synchronized boolean hasServerException(String proxyUrl)
    {
        String uniqueKey = getUniqueKeyFromProxyUrl(proxyUrl);
        if (TextUtils.isEmpty(uniqueKey)) {
            return false;
        }
        ServerInfo info = mServerInfoMap.get(uniqueKey);
        // A record that is registered but never updated with an exception counts as having none.
        if ((info != null) && (info.mException != null)) {
            return true;
        }
        return false;
    }

    public synchronized void removeServerInfo(String uniqueKey)
    {
        if (TextUtils.isEmpty(uniqueKey))
        {
            return;
        }
        mServerInfoMap.remove(uniqueKey);
    }

    /**
     * Unknown keys are ignored, so updates sent before addServerInfo or after removeServerInfo are
     * lost.
     */
    public synchronized void updateServerInfo(String uniqueKey, long start, long end, Exception exception)
    {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }
        ServerInfo serverInfo = mServerInfoMap.get(uniqueKey);
        if (serverInfo == null) {
            return;
        }
        // The listener runs inside this synchronized method, so it is called while the manager's
        // lock is held.
        serverInfo.updateServerInfo(start, end, exception);
    }

    public synchronized void updateServerInfoByProxyUrl(String proxyUrl, long start, long end, Exception exception)
    {
        updateServerInfo(getUniqueKeyFromProxyUrl(proxyUrl), start, end, exception);
    }

    public static abstract interface ServerExceptionListener
    {
        public abstract void onServerException(long startTime, long errorTime, Exception exception);
    }

    public static class ServerInfo
    {
        public LocalServerManager.ServerExceptionListener mListener;
        /**
         * -1 marks a time that has not been reported yet.
         */
        public long mStartTime = -1L;
        public long mErrorTime = -1L;
        public Exception mException = null;

        /**
         * Each call overwrites all three fields, so a null exception clears an earlier error; the
         * listener is called only for a non-null exception.
         */
        public void updateServerInfo(long start, long error, Exception e)
        {
            mStartTime = start;
            mErrorTime = error;
            mException = e;
            if (mException != null) {
                mListener.onServerException(start, error, e);
            }
        }
    }
}
