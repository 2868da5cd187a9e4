/*
 * Tracks which byte ranges of one local cache file have been downloaded, along with the total size
 * and content type. That state is kept across restarts in a serialized sidecar named after the
 * cache file with ".des" appended. Fetchers made by newFetcher feed the tracked list. Each
 * fetcher's in-place fetched segment is added on its first progress event, and size and type come
 * from the first successful response. State is written out on success, stop or error. Queries such
 * as available, blank, length and cached sort a snapshot and merge touching ranges, and if the
 * cache file disappears the tracked ranges are dropped.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.share.ShareBytesReader;
import com.vivo.popcorn.consts.StateDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class Files {

    private static final String TAG = "Files";

    /**
     * -1 until it is known from a saved sidecar or from the first successful response; several
     * checks treat 0 or below as unknown.
     */
    private long totalSize = -1;
    private String contentType = "";
    private File file;
    private String path;
    private String uri;
    private String appId;
    private Map<String, String> headers;

    /**
     * Downloaded ranges, possibly overlapping and unsorted. It is copy-on-write because fetch
     * threads add to it from onProgress while other code takes snapshots through fetched().
     */
    private CopyOnWriteArrayList<Segment> fetchedSegments;

    /**
     * Restores saved ranges when a sidecar can be read. Otherwise it makes sure the cache file and
     * its directory exist, logging rather than throwing if that fails. An empty appId falls back
     * to a fixed default.
     */
    public Files(File file, String appId) {
        this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
        this.file = file;
        this.path = file.getAbsolutePath();
        this.fetchedSegments = new CopyOnWriteArrayList<>();
        SerialInfo serialInfo = SerialInfo.from(path);
        if (serialInfo != null) {
            importSerialInfo(serialInfo);
        } else {
            try {
                if (!file.exists()) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    file.createNewFile();
                }
            } catch (Exception e) {
                PlayerLog.logError(TAG, e.getMessage(), e);
            }
        }
    }

    public Files(String path, String appId) {
        this(new File(path), appId);
    }

    /**
     * Drops all ranges by swapping in a new list, so snapshots already taken are unaffected.
     */
    private void reset() {
        this.fetchedSegments = new CopyOnWriteArrayList<>();
    }

    public String appId() {
        return appId;
    }

    /**
     * 从指定位置开始，可用的连续片段长度
     */
    public long available(long pos) {
        if (!checkExists()) {
            return -1;
        }
        List<Segment> fetch = fetched();
        if (fetch.isEmpty()) {
            return -1;
        }

        Segment contiguous = null;
        // Sorting lets the scan stop at the first gap. Example: take [0,99], [100,199], [300,399]
        // and pos 50. If [0,99] contains 50, it starts the run. [100,199] starts at 100 <= 99 + 1,
        // so the run grows to [0,199]. [300,399] leaves a gap and ends the scan, giving 199 - 50 +
        // 1 = 150.
        Collections.sort(fetch);

        for (Segment seg : fetch) {
            if (seg.invalidSize()) {
                continue;
            }
            // A segment that starts after pos before any match means pos itself is missing, so the
            // answer is -1.
            if (contiguous == null) {
                if (seg.start <= pos) {
                    if (seg.contains(pos)) {
                        contiguous = seg;
                    }
                } else {
                    break;
                }
            } else {
                if (seg.start <= contiguous.end + 1) {
                    if (seg.in(contiguous)) {
                        // nothing
                    } else {
                        contiguous = new Segment(contiguous.start, seg.end);
                    }
                } else {
                    break;
                }
            }
        }
        return contiguous == null ? -1 : contiguous.end - pos + 1;
    }

    /**
     * 从 pos 开始，第一个缺失的区域
     */
    public Segment blank(long pos) {
        if (!checkExists()) {
            // Without a cache file, everything from pos to the end counts as missing.
            return new Segment(pos, totalSize > 0 ? totalSize - 1 : -1);
        }
        if (isCursorOutBounds(pos)) {
            return null;
        }
        if (complete()) {
            return null;
        }
        // Negative positions are read as 0.
        pos = pos < 0 ? 0 : pos;
        List<Segment> fetch = fetched();
        Collections.sort(fetch);
        // Skips past each range covering pos. Example: with [0,99], [200,299] and pos 50, pos
        // moves to 100; [200,299] then starts beyond it, so the result is a segment from 100 to
        // 200.
        for (Segment seg : fetch) {
            if (seg.invalidSize()) {
                continue;
            }
            if (seg.contains(pos)) {
                pos = seg.end + 1;
            } else if (seg.start > pos) {
                return new Segment(pos, seg.start);
            }
        }
        // Null when the ranges reach the end of a known size; with an unknown size, the returned
        // end is -1.
        if (isCursorOutBounds(pos)) {
            return null;
        }
        return new Segment(pos, totalSize > 0 ? totalSize - 1 : -1);
    }

    /**
     * A complete file answers true for any segment, even null; otherwise the contiguous bytes
     * available from the segment's start must cover its length.
     */
    public boolean cached(Segment segment) {
        if (complete()) {
            return true;
        }
        if (segment == null || segment.invalidSize()) {
            return false;
        }
        long available = available(segment.start);
        return available >= segment.length();
    }

    /**
     * Side effect: a missing file clears the tracked ranges, so every query after the file is
     * deleted sees an empty cache.
     */
    public boolean checkExists() {
        if (!file.exists()) {
            reset();
            return false;
        }
        return true;
    }

    /**
     * True only when the merged cached length equals the recorded total size.
     */
    public boolean complete() {
        return length() == totalSize;
    }

    public String contentType() {
        return contentType;
    }

    /**
     * Returns a copy so callers may sort it without touching the shared list.
     */
    public List<Segment> fetched() {
        if (!checkExists()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(fetchedSegments);
    }

    /**
     * Restored ranges are kept only if the cache file exists, is at least as long as the merged
     * length they cover, and none of them is null. Otherwise they are cleared and the size is
     * marked unknown; a freshly created empty file also starts with no ranges. Example: ranges
     * covering 500 bytes over a 300-byte file are discarded. Content type is restored only when
     * the ranges are kept.
     */
    void importSerialInfo(SerialInfo serialInfo) {
        if (serialInfo != null) {
            if (serialInfo.segments != null) {
                fetchedSegments.addAll(serialInfo.segments);
            }
        }

        try {
            File file = new File(path);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
                this.fetchedSegments.clear();
                this.totalSize = -1;
            } else if (file.length() >= length() && !this.fetchedSegments.contains(null)) {
                this.totalSize = serialInfo.totalSize;
                this.contentType = serialInfo.contentType != null ? serialInfo.contentType : "";
            } else {
                this.fetchedSegments.clear();
                this.totalSize = -1;
            }
        } catch (Exception e) {
            PlayerLog.logError(TAG, e.getMessage(), e);
            this.fetchedSegments.clear();
            this.totalSize = -1;
        }
    }

    /**
     * 游标是否越界
     */
    public boolean isCursorOutBounds(long cursor) {
        // Only a known positive size can put a cursor out of bounds; with size 1000, cursor 999 is
        // inside and 1000 is out.
        return totalSize > 0 && cursor >= totalSize;
    }

    /**
     * 已缓存的总长度
     */
    public long length() {
        if (!checkExists()) {
            return 0;
        }
        List<Segment> fetch = fetched();
        if (fetch.isEmpty()) {
            return 0;
        }

        long size = 0;
        Segment lastSeg = null;
        // Merges sorted ranges that overlap or touch, and adds each merged run once so overlaps
        // are not counted twice; for example, [0,99], [50,149], [300,399] become the runs [0,149]
        // and [300,399].
        Collections.sort(fetch);
        for (Segment seg : fetch) {
            if (seg.invalidSize()) {
                continue;
            }
            if (lastSeg == null) {
                lastSeg = seg;
            } else {
                if (seg.in(lastSeg)) {
                    // nothing
                } else if (seg.start <= lastSeg.end + 1) {
                    lastSeg = new Segment(lastSeg.start, seg.end);
                } else {
                    size += lastSeg.length();
                    lastSeg = seg;
                }
            }
        }
        if (lastSeg != null) {
            size += lastSeg.length();
        }
        return size;
    }

    /**
     * Builds a fetcher for this file whose dispatcher updates this object before passing each
     * event on.
     */
    public BytesFetcher newFetcher() {
        final BytesFetcher fetcher = new BytesFetcher(this);
        final CacheEventDispatcher<BytesFetcher> dispatcher = new CacheEventDispatcher<BytesFetcher>(fetcher, appId) {
            @Override
            public void onProgress(BytesFetcher s) {
                Segment fetched = s.getFetched();
                if (fetched == null) {
                    PlayerLog.logDebug(TAG, "onProgressChanged fetched segment null");
                    return;
                } else {
                    // Adds the fetcher's own fetched object once; since the fetcher grows its end
                    // in place, later progress shows up in queries without being added again.
                    // Empty progress is not recorded.
                    if (!fetched.invalidSize() && !fetchedSegments.contains(fetched)) {
                        fetchedSegments.add(fetched);
                    }
                }
                super.onProgress(s);
            }

            @Override
            public void onStop(BytesFetcher s) {
                // Progress is written out on stop, success and error, so a restart can pick up the
                // saved ranges.
                serial2disk();
                super.onStop(s);
            }

            @Override
            public void onSuccess(BytesFetcher s) {
                serial2disk();
                super.onSuccess(s);
            }

            @Override
            public void onResume(BytesFetcher s) {
                // Only a response arriving while the size is still unknown sets size and type;
                // fetches of other ranges after that keep them.
                if (totalSize <= 0) {
                    totalSize = s.getDataSource().info().total();
                    contentType = s.getDataSource().info().mime();
                }
                super.onResume(s);
            }

            @Override
            public void onError(BytesFetcher s, StateDetail detail) {
                serial2disk();
                super.onError(s, detail);
            }

        };
        dispatcher.setFiles(this);
        // Stores the app id in the fetcher's extras under "appId".
        fetcher.putExtra("appId", appId);
        fetcher.setListener(dispatcher);
        return fetcher;
    }

    /**
     * Each open variant wraps start and end in a segment and opens a different reader type over
     * this file; only the reader class differs.
     */
    public SegmentReader open(long start, long end) {
        final MixBytesReader reader = new MixBytesReader(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        reader.open(segment);
        return reader;
    }

    public SegmentReader openDisk(long start, long end) {
        final DiskBytesReader reader = new DiskBytesReader(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        reader.open(segment);
        return reader;
    }

    public SegmentReader openShare(long start, long end) {
        final ShareBytesReader reader = new ShareBytesReader(this);
        Segment segment = new Segment();
        segment.start = start;
        segment.end = end;
        reader.open(segment);
        return reader;
    }

    public String path() {
        return path;
    }

    /**
     * 持久化进度信息
     */
    public SerialInfo serial2disk() {
        // Writes merged ranges rather than the raw list, so the sidecar holds sorted runs that
        // neither overlap nor touch; null and invalid entries are dropped. The returned object is
        // the one that was written.
        SerialInfo serialInfo = new SerialInfo();
        serialInfo.path = path;
        serialInfo.totalSize = totalSize;
        serialInfo.contentType = contentType;
        serialInfo.extra = "";

        List<Segment> fetch = fetched();
        ArrayList<Segment> newFetched = new ArrayList<>();
        Collections.sort(fetch);
        Segment tmp = null;
        for (Segment seg : fetch) {
            if (seg == null || seg.invalidSize()) {
                continue;
            }
            if (tmp == null) {
                tmp = seg;
            } else {
                if (seg.in(tmp)) {
                    // nothing
                } else if (seg.start <= tmp.end + 1) {
                    tmp = new Segment(tmp.start, seg.end);
                } else {
                    newFetched.add(tmp);
                    tmp = seg;
                }
            }
        }
        if (tmp != null) {
            newFetched.add(tmp);
        }
        serialInfo.segments = newFetched;
        serialInfo.toDisk();
        return serialInfo;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long totalSize() {
        return totalSize;
    }

    public String uri() {
        return uri;
    }

    @Keep
    public static class SerialInfo implements Serializable {

        /**
         * Fixed so sidecars written earlier still deserialize; changing it makes from() fail, log
         * and return null, and the constructor then starts with no saved ranges.
         */
        private static final long serialVersionUID = -1107423717181791027L;

        private String path;
        private long totalSize;
        private String contentType;
        private ArrayList<Segment> segments;
        private String extra;

        /**
         * Maps "/cache/a.mp4" to "/cache/a.mp4.des" in the same directory; returns null for a null
         * path.
         */
        private static File file(String path) {
            if (path == null) {
                return null;
            }
            File file = new File(path);
            File fatherDir = file.getParentFile();
            String desFileName = file.getName() + ".des";
            File desFile = new File(fatherDir, desFileName);
            return desFile;
        }

        /**
         * Returns null when no sidecar exists or it cannot be read as a SerialInfo; errors are
         * logged, not thrown.
         */
        private static SerialInfo from(String path) {
            SerialInfo serialInfo = null;
            File desFile = file(path);
            if (desFile.exists()) {
                try (FileInputStream in = new FileInputStream(desFile); ObjectInputStream ois = new ObjectInputStream(in)) {
                    serialInfo = (SerialInfo) ois.readObject();
                } catch (Exception e) {
                    PlayerLog.logError(TAG, e.getMessage(), e);
                }
            }
            return serialInfo;
        }

        /**
         * Writes this object with Java serialization, replacing any earlier sidecar contents.
         * Nothing is written when the path is null, or when the sidecar is absent and its
         * directory is missing.
         */
        private void toDisk() {
            File desFile = file(this.path);
            if (desFile == null) {
                return;
            }
            try {
                if (!desFile.exists()) {
                    File parentFile = desFile.getParentFile();
                    if (parentFile.exists()) {
                        parentFile.createNewFile();
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                PlayerLog.logError(TAG, e.getMessage(), e);
                return;
            }

            try (FileOutputStream fos = new FileOutputStream(desFile); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(this);
            } catch (Exception e) {
                PlayerLog.logError(TAG, e.getMessage(), e);
            }
        }

    }
}
