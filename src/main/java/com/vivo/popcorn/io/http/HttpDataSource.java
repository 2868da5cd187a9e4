/*
 * Opens the HTTP resource an HttpDataSpec describes and serves its bytes. open() gets a Connection
 * from ConnectionHelper and copies status, length, MIME type, URL and protocol into the
 * SourceInfo. It keeps the input stream only for a 2xx answer. read() pulls straight from that
 * stream, and close() drops both and resets the info, so calls go open, read, close.
 */
package com.vivo.popcorn.io.http;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.io.Connection;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.connect.ConnectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

@Keep
public class HttpDataSource implements DataSource<HttpDataSpec> {

    private static final String TAG = "HttpDataSource";

    private Connection conn;
    private InputStream inputStream;
    private HttpDataSpec spec;
    private SourceInfo info = new SourceInfo();

    /**
     * Throws away byteCount bytes by reading them into a scratch buffer. A short read only lowers
     * the count and the loop goes on, so for 10000 bytes full reads take 4096, 4096, then 1808.
     * End of stream or an IOException stops the loop early, and the caller gets no signal that
     * fewer bytes were skipped.
     */
    private void skip(long byteCount) {
        byte[] buffer = new byte[4 * 1024]; // 4K，小块读取
        while (byteCount > 0) {
            int wantSkip = byteCount > 4 * 1024 ? 4 * 1024 : (int) byteCount;
            try {
                int reallySkip = inputStream.read(buffer, 0, wantSkip);
                if (reallySkip < 0) {
                    // 流已结束
                    break;
                }
                byteCount -= reallySkip;
            } catch (IOException e) {
                PlayerLog.logError(TAG, e.getMessage(), e);
                break;
            }
        }
    }

    @Override
    public void close() {
        if (inputStream != null || conn != null) {
            Utils.closeQuietly(conn, inputStream);
            inputStream = null;
            conn = null;
        }
        // This runs whether or not anything was open, so every call clears info.
        info.reset();
    }

    @Override
    public boolean closed() {
        // Returns true unless both are held. After a non-2xx open the connection is kept but the
        // stream stays null, so this still reports closed.
        return conn == null || inputStream == null;
    }

    public Connection connection() {
        return conn;
    }

    @Override
    public SourceInfo info() {
        return info;
    }

    public InputStream inputStream() {
        return inputStream;
    }

    @Override
    public int read(byte[] buffer) throws Exception {
        // A null buffer yields 0 instead of an exception.
        if (buffer == null) {
            return 0;
        }
        return read(buffer, 0, buffer.length);
    }

    @Override
    public void open(HttpDataSpec dataSpec) {
        spec = dataSpec;
        // Reopening first releases the previous connection and stream, which also resets info.
        if (conn != null || inputStream != null) {
            close();
        }

        // Every path in the body breaks or returns, so it runs once.
        do {
            try {
                conn = ConnectionHelper.connect(dataSpec);
                // With no connection, conn and inputStream are both null, so closed() reports true
                // and read() throws.
                if (conn == null) {
                    return;
                }
                int statusCode = conn.statusCode();
                info.setStatusCode(statusCode);
                info.setAvailable(conn.contentLength());
                info.setMime(conn.contentType());
                info.setUrl(conn.url());
                info.setProtocol(conn.protocol());
                // Outside 200 to 299 the status and other fields are still recorded, but no stream
                // is kept.
                if (statusCode >= HttpURLConnection.HTTP_OK &&
                        statusCode <= 299) {
                    ValuePair range = dataSpec.header("Range");
                    if (info.available() > 0) {
                        // Without a Range header, or when the server ignored it and answered 200,
                        // the content length is the whole size. A 206 covers only the slice, so the
                        // total comes from the connection instead.
                        if (range == null || statusCode == HttpURLConnection.HTTP_OK) {
                            info.setTotal(info.available());
                        } else {
                            info.setTotal(conn.totalLength());
                        }
                    }
                    inputStream = conn.inputStream();
                    // statusCode == 200 时从头返回数据，跳过 offset 字节补偿
                    if (statusCode == HttpURLConnection.HTTP_OK && dataSpec.offset() > 0) {
                        skip(dataSpec.offset());
                    }
                }
                break;
            } catch (Exception e) {
                // The exception is logged and stored in info. conn may already be set while the
                // stream stays null.
                PlayerLog.logError(TAG, e.getMessage(), e);
                info.setStatusMessage(e);
                break;
            }
        } while (true);
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws Exception {
        // This guards reads made before a 2xx open or after close(). Otherwise it returns the
        // stream's byte count, which is -1 at the end.
        if (inputStream == null) {
            throw new IOException("data source hasn't opened!");
        }
        return inputStream.read(buffer, offset, size);
    }

    @Override
    public HttpDataSpec spec() {
        return spec;
    }

}
