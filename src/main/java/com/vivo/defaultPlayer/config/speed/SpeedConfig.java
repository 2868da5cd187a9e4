package com.vivo.defaultPlayer.config.speed;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.GlobalContext;

/**
 * The playback speed last chosen in the speed popup, kept across videos and launches; 1.0 until
 * one is chosen.
 */
public class SpeedConfig {
    private static final SpeedConfig INSTANCE = new SpeedConfig();

    public static SpeedConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up on each call, so GlobalContext must be set first.
        return GlobalContext.getContext().getSharedPreferences("speed_config", Context.MODE_PRIVATE);
    }

    public float getSavedSpeed() {
        return prefs().getFloat("speed", 1.0f);
    }

    public void saveSpeed(float speed) {
        // apply writes to disk in the background but updates memory at once, so getSavedSpeed sees
        // the new value.
        prefs().edit().putFloat("speed", speed).apply();
    }
}
