package com.vivo.popcorn.io.http;

import com.vivo.popcorn.io.ValuePair;

/**
 * Builds Range request headers of the form "bytes=from-" with an optional end value.
 */
public class RangeHeaders {

    public static RangeHeader create(long from, long size) {
        RangeHeader range = new RangeHeader();
        range.setRange(from, size);
        return range;
    }

    public static class RangeHeader extends ValuePair {

        private long offset = 0;
        private String valueString;

        private RangeHeader() {
            super();
        }

        public long getOffset() {
            return offset;
        }

        @Override
        public String name() {
            return "Range";
        }

        public RangeHeader setRange(long from, long size) {
            offset = from;
            // The number after the dash is passed through as is. With from=100 and size=50 the
            // header is "bytes=100-50". Any size >= 0 is appended, and -1 or below leaves the
            // range open-ended.
            valueString = "bytes=" + from + "-";
            if (size > -1) {
                valueString += size;
            }
            return this;
        }

        @Override
        public String value() {
            return valueString;
        }
    }
}
