/*
 * Maps a file on disk to a LocalVideoBean and returns null for a missing or empty file. An m3u8
 * playlist is parsed by M3u8Resolver and becomes an M3u8LocalVideoBean with its segments' summed
 * size and duration. Any other file gets a plain bean sized by its own length. Both kinds keep
 * mediaId at -1, store dateModified in seconds and get a status of 1.
 */
package com.vivo.defaultPlayer.local.model.parser;

import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.defaultPlayer.media.parser.FileBeanParser;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.m3u8.M3u8Description;
import com.vivo.defaultPlayer.local.model.m3u8.M3u8LocalVideoBean;
import com.vivo.defaultPlayer.local.model.m3u8.M3u8Resolver;
import com.vivo.defaultPlayer.local.util.FolderHelper;

import e.b.c.a.log.Logger;

import java.io.File;

public class LocalVideoFileParser implements FileBeanParser<LocalVideoBean>{
    @Override
    public LocalVideoBean map(File param) {
        if (param == null || !param.exists()) {
            return null;
        }
        if (param.length() <= 0) {
            return null;
        }
        String extension = FileFilter.getFileExtension(param.getName());
        LocalVideoBean bean = null;
        if ("m3u8".equals(extension)) {
            M3u8Description m3u8DescBean = M3u8Resolver.parseDesc(param.getAbsolutePath());
            // A playlist that fails to parse gives null, so the file produces no bean.
            if (m3u8DescBean == null) {
                Logger.logError("BaseLocalVideoFormatLis", "resolve m3u8 desc " + "file fail. file:" + param.getAbsolutePath());

                return null;
            }
            // lastModified is in milliseconds; dividing it by 1000 gives the seconds that
            // dateModified expects.
            bean = new M3u8LocalVideoBean(-1, param.getAbsolutePath(),
                    param.getName(), null,
                    M3u8Resolver.getTotalSize(m3u8DescBean), param.lastModified() / 1000, -1, null);
            ((M3u8LocalVideoBean) bean).setDesc(m3u8DescBean);
            bean.setDuration(M3u8Resolver.getTotalDuration(m3u8DescBean));
            // Because resolution is null, getResolution uses the base-class lookup on the playlist
            // path held in the field; setType then ignores the result.
            bean.setType(FolderHelper.compareSizes(bean.getResolution()));
        } else {
            // A duration of -1 leaves it to the lazy lookup in getDuration.
            bean = new LocalVideoBean(-1, param.getAbsolutePath(),
                    param.getName(), null,
                    param.length(), param.lastModified() / 1000, -1, null);
        }

        bean.status = 1;
        return bean;
    }
}
