/*
 * Holds one static enabled flag. It is true when the class loads and stays true until setEnabled
 * changes it.
 */
package com.vivo.video.player;

/**
 * 播放器的设置信息
 */

public class PlayerSettings {
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        PlayerSettings.enabled = enabled;
    }


    public static boolean isEnabled() {
        return enabled;
    }
}
