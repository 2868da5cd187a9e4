/*
 * Evicts cached spans one stream at a time rather than by single least-recently-used span. Each
 * span is filed under a stream key, which is its cache key up to the slice delimiter, so all
 * slices keyed under one playlist prefix count as one stream. Two maps keep each stream's ordered
 * span set and its last access time, and a running byte total is kept alongside them. When the
 * total exceeds maxBytes, or there are more than 100 streams, evictUntilFits removes spans from
 * one chosen stream until the limits hold. The cache's own onSpanRemoved callbacks update the
 * counts that end that loop.
 */
package com.vivo.playersdk.common.cache;

import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.vivo.playersdk.common.LogEx;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Also serves as the comparator of every per-stream TreeSet, so both set membership and span order
 * come from compare.
 */
public final class StreamAwareCacheEvictor implements CacheEvictor, Comparator<CacheSpan> {
    /**
     * Spans per stream key, ordered by compare; an entry is dropped once its set empties.
     */
    private final HashMap<String, TreeSet<CacheSpan>> spansByStream;
    /**
     * Last access per stream key. This is the timestamp of the most recently added span, not the
     * largest one seen.
     */
    private final HashMap<String, StreamMeta> metaByStream;
    private final long maxBytes;
    /**
     * Sum of the lengths of spans that were counted as added and not yet removed.
     */
    private long totalBytes;
    /**
     * Stream that eviction keeps draining across calls until it empties or is switched.
     */
    private String currentStream;
    private static int maxStreams = 100;
    private int streamLimit;
    private static int POLICY_DEFAULT = 0;
    private static int POLICY_OLDEST_STREAM = 1;
    private static int POLICY_OLDEST_SPAN = 2;
    /**
     * Always POLICY_DEFAULT here, so chooseEvictionStream uses findOldestMetaStream.
     */
    private int evictionPolicy;

    public StreamAwareCacheEvictor(long maxBytes) {
        this.streamLimit = maxStreams;
        this.evictionPolicy = POLICY_DEFAULT;

        this.maxBytes = maxBytes;
        this.spansByStream = new HashMap<>();
        this.metaByStream = new HashMap<>();
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        // Returning true makes the cache report reads through onSpanTouched, which refreshes a
        // stream's last access.
        return true;
    }

