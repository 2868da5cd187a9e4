/*
 * Returns the host parsed by Android's Uri, or null when parsing throws.
 */
package com.vivo.popcorn.base;

import android.net.Uri;

public final class UriUtils {
    public static String getHost(String url) {
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
