/*
 * Reads bytes from a source described by a spec. Callers open it with a spec, read into arrays and
 * then close it, while info reports metadata about the response.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import java.io.Closeable;

@Keep
public interface DataSource<T extends DataSpec> extends Closeable {

    void open(T spec);

    int read(byte[] b, int off, int len) throws Exception;

    int read(byte[] b) throws Exception;

    @Override
    void close();

    boolean closed();

    T spec();

    SourceInfo info();
}
