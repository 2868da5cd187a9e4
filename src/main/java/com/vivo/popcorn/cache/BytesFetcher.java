/*
 * Downloads one byte range of a remote resource over HTTP on a background thread. Each chunk is
 * written into the shared local cache file at the matching offset and, when a ring buffer is set,
 * into that buffer as well. Callers configure it with setRange, setListener and the extras map,
 * then call start2. The worker reports onStart2, onPrepare, onResume and onProgress, then
 * onSuccess or onError, and onFinish on every exit. The fetched segment is updated in place as
 * bytes arrive, and stop sets a flag that is checked before connecting and between chunks.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.buffer.RingBuffer;
import com.vivo.popcorn.io.connect.okhttp.OkHttpConnectorCache;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.proxy.RequestUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 同一时间只运行一个 FetchThread
 */
public class BytesFetcher implements Fetchable {

    /**
     * Shared option bag read by the worker. Keys used here are "keepAliveCtrl", "map_headers" and
     * "unique_key". putExtras merges values in, and putExtra with a null value removes a key.
     */
    private Map<String, Object> extras;
    /**
     * The current worker; start2 creates a new one only when none exists or the last one has
     * finished.
     */
    private FetchThread thread;
    private CacheListener listener;
    private Segment requested;
    private RingBuffer sink;
    private Files files;
    /**
     * Bytes written so far, as a range whose end is start - 1 while empty and grows by each chunk
     * length; during a fetch this object is mutated in place, not replaced.
     */
    private Segment fetched;
    /**
     * Wall-clock millis when reading began, -1 before that; elapsedSinceRead reports 0 until it is
     * set.
     */
    private long lastReadTime = -1L;
    /**
     * Bytes the server reported as available for this request; -1 until a 2xx response arrives,
     * and reset to -1 at the start of each fetch.
     */
    private long expectRead = -1L;
    private KeepAliveSwitch keepAliveCtrl;
    /**
     * Once set it is never cleared, so a stopped fetcher cannot be started again.
     */
    private boolean stopped;

    public BytesFetcher(Files files) {
        this.extras = new HashMap<>();
        this.files = files;
        setRange(new Segment(0, -1), null);
    }

    private String appId() {
        return RequestUtils.getAppId(extras);
    }

    /**
     * Looks the switch up lazily from extras and caches it; a missing or wrongly typed value
     * leaves it null, and the lookup is tried again on the next call.
     */
    private KeepAliveSwitch keepAliveController() {
        if (this.keepAliveCtrl == null) {
            Object ctrl = getExtra("keepAliveCtrl");
            if (KeepAliveSwitch.class.isInstance(ctrl)) {
                this.keepAliveCtrl = (KeepAliveSwitch) ctrl;
            }
        }
        return this.keepAliveCtrl;
    }

