/*
 * Inclusive byte range from start to end, where a negative end means open-ended; instances sort by
 * start, then end.
 */
package com.vivo.popcorn.base.seg;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 文件段
 */
@Keep
public class Segment implements Comparable<Segment>, Serializable {
    private static final long serialVersionUID = -8394420981858007246L;
    /**
     * include
     */
    public long start = 0L;
    /**
     * include
     */
    public long end = -1L;

    public Segment() {
    }

    public Segment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * is position contains
     */
    public boolean contains(long position) {
        // Segment(10, 19) contains 19 but not 20; Segment(10, -1) contains every position from 10
        // on.
        return (position >= start) && (end < 0 || end >= position);
    }

    /**
     * Only bounds are compared, and a container with an invalid size (such as an open end) never
     * holds anything.
     */
    public boolean in(Segment segment) {
        return segment == null
                ? false
                : !segment.invalidSize()
                        && (start >= segment.start && end <= segment.end);
    }

    /**
     * is size invalid
     */
    public boolean invalidSize() {
        // Length is treated as unknown when end is negative, before start, or equal to the int or
        // long maximum.
        return end < 0 || (end < start) || (end == Integer.MAX_VALUE)
                || (end == Long.MAX_VALUE);
    }

    public long length() {
        // Inclusive: Segment(0, 99) has length 100.
        return end - start + 1;
    }

    @Override
    public String toString() {
        return String.format("Segment:%s-%s", start, end);
    }

    @Override
    public Segment clone() {
        Segment another = new Segment();
        another.start = start;
        another.end = end;
        return another;
    }

    @Override
    public int compareTo(Segment o) {
        if (this == o) { return 0; }
        // A null argument sorts after this segment; for equal starts the smaller end comes first,
        // so (0, 9) precedes (0, 19), which precedes (5, 6).
        if (o == null) { return -1; }
        if (start < o.start) { return -1; }
        if (start == o.start) {
            if (end < o.end) {
                return -1;
            }
            if (end > o.end) {
                return 1;
            }
            return 0;
        }
        return 1;
    }
}
