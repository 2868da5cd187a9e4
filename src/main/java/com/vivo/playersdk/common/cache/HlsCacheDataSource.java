package com.vivo.playersdk.common.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TeeDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;
import com.vivo.playersdk.common.LogEx;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A {@link DataSource} that reads and writes a {@link Cache}. Requests are fulfilled from
 * the cache when possible. When data is not cached it is requested from an upstream {@link
 * DataSource} and written into the cache.
 */
public final class HlsCacheDataSource implements DataSource{

  /**
   * Listener of {@link HlsCacheDataSource} events.
   */
  public interface EventListener {

    /**
     * Called on close when bytes have been read from the cache.
     *
     * @param cacheSizeBytes The current size of the cache in bytes.
     * @param cachedBytesRead How many bytes have been read from the cache since the last call.
     */
    void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);
  }

  /**
   * A flag indicating whether we will block until the cache span can be acquired.
   */
  private static final int FLAG_BLOCK_ON_CACHE = 1;
  /**
   * A flag indicating whether the cache is bypassed once a cache error has occurred.
   */
  private static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;
  /**
   * A flag indicating whether the cache is bypassed for requests whose lengths are unbounded.
   */
  private static final int FLAG_BYPASS_CACHE_FOR_UNBOUNDED_REQUESTS = 1 << 2;
  private static final String TAG = "HlsCacheDataSource";

  private final Cache cache;
  private final DataSource cacheReadSource;
  private final DataSource cacheWriteSource;
  private final DataSource upstreamSource;
  private final boolean blockOnCacheWrite;
  private final boolean ignoreCacheOnError;
  private final boolean allowUnboundedCache;
  private final EventListener eventListener;
  private boolean isM3u8Index;
  private boolean isLive;

  private final Uri m3u8Uri;
  private String keyPrefix;
  private Uri dataSpecUri;
  private String cacheKey;
  private int dataSpecFlags;

  private long readPosition;
  private long bytesRemaining;
  private DataSource currentSource;
  private boolean currentRequestUnbounded;
  private CacheSpan holeSpan;

  private long cachedBytesRead;
  private boolean hadCacheError;
  private boolean bypassCache;

  /**
   * Constructs an instance with the given {@code DataSource} and {@code DataSink} instances for
   * reading and writing the cache.
   *
   * @param cache The cache.
   * @param upstream A {@link DataSource} for reading data not in the cache.
   */
  public HlsCacheDataSource(
          Uri uri,
          boolean isLive,
          Cache cache,
          DataSource upstream,
          DataSource cacheReadDataSource,
          DataSink cacheWriteDataSink,
          int flags,
          HlsCacheDataSource.EventListener eventListener) {
    this.m3u8Uri = uri;
    this.isLive = isLive;
    String path = m3u8Uri.getPath();
    keyPrefix = (path == null)?"":path;
    this.cache = cache;
    this.cacheReadSource = cacheReadDataSource;
    this.blockOnCacheWrite = (flags & FLAG_BLOCK_ON_CACHE) != 0;
    this.ignoreCacheOnError = (flags & FLAG_IGNORE_CACHE_ON_ERROR) != 0;
    this.allowUnboundedCache = (flags & FLAG_BYPASS_CACHE_FOR_UNBOUNDED_REQUESTS) != 0;
    this.upstreamSource = upstream;
    if (cacheWriteDataSink != null) {
      cacheWriteSource = new TeeDataSource(upstream, cacheWriteDataSink);
    } else {
      cacheWriteSource = null;
    }
    this.eventListener = eventListener;
  }

  private static final String M3U8_KEY_DELEMETER = "-exoplayer-m3u8-cache-delimiter-";

  /**
   * Index playlists are keyed by their bare path, slices by the playlist path, the delimiter, then
   * their own path and query. All slices therefore group under one stream in the evictor.
   */
  private String generateKey(Uri uri) {
    if (uri == null) {
      return null;
    }

    String path = uri.getPath();
    if (path == null) {
      return null;
    }

    String key ;
    if(path.toLowerCase().endsWith(".m3u8") ) {
      LogEx.i(TAG, "generateKey, this is a m3u8 index Uri: " + uri.toString() + ", path: " + path);
      // This flag is never reset, so once an index has been opened every later open on this
      // instance also bypasses cached spans.
      isM3u8Index = true;
      key = path;
    } else {
      LogEx.i(TAG, "generateKey, this is a m3u8 slice Uri: " + uri.toString() + ", path: " + path);
      key = keyPrefix + M3U8_KEY_DELEMETER;
      String queryParams = uri.getQuery();
      if (queryParams != null && !queryParams.isEmpty()) {
        String tmp = path + "?";
        tmp += queryParams;
        path = tmp;
      }
      key += path;
    }

    return key;
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    cacheReadSource.addTransferListener(transferListener);
    upstreamSource.addTransferListener(transferListener);
  }

  @Override
  public Uri getUri() {
    // When reading directly from upstream return its URI, else return the requested URI.
    return currentSource == upstreamSource ? currentSource.getUri() : dataSpecUri;
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    try {
      dataSpecUri = dataSpec.uri;
      dataSpecFlags = dataSpec.flags;
      cacheKey = generateKey(dataSpecUri);
      readPosition = dataSpec.position;

      LogEx.i(TAG, "open, readPosition: " + readPosition + ", length: " + dataSpec.length
          + ", key: " + cacheKey + ", uri: " + dataSpecUri.toString());
      if (!isM3u8Index) {
        // Slice keys are resolved to a matching stored key when one exists; index keys are used as
        // built.
        String realKey = CacheHelper.findMatchedKey(cache, cacheKey);
        if (realKey != null) {
          cacheKey = realKey;
        }
      }

      // Bypass is decided per open: after a cache error when errors are ignored, or for unbounded
      // requests when that flag is set.
      bypassCache = (ignoreCacheOnError && hadCacheError)
          || (dataSpec.length == C.LENGTH_UNSET && allowUnboundedCache);
      if (dataSpec.length != C.LENGTH_UNSET || bypassCache) {
        bytesRemaining = dataSpec.length;
      } else {
        // For an unbounded request the length comes from the cache. Example: content length 1000
        // at position 400 leaves 600; position 1000 or more throws out of range.
        bytesRemaining = ContentMetadata.getContentLength(cache.getContentMetadata(cacheKey));
        if (bytesRemaining != C.LENGTH_UNSET) {
          bytesRemaining -= dataSpec.position;
          if (bytesRemaining <= 0) {
            throw new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE);
          }
        }
      }
      openNextSource(true);
      return bytesRemaining;
    } catch (IOException e) {
      onIOError(e);
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws IOException {
    if (readLength == 0) {
      return 0;
    } else if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }

    try {
      // A negative result is the end of the current source, not of the request; the spec may
      // continue in the next span.
      int bytesRead = currentSource.read(buffer, offset, readLength);
      if (bytesRead >= 0) {
        if (currentSource == cacheReadSource) {
          cachedBytesRead += bytesRead;
        }
        readPosition += bytesRead;
        if (bytesRemaining != C.LENGTH_UNSET) {
          bytesRemaining -= bytesRead;
        }
      } else {
        if (currentRequestUnbounded) {
          // We reached the end of a stream that we were reading without knowing its content length.
          updateContentLength(readPosition);
          bytesRemaining = 0;
        }
        closeCurrentSource();
        if (bytesRemaining > 0 || bytesRemaining == C.LENGTH_UNSET) {
          // For unbounded requests `bytesRemaining` is `C.LENGTH_UNSET` so the next source still
          // needs to be opened.
          if (openNextSource(false)) {
            // Recursion moves reading into the next span so the caller still gets data from this
            // call.
            return read(buffer, offset, readLength);
          }
        }
      }
      return bytesRead;
    } catch (IOException e) {
      onIOError(e);
      throw e;
    }
  }

  @Override
  public void close() throws IOException {
    dataSpecUri = null;
    reportCachedBytesRead();
    try {
      closeCurrentSource();
    } catch (IOException e) {
      onIOError(e);
      throw e;
    }
  }

  // Internal methods.

  private void reportCachedBytesRead() {
    if (eventListener != null && cachedBytesRead > 0) {
      eventListener.onCachedBytesRead(cache.getCacheSpace(), cachedBytesRead);
      cachedBytesRead = 0;
    }
  }

  private static final int MAX_ACQUIRE_SPAN_ATTEMPTS = 10;
  private static final long WAIT_TIME_ACQUIRE_SPAN_US = 10;

  private CacheSpan acquireSpan (int maxAttempts, long delayUs) throws IOException {
    int attempts = 0;
    CacheSpan span = null;

    // Pre-increment caps the loop at maxAttempts tries; the sleep is in milliseconds despite the
    // name, so up to about 100 ms in total.
    while (span == null && ++attempts <= maxAttempts) {
      try {
        span = cache.startReadWriteNonBlocking(cacheKey, readPosition, bytesRemaining);
        if (span == null) {
          Thread.sleep(delayUs);
        }
      } catch (Exception e) {
        // Any failure here, including a cache error, surfaces as an interrupted read.
        throw new InterruptedIOException();
      }
    }
    return span;
  }

  @SuppressWarnings("ConstantConditions")
  private boolean openNextSource(boolean initial) throws IOException {
    final CacheSpan nextSpan;
    if (bypassCache) {
      nextSpan = null;
    } else if (blockOnCacheWrite) {
      try {
        nextSpan = cache.startReadWrite(cacheKey, readPosition, bytesRemaining);
      } catch (InterruptedException e) {
        throw new InterruptedIOException();
      }
    } else {
      nextSpan = acquireSpan(MAX_ACQUIRE_SPAN_ATTEMPTS, WAIT_TIME_ACQUIRE_SPAN_US);
    }
    LogEx.i(TAG, "openNextSource, span: " + (nextSpan!= null) +
            ", isM3u8Index: " + isM3u8Index + ", isLive: " + isLive);

    DataSpec dataSpec;
    // Index playlists and live streams always read upstream even when a span was acquired; a
    // locked hole span is given back here.
    if (nextSpan == null || isM3u8Index || isLive) {
      // No span, an m3u8 index or a live stream: read from upstream directly.
      LogEx.i(TAG, "read from upsteam.");
      if (nextSpan != null && !nextSpan.isCached) {
        cache.releaseHoleSpan(nextSpan);
      }
      currentSource = upstreamSource;
      dataSpec =
          new DataSpec(
              dataSpecUri,
              readPosition,
              bytesRemaining,
              cacheKey,
              dataSpecFlags);
    } else if (nextSpan.isCached) {
      // Data is cached, read from cache.
      LogEx.i(TAG, "data is cached,  read from cache, file: " + nextSpan.file);
      Uri fileUri = Uri.fromFile(nextSpan.file);
      // The span may begin before the read position. Example: span at 1000 of length 500 read from
      // 1200 gives file offset 200 and length 300.
      long filePosition = readPosition - nextSpan.position;
      long length = nextSpan.length - filePosition;
      if (bytesRemaining != C.LENGTH_UNSET) {
        length = Math.min(length, bytesRemaining);
      }
      dataSpec =
          new DataSpec(
              fileUri,
              readPosition,
              filePosition,
              length,
              cacheKey,
              dataSpecFlags);
      currentSource = cacheReadSource;
    } else { // Data is not cached, and data is not locked, read from upstream with cache backing.
      LogEx.i(TAG, "data is not cached,  read from upstream with cache backing, " +
              "cacheWriteDataSource: " + cacheWriteSource);
      long length;
      if (nextSpan.isOpenEnded()) {
        length = bytesRemaining;
      } else {
        length = nextSpan.length;
        if (bytesRemaining != C.LENGTH_UNSET) {
          length = Math.min(length, bytesRemaining);
        }
      }
      dataSpec =
          new DataSpec(
              dataSpecUri,
              readPosition,
              length,
              cacheKey,
              dataSpecFlags);
      if (cacheWriteSource != null) {
        currentSource = cacheWriteSource;
        // The hole span stays locked until closeCurrentSource releases it.
        holeSpan = nextSpan;
      } else {
        currentSource = upstreamSource;
        // Without a sink nothing can fill the hole, so the lock is given back at once.
        cache.releaseHoleSpan(nextSpan);
      }
    }

    currentRequestUnbounded = dataSpec.length == C.LENGTH_UNSET;
    long resolvedLength = 0;
    boolean isError = false;
    try {
      resolvedLength = currentSource.open(dataSpec);
    } catch (IOException e) {
      boolean rethrow = true;
      // Out of range while reading past a span of unknown length means the end of the content, so
      // it is treated as end of input rather than an error.
      if (!initial && currentRequestUnbounded) {
        for (Throwable t = e; t != null; t = t.getCause()) {
          if (t instanceof DataSourceException
              && ((DataSourceException) t).reason == DataSourceException.POSITION_OUT_OF_RANGE) {
            rethrow = false;
            break;
          }
        }
      }

      if (rethrow) {
        throw e;
      }
      isError = true;
    }

    if (currentRequestUnbounded && resolvedLength != C.LENGTH_UNSET) {
      bytesRemaining = resolvedLength;
      // Only stored when writing to the cache, since updateContentLength ignores other sources.
      updateContentLength(dataSpec.position + bytesRemaining);
    }
    return !isError;
  }

  private void updateContentLength(long length) throws IOException {
    if (currentSource == cacheWriteSource) {
      ContentMetadataMutations mutations = new ContentMetadataMutations();
      ContentMetadataMutations.setContentLength(mutations, length);
      cache.applyContentMetadataMutations(cacheKey, mutations);
    }
  }

  private void closeCurrentSource() throws IOException {
    if (currentSource == null) {
      return;
    }

    try {
      currentSource.close();
      currentSource = null;
      currentRequestUnbounded = false;
    } finally {
      // Released in finally so a failed close still unlocks the span.
      if (holeSpan != null) {
        cache.releaseHoleSpan(holeSpan);
        holeSpan = null;
      }
    }
  }

  private void onIOError(IOException e) {
    // Failures while reading cache files, or cache exceptions, mark the cache bad for later opens.
    if (currentSource == cacheReadSource || e instanceof Cache.CacheException) {
      hadCacheError = true;
    }
  }
}