    /**
     * Only sets the flag; the worker notices it before connecting and between chunks, and run then
     * reports onStop.
     */
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public Segment getFetched() {
        return fetched;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public Segment getRequested() {
        return requested;
    }

    public CacheListener getListener() {
        return listener;
    }

    public boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    @Override
    public HttpDataSource getDataSource() {
        if (thread != null) {
            return thread.source;
        }
        return null;
    }

    private BytesFetcher self() {
        return this;
    }

    /**
     * Does nothing after stop; otherwise starts a worker unless one is still alive, so repeated
     * calls while fetching have no effect.
     */
    public synchronized void start2() {
        if (stopped) {
            return;
        }
        if (thread == null || !thread.isAlive()) {
            thread = new FetchThread();
            thread.start();
        }
    }

    /**
     * Sets the range to download and the buffer that mirrors it, and resets progress to empty: for
     * segment [100, 199], fetched becomes start 100, end 99. The worker reads these fields when it
     * runs, so call this before start2.
     */
    public void setRange(Segment segment, RingBuffer target) {
        this.requested = segment;
        this.sink = target;
        this.fetched = new Segment();
        this.fetched.start = segment.start;
        this.fetched.end = segment.start - 1;
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    @Override
    public long getExpectedSize() {
        return expectRead;
    }

    @Override
    public long elapsedSinceRead() {
        return lastReadTime > 0 ? System.currentTimeMillis() - lastReadTime : 0;
    }

    public void putExtras(Map<String, Object> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    /**
     * An empty key is ignored; a null value removes the key instead of storing null.
     */
    public void putExtra(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (val == null) {
            extras.remove(key);
        } else {
            extras.put(key, val);
        }
    }

    public Object getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return extras.get(key);
    }

    /**
     * Worker that owns the connection, the request spec and the file handle; run's finally block
     * closes the connection and the file.
     */
    private class FetchThread extends Thread {

        private HttpDataSource source;
        private HttpDataSpec spec;
        private RandomAccessFile file;
        /**
         * Error detail chosen by fetch for HTTP status failures; when it stays null, onError gets
         * a generic 1001 detail built from the exception.
         */
        private StateDetail detail;

        @Override
        public void run() {
            try {
                if (BytesFetcher.this.isStopped()) {
                    return;
                }
                if (listener != null) {
                    listener.onStart2(self());
                }
                fetch();
            } catch (Exception e) {
                PlayerLog.logError("BytesFetcherDisk", e.getMessage(), e);
                PlayerLog.logError("BytesFetcherDisk", "exception segment " + requested + " fetched " + fetched);
                // Errors that happen after stop are not reported as errors; the stop path reports
                // onStop instead.
                if (listener != null && !BytesFetcher.this.isStopped()) {
                    StateDetail detailCopy = detail != null ? detail.clone() : new StateDetail(1001, e);
                    listener.onError(self(), detailCopy);
                }
            } finally {
                // Detaching sink first means a later run gets no ring buffer unless setRange
                // supplies a new one.
                RingBuffer bufferCache = sink;
                sink = null;
                Utils.closeQuietly(bufferCache, source, file);
                // Listener order in cleanup: onStop only when stopped, then onFinish on every
                // exit, including early returns and exceptions.
                if (BytesFetcher.this.isStopped() && listener != null) {
                    listener.onStop(self());
                }
                if (listener != null) {
                    listener.onFinish(self());
                }
                // Passes the cache file to the app's proxy cache cleaner after each run, whatever
                // the outcome.
                PlayerService.get(appId()).proxyCache().cleaner().addFile(new File(files.path()));
            }
        }

        private void fetch() throws Exception {
            // Cleared so a status-based detail from an earlier call does not carry over into this
            // one.
            detail = null;

            if (BytesFetcher.this.isStopped()) {
                return;
            }

            // Closes any connection left from an earlier call before a new one is made.
            if (source != null) {
                source.close();
            }
            source = DataSourceFactory.http();
            spec = DataSourceFactory.Specs.http(appId());
            spec.setExtra(RequestUtils.getTransParams(extras));
            // Headers the caller gave for the origin, such as Referer, Cookie and User-Agent.
            Object headers = getExtra("map_headers");
            // Keys and values go through String.valueOf, so a null becomes the text "null" rather
            // than being skipped.
            if (headers instanceof Map) {
                for (Map.Entry<?, ?> header : ((Map<?, ?>) headers).entrySet()) {
                    spec.addHeader(new ValuePair(String.valueOf(header.getKey()), String.valueOf(header.getValue())));
                }
            }

            // A share URL in extras takes precedence over the file's own uri.
            String uri = RequestUtils.getShareUrl(extras);
            if (TextUtils.isEmpty(uri)) {
                uri = files.uri();
            }

            // fetched.start 实际起始位置
            fetched.start = requested.start;
            // fetched.end 实际偏移：实际起始位置 - 1
            fetched.end = fetched.start - 1;

            expectRead = -1L;
            int statusCode;

            spec.setUrl(uri).setOffset(requested.start, requested.end);

            if (listener != null) {
                listener.onPrepare(self());
            }

            Object key = getExtra("unique_key");
            if (String.class.isInstance(key)) {
                TraceManager.getInstance().addPlaybackPathTrace((String) key, "d_be");
            }

            // Last stop check before the network call; after this point a stop takes effect only
            // between chunks.
            if (BytesFetcher.this.isStopped()) {
                return;
            }

            source.open(spec);

            statusCode = source.info().statusCode();

            // Any 2xx code counts as success; for example, 206 proceeds, while 404 sets detail
            // code 3000 + 404 = 3404 and throws, which run turns into onError.
            if (statusCode >= 200 && statusCode <= 299) {
                if (listener != null) {
                    listener.onResume(self());
                }

                expectRead = source.info().available();

                // Negative available or total sizes are rejected; detail stays null here, so
                // onError gets code 1001.
                if (source.info().available() < 0 || source.info().total() < 0) {
                    throw new Exception("error available " + source.info().available() + " or error total " + source.info().total() + " connKey " + key);
                }

            } else {

                detail = new StateDetail(3000 + statusCode);
                throw new Exception("ConnectError " + statusCode + " " + source.info().statusMessage() + " connkey " + key);

            }

            // The file is opened once per worker and positioned at requested.start, so byte n of
            // the response lands at file offset requested.start + n.
            if (file == null) {
                File file = new File(files.path());
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                this.file = new RandomAccessFile(files.path(), "rw");
                this.file.seek(requested.start);
            }

            byte[] buffer = new byte[4096];
            int len;

            KeepAliveSwitch keepAlive = keepAliveController();

            PlayerLog.logError("BytesFetcherDisk", "request appId " + BytesFetcher.this.appId() + " segment " + requested + " fetched " + fetched + " connKey " + key);

            lastReadTime = System.currentTimeMillis();

            RingBuffer outBuff = sink;

            boolean keepAliveCurrent;

            // Stops when stop is called or when read returns 0 or less. Each chunk goes to the
            // ring buffer, then to the file, and only then is fetched.end advanced, so progress
            // does not count bytes before they are written to the file. Example: with start 100,
            // two 4096-byte chunks move end from 99 to 4195, then to 8291.
            while (!BytesFetcher.this.isStopped() && (len = this.source.read(buffer)) > 0) {
                if (outBuff != null) {
                    outBuff.write(buffer, 0, len);
                }
                this.file.write(buffer, 0, len);
                fetched.end += len;
                if (listener != null) {
                    listener.onProgress(self());
                }
                // The keep-alive decision is made again for each chunk from the current end offset
                // and pushed to the connector cache; it is false when no switch is configured.
                if (keepAlive != null) {
                    keepAliveCurrent = keepAlive.tryKeepAlive(fetched.end);
                } else {
                    keepAliveCurrent = false;
                }
                if (keepAliveCurrent) {
                    PlayerLog.logInfo("BytesFetcherDisk", "keep alive url > " + uri + " connkey " + key);
                }
                OkHttpConnectorCache.setKeepAlive(BytesFetcher.this.appId(), source, keepAliveCurrent);
            }

            PlayerLog.logWarn("BytesFetcherDisk", "write end segment " + requested + " fetched " + fetched + " connkey " + key);

            if (listener != null) {
                // After a stop, success is still reported when the whole expected length arrived;
                // otherwise a stopped fetch gets only onStop and onFinish from run.
                if (!BytesFetcher.this.isStopped() || (fetched.length() == expectRead)) {
                    listener.onSuccess(self());
                }
            }
        }
    }
}
