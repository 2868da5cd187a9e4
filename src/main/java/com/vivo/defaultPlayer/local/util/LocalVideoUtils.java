/*
 * Scans the device's video rows from LocalVideoQuery, keeps each row whose file is not reported
 * missing (optionally only one folder's rows), and expands it through FolderHelper.resolvePlaylist
 * into LocalVideoBean entries. The resulting list goes to PlaylistManager and is then regrouped
 * three times, by day, month and year. Each grouping is a flat list of DateGroupKey headers and
 * beans, which VideoListStore receives along with the header positions. scanLocalVideos runs this
 * work on a pool thread. Each scan first resets lastScanTime and both caches, and formatDateLabel
 * reads lastScanTime and the shared calendar, so labels must be built after that reset.
 */
package com.vivo.defaultPlayer.local.util;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.vivo.defaultPlayer.base.scan.ScanController;
import com.vivo.defaultPlayer.dialog.list.ScanCallback;
import com.vivo.defaultPlayer.dialog.list.VideoListStore;
import com.vivo.defaultPlayer.dialog.list.group.DateGroupKey;
import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.defaultPlayer.local.localplayer.PlaylistManager;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.LocalVideoQuery;

import app.core.CacheInfo;
import app.core.CacheManager;
import e.b.c.a.log.Logger;
import app.util.CollectionUtils;
import app.util.ExecutorUtils;
import com.vivo.video.player.localvideo.VideoFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

public class LocalVideoUtils {
    /**
     * Shared by every formatDateLabel call; each use starts with setTime(lastScanTime), so a
     * position left by an earlier call does not carry over.
     */
    private static Calendar calendar = Calendar.getInstance();
    /**
     * Reference time for the today, yesterday and same-year tests in formatDateLabel; reset at the
     * start of scanAll and scanFolder.
     */
    private static Date lastScanTime = new Date(System.currentTimeMillis());
    /**
     * Both caches are cleared at the start of each scan and filled by FolderHelper.resolvePlaylist
     * while the rows are read.
     */
    private static SparseArray beanCache = new SparseArray<>();
    private static SparseArray folderCache = new SparseArray<>();

    /**
     * Turns the scan list into a flat list in which each new day label inserts a DateGroupKey
     * before its first bean, then hands the list to VideoListStore and updateHomeShortcuts. Beans
     * keep input order, so a header is followed by all of its beans only when the input is ordered
     * by date; a later bean with an earlier label is appended at the end.
     */
    public static void groupByDay(List<LocalVideoBean> list) {
        ArrayList arrayList = new ArrayList();
        // date label -> 1-based position of its group header in arrayList
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // After each pass i equals arrayList.size() + 1; for example, beans labelled A, A, B give
        // [A, bean, bean, B, bean] and counts A->1, B->4.
        int i = 1;
        for (LocalVideoBean localVideoBean : list) {
            String formatDateLabel = formatDateLabel(1, localVideoBean.dateModified);
            DateGroupKey dateGroupKey = new DateGroupKey(formatDateLabel);
            // A new header is added only when contains finds no equal key, so grouping relies on
            // DateGroupKey's equals for keys built from the same label.
            if (!arrayList.contains(dateGroupKey)) {
                arrayList.add(dateGroupKey);
                arrayList.add(localVideoBean);
                linkedHashMap.put(formatDateLabel, Integer.valueOf(i));
                i++;
            } else {
                arrayList.add(localVideoBean);
            }
            i++;
        }
        VideoListStore.getInstance().recordItems(arrayList);
        // Runs between the two record calls on the list just recorded, so the shortcuts follow day
        // order.
        updateHomeShortcuts(arrayList);
        VideoListStore.getInstance().recordCounts(linkedHashMap);
    }

