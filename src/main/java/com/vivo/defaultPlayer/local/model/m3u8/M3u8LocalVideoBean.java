/*
 * A LocalVideoBean for an m3u8 playlist, whose duration, directory and path come from its parsed
 * M3u8Description. The desc field must be set through setDesc before these getters can return
 * useful values. Without it, getPath gives null, getDuration gives 0 and getDirectory gives an
 * empty string.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import com.vivo.defaultPlayer.local.model.LocalVideoBean;

import app.util.CollectionUtils;

public class M3u8LocalVideoBean extends LocalVideoBean {
    public M3u8Description desc;

    public M3u8LocalVideoBean(int mediaId, String path, String title, String directory, long size, long dateModified, long duration, String resolution) {
        super(mediaId, path, title, directory, size, dateModified, duration, resolution);
    }

    public void setDesc(M3u8Description desc) {
        this.desc = desc;
    }

    @Override
    public long getDuration() {
        // Unlike the base class, a duration of zero also counts as unknown here.
        if (duration <= 0) {
            duration = M3u8Resolver.getTotalDuration(desc);
        }
        return duration;
    }

    @Override
    public String getDirectory() {
        if (directory == null) {
            String dir = M3u8Resolver.getDirectory(desc);
            if (dir == null) {
                return "";
            }

            directory = dir;
        }
        return directory;
    }

    @Override
    public String getPath() {
        // This returns the first segment's path, not the playlist path held in the inherited
        // field.
        if (desc == null || CollectionUtils.isCollectionEmpty(desc.getParts())) {
            return null;
        }

        return desc.getParts().get(0).path;
    }
}
