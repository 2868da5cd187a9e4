/*
 * Wraps one named, app-private SharedPreferences file with string reads and writes, using the
 * Context supplied by PrefsManager.
 */
package com.vivo.popcorn.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore open(String name) {
        SharedPreferences prefs = PrefsManager.getInstance().getContext()
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        return new PrefsStore(prefs);
    }

    // as string
    public String getString(String key) {
        // A missing key yields the empty string.
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defValue) {
        // Without a backing file every read returns the default.
        return prefs != null ? prefs.getString(key, defValue) : defValue;
    }

    public void putString(String key, String value) {
        if (prefs != null) {
            // apply updates the in-memory values at once and writes to disk asynchronously.
            prefs.edit().putString(key, value).apply();
        }
    }
}