    /**
     * Same pass as scanAll, but keeps only rows whose parent folder matches the one derived from
     * str; scanLocalVideos calls it on a pool thread.
     */
    public static void scanFolder(final ScanCallback scanCallback, final String str) {
        String name;
        lastScanTime = new Date(System.currentTimeMillis());
        List<LocalVideoBean> arrayList = new ArrayList<>();
        beanCache.clear();
        folderCache.clear();
        Cursor queryVideos = LocalVideoQuery.getInstance().queryVideos();
        if (queryVideos != null) {
            try {
                try {
                    List arrayList2 = new ArrayList();
                    // Rows are read until the cursor ends or an Exception occurs; the inner catch
                    // logs it and keeps the beans gathered so far, while other Throwables close
                    // the cursor in the outer catch and propagate.
                    while (queryVideos.moveToNext()) {
                        int i = queryVideos.getInt(queryVideos.getColumnIndex("_id"));
                        String string = queryVideos.getString(queryVideos.getColumnIndex("_data"));
                        // Rows whose file FileFilter reports missing add nothing.
                        if (FileFilter.isMissing(new File(string))) {
                            continue;
                        } else {
                            if (TextUtils.isEmpty(str)) {
                                name = "";
                            } else {
                                // If the argument ends with '/', it is the folder itself, less the
                                // slash. Otherwise its parent directory is used. The file's
                                // parent, taken without a trailing slash, is compared against this
                                // value.
                                name = str.substring(0, str.lastIndexOf("/"));
                                // A str or path without '/' makes lastIndexOf return -1 and
                                // substring throw, which ends the loop through the inner catch.
                                if (!string.substring(0, string.lastIndexOf("/")).equals(name)) {
                                    continue;
                                }
                            }
                            String string2 = queryVideos.getString(queryVideos.getColumnIndex("_display_name"));
                            String string3 = queryVideos.getString(queryVideos.getColumnIndex("resolution"));
                            Long l = queryVideos.getLong(queryVideos.getColumnIndex("_size"));
                            Long l2 = queryVideos.getLong(queryVideos.getColumnIndex("date_modified"));
                            long j = queryVideos.getLong(queryVideos.getColumnIndex("duration"));
                            String string4 = queryVideos.getString(queryVideos.getColumnIndex("mime_type"));
                            int columnIndex = queryVideos.getColumnIndex("quanpin");
                            // The quanpin column may be absent from the cursor; getColumnIndex
                            // then returns -1 and the bean gets null for it.
                            String string5 = columnIndex == -1 ? null : queryVideos.getString(columnIndex);
                            LocalVideoBean localVideoBean = new LocalVideoBean(i, string, string2, null, l, l2, j, string3, string5);
                            localVideoBean.format = string4;
                            // resolvePlaylist fills beanCache and folderCache as it goes and may
                            // return no beans for a row, in which case that row adds nothing.
                            List<LocalVideoBean> groupM3u8Videos = FolderHelper.resolvePlaylist(localVideoBean, beanCache, folderCache);
                            if (!CollectionUtils.isCollectionEmpty(groupM3u8Videos)) {
                                arrayList.addAll(groupM3u8Videos);
                            }
                            arrayList2.add(string);
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } catch (Throwable th) {
                VideoFileUtil.closeCursor(queryVideos);
                throw th;
            }
        }
        VideoFileUtil.closeCursor(queryVideos);

        Log.d("LocalVideoUtils", "searchLocalVideos: 所有视频数目 ==> " + arrayList.size());
        // An empty result leaves PlaylistManager's previous list in place, while saveAllGroups
        // still runs and hands empty groupings to VideoListStore.
        if (!arrayList.isEmpty()) {
            PlaylistManager.getInstance().setLocalVideos(arrayList);
        }
        saveAllGroups(arrayList);
        // The callback fires after grouping, on the thread that ran the scan.
        if (scanCallback != null) {
            scanCallback.notifyChanged();
        }
    }

    /**
     * Builds the same header-and-bean layout as groupByDay with year labels and passes both
     * structures to clearItems and clearCounts.
     */
    private static void groupByYear(List<LocalVideoBean> list) {
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 1;
        for (LocalVideoBean localVideoBean : list) {
            String formatDateLabel = formatDateLabel(3, localVideoBean.dateModified);
            DateGroupKey dateGroupKey = new DateGroupKey(formatDateLabel);
            if (!arrayList.contains(dateGroupKey)) {
                arrayList.add(dateGroupKey);
                arrayList.add(localVideoBean);
                linkedHashMap.put(formatDateLabel, Integer.valueOf(i));
                i++;
            } else {
                arrayList.add(localVideoBean);
            }
            i++;
        }
        VideoListStore.getInstance().clearItems(arrayList);
        VideoListStore.getInstance().clearCounts(linkedHashMap);
    }

    /**
     * Takes the first ten LocalVideoBean entries in list order, skipping header keys. It passes
     * them to PlaylistManager as cached videos and, as CacheInfo entries with formatted durations,
     * to CacheManager. A null list changes nothing, and if there are fewer than ten beans, all are
     * used.
     */
    private static void updateHomeShortcuts(List<Object> list) {
        if (list == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (list.get(i2) instanceof LocalVideoBean) {
                LocalVideoBean localVideoBean = (LocalVideoBean) list.get(i2);
                arrayList.add(new CacheInfo(localVideoBean.mediaId, formatDuration(localVideoBean.duration), localVideoBean.path, localVideoBean.dateModified, localVideoBean.size));
                arrayList2.add(localVideoBean);
                i++;
            }
            // Checked after every element, so the loop stops right after the tenth bean.
            if (i >= 10) {
                break;
            }
        }
        PlaylistManager.getInstance().setCachedVideos(arrayList2);
        CacheManager.getInstance().updateEntries(arrayList);
    }

    /**
     * Each grouping reads lastScanTime through formatDateLabel, so this must follow the reset at
     * the start of the scan.
     */
    private static void saveAllGroups(List<LocalVideoBean> list) {
        groupByDay(list);
        groupByMonth(list);
        groupByYear(list);
    }

    /**
     * durationMs is formatted in GMT so the time zone adds no offset. For example,
     * 65000 gives "00:01:05", which is cut to "01:05". Durations of 24 hours or more wrap around,
     * because HH counts hours within a day.
     */
    public static String formatDuration(long durationMs) {
        // Zero and negative durations both give "00:00".
        if (durationMs <= 0) {
            return "00:00";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        String format = simpleDateFormat.format(Long.valueOf(durationMs));
        // The hour part is dropped only when it is "00"; 3725000 ms gives "01:02:05", which stays
        // whole.
        return format.substring(0, 2).equals("00") ? format.substring(3, format.length()) : format;
    }

    // granularity: 1 = day, 2 = month, 3 = year
    private static String formatDateLabel(int granularity, long dateSeconds) {
        String format;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("y年M月d日");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("y年M月");
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("y年");
        try {
            if (granularity == 1) {
                String format2 = simpleDateFormat.format(new Date(dateSeconds * 1000));
                calendar.setTime(lastScanTime);
                // The bean's day label is compared with the scan time's, so 今天 ("today") means the
                // scan day, not the moment of display.
                if (simpleDateFormat.format(calendar.getTime()).equals(format2)) {
                    format = "今天";
                } else {
                    // The calendar steps back one day to test for yesterday, then step forward one
                    // day restores it to the scan time.
                    calendar.add(Calendar.DATE, -1);
                    if (simpleDateFormat.format(calendar.getTime()).equals(format2)) {
                        format = "昨天";
                    } else {
                        calendar.add(Calendar.DATE, 1);
                        // The year test compares the first four characters of both labels. A day
                        // outside the scan's year keeps its year; otherwise the first five
                        // characters (a four-digit year and 年) are cut, leaving M月d日.
                        format = simpleDateFormat.format(calendar.getTime()).substring(0, 4).equals(format2.substring(0, 4)) ? format2.substring(5, format2.length()) : format2;
                    }
                }
            } else if (granularity != 2) {
                format = granularity != 3 ? simpleDateFormat.format(new Date(dateSeconds * 1000)) : simpleDateFormat3.format(new Date(dateSeconds * 1000));
            } else {
                String format3 = simpleDateFormat2.format(new Date(dateSeconds * 1000));
                calendar.setTime(lastScanTime);
                // The month label likewise drops its year prefix when its first four characters
                // match the scan year, leaving M月.
                format = simpleDateFormat.format(calendar.getTime()).substring(0, 4).equals(format3.substring(0, 4)) ? format3.substring(5, format3.length()) : format3;
            }
        } catch (Exception e) {
            Logger.logError("LocalVideoUtils", e.getMessage());
            format = " ";
        }
        return format;
    }

    /**
     * Passes the callback straight to ScanController.
     */
    public static void registerScanCallback(ScanCallback scanCallback) {
        ScanController.getInstance().setCallback(scanCallback);
    }

    public static void scanLocalVideos(final ScanCallback scanCallback) {
        scanLocalVideos(scanCallback, "");
    }

    /**
     * A null or empty str runs scanAll and anything else runs scanFolder, both on the executor's
     * thread, so this returns before the scan finishes.
     */
    public static void scanLocalVideos(final ScanCallback scanCallback, final String str) {
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(str)) {
                    LocalVideoUtils.scanAll(scanCallback);
                } else {
                    LocalVideoUtils.scanFolder(scanCallback, str);
                }
            }
        });
    }

