/*
 * Small file helpers: a null-tolerant check that a path exists, and a MediaStore sort clause that
 * lists videos newest-modified first.
 */
package com.vivo.defaultPlayer.local.util;

import android.provider.MediaStore;

import java.io.File;

public class FileUtils {
    public static void setDebugEnabled(boolean enabled) {}
    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        }
        return new File(path).exists();
    }

    public static String getSortOrder() {
        return MediaStore.Video.Media.DATE_MODIFIED + " DESC";
    }
}
