/*
 * Converts a LocalVideoBean into the player's VideoBean2. It first lets FolderHelper.fillBeanInfo
 * complete the bean, then copies the size, resolution, id, title, MIME type and path.
 */
package com.vivo.defaultPlayer.local.model.convert;

import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.util.FolderHelper;
import com.vivo.video.player.localvideo.item.VideoBean2;

public class PlayerVideoConverter {
    public int index = -1;
    public VideoBean2 playerItem;

    public static VideoBean2 toPlayerItem(LocalVideoBean item) {
        if (item == null) {
            return null;
        }
        FolderHelper.fillBeanInfo(item);
        VideoBean2 playerItem = new VideoBean2();
        // The fields are read directly, not through the lazy getters, so any value that
        // fillBeanInfo leaves unset is copied as it is.
        playerItem.setVideoSize(item.size);
        playerItem.setResolution(item.resolution);
        playerItem.setVideoId(item.mediaId);
        playerItem.setDisplayName(item.title);
        playerItem.setMimeType(item.format);
        playerItem.setData(item.path);

        return playerItem;
    }
}
