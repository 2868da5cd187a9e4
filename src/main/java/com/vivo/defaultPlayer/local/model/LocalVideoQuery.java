/*
 * A singleton that queries the Android media store for external videos, sorted by
 * FileUtils.getSortOrder. When the store has a live_photo column, only rows where that column is
 * null are returned.
 */
package com.vivo.defaultPlayer.local.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.vivo.defaultPlayer.local.util.FileUtils;
import com.vivo.video.player.localvideo.VideoFileUtil;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

public class LocalVideoQuery {
    private static LocalVideoQuery instance = new LocalVideoQuery();

    private LocalVideoQuery() {

    }

    public static LocalVideoQuery getInstance() {
        return instance;
    }


    public Cursor queryVideos() {
        if (VideoFileUtil.hasLivePhotoColumn()) {
            return query("live_photo is null", null);
        } else {
            return query(null, null);
        }
    }

    /**
     * The null projection returns all columns. A failed query is logged and gives a null cursor,
     * so callers must check for null and close any cursor they receive.
     */
    private Cursor query(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
        try {
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection,
                    selectionArgs,
                    FileUtils.getSortOrder());

        } catch (Exception e) {
            Logger.logException(e);
        }

        return cursor;
    }
}
