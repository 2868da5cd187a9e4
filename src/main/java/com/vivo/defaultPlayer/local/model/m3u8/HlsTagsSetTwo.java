/*
 * A package-private set of five HLS master playlist tag names, stored without the leading '#' and
 * added by the constructor.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import java.util.HashSet;

class HlsTagsSetTwo extends HashSet<String> {

    HlsTagsSetTwo() {
        add("EXT-X-MEDIA");
        add("EXT-X-STREAM-INF");
        add("EXT-X-I-FRAME-STREAM-INF");
        add("EXT-X-SESSION-DATA");
        add("EXT-X-SESSION-KEY");
    }
}
