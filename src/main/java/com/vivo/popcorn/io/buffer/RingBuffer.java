/*
 * Contract for a closable byte ring: write copies a slice in, read copies the available bytes out,
 * and copy makes a fresh buffer.
 */
package com.vivo.popcorn.io.buffer;

import java.io.Closeable;
import java.io.IOException;

public interface RingBuffer extends Closeable {

    @Override
    void close();

    boolean closed();

    RingBuffer copy();

    int read(byte[] b) throws IOException;

    int write(byte[] b, int offset, int length) throws IOException;
}
