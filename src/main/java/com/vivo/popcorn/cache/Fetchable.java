/*
 * Read-only view of a byte fetch: connection, requested and fetched ranges, options, expected size
 * and idle time.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.io.DataSource;

import java.util.Map;

public interface Fetchable {

    DataSource getDataSource();

    long elapsedSinceRead();

    Segment getFetched();

    Segment getRequested();

    Map<String, Object> getExtras();

    long getExpectedSize();

}
