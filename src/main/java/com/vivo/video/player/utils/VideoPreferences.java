/*
 * Stores per-video playback progress, recent video ids and a few playback settings in a private
 * SharedPreferences file opened lazily. Each progress string holds the previous and current values
 * joined by a fixed separator. Writes update both the preferences and an in-memory map, and reads
 * check that map before falling back to disk.
 */
package com.vivo.video.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;

public class VideoPreferences {
    private static SharedPreferences preferences;
    /**
     * Holds the written progress strings under the same keys as the preference entries; only
     * setVideoProgress fills it.
     */
    private static final ArrayMap<String, String> progressCache = new ArrayMap<>();

    // Progress is stored as "<previous>=last_progress+current_progress=<current>".
    public static int getVideoProgress(int id) {
        // -1 is both the rejected id and the "no progress" result.
        if (id == -1) {
            return -1;
        }
        String key = "ConfigVideoProgress" + "_" + id;
        String progress = progressCache.get(key);
        if (TextUtils.isEmpty(progress)) {
            // The default sets both halves to -1, so a video with nothing saved parses to -1.
            progress = getPreferences().getString(key, "-1" + "=last_progress+current_progress="
                    + Integer.toString(-1));
        }
        Logger.logInfo("VideoSharedPreferencesUtil", "[getVideoProgress]--[videoId]:"
                + id + ",[value]:" + progress);
        if (progress != null && progress.contains("=last_progress+current_progress=")) {
            try {
                // Parses the text after the last separator, which is the current progress, e.g.
                // "1200=last_progress+current_progress=3400" gives 3400. A non-numeric tail is
                // logged and gives -1.
                return Integer.parseInt(progress.substring(
                        progress.lastIndexOf("=last_progress+current_progress=")
                                + "=last_progress+current_progress=".length()));
            } catch (Exception e) {
                Logger.logException(e);
                return -1;
            }
        }
        return -1;
    }

    public static SharedPreferences getPreferences() {
        // Opened on first use; Context.getSharedPreferences returns the same instance for the same
        // file name.
        if (preferences == null) {
            preferences = GlobalContext.getContext().getSharedPreferences("SharedPreferenceVideoInfo", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static int getDimensionMode() {
        int dimesionMode = getPreferences().getInt("ConfigVideoDimensionMode", 1);
        return dimesionMode;
    }

    public static void setRecentVideoId(int video_id) {
        // -1 marks an unknown id and is never stored.
        if (video_id == -1) {
            return;
        }
        saveRecentVideoId(video_id);
    }

    public static void saveRecentVideoId(int video_id) {
        getPreferences().edit().putInt("ConfigVideoRecentId", video_id).apply();

    }

    public static void saveRecentFolderVideoId(int video_id) {
        getPreferences().edit().putInt("ConfigFolderVideoRecentId", video_id).apply();
    }

    public static void setRecentFolderVideoId(int video_id) {
        if (video_id == -1) {
            return;
        }
        saveRecentFolderVideoId(video_id);

    }

    public static void setVideoProgress(int id, int value) {
        if (id == -1) {
            return;
        }
        String key = "ConfigVideoProgress" + "_" + id;
        // Reads the stored string rather than the cache; both are written together below, so they
        // hold the same text.
        String progress = getPreferences().getString(key, "-1" + "=last_progress+current_progress="
                + Integer.toString(-1));
        String last_progress = "-1";
        if (progress.contains("=last_progress+current_progress=")) {
            last_progress = progress.substring(progress.lastIndexOf(
                    "=last_progress+current_progress=")
                    + "=last_progress+current_progress=".length());
        }
        // Moves the old current value into the previous slot, e.g. a stored
        // "-1=last_progress+current_progress=3400" plus value 5000 becomes
        // "3400=last_progress+current_progress=5000".
        String newContent = last_progress + "=last_progress+current_progress="
                + Integer.toString(value);
        getPreferences().edit().putString(key, newContent).apply();
        Logger.logInfo("VideoSharedPreferencesUtil", "[setVideoProgress]--[videoId]:"
                + id + ",[value]:" + newContent);
        progressCache.put(key, newContent);
    }

    public static int getLocalLoopState() {
        // Read from the shared default preferences rather than this class's file, with a default
        // of 1.
        int loopState = DefaultPrefsCache.getInstance().getPreferences()
                .getInt("localLoopStateKey", 1);
        return loopState;
    }
}
