/*
 * Process-wide singleton that hands out one SharedPreferences-backed store per name, obtaining the
 * application Context lazily through reflection when needed.
 */
package com.vivo.popcorn.base.prefs;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * sharedPreferences配置管理
 */

public class PrefsManager {
    private static final PrefsManager instance = new PrefsManager();
    private Context context;
    private HashMap<String, PrefsStore> prefsByName = new HashMap<>();

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public Context getContext() {
        // A non-null result is cached; a null result is retried on the next call.
        return context != null ? context : (context = ActivityThreadHelper
                .currentApplication());
    }

    public PrefsStore getPrefs(String name) {
        // A null or empty name falls back to "popcorn.player".
        if (TextUtils.isEmpty(name)) {
            name = "popcorn.player";
        }

        // Later calls with the same name return the same store object.
        PrefsStore store = prefsByName.get(name);
        if (store == null) {
            store = PrefsStore.open(name);
            prefsByName.put(name, store);
        }
        return store;
    }

}
