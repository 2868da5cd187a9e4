/*
 * Serves a segment the same way as the mixed reader: from a 512,000-byte ring buffer fed by a
 * BytesFetcher, and from the cache file. Its first download passes the request extras unchanged,
 * which can include share_url. If that first buffer read returns below zero, the fetcher is
 * replaced with one whose share_url is put as null. Every later download also has share_url put as
 * null and gets the reader's keepAliveCtrl extra. The started flag records that the first download
 * has been tried.
 */
package com.vivo.popcorn.cache.share;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesFetcher;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.SegmentReader;
import com.vivo.popcorn.io.buffer.BoundedRingBuffer;
import com.vivo.popcorn.io.buffer.RingBuffer;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 *作为一个SegmentReader，主要所有的下载落在BytesFetcher中
 */
public class ShareBytesReader implements SegmentReader {

    private Segment segment;
    private Files files;
    private RingBuffer buffer;
    private BytesFetcher fetcher;
    private long position;
    /**
     * Becomes true at the first download; after that share_url is always put as null.
     */
    private boolean started = false;
    private RandomAccessFile file;
    private Map<String, Object> extras = new HashMap<>();

    public ShareBytesReader(Files files) {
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

    public Object getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return extras.get(key);
    }

    @Override
    public void close() throws IOException {
        Utils.closeQuietly(file);
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
        }
        file = null;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        int result = -1;
        try {
            if (files.isCursorOutBounds(position)) {
                return result;
            }

            // When the cursor is inside the fetcher's range, bytes come from the ring buffer
            // first, and -1 falls through to the file.
            if (fetcher != null && fetcher.getRequested().contains(position)) {
                result = this.buffer.read(buffer);
            }
            if (result > -1) {
                return result;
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
                    //读取范围不越过正在下载的起始位置
                    if (fetcher != null && !fetcher.isStopped() && !this.buffer.closed()){
                        long otherdownloded = fetcher.getRequested().start;
                        if (position < otherdownloded && (position + expected) > otherdownloded) {
                            expected = otherdownloded - position;
                            PlayerLog.logDebug("BytesReaderShare", " otherdownload update the files" + files.path());
                        }
                    }
                    result = file.read(buffer, 0, (int) expected);
                } catch (Exception e) {
                    PlayerLog.logError("BytesReaderShare", e.getMessage(), e);
                    Utils.closeQuietly(file);
                    file = null;
                }
            }
            if (result > -1) {
                return result;
            }

            // Neither source gave bytes, so the file is released before a download is set up.
            if (file != null) {
                Utils.closeQuietly(file);
                file = null;
            }

            if (files.isCursorOutBounds(position)) {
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
                // The old fetcher is stopped and its buffer closed before a copy takes its place.
                this.buffer = this.buffer.copy();
            }
            fetcher = files.newFetcher();
            fetcher.putExtras(extras);
            fetcher.setRange(blank, this.buffer);

            // The first download runs with the extras unchanged, and a non-negative buffer read
            // returns at once.
            if (!started) {
                started = true;
                fetcher.start2();
                result = this.buffer.read(buffer);
                if (result >= 0) {
                    return result;
                }
                // 首次读取失败：停止当前fetcher，重新建立一个不带share_url的fetcher
                fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
                fetcher = files.newFetcher();
                fetcher.putExtras(extras);
                fetcher.setRange(blank, this.buffer);
                // share_url is put after putExtras, so it is the last value set for that key.
                fetcher.putExtra("share_url", null);
            } else {
                fetcher.putExtra("share_url", null);
            }

            // keepAliveCtrl is read from the reader's extras (null when unset) and passed to every
            // fetcher started here, including the fallback.
            fetcher.putExtra("keepAliveCtrl", getExtra("keepAliveCtrl"));
            fetcher.start2();

            // A negative result is returned with no further retry in this call, and position stays
            // where it was.
            result = this.buffer.read(buffer);
            return result;
        } finally {
            // The cursor moves in finally, so every return path with bytes advances it.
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
