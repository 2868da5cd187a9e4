/*
 * Abstracts one open HTTP response: its status, protocol, headers, body stream, lengths and final
 * URL, with close releasing it.
 */
package com.vivo.popcorn.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface Connection extends Closeable {

    String contentType();

    long contentLength();

    String header(String key);

    InputStream inputStream() throws IOException;

    int statusCode() throws IOException;

    String protocol();

    long totalLength();

    String url();
}