    /**
     * Same pass as scanFolder without the folder test: every row whose file is not reported
     * missing is kept.
     */
    public static void scanAll(ScanCallback scanCallback) {
        List<LocalVideoBean> arrayList;
        lastScanTime = new Date(System.currentTimeMillis());
        List<LocalVideoBean> arrayList2 = new ArrayList<>();
        beanCache.clear();
        folderCache.clear();
        Cursor queryVideos = LocalVideoQuery.getInstance().queryVideos();
        if (queryVideos != null) {
            try {
                try {
                    List arrayList3 = new ArrayList();
                    while (queryVideos.moveToNext()) {
                        int i = queryVideos.getInt(queryVideos.getColumnIndex("_id"));
                        String string = queryVideos.getString(queryVideos.getColumnIndex("_data"));
                        if (FileFilter.isMissing(new File(string))) {
                            arrayList = arrayList2;
                        } else {
                            String string2 = queryVideos.getString(queryVideos.getColumnIndex("_display_name"));
                            String string3 = queryVideos.getString(queryVideos.getColumnIndex("resolution"));
                            Long l = queryVideos.getLong(queryVideos.getColumnIndex("_size"));
                            Long l2 = queryVideos.getLong(queryVideos.getColumnIndex("date_modified"));
                            long j = queryVideos.getLong(queryVideos.getColumnIndex("duration"));
                            String string4 = queryVideos.getString(queryVideos.getColumnIndex("mime_type"));
                            int columnIndex = queryVideos.getColumnIndex("quanpin");
                            String string5 = columnIndex != -1 ? queryVideos.getString(columnIndex) : null;
                            LocalVideoBean localVideoBean = new LocalVideoBean(i, string, string2, null, l, l2, j, string3, string5);
                            localVideoBean.format = string4;
                            List<LocalVideoBean> groupM3u8Videos = FolderHelper.resolvePlaylist(localVideoBean, beanCache, folderCache);
                            if (!CollectionUtils.isCollectionEmpty(groupM3u8Videos)) {
                                arrayList2.addAll(groupM3u8Videos);
                            }
                            arrayList3.add(string);
                            arrayList = arrayList2;
                        }
                        // Both branches set arrayList to arrayList2, so arrayList2 keeps pointing
                        // at the same list on every pass.
                        arrayList2 = arrayList;
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } catch (Throwable th) {
                VideoFileUtil.closeCursor(queryVideos);
                throw th;
            }
        }
        VideoFileUtil.closeCursor(queryVideos);

        Log.d("LocalVideoUtils", "searchLocalVideos: 所有视频数目 ==> " + arrayList2.size());
        if (!arrayList2.isEmpty()) {
            PlaylistManager.getInstance().setLocalVideos(arrayList2);
        }
        saveAllGroups(arrayList2);
        if (scanCallback != null) {
            scanCallback.notifyChanged();
        }
    }

    /**
     * Month version of groupByDay's layout, passed to flushItems and flushCounts.
     */
    private static void groupByMonth(List<LocalVideoBean> list) {
        ArrayList arrayList = new ArrayList();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 1;
        for (LocalVideoBean localVideoBean : list) {
            String formatDateLabel = formatDateLabel(2, localVideoBean.dateModified);
            DateGroupKey dateGroupKey = new DateGroupKey(formatDateLabel);
            if (!arrayList.contains(dateGroupKey)) {
                arrayList.add(dateGroupKey);
                arrayList.add(localVideoBean);
                linkedHashMap.put(formatDateLabel, Integer.valueOf(i));
                i++;
            } else {
                arrayList.add(localVideoBean);
            }
            i++;
        }
        VideoListStore.getInstance().flushItems(arrayList);
        VideoListStore.getInstance().flushCounts(linkedHashMap);
    }
}
