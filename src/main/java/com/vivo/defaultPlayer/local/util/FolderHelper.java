/*
 * Turns folder paths into case-insensitive integer keys and uses them in two ways. Fixed key lists
 * for camera and screenshot folders are built once from the internal and external storage roots
 * when the class loads. resolvePlaylist uses folder caches that the caller passes in: it maps a ts
 * segment to the m3u8 playlists beside it or one folder up, and records each segment folder as
 * playlist or plain so later segments from it are skipped. fillBeanInfo and compareSizes prepare a
 * LocalVideoBean's details, and resolveId picks an id for a video.
 */
package com.vivo.defaultPlayer.local.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.parser.LocalVideoFileParser;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import app.util.CollectionUtils;
import app.util.NumberHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FolderHelper {

    /**
     * Keys from toFolderKey for the camera folders under both storage roots, filled by
     * initFolderKeys; a video's folder matches when its toParentFolderKey is in the list.
     */
    public static final List<Integer> cameraFolderKeys = new ArrayList<>();
    public static final List<Integer> screenshotFolderKeys = new ArrayList<>();

    static {
        if (!TextUtils.isEmpty(getExternalStoragePath())) {
            new File(getExternalStoragePath()).exists();
        }
        new LruCache<>(20);
        initFolderKeys();
    }

    /**
     * Lowercases before hashing, so "/Sdcard/DCIM" and "/sdcard/dcim" share a key; different paths
     * can still share one, because the key is only a String hashCode. A null or empty path gives
     * null.
     */
    public static Integer toFolderKey(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return path.toLowerCase().hashCode();
    }

    public static String getStoragePath() {
        StorageManagerWrapper storageManagerWrapper = StorageManagerWrapper.from(GlobalContext.getContext().getSystemService(Context.STORAGE_SERVICE));
        return storageManagerWrapper.getStoragePath();
    }

    /**
     * Runs from the static initializer, and each call appends again, so a second call would leave
     * duplicate keys. Each folder name is added once under each of the two storage roots.
     */
    public static void initFolderKeys() {
        final String storagePath = getStoragePath();
        final String extStoragePath = getExternalStoragePath();

        cameraFolderKeys.add(toFolderKey(storagePath + "/相机"));
        cameraFolderKeys.add(toFolderKey(extStoragePath + "/相机"));
        cameraFolderKeys.add(toFolderKey(storagePath + "/DCIM/Camera"));
        cameraFolderKeys.add(toFolderKey(extStoragePath + "/DCIM/Camera"));

        // A key matches only one exact folder, so the child photo subfolders of the camera folders
        // need keys of their own.
        cameraFolderKeys.add(toFolderKey(storagePath + "/相机/child photo"));
        cameraFolderKeys.add(toFolderKey(extStoragePath + "/相机/child photo"));
        cameraFolderKeys.add(toFolderKey(storagePath + "/DCIM/Camera/child photo"));
        cameraFolderKeys.add(toFolderKey(extStoragePath + "/DCIM/Camera/child photo"));

        screenshotFolderKeys.add(toFolderKey(storagePath + "/截屏"));
        screenshotFolderKeys.add(toFolderKey(extStoragePath + "/截屏"));

        screenshotFolderKeys.add(toFolderKey(storagePath + "/Screenshot"));
        screenshotFolderKeys.add(toFolderKey(extStoragePath + "/Screenshot"));

        screenshotFolderKeys.add(toFolderKey(storagePath + "/DCIM/Screenshots"));
        screenshotFolderKeys.add(toFolderKey(extStoragePath + "/DCIM/Screenshots"));
        screenshotFolderKeys.add(toFolderKey(storagePath + "/Pictures/Screenshots"));
        screenshotFolderKeys.add(toFolderKey(extStoragePath + "/Pictures/Screenshots"));
    }

    /**
     * Checks the orientation of a video size.
     * leftSize must be like "3840x2160" or "1920x1080".
     *
     * @param leftSize The size of video
     * @return 2  -  width is greater than height
     *         1  -  otherwise
     *         -1 -  empty or invalid size
     */
    public static int compareSizes(String leftSize) {
        if (TextUtils.isEmpty(leftSize)) {
            return -1;
        }
        int xIndex = leftSize.indexOf('x');
        if (xIndex == -1) {
            return -1;
        }
        String width = leftSize.substring(0, xIndex);
        String height = leftSize.substring(xIndex + 1, leftSize.length());
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            return -1;
        }
        // Both sides go through NumberHelper.parseInt, so "1920x1080" returns 2 while "1080x1920"
        // and "1080x1080" return 1.
        if (NumberHelper.parseInt(width) > NumberHelper.parseInt(height)) {
            return 2;
        } else {
            return 1;
        }
    }

    public static String getExternalStoragePath() {
        StorageManagerWrapper storageManager = StorageManagerWrapper.from(
                GlobalContext.getContext().getSystemService(Context.STORAGE_SERVICE));
        return storageManager.getExternalStoragePath();
    }

    /**
     * Returns at once for a null bean, a bean without a path, or one whose directory, duration,
     * resolution and format are all set; a zero duration counts as unset.
     */
    public static void fillBeanInfo(LocalVideoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.path)) {
            return;
        }
        // already filled
        if (bean.directory != null && bean.duration != 0L && bean.resolution != null && bean.format != null) {
            return;
        }
        // The getters are called for their effect on the bean and their results are dropped. An
        // exception skips the remaining calls and is only logged, leaving the bean partly filled.
        try {
            if (TextUtils.isEmpty(bean.title)) {
                bean.getTitle();
            }
            bean.loadSize();
            bean.getDirectory();
            bean.getDuration();
            bean.getResolution();
        } catch (Exception e) {
            Logger.error("FolderHelper", "error localVideoBean:" + bean, e);
        }
    }

    /**
     * A real id is kept and -1 means none, in which case the Uri's hashCode is used: id 7 gives 7
     * whatever the Uri, and id -1 with a null Uri gives -1.
     */
    public static int resolveId(int id, Uri uri) {
        if (id != -1) {
            return id;
        }
        if (uri == null) {
            return -1;
        }
        return uri.hashCode();
    }

    /**
     * Returns the bean itself for non-ts files. For a ts segment, looks for m3u8 playlists
     * in its folder and then in the parent folder; folders already checked are remembered.
     */
    public static List<LocalVideoBean> resolvePlaylist(LocalVideoBean bean, SparseArray playlistFolders, SparseArray plainFolders) {
        try {
            // Anything other than a ts segment plays as itself. A null bean throws here and ends
            // in the catch, so the result is null.
            if (!"ts".equals(FileFilter.getFileExtension(bean.getTitle()))) {
                return Collections.singletonList(bean);
            }
            // Both caches are keyed by the segment's folder, so every segment in a folder shares
            // one entry: "/a/b/1.ts" and "/a/b/2.ts" both use the key of "/a/b".
            Integer folderKey = toParentFolderKey(bean.path);
            if (folderKey == null) {
                return null;
            }
            // A folder already found to have no playlist returns null without a scan.
            if (plainFolders.get(folderKey.intValue()) != null) {
                return null;
            }
            // A folder already in playlistFolders falls through to null, so only the first segment
            // of a folder returns its playlists and later segments add nothing.
            if (playlistFolders.get(folderKey.intValue()) == null) {
                LocalVideoFileParser parser = new LocalVideoFileParser();
                AtomicBoolean foundPlaylist = new AtomicBoolean(false);
                List list = FileFilter.scanFiles(new File(bean.path).getParent(), file -> {
                    if (!"m3u8".equals(FileFilter.getFileExtension(file.getName()))) {
                        return null;
                    }
                    // Set for any m3u8 file, even one the parser cannot map, so such a folder is
                    // still recorded as a playlist folder.
                    foundPlaylist.set(true);
                    LocalVideoBean playlistBean = parser.map(file);
                    if (playlistBean == null) {
                        return null;
                    }
                    playlistBean.sourceType = bean.sourceType;
                    return playlistBean;
                }, false);
                // If playlists were seen here but none mapped to a bean, the folder is still
                // marked and null is returned.
                if (foundPlaylist.get()) {
                    playlistFolders.put(folderKey, bean);
                    if (!CollectionUtils.isCollectionEmpty(list)) {
                        return list;
                    }
                } else {
                    AtomicBoolean foundInParent = new AtomicBoolean(false);
                    String parent = new File(new File(bean.path).getParent()).getParent();
                    // Stops when the segment's folder has no usable parent, such as a segment
                    // directly under the root, because there is no folder above it to scan.
                    if (toParentFolderKey(new File(bean.path).getParent()) == null) {
                        return null;
                    }
                    List parentList = FileFilter.scanFiles(parent, file -> {
                        if (!"m3u8".equals(FileFilter.getFileExtension(file.getName()))) {
                            return null;
                        }
                        LocalVideoBean playlistBean = parser.map(file);
                        if (playlistBean == null) {
                            return null;
                        }
                        playlistBean.sourceType = bean.sourceType;
                        // Unlike the first scan, this flag is set only for playlists that map to a
                        // bean.
                        foundInParent.set(true);
                        return playlistBean;
                    }, false);
                    // With no usable playlist in either folder, the segment folder is marked
                    // plain, so its other segments return null at once.
                    if (!foundInParent.get()) {
                        plainFolders.put(folderKey, bean);
                        return null;
                    }
                    playlistFolders.put(folderKey, bean);
                    if (!CollectionUtils.isCollectionEmpty(parentList)) {
                        return parentList;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Gives the key of the folder that holds the path: "/sdcard/DCIM/Camera/a.mp4" gives the key
     * of "/sdcard/DCIM/Camera". Null or empty paths, and paths with no parent, give null.
     */
    public static Integer toParentFolderKey(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return toFolderKey(new File(path).getParent());
    }
}
