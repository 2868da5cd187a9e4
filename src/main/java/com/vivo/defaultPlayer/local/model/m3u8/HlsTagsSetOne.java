/*
 * A package-private set of six HLS media playlist tag names, stored without the leading '#' and
 * added by the constructor.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import java.util.HashSet;

class HlsTagsSetOne extends HashSet<String> {

    HlsTagsSetOne() {
        add("EXT-X-TARGETDURATION");
        add("EXT-X-MEDIA-SEQUENCE");
        add("EXT-X-DISCONTINUITY-SEQUENCE");
        add("EXT-X-ENDLIST");
        add("EXT-X-PLAYLIST-TYPE");
        add("EXT-X-I-FRAMES-ONLY");
    }
}
