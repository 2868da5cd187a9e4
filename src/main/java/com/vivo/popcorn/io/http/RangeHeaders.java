package com.vivo.popcorn.io.http;

import com.vivo.popcorn.io.ValuePair;

/**
 * Builds Range request headers of the form "bytes=from-" with an optional end value.
 */
public class RangeHeaders {

    public static RangeHeader create(long from, long end) {
        RangeHeader range = new RangeHeader();
        range.setRange(from, end);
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

        public RangeHeader setRange(long from, long end) {
            offset = from;
            // The number after the dash is the inclusive end byte. With from=100 and end=149 the
            // header is "bytes=100-149". Any end >= 0 is appended, and -1 or below leaves the
            // range open-ended.
            valueString = "bytes=" + from + "-";
            if (end > -1) {
                valueString += end;
            }
            return this;
        }

        @Override
        public String value() {
            return valueString;
        }
    }
}
