package com.vivo.playengine.engine.util;

import android.content.ContentUris;
import android.net.Uri;

import com.vivo.playengine.engine.provider.VideoBean;
import com.vivo.playengine.engine.provider.VideoProvider;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;
import com.vivo.playengine.model.PlayContext;

import java.io.File;

/**
 * description 视频播放相关的工具类
 */
public class VideoUtils {

    /**
     * Returns null for a null Uri, a missing scheme, no matching video record, or a record whose
     * file does not exist.
     */
    public static String getRealPlayUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (StringUtils.isNullOrEmpty(scheme)) {
            return null;
        }
        String path = uri.getPath();
        if ((scheme.equalsIgnoreCase("content"))
                && (uri.getAuthority().equals("media"))
                && (path.startsWith("/external/video/"))) {
            // If parseId fails, id stays -1 and the lookup runs with "-1".
            int id = -1;
            try {
                id = (int) ContentUris.parseId(uri);
            } catch (Exception e) {
                BBKLog.printStackTrace(e);
            }

            VideoBean videoBean = VideoProvider.getInstance().findSingleVideoByIdSyn(PlayContext.getAppCtx(), Integer.toString(id));
            if (videoBean == null) {
                return null;
            }
            File file = new File(videoBean.getData());
            if (!file.exists()) {
                return null;
            }
            return Uri.fromFile(file).toString();
        } else {
            return uri.toString();
        }
    }
}
