/*
 * Serves a proxied request from cached data. It resolves the cache source for the request's key
 * and app id, reads from the requested start offset, and writes a hand-built HTTP header followed
 * by the body to the client stream. release may run on another thread: it sets the cancelled flag
 * under the lock and closes the reader. writeResponse checks that flag before opening the reader
 * and before each read.
 */
package com.vivo.popcorn.thirdparty;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.cache.SegmentReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheSource;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.RequestUtils;
import com.vivo.popcorn.proxy.ResponseWriter;

import java.io.OutputStream;

public class ProxyCacheStreamer extends ResponseWriter {

    /**
     * Guards cancelled, so the flag written by release and read by the loop's checks stays
     * consistent across threads.
     */
    private Object lock = new Object();
    private boolean cancelled = false;
    private SegmentReader cacheStream = null;

    @Override
    public void writeResponse(ProxyRequest request, OutputStream outputStream) throws Exception {

        String url = RequestUtils.getCacheKey(request);
        String appId = RequestUtils.getAppId(request);
        long rangeStart = request.getRangeStart();

        CacheSource dataSource = PlayerService.get(appId).proxyCache().innerCache(url);

        // Lets a release that arrived during the cache lookup skip opening the reader.
        if (isCancelled())
            return;

        cacheStream = dataSource.openFetcher(rangeStart, -1, 0);
        byte[] buffer = new byte[4096];
        int bytes = -1;
        long sum = 0;
        try {
            String header = "";
            // The loop ends on cancel, end of data, or a read of 0. If the first read yields
            // nothing, no header is written and the client gets only a flush.
            while (!isCancelled() && (bytes = cacheStream.read(buffer)) > 0) {

                // the response header is written once, before the first chunk of data
                if (TextUtils.isEmpty(header)) {
                    // For example, totalSize 1000 and rangeStart 200 give status 206,
                    // Content-Length 800 and Content-Range bytes 200-999/1000. rangeStart 0 gives
                    // 200 with length 1000. A non-positive length or total leaves out those header
                    // lines.
                    long contentLength = dataSource.totalSize() - rangeStart;
                    String contentType = dataSource.getContentType();
                    // The reader streams to the end of the source, so the range always runs to the
                    // last byte, e.g. 999 of 1000.
                    long rangeEnd = dataSource.totalSize() - 1;
                    header = "HTTP/1.1"
                            + (rangeStart > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n")
                            + "Accept-Ranges: bytes\n"
                            + (contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength) : "")
                            + (!TextUtils.isEmpty(contentType) ? Utils.format("Content-Type: %s\n",
                            contentType) : "")
                            + (dataSource.totalSize() > 0 ? Utils.format("Content-Range: bytes %s-%s/%s\n",
                            rangeStart, rangeEnd, dataSource.totalSize()) : "")
                            + "\n";
                    PlayerLog.logInfo("DiskBytes", "header " + header);
                    outputStream.write(header.getBytes("UTF-8"));
                }

                outputStream.write(buffer, 0, bytes);
                sum += bytes;
            }
            outputStream.flush();
        } finally {
            // Runs on success, cancel or exception. Any exception still reaches the caller after
            // the byte count is logged and the reader closed.
            PlayerLog.logWarn("ThirdPartyProxyCache", " cache finished sum = " + sum);
            Utils.closeQuietly(cacheStream);
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            cancelled = true;
            // closeQuietly skips a null reader, so a release before writeResponse opens one only
            // sets the flag.
            Utils.closeQuietly(cacheStream);
        }
    }
}
