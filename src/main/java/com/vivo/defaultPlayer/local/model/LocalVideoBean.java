/*
 * Holds the metadata of one local video, either passed to a constructor or worked out lazily from
 * the file path. The getters for duration, title, pinyin title, directory and resolution each
 * compute a missing value through FileFilter or ConfigurationObserver and store it in the field,
 * so later calls reuse it. loadSize does the same for the size, using the file length. Subclasses
 * override some getters to take values from other sources.
 */
package com.vivo.defaultPlayer.local.model;

import android.text.TextUtils;

import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.video.baselibrary.ui.view.UiConstants;

import ext.base.common.app.util.ConfigurationObserver;

import java.io.File;
import java.io.Serializable;

public class LocalVideoBean extends UiConstants implements Serializable {
    public String path;
    public int mediaId;
    public String title;
    public String titlePinyin;
    /**
     * A value of -1 marks the duration as unknown, and getDuration reads it from the file on the
     * first call while it stays below zero.
     */
    public long duration = -1;
    public long size;  //文件大小  Byte
    public String resolution;
    public long dateModified; //单位 second
    public String directory;
    /**
     * MIME type from the media store.
     */
    public String format;
    public int sourceType;
    /**
     * Starts at 0; LocalVideoFileParser sets it to 1 on every bean it builds.
     */
    public int status = 0;

    public String getPath() {
        return path;
    }

    /**
     * The body is empty, so the argument is discarded.
     */
    public void setType(int playType) {
    }

    public long getDuration() {
        if (duration < 0) {
            duration = FileFilter.getVideoDuration(path);
        }
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        // An empty title, as well as a null one, falls back to the file name taken from the path.
        if (TextUtils.isEmpty(title)) {
            title = FileFilter.getFileName(path);
        }
        return title;
    }

    public String getTitlePinyin() {
        if (titlePinyin == null) {
            String title = getTitle();
            String pinyin = ConfigurationObserver.toPinyin(title);
            // A null result is not stored, so the lookup runs again on the next call; until then
            // callers get an empty string.
            if (pinyin == null) {
                return "";
            }
            titlePinyin = pinyin;
        }
        return titlePinyin;
    }

    public String getDirectory() {
        if (directory == null) {
            String dir = FileFilter.getDirectory(path);
            // This follows the same rule as the pinyin title: a null directory is returned as an
            // empty string and is not cached.
            if (dir == null) {
                return "";
            }
            directory = dir;
        }
        return directory;
    }

    public String getResolution() {
        if (resolution == null) {
            String res = FileFilter.getVideoResolution(path);
            if (res == null) {
                return "";
            }
            resolution = res;
        }
        return resolution;
    }

    public long loadSize() {
        // A size of zero or less counts as unknown. A missing file has a length of 0, so its size
        // stays unknown and is read again on every call.
        if (size <= 0 && path != null) {
            size = new File(path).length();
        }
        return size;
    }

    public LocalVideoBean() {

    }

    public LocalVideoBean(int mediaId, String path, String title, String directory, long size,
                          long dateModified, long duration, String resolution, String titlePinyin) {
        this.mediaId = mediaId;
        this.path = path;
        this.title = title;
        this.directory = directory;
        this.size = size;
        this.dateModified = dateModified;
        this.duration = duration;
        this.resolution = resolution;
        this.titlePinyin = titlePinyin;
    }

    /**
     * titlePinyin is left null here, so getTitlePinyin computes it on first use.
     */
    public LocalVideoBean(int mediaId, String path, String title, String directory, long size,
                          long dateModified, long duration, String resolution) {
        this.mediaId = mediaId;
        this.path = path;
        this.title = title;
        this.directory = directory;
        this.size = size;
        this.dateModified = dateModified;
        this.duration = duration;
        this.resolution = resolution;
    }
}
