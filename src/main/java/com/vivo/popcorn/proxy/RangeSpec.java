/*
 * Parses an HTTP Range value such as "bytes=0-499,1000-" into an unmodifiable list of start and
 * end pairs, reading tokens through HeaderParser; ProxyRequest accepts only a one-entry result.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RangeSpec {

    private final List<ByteRange> ranges;

    private RangeSpec(String rangeUnit, List<ByteRange> byteRanges) {
        this.ranges = Collections.unmodifiableList(byteRanges);
    }

    public List<ByteRange> getRanges() {
        return ranges;
    }

    /**
     * Returns null instead of throwing for a missing unit or "=", a pair without "-", a pair whose
     * bounds are both -1, or an empty list.
     */
    public static RangeSpec parse(StringReader reader) throws IOException {
        String range = HeaderParser.readTokenValue(reader);
        if (range == null || range.length() == 0) {
            return null;
        }
        HeaderParser.MatchResult prop = HeaderParser.expectLiteral(reader, "=");
        if (prop == HeaderParser.MatchResult.NOT_FOUND) {
            return null;
        }

        List<ByteRange> ranges = new ArrayList<>();

        while (true) {

            long start = HeaderParser.readLong(reader);

            prop = HeaderParser.expectLiteral(reader, "-");
            if (prop == HeaderParser.MatchResult.NOT_FOUND) return null;

            long end = HeaderParser.readLong(reader);
            if (start == -1 && end == -1) return null;

            ranges.add(new ByteRange(start, end));

            // A comma loops to the next pair; a NOT_FOUND result rejects the whole value, and any
            // other result ends the list.
            prop = HeaderParser.expectLiteral(reader, ",");
            if (prop == HeaderParser.MatchResult.NOT_FOUND) {
                return null;
            } else if (prop == HeaderParser.MatchResult.FOUND) {
                continue;
            } else {
                break;
            }

        }
        if (ranges.size() == 0) {
            return null;
        }
        return new RangeSpec(range, ranges);
    }

    public static class ByteRange {

        private final long start;
        private final long end;

        public ByteRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getEnd() {
            return end;
        }

        public long getStart() {
            return start;
        }

        @Override
        public String toString() {
            return "Range:[bytes=" + start + "-" + end + "}";
        }
    }
}
