/*
 * Serves a segment by mixing bytes already in the cache file with bytes that a BytesFetcher
 * downloads on demand into a bounded ring buffer of 512,000 bytes. read tries three sources in
 * order: the ring buffer when the cursor lies in the fetcher's requested range, then the file up
 * to the available count, then a new fetcher over the blank range from the cursor, read through
 * its buffer. Replacing a fetcher stops it and closes its buffer, and a copy of that buffer takes
 * its place. close sets a flag that read checks, so no fetcher is started after closing. refetch
 * starts a download before any read asks for one.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.io.buffer.BoundedRingBuffer;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class MixBytesReader implements SegmentReader {

    private Segment segment;
    private Files files;
    private RingBuffer buffer;
    private BytesFetcher fetcher;
    private long position;
    private RandomAccessFile file;
    private boolean closedFlag;
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Guards closedFlag and the teardown in close; read and refetch do not take it.
     */
    private Object lock = new Object();

    public MixBytesReader(Files files) {
        this.files = files;
        this.buffer = new BoundedRingBuffer(512 * 1000);
    }

    public void open(Segment segment) {
        if (this.segment != null){
            return;
        }
        this.segment = segment;
        this.position = segment.start;
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            closedFlag = true;
            Utils.closeQuietly(file);
            if (fetcher != null) {
                fetcher.stop();
                buffer.close();
            }
            file = null;
        }
    }

    public boolean closed() {
        synchronized (lock) {
            return closedFlag;
        }
    }

    public long getPosition() {
        return position;
    }

    /**
     * Starts downloading the blank range at the cursor ahead of a read. Unlike read, it keeps the
     * blank segment's own start and does not check the closed flag. It does nothing when Files
     * reports no blank range.
     */
    public void refetch() {
        Segment blank = files.blank(position);
        if (blank != null) {
            if (fetcher != null) {
                fetcher.stop();
                buffer.close();
                // The old fetcher is stopped and its buffer closed before a copy of that buffer is
                // handed to the new fetcher.
                buffer = buffer.copy();
            }
            fetcher = files.newFetcher();
            fetcher.setRange(blank, buffer);
            fetcher.putExtras(extras);
            fetcher.start2();
        }
    }

    public Segment getSegment() {
        return segment;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (closed()) {
            return -1;
        }
        int result = -1;
        try {
            if (files.isCursorOutBounds(position)) {
                return result;
            }

            // When the cursor is inside the fetcher's range, bytes come from the ring buffer
            // first. A -1 there falls through to the file.
            if (fetcher != null && fetcher.getRequested().contains(position)) {
                result = this.buffer.read(buffer);
                if (result > -1) {
                    return result;
                }
            }
            long available = files.available(position);
            if (available > 0) {
                try {
                    if (file == null) {
                        file = new RandomAccessFile(files.path(), "r");
                    }
                    // Reads from the buffer move the position but not the file pointer.
                    file.seek(position);
                    long expected = available > buffer.length ? buffer.length : available;
                    // The read stops at the start of the fetcher's range, which its buffer serves
                    // even after the fetcher has stopped.
                    if (fetcher != null){
                        long otherdownloded = fetcher.getRequested().start;
                        // For example, with position 1000, expected 4096 and fetcher start 3000:
                        // 1000 < 3000 and 5096 > 3000, so expected becomes 2000.
                        if (position < otherdownloded && (position + expected) > otherdownloded) {
                            expected = otherdownloded - position;
                            PlayerLog.logDebug("BytesReaderMix", " otherdownload update the files " + files.path());
                        }
                    }
                    result = file.read(buffer, 0, (int) expected);
                } catch (Exception e) {
                    PlayerLog.logError("BytesReaderMix", e.getMessage(), e);
                    Utils.closeQuietly(file);
                    file = null;
                }
            }
            if (result > -1) {
                return result;
            }

            // Neither the buffer nor the file gave bytes, so the file is released before a
            // download starts.
            if (file != null) {
                Utils.closeQuietly(file);
                file = null;
            }

            // Checked again so that a close during the steps above stops the reader before a new
            // fetcher is built.
            if (files.isCursorOutBounds(position) || closed()) {
                return result;
            }


            Segment blank = files.blank(position);
            if (blank == null) {
                return result;
            }
            // The blank range is moved to start at the cursor, so the download begins where this
            // read needs bytes.
            blank.start = position;

            if (fetcher != null) {
                fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
            }
            fetcher = files.newFetcher();
            fetcher.setRange(blank, this.buffer);
            fetcher.putExtras(extras);

            BytesFetcher current = this.fetcher;
            // If the reader was closed after the fetcher was built, the fetcher is never started,
            // the field is cleared, and -1 is returned.
            if (!closed()) {
                current.start2();
            } else {
                this.fetcher = null;
                return result;
            }

            // A fetcher already stopped right after start2 gives -1 instead of a buffer read.
            if (!current.isStopped()) {
                result = this.buffer.read(buffer);
            }
            return result;
        } finally {
            // The cursor moves in finally, so each successful return path advances it by the bytes
            // read.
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
