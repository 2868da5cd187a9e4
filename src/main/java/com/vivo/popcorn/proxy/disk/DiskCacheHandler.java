/*
 * Serves a proxy request from the disk cache: it finds the cache entry for the request, opens a
 * reader at the requested start offset and streams it to the client behind a hand-built HTTP
 * response header. The reader gets the cache and connection keys, the origin headers and the
 * pass-through parameters as extras before the first read. release sets the shared cancelled flag
 * under lock and closes the reader, which ends the copy loop at its next check. A copy that falls
 * short of the declared length without cancellation ends in EOFException.
 */
package com.vivo.popcorn.proxy.disk;

import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.cache.SegmentReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheSource;
import com.vivo.popcorn.proxy.ProxyRequest;
import com.vivo.popcorn.proxy.RequestUtils;
import com.vivo.popcorn.proxy.ResponseWriter;

import java.io.EOFException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DiskCacheHandler extends ResponseWriter {

    /**
     * Guards cancelled and the closing of cacheReader shared by writeResponse and release.
     */
    private Object lock = new Object();
    private boolean cancelled = false;
    private SegmentReader cacheReader = null;

    @Override
    public void writeResponse(ProxyRequest proxyRequest, OutputStream out)
            throws Exception {
        String cacheKey = RequestUtils.getCacheKey(proxyRequest);
        String connKey = RequestUtils.getUniqueKey(proxyRequest);
        String appId = RequestUtils.getAppId(proxyRequest);
        PlayerLog.logDebug("HttpProxyCache", "processRequest "
                + proxyRequest.getRangeStart() + "-" + proxyRequest.getRangeEnd()
                + " appId " + appId + " connKey " + connKey + " diskId " + cacheKey
                + " url > " + proxyRequest.getSourceUrl());
        long offset = proxyRequest.getRangeStart();
        PlayerService proxyService = PlayerService.get(appId);
        CacheSource cacheSource = proxyService.proxyCache().innerCache(cacheKey);
        // Gives a cache entry that has no URI yet the request's origin URL.
        if (cacheSource.getFiles() != null && TextUtils.isEmpty(cacheSource.getFiles().uri())) {
            cacheSource.setUri(proxyRequest.getSourceUrl());
        }
        String shareUrl = RequestUtils.getShareUrl(proxyRequest);
        // Checked before opening, so a request released early opens no reader.
        if (isCancelled()) {
            return;
        }
        // The third fetch argument is 2 when a share URL exists and 1 otherwise; reads start at
        // the range start and are open-ended, and the range end is applied only while writing.
        if (TextUtils.isEmpty(shareUrl)) {
            cacheReader = cacheSource.openFetcher(offset, -1, 1);
        } else {
            cacheReader = cacheSource.openFetcher(offset, -1, 2);
            cacheReader.setExtra("share_url", shareUrl);
        }
        cacheReader.setExtra("keepAliveCtrl", proxyService.proxyCache().keepAliveSwitch(connKey));
        cacheReader.setExtra("cache_key", cacheKey);
        cacheReader.setExtra("unique_key", connKey);
        cacheReader.setExtra("trans_params",
                RequestUtils.getTransParams(proxyRequest));
        cacheReader.setExtra("appId", appId);
        cacheReader.setExtra("map_headers", proxyRequest.getOriginRequestHeaders());
        if (cacheSource.complete()) {
            Map<String, Object> params = new HashMap<>();
            params.put("url", proxyRequest.getSourceUrl());
            params.put("total_length", cacheSource.totalSize());
            VideoProxyCacheManager.get(appId).notifyProxyCacheInfo(8, params);
        }
        long sum = 0;
        long contentLength = -1;
        try {
            byte[] buf = new byte[4096];
            int n;
            String headers = "";
            while (!isCancelled()) {
                n = cacheReader.read(buf);
                if (n <= 0) {
                    break;
                }
                // The header is built only once data arrives, so a reader that yields nothing
                // writes no response before the EOF check.
                if (TextUtils.isEmpty(headers)) {
                    long endIndex = proxyRequest.getRangeEnd() > offset
                            ? proxyRequest.getRangeEnd() : cacheSource.totalSize() - 1;
                    // Content length runs to the range end, never past the end of the file.
                    // For example, totalSize 1000, offset 200 and no range end give 800.
                    contentLength = Math.min(endIndex, cacheSource.totalSize() - 1) - offset + 1;
                    String mimeType = cacheSource.getContentType();
                    // Any nonzero offset gives 206 and a zero offset gives 200, even with a range
                    // end; totalSize 1000, offset 200 and range end 499 give Content-Length 300
                    // and Content-Range bytes 200-499/1000.
                    headers = "HTTP/1.1" + (offset > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n")
                            + "Accept-Ranges: bytes\n"
                            + (contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength)
                            : "")
                            + (!TextUtils.isEmpty(mimeType) ? Utils.format("Content-Type: %s\n",
                            mimeType) : "")
                            + (cacheSource.totalSize() > 0 ? Utils.format("Content-Range: bytes %s-%s/%s\n",
                            offset, endIndex, cacheSource.totalSize()) : "")
                            + "\n";
                    PlayerLog.logInfo("DiskBytes", "header " + headers);
                    out.write(headers.getBytes("UTF-8"));
                }
                // Clips the last chunk so no more than contentLength bytes are sent; with no known
                // length every byte read is passed on.
                int len = contentLength > 0 ? (int) Math.min(n, contentLength - sum) : n;
                out.write(buf, 0, len);
                sum += len;
                if (contentLength > 0 && sum >= contentLength) {
                    break;
                }
            }
            out.flush();
            // When not cancelled, a short body or an unknown length is reported as EOF. Byte
            // counts are checked against the declared content length.
            if (!cancelled && (contentLength == -1 || sum != contentLength)) {
                throw new EOFException(" the data is incomplete contentLength = "
                        + contentLength + " sum = " + sum);
            }
        } finally {
            // Closes the reader on every exit, including errors; release may close it as well.
            Utils.closeQuietly(cacheReader);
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
            Utils.closeQuietly(cacheReader);
        }
    }
}
