/*
 * Finds the first bean in a list whose path equals the given path, fills in its missing details,
 * and copies them into a player item. The item is wrapped in a PlayerVideoConverter together with
 * the bean's index in the list.
 */
package com.vivo.defaultPlayer.local.util;

import android.text.TextUtils;

import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.convert.PlayerVideoConverter;
import com.vivo.video.player.localvideo.VideoFileUtil;
import com.vivo.video.player.localvideo.item.VideoBean2;

import java.util.List;

public class LocalVideoFinder extends VideoFileUtil {
    /**
     * Returns null only for an empty path or a null or empty list. When nothing matches, a
     * converter is still returned, with no index or player item set here.
     */
    public static PlayerVideoConverter findBeanByPath(List<LocalVideoBean> data, String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (data == null || data.size() <= 0) {
            return null;
        }

        int index = 0;
        VideoBean2 find = null;

        PlayerVideoConverter converter = new PlayerVideoConverter();

        for (int i = 0; i < data.size(); i++) {
            LocalVideoBean item = data.get(i);
            if (item == null) {
                continue;
            }
            if (path.equals(item.path)) {

                index = i;
                converter.index = index;

                // Filled before copying so that size, resolution and format can be loaded before
                // they go into the player item.
                FolderHelper.fillBeanInfo(item);

                find = new VideoBean2();

                find.setVideoSize(item.size);
                find.setResolution(item.resolution);
                find.setVideoId(item.mediaId);
                find.setDisplayName(item.title);
                find.setMimeType(item.format);
                find.setData(item.path);
                converter.playerItem = find;

                break;
            }
        }

        return converter;
    }

}
