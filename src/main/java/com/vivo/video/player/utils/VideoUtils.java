/*
 * Static helpers for the player. They resolve local file paths and playable strings from content,
 * file and mms URIs using media lookups and cursors, classify URIs, and format durations and file
 * sizes. They also decide from network state whether preloading is allowed and expose static
 * flags. getPathFromUri and getFilePathFromUri resolve paths in the same order and differ only in
 * their final fallback. formatTime reuses one Formatter and StringBuilder across calls, so
 * concurrent calls would share a single buffer.
 */
package com.vivo.video.player.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.localvideo.item.VideoBean2;
import com.vivo.video.player.localvideo.item.VideoProvider2;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.util.ActivityStack;
import com.vivo.video.player.localvideo.VideoFileUtil;
import app.util.NetworkHelper;
import app.util.NumberHelper;
import app.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class VideoUtils {
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        // A URI without a scheme cannot be resolved.
        if (StringUtils.isBlank(scheme)) {
            return null;
        }

        String path = uri.getPath();
        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            // parseId reads the last path segment as the row id; the matching record counts only
            // if its file still exists on disk.
            if (uri.getAuthority().equals(MediaStore.AUTHORITY) && !TextUtils.isEmpty(path)) {
                int videoId = (int) ContentUris.parseId(uri);
                VideoBean2 videoBean2 = VideoProvider2.getInstance().getVideoById(GlobalContext.getContext(), Integer.toString(videoId));
                if (videoBean2 == null) {
                    return null;
                }
                File file = new File(videoBean2.getData());
                if (!file.exists()) {
                    return null;
                }
                return videoBean2.getData();
            }

            // For mms, the cid column of the first row is cut from index 7 up to its last '>'. The
            // '>' must sit after index 7, so the id has at least one character, e.g. seven
            // characters then "42>" gives 42. That id is then looked up in the external MediaStore
            // video table to read its DATA path.
            if (uri.getAuthority().equals("mms")) {
                //mms content source format uri
                Cursor cursor = null;
                Cursor cursor1 = null;
                try {
                    cursor = GlobalContext.getContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        int index = cursor.getColumnIndex("cid");
                        if (index > -1) {
                            String cidString = cursor.getString(index);
                            if (!TextUtils.isEmpty(cidString)) {
                                int startIndex = cidString.lastIndexOf(">");
                                if (startIndex < cidString.length() && 7 < startIndex) {
                                    String id = cidString.substring(7, startIndex);
                                    if (!TextUtils.isEmpty(id)) {
                                        long _id = NumberHelper.parseLong(id);
                                        Uri uri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, _id);
                                        cursor1 = GlobalContext.getContext().getContentResolver().query(uri2, null,
                                                null, null, null);
                                        if (cursor1 != null && cursor1.moveToNext()) {
                                            int dataIndex = cursor1.getColumnIndex(MediaStore.MediaColumns.DATA);
                                            if (dataIndex > -1) {
                                                path = cursor1.getString(dataIndex);
                                                return path;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any query or parse failure is logged. The finally block closes both cursors,
                    // and execution falls through to the generic path fallback below.
                    Logger.logErrorFormat("VideoUtils", "get video path from mms failed. {}", e.toString());
                } finally {
                    VideoFileUtil.closeQuietly(cursor);
                    VideoFileUtil.closeQuietly(cursor1);
                }
            } else if (uri != null&& uri.toString() != null && uri.toString()
                    .startsWith("content://com.android.filemanager.fileprovider/extfiles")
                    && path != null) {
                // Every "extfiles" in the path is replaced with the external storage root, and the
                // result is percent-decoded, e.g. /extfiles/Movies/a.mp4 becomes the storage root
                // followed by /Movies/a.mp4.
                path = path.replace("extfiles", Environment.getExternalStorageDirectory().getAbsolutePath());
                return decodeUrl(path);
            } else {
                // Other content authorities are resolved through VideoProvider2 using the URI
                // path; a match counts only if its data file exists.
                VideoBean2 videoBean2 = VideoProvider2.getInstance()
                        .getVideoByPathSuffix(GlobalContext.getContext(), path);
                if (videoBean2 == null) {
                    return null;
                }
                File file = new File(videoBean2.getData());
                if (!file.exists()) {
                    return null;
                }
                return videoBean2.getData();
            }
        }
        // Reached for non-content schemes and for failed mms lookups; any non-empty path is
        // returned as it is.
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String[] arr = uri.toString().split("file:///");
        if (arr.length < 2) {
            return null;
        }
        return arr[1];
    }

    public static String getFilePathFromUri(Uri uri) {
        if(uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (StringUtils.isBlank(scheme)) {
            return null;
        }

        String path = uri.getPath();
        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            if (uri.getAuthority().equals(MediaStore.AUTHORITY) && !TextUtils.isEmpty(path)) {
                int videoId = (int) ContentUris.parseId(uri);
                VideoBean2 videoBean2 = VideoProvider2.getInstance().getVideoById(GlobalContext.getContext(), Integer.toString(videoId));
                if(videoBean2 == null) {
                    return null;
                }
                File file = new File(videoBean2.getData());
                if(!file.exists()) {
                    return null;
                }
                return videoBean2.getData();
            }

            if (uri.getAuthority().equals("mms")) {
                //mms content source format uri
                Cursor cursor = null;
                Cursor cursor1 = null;
                try {
                    cursor = GlobalContext.getContext().getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        int index = cursor.getColumnIndex("cid");
                        if (index > -1) {
                            String cidString = cursor.getString(index);
                            if (!TextUtils.isEmpty(cidString)) {
                                int startIndex = cidString.lastIndexOf(">");
                                if (startIndex < cidString.length() && 7 < startIndex) {
                                    String id = cidString.substring(7, startIndex);
                                    if(!TextUtils.isEmpty(id)) {
                                        long _id = NumberHelper.parseLong(id);
                                        Uri uri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, _id);
                                        cursor1 = GlobalContext.getContext().getContentResolver().query(uri2, null,
                                                null, null, null);
                                        if (cursor1 != null && cursor1.moveToNext()) {
                                            int dataIndex = cursor1.getColumnIndex(MediaStore.MediaColumns.DATA);
                                            if (dataIndex > -1) {
                                                path = cursor1.getString(dataIndex);
                                                return path;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    Logger.logErrorFormat("VideoUtils", "get video path from mms failed. {}", e.toString());
                } finally {
                    VideoFileUtil.closeQuietly(cursor);
                    VideoFileUtil.closeQuietly(cursor1);
                }
            } else  if (uri != null&& uri.toString() != null && uri.toString()
                    .startsWith("content://com.android.filemanager.fileprovider/extfiles")
                    && path != null) {
                path = path.replace("extfiles", Environment.getExternalStorageDirectory().getAbsolutePath());
                return decodeUrl(path);
            } else {
                VideoBean2 videoBean2 = VideoProvider2.getInstance()
                        .getVideoByPathSuffix(GlobalContext.getContext(), path);
                if(videoBean2 == null) {
                    return null;
                }
                File file = new File(videoBean2.getData());
                if(!file.exists()) {
                    return null;
                }
                return videoBean2.getData();
            }
        }

        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE) && !TextUtils.isEmpty(path)) {
            return path;
        }
        String[] arr = uri.toString().split("file:///");
        if(arr.length < 2) {
            return null;
        }
        return arr[1];
    }

    public static String getPlayableUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (StringUtils.isBlank(scheme)) {
            return null;
        }

        String path = uri.getPath();
        if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT) && uri.getAuthority().equals(MediaStore.AUTHORITY) && path.startsWith("/external/video/")) {
            int id = -1;
            try {
                // An id that cannot be parsed leaves -1, which is then passed to the lookup as
                // "-1".
                id =  (int)ContentUris.parseId(uri);
            } catch (Exception e) {
                Logger.logException(e);
            }
            VideoBean2 item = VideoProvider2.getInstance()
                    .getVideoById(GlobalContext.getContext(), Integer.toString(id));
            if(item == null) {
                return null;
            }
            File file = new File(item.getData());
            if(!file.exists()) {
                return null;
            }
            return Uri.fromFile(file).toString();
        }

        return uri.toString();
    }

    /**
     * Percent-decodes as UTF-8, which also turns '+' into a space. Empty input gives null, and an
     * unsupported charset returns the input unchanged.
     */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String s = null;
        try {
            s = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
        return s;
    }

    public static boolean isLocalContentUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (StringUtils.isBlank(scheme)) {
            return false;
        }
        // These are substring checks, not equality, so any scheme containing one of these words
        // counts as local.
        return scheme.contains(ContentResolver.SCHEME_CONTENT)
                || scheme.contains(ContentResolver.SCHEME_FILE)
                || scheme.contains("media")
                || scheme.contains("storage")
                || scheme.contains("emulated");
    }

    public static boolean isHttpUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (StringUtils.isBlank(scheme)) {
            return false;
        }
        boolean isHttp = false;
        // Matches any scheme containing "http", so both http and https count.
        if (scheme.contains("http")) {
            isHttp = true;
        }
        return isHttp;
    }

    public static boolean isLockFlag() {
        return lockFlag;
    }

    /**
     * Read once from the default preferences and then cached. A stored 1, the default, means true
     * and any other value false; later preference changes take no effect while the static value
     * lives.
     */
    public static boolean isPlayInWorkThread () {
        if (workThreadFlag == null) {
            workThreadFlag = DefaultPrefsCache.getInstance().getPreferences().getInt("playRunInWorkThread", 1) == 1;
        }
        return workThreadFlag;
    }

    public static boolean isDebugFlag() {
        return debugFlag;
    }


    private static Boolean connectionFlag = false;
    private static Boolean debugFlag = false;

    private static Boolean lockFlag = false;

    /**
     * null means the preference has not been read yet; isPlayInWorkThread fills it lazily.
     */
    private static Boolean workThreadFlag = null;

    /**
     * Reused by formatTime so calls avoid allocating a new Formatter; created on the first call.
     */
    private static Formatter formatter;
    private static StringBuilder formatBuilder;



    public static String formatTime(long delta) {
        if (formatter == null) {
            formatBuilder = new StringBuilder();
            formatBuilder.setLength(0);
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        } else {
            try {
                // Clears the text from the previous call; if that fails, a fresh builder and
                // formatter replace them.
                formatBuilder.delete(0, formatBuilder.length());
            } catch (Exception e) {
                Logger.logException(e);
                formatBuilder = new StringBuilder();
                formatBuilder.setLength(0);
                formatter = new Formatter(formatBuilder, Locale.getDefault());
            }
        }
        // Negative input counts as zero. Milliseconds are rounded to seconds, but a positive
        // duration under 500 ms shows as one second rather than zero, e.g. 300 becomes 00:01 while
        // 0 stays 00:00.
        delta = delta > 0 ? delta : 0;
        if (delta > 0L && Math.round(delta/1000f)==0) {
            delta = 1;
        } else {
            delta = Math.round(delta/1000f);
        }
        long seconds = delta % 60;
        long minutes = (delta / 60) % 60;
        long hours = delta / 3600;
        // Hours appear only when non-zero, e.g. 3725000 ms is 3725 s, shown as 1:02:05, while
        // 125000 ms is shown as 02:05.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public static String formatFileSize(long size) {
        if (size <= 0L) {
            return "0KB";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        // A non-positive size returns "0KB" above. The unit index is the floor of log base 1024,
        // e.g. 1536 bytes gives index 1 and a value of 1.5, which #,##0 rounds half-even to "2KB".
        int unitIndex = (int) (Math.log10(value) / Math.log10(1024.0));
        return new DecimalFormat("#,##0").format(value / Math.pow(1024.0, unitIndex)) + units[unitIndex];
    }

    /**
     * Preloading needs a bean with a video id and a non-empty URI, Android 5.0 or later, and an
     * available network. When isConnectionReady() is true, Wi-Fi must also be active.
     */
    public static boolean canPreloadVideo(PlayerBean videoBean) {
        if (videoBean == null) {
            Logger.logWarn("VideoUtils", "bean is null");
            return false;
        }

        if (TextUtils.isEmpty(videoBean.videoId)) {
            Logger.logWarn("VideoUtils", "bean.videoId is null");
            return false;
        }

        if (videoBean.videoUri == null) {
            Logger.logWarn("VideoUtils", "uri is null");
            return false;
        }
        if (TextUtils.isEmpty(videoBean.videoUri.toString())) {
            Logger.logWarn("VideoUtils", "uri string is null");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.logWarn("VideoUtils", "<5.0, not allow pre play video");
            return false;
        }
        if (NetworkHelper.isNetworkUnavailable()) {
            Logger.logWarn("VideoUtils", "not connect");
            return false;
        }

        // Applies only when isConnectionReady() is true; otherwise any available network is
        // enough.
        if (isConnectionReady() && !NetworkHelper.isWifiActive()) {
            Logger.logWarn("VideoUtils", "wifi and vcard are not in connet, can't pre play video");
            return false;
        }
        return true;
    }

    private static Boolean preloadFlag = false;

    public static boolean isCustomServer(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        // True for any non-empty base URL other than the built-in default address.
        return !TextUtils.equals(baseUrl, "https://api.example");
    }

    public static boolean isPreloadFlag() {
        return preloadFlag;
    }

    /**
     * Picture-in-picture exists from Android 8.0; before that, or with no usable activity, the
     * answer is false. A FragmentActivity context is asked directly; otherwise the top activity
     * from ActivityStack is asked, unless it is destroyed.
     */
    public static boolean isInPictureInPictureMode2(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        boolean inPicInPicMode = false;
        if (context instanceof FragmentActivity) {
            inPicInPicMode = ((FragmentActivity)context).isInPictureInPictureMode();
        } else if (ActivityStack.getTopActivity() != null && !ActivityStack.getTopActivity().isDestroyed()) {
            inPicInPicMode = ActivityStack.getTopActivity().isInPictureInPictureMode();
        }
        return inPicInPicMode;
    }

    public static boolean isConnectionReady() {
        return connectionFlag;
    }

    // No-op.
    public static void debugLog(String message) {}

    /**
     * Entries are split on '^' and are case-sensitive, so .WMV and .wmv both appear and .tp and
     * .vob repeat. Arrays.asList gives a fixed-size list.
     */
    private static final List<String> sVideoTypes =
            Arrays.asList(
                    (".avi^.vob^.ts^.tp^.flv^.f4v^.mkv^.aac^.ac3^.evo^.wmv^.WMV^.tp^" +
                            ".MTS^.MPEG^.RM^.vob^.mpg^.3gp^.asf").split("\\^"));
}
