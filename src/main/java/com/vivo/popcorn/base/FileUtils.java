/*
 * Filesystem helpers for extracting a zip archive into a directory, creating directories and empty
 * files on demand, deleting whole trees and summing sizes. unzip walks entries in stream order. It
 * uses ensureDir for directory entries and ensureFile before copying each file's bytes through a 4
 * KB buffer. Failures are logged through PlayerLog and reported as a false return instead of being
 * thrown, while deleteRecursively and getSize report nothing.
 */
package com.vivo.popcorn.base;

import com.vivo.popcorn.base.log.PlayerLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = "FileUtilsEx";

    public static class ZipUtils {
        /**
         * Returns true only when every entry was handled without a throwable. It returns false for
         * a null argument, any I/O failure, or an entry name containing "../". Files written
         * before the entry that ended the walk stay on disk.
         */
        public static boolean unzip(File inFile, File outDir) {
            if (inFile == null || outDir == null) {
                PlayerLog.logError(TAG, "inFile or outDir is null");
                return false;
            }

            ZipInputStream zipStream = null;
            try {
                zipStream = new ZipInputStream(new FileInputStream(inFile));
                ZipEntry entry = null;
                while ((entry = zipStream.getNextEntry()) != null) {
                    String name = entry.getName();
                    // The check runs per entry, so a rejected name stops the walk partway with
                    // earlier entries already extracted. The return inside try still closes the
                    // stream through the finally block.
                    if (name.contains("../")) {
                        return false;
                    } else if (entry.isDirectory()) {
                        //创建文件夹
                        String dirName = name.substring(0, name.length() - 1);
                        // Directory entry names end with '/', which the substring drops, e.g.
                        // "img/" becomes "img". ensureDir then creates it along with any missing
                        // parents.
                        FileUtils.ensureDir(new File(outDir, dirName));
                    } else {
                        //写入文件
                        File file = new File(outDir, name);
                        // Creates parent directories and an empty file. If that fails, the
                        // FileOutputStream constructor below throws instead, which the outer catch
                        // turns into false.
                        FileUtils.ensureFile(file);
                        FileOutputStream outStream = null;
                        try {
                            outStream = new FileOutputStream(file);
                            byte[] buffer = new byte[4096];
                            int bytes;
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // the whole archive, so this loop copies exactly one entry and leaves
                            // the stream positioned for getNextEntry.
                            while ((bytes = zipStream.read(buffer)) > 0) {
                                outStream.write(buffer, 0, bytes);
                            }
                            outStream.flush();
                        } finally {
                            if (outStream != null) {
                                try {
                                    outStream.close();
                                } catch (Throwable ignore) {
                                }
                            }
                        }
                    }
                }
                return true;
            } catch (Throwable e) {
                // Any throwable from a nested entry also lands here, is logged, and falls through
                // to return false after the stream is closed.
                PlayerLog.logError(TAG, e.getMessage(), e);
            } finally {
                if (zipStream != null) {
                    try {
                        zipStream.close();
                    } catch (Throwable e) {
                        PlayerLog.logError(TAG, e.getMessage(), e);
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns true for any existing path, even a regular file. Otherwise it returns the result of
     * mkdirs, which also creates missing parents.
     */
    public static boolean ensureDir(File dir) {
        if (dir == null) {
            PlayerLog.logError(TAG, "file is null");
            return false;
        }

        if (dir.exists()) {
            return true;
        }
        boolean ok = false;
        try {
            ok = dir.mkdirs();
        } catch (Throwable e) {
            PlayerLog.logError(TAG, e.getMessage(), e);
        }
        return ok;
    }

    public static boolean ensureFile(File file) {
        if (file == null) {
            PlayerLog.logError(TAG, "file is null");
            return false;
        }

        if (file.exists())
            return true;

        // A bare relative name such as "a.txt" has a null parent, so ensureDir logs and returns
        // false and no file is created.
        if (ensureDir(file.getParentFile())) {
            boolean ok = false;
            try {
                ok = file.createNewFile();
            } catch (Throwable e) {
                PlayerLog.logError(TAG, e.getMessage(), e);
            }
            return ok;
        } else
            return false;
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory. Delete results are not checked, so anything left behind goes unreported.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // listFiles gives null on an I/O error, in which case only the directory delete is
                // attempted.
                File[] subFiles = file.listFiles();
                if (subFiles != null) {
                    for (File subFile : subFiles) {
                        deleteRecursively(subFile);
                    }
                }
                file.delete();

            } else {
                file.delete();
            }
        }
    }

    /**
     * Sums the lengths of a file or of every regular file below a directory, recursively.
     * Directories themselves add 0, and a null or missing path gives 0.
     */
    public static long getSize(File file) {
        long size = 0;
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                if (subFiles != null && subFiles.length >= 1) {
                    for (File subFile : subFiles) {
                        size += getSize(subFile);
                    }
                }
            } else {
                size = file.length();
            }
        }
        return size;
    }
}