    @Override
    public void onCacheInitialized() {
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        // Makes room for the announced length before the file is written. With a limit of 100 MiB,
        // a total of 98 MiB and a length of 4 MiB, spans are evicted until the total is at most 96
        // MiB.
        evictUntilFits(cache, length, null);
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        if (span == null) {
            LogEx.e("LRUSEvictor", "onSpanAdded, span is null");
            return;
        }

        if (TextUtils.isEmpty(span.key)) {
            LogEx.e("LRUSEvictor", "span.key is null or empty");
            return;
        }

        // A span the set already holds by compare is not counted again, which keeps totalBytes
        // equal to the contents of the sets.
        boolean isAdded = addSpanToStream(span);
        if (isAdded) {
            totalBytes += span.length;
        }

        // Passing the new span as the candidate makes eviction in its own stream start from that
        // stream's first span.
        evictUntilFits(cache, 0, span);
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        if (span == null) {
            LogEx.e("LRUSEvictor", "onSpanRemoved, span is null");
            return;
        }
        boolean isRemoved = removeSpanFromStream(span);
        if (isRemoved) {
            totalBytes -= span.length;
        }
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // Removal must come before adding: the old span is found by its old timestamp, and the new
        // span is placed by its new one.
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    private boolean addSpanToStream(CacheSpan span) {
        String streamKey = getStreamKey(span);
        StreamMeta meta = metaByStream.get(streamKey);
        if (meta != null) {
            // Overwritten by each added span, so a touch on any span marks the whole stream as
            // recently used.
            meta.lastAccess = span.lastTouchTimestamp;
        } else {
            meta = new StreamMeta();
            meta.lastAccess = span.lastTouchTimestamp;
            metaByStream.put(streamKey, meta);
        }

        TreeSet<CacheSpan> streamSpans = spansByStream.get(streamKey);
        if (streamSpans != null) {
            if (streamSpans.add(span)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Create.
            streamSpans = new TreeSet<>(this);
            streamSpans.add(span);
            spansByStream.put(streamKey, streamSpans);
            return true;
        }
    }

    private boolean removeSpanFromStream(CacheSpan span) {
        String streamKey = getStreamKey(span);
        if (!spansByStream.containsKey(streamKey)) {
            LogEx.e("LRUSEvictor", "remove span error, no stream in the map.");
            return false;
        }

        TreeSet<CacheSpan> streamSpans = spansByStream.get(streamKey);
        boolean isRemoved = streamSpans.remove(span);
        if (!isRemoved) {
            LogEx.e("LRUSEvictor", "remove span error, span is not in the stream.");
            return false;
        } else {
            // An emptied stream leaves both maps and stops being current, so the next eviction
            // chooses a new stream.
            if (streamSpans.size() == 0) {
                // Clear all meta info.
                spansByStream.remove(streamKey);
                metaByStream.remove(streamKey);

                if (streamKey.equals(currentStream)) {
                    currentStream = null;
                }
            }
            return true;
        }
    }

    @Override
    public int compare(CacheSpan left, CacheSpan right) {
        String leftKey = getStreamKey(left);
        String rightKey = getStreamKey(right);
        // Spans in one set share a stream key; differing keys fall back to string order.
        if (!leftKey.equals(rightKey)) {
            LogEx.e("LRUSEvictor", "two spans have different key, left key: " + leftKey
                + ", right key: " + rightKey);
            return leftKey.compareTo(rightKey);
        }

        // Stream keys ending in .m3u8 order spans by last touch, oldest first. Ties use
        // CacheSpan's own order so that distinct spans stay distinct in the set.
        if (isM3u8Key(leftKey)) {
            if ((left.lastTouchTimestamp - right.lastTouchTimestamp) == 0) {
                return left.compareTo(right);
            } else if (left.lastTouchTimestamp >= right.lastTouchTimestamp) {
                return 1;
            } else {
                return -1;
            }
        } else {
            long leftPosition = left.position;
            long rightPosition = right.position;
            // Other streams order spans by start position. Equal positions compare full keys, so
            // slices of different files that both start at offset 0 are kept apart.
            long diff = leftPosition - rightPosition;

            int result = -1;
            if (diff == 0) {
                result = left.key.compareTo(right.key);
            } else if (diff < 0) {
                result = -1;
            } else {
                result = 1;
            }
            return result;
        }
    }

    /**
     * required is the size still to be written. Each removeSpan call reaches onSpanRemoved, which
     * lowers totalBytes and may drop a stream; that is what lets the loop end.
     */
    private void evictUntilFits(Cache cache, long required, CacheSpan candidate) {
        // Stops when no candidate is found, so the cache can stay over its limit.
        while(this.totalBytes + required > this.maxBytes
                || this.spansByStream.size() > this.streamLimit) {
            CacheSpan spanToRemove = selectEvictionCandidate(candidate);
            if (spanToRemove != null) {
                cache.removeSpan(spanToRemove);
            } else {
                break;
            }
        }
    }

    /**
     * Cases 1, 2 and 0 match the POLICY constants; unknown values use the oldest-meta rule.
     */
    private String chooseEvictionStream() {
        String streamKey = null;
        switch (evictionPolicy) {
            case 1:
                streamKey = findOldestMetaStream();
                break;
            case 2:
                streamKey = findOldestSpanStream();
                break;
            case 0:
            default:
                streamKey = findOldestMetaStream();
        }
        return streamKey;
    }

    private String findOldestMetaStream() {
        String oldestStream = null;
        long oldestLastAccess = Long.MAX_VALUE;
        for (Map.Entry<String, StreamMeta> entry : metaByStream.entrySet()) {
            String streamKey = entry.getKey();
            StreamMeta streamMeta = entry.getValue();
            if (streamKey == null || streamMeta == null) {
                continue;
            }
            // The strict comparison keeps the first of equal times in HashMap iteration order. The
            // method returns null when no stream is tracked.
            if (streamMeta.lastAccess < oldestLastAccess) {
                oldestLastAccess = streamMeta.lastAccess;
                oldestStream = streamKey;
            }
        }
        return oldestStream;
    }

    private String findOldestSpanStream() {
        String oldestStream = null;
        long oldestLastAccess = Long.MAX_VALUE;
        for (Map.Entry<String, TreeSet<CacheSpan>> entry : spansByStream.entrySet()) {
            String streamKey = entry.getKey();
            TreeSet<CacheSpan> spans = entry.getValue();
            if (streamKey == null || spans == null || spans.size() == 0) {
                continue;
            }
            CacheSpan first = spans.first();
            if (first == null) {
                continue;
            }
            // Looks only at each set's first span. For playlist-keyed streams that is the least
            // recently touched span; for others it is the lowest position.
            if (first.lastTouchTimestamp < oldestLastAccess) {
                oldestLastAccess = first.lastTouchTimestamp;
                oldestStream = streamKey;
            }
        }
        return oldestStream;
    }

    private CacheSpan selectEvictionCandidate(CacheSpan candidate) {
        boolean hasChooseNewStream = false;
        // Keeps draining the current stream across calls. When the candidate belongs to it, the
        // oldest stream is looked up again and becomes current if it differs.
        if (currentStream != null) {
            if (candidate != null && currentStream.equals(getStreamKey(candidate))) {
                hasChooseNewStream = true;
                String eviction = chooseEvictionStream();
                if (eviction != null && !eviction.equals(currentStream)) {
                    currentStream = eviction;
                }
            }

            TreeSet<CacheSpan> currentSpans = spansByStream.get(currentStream);
            if (currentSpans != null && currentSpans.size() > 0) {
                // In the candidate's own stream the first span is evicted; in any other stream the
                // last span goes, for example the highest-positioned span of a file.
                if (candidate != null && currentStream.equals(getStreamKey(candidate))) {
                    return currentSpans.first();
                } else {
                    return currentSpans.last();
                }
            } else if (hasChooseNewStream) {
                return null;
            }
        }

        // There is no current stream, or it has no spans, so the oldest stream is picked afresh.
        currentStream = chooseEvictionStream();
        if (currentStream == null) {
            return null;
        }

        TreeSet<CacheSpan> streamSpans = spansByStream.get(currentStream);
        if (streamSpans == null || streamSpans.size() == 0) {
            return null;
        } else {
            if (candidate != null && currentStream.equals(getStreamKey(candidate))) {
                return streamSpans.first();
            } else {
                return streamSpans.last();
            }

        }
    }

    private static final String M3U8_KEY_DELEMETER = "-exoplayer-m3u8-cache-delimiter-";
    private String getStreamKey(CacheSpan span) {
        // For example, the key "/a/x.m3u8-exoplayer-m3u8-cache-delimiter-/a/s1.ts" gives the
        // stream key "/a/x.m3u8". A key without the delimiter is its own stream.
        int index = span.key.indexOf(M3U8_KEY_DELEMETER);
        if (index == -1) {
            return span.key;
        } else {
            return span.key.substring(0, index);
        }
    }

    private boolean isM3u8Key(String key) {
        if (key == null) {
            return false;
        } else {
            // Case-insensitive suffix check on the stream key; its result selects time ordering in
            // compare.
            return key.toLowerCase().endsWith(".m3u8");
        }
    }

    /**
     * Per-stream record that holds only the last access time.
     */
    private final class StreamMeta {
        public long lastAccess;
        private StreamMeta() {
        }
    }
}
