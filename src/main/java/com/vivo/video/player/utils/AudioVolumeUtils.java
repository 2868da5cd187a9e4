/*
 * Reads and sets the music stream volume through an AudioManager fetched once at class load from
 * the global context. When that manager is null, the getters return 0 and the setter does nothing.
 */
package com.vivo.video.player.utils;

import android.content.Context;
import android.media.AudioManager;

import app.core.GlobalContext;

public class AudioVolumeUtils {
    private static AudioManager audioManager = (AudioManager) GlobalContext.getContext().getSystemService(Context.AUDIO_SERVICE);

    public static int getVolume() {
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getMaxVolume() {
        if (audioManager == null) {
            return 0;
        }
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(int volumeIndex) {
        if (audioManager == null) {
            return;
        }
        // Passing 0 as flags changes the level without showing the system volume panel or playing
        // a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeIndex, 0);
    }
}
