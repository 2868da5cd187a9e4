/*
 * Default answers for IPlayModel: the video id falls back to the model's uuid(), and the live and
 * image flags are both false.
 */
package com.vivo.playengine.model;

public final class PlayModelDefaultsKt {
    public static String $default$videoId(IPlayModel $this) {
        return $this.uuid();
    }

    public static boolean $default$isLive(IPlayModel $this) {
        return false;
    }

    public static boolean $default$isImage(IPlayModel $this) {
        return false;
    }
}
