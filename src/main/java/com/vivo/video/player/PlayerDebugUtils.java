/*
 * Static entry point for switching a player debug mode on or off.
 */
package com.vivo.video.player;

public class PlayerDebugUtils {
    public static void setDebugMode(boolean checked) {
    }
}
