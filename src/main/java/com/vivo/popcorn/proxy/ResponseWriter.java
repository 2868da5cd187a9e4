/*
 * Base for writers that send one request's response to a stream and can be released.
 */
package com.vivo.popcorn.proxy;

import java.io.OutputStream;

public abstract class ResponseWriter {
    public abstract void release();

    public abstract void writeResponse(ProxyRequest request, OutputStream outputStream) throws Exception;
}
