/*
 * Opens HTTP connections through the per-app OkHttp connector cache and derives request and
 * response details from them. It appends query strings to URLs and parses body and total lengths
 * from the Content-Length and Content-Range headers. The header parsers return -1 when a value is
 * missing or cannot be parsed.
 */
package com.vivo.popcorn.io.connect;

import android.text.TextUtils;

import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.io.Connection;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.connect.okhttp.OkHttpConnectorCache;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectionHelper {

    private static final Pattern contentRangePattern = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

    public static Connection connect(HttpDataSpec spec) throws Exception {
        return OkHttpConnectorCache.makeConnection(spec);
    }

    /**
     * Gives the total resource size from the Content-Range total field: "bytes 100-199/1000" gives
     * 1000, and a missing header or no match gives -1.
     */
    public static long parseTotalLength(Connection connection) {
        long contentLength = -1;
        String contentRangeHeader = connection.header("content-range");
        if (!TextUtils.isEmpty(contentRangeHeader)) {
            Matcher m = contentRangePattern.matcher(contentRangeHeader);
            if (m.find()) {
                try {
                    contentLength = Long.parseLong(m.group(3));
                } catch (NumberFormatException e) {
                    PlayerLog.logDebug("ConnProvider", "Unexpected Content-Range [" + contentRangeHeader + "]");
                }
            }
        }

        return contentLength;
    }

    /**
     * Joins the non-empty pairs as key=value separated by '&', URL-encoding values but not keys,
     * and adds them after a '?'. Pairs a=1 and b="x y" give url?a=1&b=x+y. A null or empty URL, no
     * params, or params that are all skipped leave the URL unchanged.
     */
    public static String appendQuery(String url, Iterable<ValuePair> params) {
        if (TextUtils.isEmpty(url) || params == null || params.iterator() == null || !params.iterator().hasNext()) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (ValuePair param : params) {
            String key = param.name();
            String value = param.value();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(key).append('=').append(URLEncoder.encode(value));
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            url = url + "?" + sb.toString();
        }
        return url;
    }

    /**
     * Works out the body length of this response: Content-Length first, then checked against the
     * Content-Range span. "bytes 100-199/1000" spans 100 bytes; with no usable Content-Length that
     * span becomes the result. When both exist but differ, an error is logged and the larger value
     * is kept.
     */
    public static long parseContentLength(Connection connection) {
        long contentLength = -1;
        String contentLengthHeader = connection.header("content-length");
        if (!TextUtils.isEmpty(contentLengthHeader)) {
            try {
                contentLength = Long.parseLong(contentLengthHeader);
            } catch (NumberFormatException e) {
                PlayerLog.logDebug("ConnProvider", "Unexpected Content-Length [" + contentLengthHeader + "]");
            }
        }

        String contentRangeHeader = connection.header("content-range");
        if (!TextUtils.isEmpty(contentRangeHeader)) {
            Matcher m = contentRangePattern.matcher(contentRangeHeader);
            if (m.find()) {
                try {
                    long rangeStart = Long.parseLong(m.group(1));
                    long rangeEnd = Long.parseLong(m.group(2));
                    long rangeLength = rangeEnd - rangeStart + 1;
                    if (contentLength < 0) {
                        contentLength = rangeLength;
                    } else if (contentLength != rangeLength) {
                        PlayerLog.logError("ConnProvider", "Inconsistent headers [" + contentLengthHeader + "] ["
                                + contentRangeHeader + "]");
                        contentLength = Math.max(contentLength, rangeLength);
                    }
                } catch (NumberFormatException e) {
                    PlayerLog.logDebug("ConnProvider", "Unexpected Content-Range [" + contentRangeHeader + "]");
                }
            }
        }

        return contentLength;
    }
}
