package com.vivo.playersdk.model;

import android.media.MediaFormat;

/**
 * One track found by MediaExtractor: its index in the file and its format.
 */
public class MediaTrackInfo {
    /**
     * The index that MediaExtractor.selectTrack and getTrackFormat take for this track.
     */
    private final int index;
    private final MediaFormat trackFormat;

    public MediaTrackInfo(int index, MediaFormat trackFormat) {
        this.index = index;
        this.trackFormat = trackFormat;
    }

    public MediaFormat getTrackFormat() {
        return trackFormat;
    }
}
