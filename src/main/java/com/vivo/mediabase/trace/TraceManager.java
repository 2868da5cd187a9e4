package com.vivo.mediabase.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Playback path trace per playback key: the marks that the player and the proxy pass through
 * ("r_pl", "s_rv", "d_be", ...), joined by "," in the order they were added. Marks count only
 * between createPlaybackTrace and removePlaybackPathTrace.
 */
public class TraceManager {
    private static final TraceManager sInstance = new TraceManager();
    /**
     * ConcurrentHashMap rejects null keys, hence the null checks in every method.
     */
    private final Map<String, StringBuffer> mTraces = new ConcurrentHashMap<>();

    public static TraceManager getInstance() {
        return sInstance;
    }

    public void createPlaybackTrace(String key) {
        if (key != null) {
            // Replaces any trace already kept under the key with an empty one.
            mTraces.put(key, new StringBuffer());
        }
    }

    public void addPlaybackPathTrace(String key, String mark) {
        StringBuffer trace = key != null ? mTraces.get(key) : null;
        if (trace != null) {
            // Locks so the length check and the append stay together; otherwise two marks could
            // both skip the comma.
            synchronized (trace) {
                // Adding "r_pl" then "s_rv" gives "r_pl,s_rv"; a key never created drops the mark.
                trace.append(trace.length() > 0 ? "," : "").append(mark);
            }
        }
    }

    public String getPlaybackPathTrace(String key) {
        StringBuffer trace = key != null ? mTraces.get(key) : null;
        return trace != null ? trace.toString() : "";
    }

    public void removePlaybackPathTrace(String key) {
        if (key != null) {
            mTraces.remove(key);
        }
    }
}
