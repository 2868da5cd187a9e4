/*
 * One playlist segment: its resolved file path and its duration in seconds, as read from its
 * #EXTINF line.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

public class M3u8Part {
    public String path;
    public double duration;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }
}
