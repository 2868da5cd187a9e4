/*
 * Answers one proxied request by creating a new writer, keeping it for release, and having it
 * write the response to the socket's output stream.
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.proxy.disk.DiskCacheHandler;

import java.net.Socket;

public class ResponseSession {
    private ResponseWriter writer = null;

    public void respond(ProxyRequest request, Socket socket) throws Exception {
        ResponseWriter createWriter = createWriter();
        this.writer = createWriter;
        createWriter.writeResponse(request, socket.getOutputStream());
    }

    protected ResponseWriter createWriter() {
        return new DiskCacheHandler();
    }

    /**
     * Releases only the most recent writer, since each respond call replaces the stored one.
     */
    public void release() {
        ResponseWriter responseWriter = this.writer;
        if (responseWriter != null) {
            responseWriter.release();
            this.writer = null;
        }
    }
}
