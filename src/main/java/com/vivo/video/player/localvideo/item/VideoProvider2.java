/*
 * Looks up local videos in the media store and maps each row to a VideoBean2. Each lookup builds a
 * selection and passes it to the shared query in BaseCursorProvider, which calls buildItem once
 * per row. Single-video lookups return the first row or null. The constructor is private, so
 * callers reach the class only through the lazily created instance from getInstance.
 */
package com.vivo.video.player.localvideo.item;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;

import com.vivo.video.player.localvideo.VideoFileUtil;
import com.vivo.video.player.localvideo.VideoFileUtil.VideoContentUris;

import java.util.List;

/**
 * 本地视频Provider
 */
public class VideoProvider2 extends BaseCursorProvider<VideoBean2> {

    /**
     * Assigned once, by the first getInstance call that finds it null.
     */
    private static VideoProvider2 instance;

    private VideoProvider2() {
    }

    /**
     * Matches the path exactly against the DATA column, using the shared projection and the
     * date-modified sort order. Returns the first row, or null when nothing matches or the query
     * fails.
     */
    public VideoBean2 getVideoByPath(Context c, String path) {
        String selection = Media.DATA + "=?";
        String[] selectionArgs = {path};
        List<VideoBean2> list = query(c, VideoContentUris.contentUri, VideoFileUtil.getProjection(),
                selection, selectionArgs, VideoFileUtil.getDateModifiedOrder());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Finds a video whose stored path ends with the given path minus its leading segment. For
     * example, with /storage/emulated/0/a.mp4 the first '/' after index 0 is at index 8, so the
     * text from index 9 is emulated/0/a.mp4 and the pattern becomes %emulated/0/a.mp4. If there is
     * no later '/', indexOf gives -1 and the whole string is kept.
     */
    public VideoBean2 getVideoByPathSuffix(Context c, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }

        // 去掉从下标1开始找到的第一个/及其之前的内容
        videoPath = videoPath.substring(videoPath.indexOf('/', 1) + 1);
        // Uri.decode turns percent-escapes back into characters before the leading % wildcard is
        // added, so the LIKE accepts any prefix in front of the suffix.
        String file = "%" + Uri.decode(videoPath);
        String[] selectionArgs = {file};
        // The null projection fetches all columns and no sort order is given, so when several
        // paths share the suffix, the provider decides which row comes first.
        List<VideoBean2> list = query(c, VideoContentUris.contentUri,
                null, Media.DATA + " like ?", selectionArgs, null);
        if (null != list && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops a
     * thread that waited on the lock from creating another instance.
     */
    public static VideoProvider2 getInstance() {
        if (instance == null) {
            synchronized (VideoProvider2.class) {
                if (instance == null) {
                    instance = new VideoProvider2();
                }
            }
        }
        return instance;
    }

    @Override
    public VideoBean2 buildItem(Context c, Cursor cursor) {
        VideoBean2 vb = new VideoBean2();
        int index = cursor.getColumnIndex(Media._ID);
        if (index != -1) {
            vb.setVideoId(cursor.getInt(index));
        } else {
            vb.setVideoId(-1);
        }

        index = cursor.getColumnIndex(Media.SIZE);
        if (index != -1) {
            vb.setVideoSize(cursor.getLong(index));
        } else {
            vb.setVideoSize(-1);
        }

        index = cursor.getColumnIndex(Media.DATA);
        if (index != -1) {
            vb.setData(cursor.getString(index));
        } else {
            vb.setData(null);
        }

        // Looked up by a literal column name, not a MediaStore constant, so it is filled only when
        // the provider returns a column with exactly this name; the same holds for live_photo,
        // orientation and quanpin below.
        index = cursor.getColumnIndex("resolution");
        if (index != -1) {
            vb.setResolution(cursor.getString(index));
        } else {
            vb.setResolution(null);
        }

        index = cursor.getColumnIndex(Media.DISPLAY_NAME);
        if (index != -1) {
            vb.setDisplayName(cursor.getString(index));
        } else {
            vb.setDisplayName(null);
        }

        index = cursor.getColumnIndex(Media.DURATION);
        if (index != -1) {
            vb.setDuration(cursor.getInt(index));
        } else {
            vb.setDuration(-1);
        }

        index = cursor.getColumnIndex(Media.MIME_TYPE);
        if (index != -1) {
            vb.setMimeType(cursor.getString(index));
        } else {
            vb.setMimeType(null);
        }

        index = cursor.getColumnIndex("live_photo");
        if (index != -1) {
            vb.setLivePhoto(cursor.getString(index));
        } else {
            vb.setLivePhoto(null);
        }

        index = cursor.getColumnIndex("orientation");
        if (index != -1) {
            vb.setOrientation(cursor.getInt(index));
        } else {
            vb.setOrientation(-1);
        }

        index = cursor.getColumnIndex("quanpin");
        if (index != -1) {
            vb.setQuanPin(cursor.getString(index));
        } else {
            vb.setQuanPin(null);
        }
        return vb;
    }

    /**
     * The id is bound as a string argument to _ID=?, and all columns are fetched.
     */
    public VideoBean2 getVideoById(Context c, String videoId) {
        String selection = Media._ID + "=?";
        String[] selectionArgs = {videoId};
        List<VideoBean2> list = query(c, VideoContentUris.contentUri, null,
    			selection, selectionArgs, VideoFileUtil.getDateModifiedOrder());
    	if (list != null && list.size() > 0) {
    		return list.get(0);
    	}
    	return null;
    }

    /**
     * Uses no selection, so every row the URI addresses is read and built, and only the first in
     * date-modified order is returned.
     */
    public VideoBean2 getVideoByUri(Context c, Uri uri) {
        List<VideoBean2> list = query(c, uri, null, null, null, VideoFileUtil.getDateModifiedOrder());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Queries the external video collection with a selection that VideoFileUtil builds from flag.
     * Unlike the lookups above, it returns the whole list, or null when there are no rows or the
     * query fails.
     */
    public List<VideoBean2> getVideos(Context context, int flag) {
        List<VideoBean2> list = query(context, Media.EXTERNAL_CONTENT_URI,
                VideoFileUtil.getProjection(), VideoFileUtil.buildSelection(flag, false),
                null, VideoFileUtil.getDateModifiedOrder());
        return list;
    }

}
