/*
 * Closeable segment reader that fills a buffer per read and accepts keyed options.
 */
package com.vivo.popcorn.cache;

import java.io.Closeable;
import java.io.IOException;

public interface SegmentReader extends Closeable {

    int read(byte[] buffer) throws IOException;

    void setExtra(String key, Object value);

}
