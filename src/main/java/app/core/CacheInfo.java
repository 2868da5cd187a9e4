/*
 * Plain data holder for one recent local video, set by the constructor and read or changed
 * directly through its public fields.
 */
package app.core;

/**
 * One home-shortcut entry: a recent local video.
 */
public class CacheInfo {
    public int id;
    public String duration;
    public String path;
    public long dateModified;
    public long size;

    public CacheInfo(int id, String duration, String path, long dateModified, long size) {
        this.id = id;
        this.duration = duration;
        this.path = path;
        this.dateModified = dateModified;
        this.size = size;
    }
}
