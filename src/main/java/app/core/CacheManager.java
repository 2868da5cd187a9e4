package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the home-shortcut entries of the last library scan.
 */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private List<CacheInfo> entries = new ArrayList<>();

    public static CacheManager getInstance() {
        return instance;
    }

    public void updateEntries(List<CacheInfo> list) {
        // Keeps the caller's list itself, not a copy, so later edits to that list show here.
        this.entries = list;
    }
}
