/*
 * Builds MediaStore video queries and provides related file helpers. getProjection probes the
 * device's video table once for optional columns, appends them to the shared projection list and
 * sets hasLivePhoto. buildSelection reads that flag through livePhotoFilter, so the live_photo
 * filter appears only after getProjection or hasLivePhotoColumn has run. The camera folder name is
 * chosen once at class load from the ROM version property. Both the selection clauses and
 * isInVideoDir match paths against the storage root plus that folder. The remaining methods read
 * system properties or static fields by reflection, close resources without throwing, and search
 * lists.
 */
package com.vivo.video.player.localvideo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.video.player.localvideo.item.VideoBean2;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFileUtil {

    private static final String TAG = "VideoOrignalUtil";
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Starts equal to externalStorageRoot and is never reassigned in this class, so the two LIKE
     * patterns in buildSelection are the same string.
     */
    private static String storagePath = externalStorageRoot;
    private static boolean projectionLoaded = false;
    private static boolean hasLivePhoto = false;
    private static ArrayList<String> projection = new ArrayList<>();
    /**
     * Computed during static initialization, after TAG and the storage fields, by reading the ROM
     * version property through reflection.
     */
    private static final String cameraDirName = getCameraDirName();
    static {
        // Base columns that every projection includes; getProjection appends optional ones found
        // on the device.
        projection.add(MediaStore.Video.Media._ID);
        projection.add(MediaStore.Video.Media.SIZE);
        projection.add(MediaStore.Video.Media.DATA);
        projection.add(MediaStore.Video.Media.DURATION);
        projection.add(MediaStore.Video.Media.MIME_TYPE);
        projection.add(MediaStore.Video.Media.RESOLUTION);
        projection.add(MediaStore.Video.Media.DISPLAY_NAME);
        projection.add(MediaStore.Video.Media.DATE_MODIFIED);
        getOverlayWindowType();
    }

    /**
     * Returns a WHERE clause that requires a nonempty DISPLAY_NAME. sourceType 1 keeps files whose
     * DATA path starts with root plus camera folder, 2 keeps files outside it, and any other value
     * keeps all files. Example: with root /sdcard and the English folder, type 1 yields DATA LIKE
     * '/sdcard/DCIM/Camera/%'.
     */
    public static String buildSelection(int sourceType, boolean queryInterceptedPhoto) {
        int vivoSource = 1;
        int renpaihuaSource = 2;
        String defaultEnglishDir = "'" + externalStorageRoot + cameraDirName + "%'";
        String defaultChineseDir = "'" + storagePath + cameraDirName + "%'";
        if (sourceType == vivoSource) {
            return MediaStore.Video.Media.DISPLAY_NAME + " != '' AND (" + MediaStore.Video.Media.DATA + " LIKE " + defaultEnglishDir + " OR " + MediaStore.Video.Media.DATA + " LIKE " + defaultChineseDir + ")" + livePhotoFilter(queryInterceptedPhoto);
        } else if (sourceType == renpaihuaSource) {
            return MediaStore.Video.Media.DISPLAY_NAME + " != '' AND " + MediaStore.Video.Media.DATA + " NOT LIKE " + defaultEnglishDir + " AND " + MediaStore.Video.Media.DATA + " NOT LIKE " + defaultChineseDir + livePhotoFilter(queryInterceptedPhoto);
        } else {
            return MediaStore.Video.Media.DISPLAY_NAME + " != ''" + livePhotoFilter(queryInterceptedPhoto);
        }
    }

    public static String[] getProjection() {
        if (!projectionLoaded) {
            Cursor cursor = null;
            try {
                // The LIMIT 0 in the sort order means no rows come back, so the query only reveals
                // which columns the table has.
                cursor = GlobalContext.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "_id desc LIMIT 0");
                if (cursor != null) {
                    if (cursor.getColumnIndex("quanpin") != -1) {
                        projection.add("quanpin");
                        Logger.logInfo(TAG, "Include MediaStore_Video_Media_QuanPin");
                    }
                    if (cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION) != -1) {
                        projection.add(MediaStore.Video.Media.ORIENTATION);
                        Logger.logInfo(TAG, "Include MediaStore_Video_Media_Orientation");
                    }
                    if (cursor.getColumnIndex("live_photo") != -1) {
                        projection.add("live_photo");
                        hasLivePhoto = true;
                        Logger.logInfo(TAG, "Include MediaStore_Video_Media_LivePhoto");
                    }
                    if (cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID) != -1) {
                        projection.add(MediaStore.Video.Media.BUCKET_ID);
                        Logger.logInfo(TAG, "Include MediaStore_Video_Media_BUCKET_ID");
                    }
                }
                // Set only when no exception occurs; after a failure, the next call probes again.
                projectionLoaded = true;
            } catch (Exception e) {
                Logger.logInfo(TAG, " FindVideoProjection, e = " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        // Returns a new array on each call, so callers can't change the shared list through it.
        return projection.toArray(new String[projection.size()]);
    }

    private static String getCameraDirName() {
        if (isEnglishDirectoryUsed()) {
            return "/DCIM/Camera/";
        }
        return "/相机/";
    }

    private static int getOverlayWindowType() {
        Object value;
        // TYPE_PHONE is read below API 26 and TYPE_APPLICATION_OVERLAY from API 26 on; if
        // reflection yields null, the method returns 2.
        if (Build.VERSION.SDK_INT < 26) {
            value = getStaticFieldValue(WindowManager.LayoutParams.class, "TYPE_PHONE");
        } else {
            value = getStaticFieldValue(WindowManager.LayoutParams.class, "TYPE_APPLICATION_OVERLAY");
        }
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 2;
    }

    public static boolean hasLivePhotoColumn() {
        // Runs the probe first, since hasLivePhoto stays false until getProjection succeeds.
        getProjection();
        return hasLivePhoto;
    }

    /**
     * Parses the ROM version that follows its first four characters; a value of 3.6 or more, or a
     * parse failure, selects the English folder. Example: "abcd3.5" gives 3.5 and returns false. A
     * missing property comes back from getSystemProperty as "unknown", whose tail "own" fails to
     * parse, so the 3.6 default stands and the result is true.
     */
    public static boolean isEnglishDirectoryUsed() {
        double version = 3.6d;
        String romversion = getSystemProperty("ro.vivo.rom.version", null);
        if (romversion != null) {
            try {
                version = Double.valueOf(romversion.substring(4)).doubleValue();
            } catch (NumberFormatException e) {
                Logger.logError(TAG, "IsEnglishDirectoryUsed, e = " + e);
            }
        }
        return version >= 3.6d;
    }

    private static String livePhotoFilter(boolean queryInterceptedPhoto) {
        // Empty unless the device has the live_photo column and the caller asked for the filter;
        // in that case, rows with any live_photo value are excluded.
        if (!hasLivePhoto || !queryInterceptedPhoto) {
            return "";
        }
        return " AND live_photo is null";
    }

    private static Object getStaticFieldValue(Class<?> cls, String fieldName) {
        try {
            // get(null) reads a static field; any failure, such as a missing field, is logged and
            // returns null.
            return cls.getDeclaredField(fieldName).get(null);
        } catch (Exception e) {
            Logger.logError(TAG, "getStaticDeclaredFieldValue, e = " + e);
            return null;
        }
    }

    /**
     * Closes without throwing: null is ignored, and any Throwable from close is only logged.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
                Logger.logWarn(TAG, "fail to close , throwable is " + th);
            }
        }
    }

    /**
     * Works like closeCursor but for any Closeable, and catches Exception rather than Throwable.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logError(TAG, "   close()  ：" + e.toString());
            }
        }
    }

    /**
     * fileBean.getData() 路径对应的文件是否存在
     */
    public static boolean fileExists(VideoBean2 fileBean) {
        if (fileBean != null && !TextUtils.isEmpty(fileBean.getData())) {
            return new File(fileBean.getData()).exists();
        }
        return false;
    }

    /**
     * 路径为空返回 0，位于相机目录返回 1，否则返回 2
     */
    public static int getStorageType(String fileBean) {
        if (TextUtils.isEmpty(fileBean)) {
            return 0;
        }
        if (isInVideoDir(fileBean)) {
            return 1;
        }
        return 2;
    }

    /**
     * Linear scan that returns the first index whose bean has the given id, skipping null entries,
     * or -1 when none matches; the list itself must be non-null.
     */
    public static int indexOfItem(List<VideoBean2> list, int id) {
        for (int i = 0; i < list.size(); i++) {
            VideoBean2 fileBean = list.get(i);
            if (fileBean != null && fileBean.getVideoId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isInVideoDir(String fileBean) {
        // contains finds the camera folder anywhere in the path, whereas the LIKE patterns in
        // buildSelection match it only as a prefix.
        if (fileBean != null && (fileBean.contains(externalStorageRoot + cameraDirName) || fileBean.contains(storagePath + cameraDirName))) {
            return true;
        }
        return false;
    }

    public static String getSystemProperty(String propertyName, String defVal) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // Calls the hidden static SystemProperties.get with "unknown" as its default, so
            // defVal is returned only when the reflective call throws.
            defVal = (String) clazz.getMethod("get", new Class[]{String.class, String.class}).invoke(clazz, new Object[]{propertyName, "unknown"});
        } catch (Exception ex) {
            Logger.logException(ex);
        }
        return defVal;
    }

    public static String getDateModifiedOrder() {
        // Newest files first.
        return MediaStore.Video.Media.DATE_MODIFIED + " DESC";
    }

    public static class VideoContentUris {
        public static final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }
}
