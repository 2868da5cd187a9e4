/*
 * Declares Android application package names as string constants on an interface, so every class
 * that refers to one of these apps uses the same spelling.
 */
package com.vivo.playengine.engine.util;

public interface AppNameSpace {
    String PKG_BBK_LAUNCHER = "com.bbk.launcher2";
    String PKG_HOT_NEWS = "com.vivo.news";

    String PKG_VIVO_VIDEO = "com.android.VideoPlayer";
    String PKG_UGC_VIDEO = "com.kaixinkan.ugc.video";
    String PKG_VIVO_BROWSER = "com.vivo.browser";
    String PKG_ATOM_WIDGET = "com.kaixinkan.ugc.video.atom";
    String PKG_I_MUSIC = "com.android.bbkmusic";
}
