/*
 * Keeps a static list of video URLs recorded as failing, so callers can record a URL and later ask
 * whether it was recorded. This class has no way to remove an entry.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误视频管理类
 */
public class UrlErrorVideos {
    public static final String TAG = "UrlErrorVideos";

    public static List<String> mErrorVideoList = new ArrayList<>();

    /**
     * 是否是错误视频
     */
    public static boolean isSavedErrorVideo(String videoUrl) {
        // Null or empty URLs are always reported as not recorded.
        if (!checkValid(videoUrl)){
            return false;
        }

        return mErrorVideoList.contains(videoUrl);
    }

    /**
     * 保存错误视频
     */
    public static void saveErrorVideos(String videoUrl) {
        // The contains check stores each URL once; null or empty values are not filtered here.
        if (mErrorVideoList.contains(videoUrl)){
            return;
        }
        BBKLog.d(TAG, "add error url = " + videoUrl);
        mErrorVideoList.add(videoUrl);
    }

    /**
     * 是否有效视频
     */
    private static boolean checkValid(String url){
       return !StringUtils.isNullOrEmpty(url);
    }
}
