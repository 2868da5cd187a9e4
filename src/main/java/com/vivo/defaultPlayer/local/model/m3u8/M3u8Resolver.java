/*
 * Reads a local m3u8 playlist into an M3u8Description and derives totals from it. parseDesc reads
 * the file line by line as UTF-8. Each #EXTINF line starts a part and records its duration, tag
 * lines after it are skipped, and the next other line gives the segment path. That path is
 * resolved against the playlist's folder and checked on disk. Remote URLs, missing absolute
 * segments, empty durations and playlists with no usable parts make it return null. getDirectory,
 * getTotalSize and getTotalDuration then work on the parsed parts.
 */
package com.vivo.defaultPlayer.local.model.m3u8;

import android.text.TextUtils;

import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.video.player.localvideo.VideoFileUtil;

import e.b.c.a.log.Logger;
import app.util.CollectionUtils;
import app.util.PerfLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class M3u8Resolver {
    /**
     * Hidden files, whose names start with '.', are rejected as well; a null result means no
     * usable description.
     */
    public static M3u8Description parseDesc(String path) {
        if (TextUtils.isEmpty(path)) {
            PerfLogger.logInfo("M3u8ResolveUtils", "path is empty, return null");
            return null;
        }

        File file = new File(path);

        if (FileFilter.isMissing(file)) {
            PerfLogger.logInfo("M3u8ResolveUtils", "path is empty, return null");
            return null;
        }

        if (file.getName().startsWith(".")) {
            PerfLogger.logInfo("M3u8ResolveUtils", "startsWith(\"" + "." + "\"), return null");
            return null;
        }

        // Counts the lines read and is used only in log messages.
        int i = 0;

        M3u8Description m3u8DescBean = new M3u8Description();

        FileInputStream input = null;
        BufferedReader reader = null;

        String line = null;
        // Is true between an #EXTINF line and the path line that completes its part.
        boolean tagExtinf = false;

        M3u8Part m3u8PartFile = null;

        try {
            input = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }

        try {
            String lineTrim;

            while ((line = reader.readLine()) != null) {
                i++;
                lineTrim = line.trim();
                if (TextUtils.isEmpty(lineTrim)) {
                    PerfLogger.logInfo("M3u8ResolveUtils", "line is empty! i=" + i);
                    continue;
                }
                if (!tagExtinf && lineTrim.startsWith("#EXTINF")) {
                    m3u8PartFile = new M3u8Part();
                    try {
                        int colonIndex = lineTrim.indexOf(':');
                        int endIndex;

                        if (colonIndex == -1) {
                            // No duration given; the next line is still taken as the part path
                            tagExtinf = true;
                            continue;
                        }
                        // The duration ends at the first comma. "#EXTINF:4.5,title" gives "4.5"; a
                        // line without a comma uses the whole rest of the line.
                        if (lineTrim.indexOf(',') != -1) {
                            endIndex = lineTrim.indexOf(',');
                        } else {
                            endIndex = lineTrim.length();
                        }

                        // This happens when a comma comes before the colon, as in "#EXTINF,x:1".
                        // The line is skipped without setting tagExtinf, so the path line that
                        // follows is ignored and no part is added.
                        if (endIndex <= colonIndex) {
                            PerfLogger.logInfo("M3u8ResolveUtils", "endIndex <= colonIndex! i=" + i + ", lineTrim:" + lineTrim);
                            continue;
                        }

                        String partDurationStr = lineTrim.substring(colonIndex + 1, endIndex);

                        // "#EXTINF:,title" gives an empty duration and fails the whole parse. An
                        // unparsable number, by contrast, is only logged below, and the part keeps
                        // a duration of 0 and still waits for its path.
                        if (TextUtils.isEmpty(partDurationStr)) {
                            PerfLogger.logInfo("M3u8ResolveUtils", "partDurationStr is empty, return null! i=" + i + ", lineTrim:" + lineTrim);
                            return null;
                        }

                        m3u8PartFile.setDuration(Double.parseDouble(partDurationStr));
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                    tagExtinf = true;
                    continue;
                }
                // Tag lines between an #EXTINF and its path are skipped, and the part stays
                // pending.
                if (tagExtinf && lineTrim.startsWith("#") && !lineTrim.startsWith("#EXTINF")) {
                    continue;
                }
                if (tagExtinf) {
                    tagExtinf = false;
                    if (m3u8PartFile == null) {
                        PerfLogger.logInfo("M3u8ResolveUtils", "unexcepte situation， m3u8PartFile is null, return null ?! i=" + i + ", line:" + line);
                        return null;
                    }

                    // This checks the untrimmed line, and "http" also matches "https".
                    if (line.startsWith("http")) {
                        PerfLogger.logInfo("M3u8ResolveUtils", "unexcepte path, not allow to resolve url, return null! i=" + i + ", line:" + line);
                        return null;
                    }

                    String partFilePath = null;

                    // The trimmed line decides whether the path is absolute or relative, but the
                    // untrimmed line is used to build the path.
                    if (lineTrim.startsWith("/")) {
                        // A missing absolute segment fails the whole parse, while a missing
                        // relative one below is only logged and skipped.
                        if (FileFilter.isMissing(new File(line))) {
                            PerfLogger.logInfo("M3u8ResolveUtils", "unexcepte path, the file is not exisits, return null! i=" + i + ", line:" + line);
                            return null;
                        }
                        partFilePath = line;
                    } else {
                        String parentStr = new File(path).getParent();

                        if (TextUtils.isEmpty(parentStr)) {
                            PerfLogger.logInfo("M3u8ResolveUtils", "parentStr is empty, return null! i=" + i + ", path:" + path);
                            return null;
                        }
                        // For example, a playlist at /sdcard/Movies/a.m3u8 with the line "seg1.ts"
                        // gives /sdcard/Movies/seg1.ts.
                        partFilePath = parentStr + File.separator + line;
                        if (FileFilter.isMissing(new File(partFilePath))) {
                            logLineError(path, line, "unexcepte path, the file is not exisits! i=" + i
                                    + ", partFilePath:" + partFilePath);
                            // tagExtinf is already false at this point, so this part is dropped;
                            // the next #EXTINF replaces it with a new one.
                            continue;
                        }
                    }
                    m3u8PartFile.setPath(partFilePath);
                    m3u8DescBean.getParts().add(m3u8PartFile);

                    m3u8PartFile = null;
                }
            }
        } catch (Exception e) {
            PerfLogger.logInfo("M3u8ResolveUtils", "return null, error line info: {i:" + i + ", line:" + line + "}");
            Logger.logException(e);
            return null;
        } finally {
            try {
                VideoFileUtil.closeQuietly(reader);
                VideoFileUtil.closeQuietly(input);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // A playlist whose path lines are all missing, or that has none, gives null rather than an
        // empty description.
        if (CollectionUtils.isCollectionEmpty(m3u8DescBean.getParts())) {
            PerfLogger.logInfo("M3u8ResolveUtils", "isEmpty(m3u8DescBean.getPartFiles()), return null. path:" + path);
            return null;
        }

        return m3u8DescBean;
    }

    /**
     * Uses the first segment's folder, which can differ from the playlist's folder when that
     * segment has an absolute path.
     */
    public static String getDirectory(M3u8Description desc) {
        if (desc == null || CollectionUtils.isCollectionEmpty(desc.getParts())) {
            return null;
        }
        String path = desc.getParts().get(0).getPath();
        return FileFilter.getDirectory(path);
    }

    /**
     * Adds up the on-disk lengths of the segments that exist; missing files add nothing, and a
     * null or empty description gives 0.
     */
    public static long getTotalSize(M3u8Description descBean) {
        long totalSize = 0;
        if (descBean == null || CollectionUtils.isCollectionEmpty(descBean.getParts())) {
            return totalSize;
        }
        for (M3u8Part fileBean: descBean.getParts()) {
            File file = new File(fileBean.getPath());
            if (file.exists()) {
                totalSize += file.length();
            }
        }

        return totalSize;
    }

    private static void logLineError(String originPath, String line, String errorMsg) {
        PerfLogger.logInfo("M3u8ResolveUtils", "{"
                + "originPath: " + originPath + ", "
                + "line: " + line + "}"
                + errorMsg);
    }

    /**
     * Durations are summed in seconds as doubles, then converted to milliseconds and truncated;
     * for example, parts of 4.5 and 3.25 seconds give 7.75, returned as 7750.
     */
    public static long getTotalDuration(M3u8Description descBean) {
        if (descBean == null || CollectionUtils.isCollectionEmpty(descBean.getParts())) {
            return 0;
        }
        double totalDuration = 0;
        for (M3u8Part fileBean: descBean.getParts()) {
            totalDuration += fileBean.getDuration();
        }
        return (long)(totalDuration * 1000);
    }
}
