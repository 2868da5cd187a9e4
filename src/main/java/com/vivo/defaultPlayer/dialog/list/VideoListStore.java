/*
 * Process-wide store reached through getInstance, which creates a single instance lazily with
 * double-checked locking. Its record, flush and clear methods each take either a map from names to
 * counts or a list of items.
 */
package com.vivo.defaultPlayer.dialog.list;

import java.util.LinkedHashMap;
import java.util.List;

public class VideoListStore {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile VideoListStore instance;

    public static VideoListStore getInstance() {
        if (instance == null) {
            synchronized (VideoListStore.class) {
                if (instance == null) {
                    instance = new VideoListStore();
                }
            }
        }
        return instance;
    }

    public void recordCounts(LinkedHashMap<String, Integer> map) {}
    public void recordItems(List<Object> videos) {}
    public void flushCounts(LinkedHashMap<String, Integer> map) {}
    public void flushItems(List<Object> videos) {}
    public void clearCounts(LinkedHashMap<String, Integer> map) {}
    public void clearItems(List<Object> videos) {}
}
