/*
 * Reads a segment's bytes only from the cache file, starting at the segment's start and moving a
 * cursor forward by each read's count. Each read is capped at what Files reports as available from
 * the cursor, so it returns -1 out of bounds or where nothing is stored, and it never downloads.
 * The file is opened lazily and dropped on error or close.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class DiskBytesReader implements SegmentReader {

    private Segment segment;
    private Files files;
    private long position;
    private RandomAccessFile file;
    private Map<String, Object> extras = new HashMap<>();

    public DiskBytesReader(Files files) {
        this.files = files;
    }

    public void open(Segment segment) {
        // Only the first open takes effect; later calls keep the original segment and cursor.
        if (this.segment != null) {
            return;
        }
        this.segment = segment;
        position = segment.start;
    }

    @Override
    public void close() throws IOException {
        if (file != null) {
            Utils.closeQuietly(file);
            file = null;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = -1;
        try {
            if (files.isCursorOutBounds(position)) {
                return result;
            }
            long available = files.available(position);
            if (available > 0) {
                try {
                    if (file == null) {
                        file = new RandomAccessFile(files.path(), "r");
                        // Seeks only on open; after that the file pointer advances with each read,
                        // in step with position.
                        file.seek(position);
                    }
                    // For example, a 4096-byte buffer with 1000 bytes available reads at most 1000
                    // bytes.
                    long expected = available > buffer.length ? buffer.length : available;
                    result = file.read(buffer, 0, (int) expected);
                } catch (Exception e) {
                    PlayerLog.logError("BytesReaderDisk", e.getMessage(), e);
                    // After a failure the file is dropped, so the next read reopens it and seeks
                    // to the unchanged position.
                    Utils.closeQuietly(file);
                    file = null;
                }
            }
            return result;
        } finally {
            // The cursor moves in finally, so every return path counts the bytes read, and -1
            // leaves it in place.
            if (result > -1) {
                position += result;
            }
        }
    }

    @Override
    public void setExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }
}
