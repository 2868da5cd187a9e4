/*
 * Static helpers for finding and describing local video files. getFileExtension feeds isVideoFile,
 * which accepts a regular file whose extension is in a case-sensitive list or equals "m3u8".
 * scanFiles walks a path depth-first, maps each accepted file through a FileBeanParser and drops
 * null results. getVideoResolution and getVideoDuration read metadata with a
 * MediaMetadataRetriever that is released in a finally block, and return null or 0 on any failure.
 */
package com.vivo.defaultPlayer.media.file;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import e.b.c.a.log.Logger;
import app.util.CollectionUtils;
import com.vivo.defaultPlayer.media.parser.FileBeanParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileFilter {
    static {
        Arrays.asList(".avi^.vob^.ts^.tp^.flv^.f4v^.mkv^.aac^.ac3^.evo^.wmv^.WMV^.tp^.MTS^.MPEG^.RM^.vob^.mpg^.3gp".split("\\^"));
    }

    /**
     * Always recursive. scanFiles reaches subdirectories only through this method, so below the
     * top level recursion is always on.
     */
    public static <T> List<T> scanVideos(String str, FileBeanParser<T> fileBeanParser) {
        return scanFiles(str, fileBeanParser, true);
    }

    /**
     * Case matters: "clip.mp4" and "clip.MTS" pass, but "clip.MP4" does not. A null or empty
     * extension, or a path that is not a regular file, gives false.
     */
    public static boolean isVideoFile(File file) {
        String fileExtension = getFileExtension(file.getName());
        if (TextUtils.isEmpty(fileExtension)) return false;
        return file.isFile() && (isVideoExtension(fileExtension) || isM3u8(fileExtension));
    }

    /**
     * Returns the text after the last dot, so "a.tar.mp4" gives "mp4". An empty input gives "",
     * while no dot or a trailing dot, as in "clip" or "clip.", gives null.
     */
    public static String getFileExtension(String str) {
        if (TextUtils.isEmpty(str)) return "";
        int lastIndexOf = str.lastIndexOf(".");
        int length = str.length() - 1;
        if (lastIndexOf < 0 || lastIndexOf >= length) return null;
        return str.substring(lastIndexOf + 1);
    }

    /**
     * Takes the extension from URL parsing first and falls back to getFileExtension when that
     * yields nothing. The result is null for an empty input or for an extension the system map
     * does not know.
     */
    public static String getMimeType(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(str);
        if (TextUtils.isEmpty(fileExtensionFromUrl)) {
            fileExtensionFromUrl = getFileExtension(str);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
    }

    public static String getVideoResolution(String path) {
        if (TextUtils.isEmpty(path)) return null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(path);
            // Builds "widthxheight", for example "1920x1080"; if either value is missing the
            // result is null.
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (TextUtils.isEmpty(height) || TextUtils.isEmpty(width)) return null;
            return width + "x" + height;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("LocalVideoFileUtils", "error path: " + path, e);
            return null;
        } finally {
            try {
                // Releasing in finally frees the retriever on every path; a failed release is only
                // logged.
                mediaMetadataRetriever.release();
            } catch (IOException e2) {
                Logger.logException(e2);
            }
        }
    }

    public static boolean isM3u8(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Only lowercase "m3u8" matches.
        return str.equals("m3u8");
    }

    /**
     * Exact, case-sensitive match. Only "MTS" also has an uppercase entry, so "AVI" and "Mp4" are
     * rejected.
     */
    public static boolean isVideoExtension(String str) {
        if (TextUtils.isEmpty(str)) return false;
        switch (str) {

            case "avi":
            case "asf":
            case "amv":
            case "mpe":
            case "mpeg":
            case "mpg":
            case "m1v":
            case "m2v":
            case "mkv":
            case "mp4":
            case "mts":
            case "MTS":
            case "rmvb":
            case "rm":
            case "wmv":
            case "swf":
            case "3gp":
            case "flv":
            case "f4v":
            case "m4v":
            case "vob":
                return true;
            default:
                return false;
        }
    }

    /**
     * recursive enables recursion. A plain file path is checked and mapped on its own. Results follow
     * listFiles order, depth-first, and dot-prefixed directories are skipped.
     */
    public static <T> List<T> scanFiles(String path, FileBeanParser<T> fileBeanParser, boolean recursive) {
        ArrayList arrayList = new ArrayList();
        if (TextUtils.isEmpty(path)) {
            return arrayList;
        }
        File file = new File(path);
        // A null or nonexistent path gives an empty list.
        if (isMissing(file)) {
            return arrayList;
        }
        // A plain file yields at most one mapped item.
        if (!file.isDirectory()) {
            if (isVideoFile(file)) {
                T map = fileBeanParser.map(file);
                if (map != null) {
                    arrayList.add(map);
                }
            }
            return arrayList;
        }
        File[] listFiles = file.listFiles();
        if (CollectionUtils.isArrayEmpty(listFiles)) {
            return arrayList;
        }
        for (File file2 : listFiles) {
            if (!isMissing(file2)) {
                // With recursive false, directories fall through to isVideoFile, which rejects them
                // because they are not regular files.
                if (file2.isDirectory() && recursive) {
                    if (!file2.getName().startsWith(".")) {
                        List<T> scanVideos = scanVideos(file2.getAbsolutePath(), fileBeanParser);
                        if (scanVideos != null) {
                            arrayList.addAll(scanVideos);
                        }
                    }
                } else if (isVideoFile(file2)) {
                    T map2 = fileBeanParser.map(file2);
                    if (map2 != null) {
                        arrayList.add(map2);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * The parent folder's path; null for an empty path or one without a parent.
     */
    public static String getDirectory(String str) {
        if (TextUtils.isEmpty(str)) return null;
        return new File(str).getParent();
    }

    /**
     * Returns the last path segment only when the file exists; otherwise returns null.
     */
    public static String getFileName(String str) {
        if (TextUtils.isEmpty(str)) return null;
        File file = new File(str);
        if (file.exists()) return file.getName();
        return null;
    }

    /**
     * scanFiles uses this to skip null and nonexistent entries.
     */
    public static boolean isMissing(File file) {
        return file == null || !file.exists();
    }

    /**
     * Returns the duration in milliseconds as the metadata key reports it. A missing value makes
     * parseLong throw, and the catch turns that into 0, as it does for any other failure.
     */
    public static long getVideoDuration(String str) {
        if (TextUtils.isEmpty(str)) return 0L;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(str);
            return Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Logger.logErrorWithThrowable("LocalVideoFileUtils", "error path: " + str, e);
            return 0L;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e2) {
                Logger.logException(e2);
            }
        }
    }
}
