package com.vivo.playersdk.common.cache;

import android.net.Uri;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.player.impl.ExoPlayerImpl;

/**
 * A {@link DataSource.Factory} that produces {@link HlsCacheDataSource}
 * instances.
 */
public final class HlsCacheDataSourceFactory implements DataSource.Factory, ExoPlayerImpl.TimelineChangeListener{

    private final DataSource.Factory upstreamFactory;
    private final DataSource.Factory fileSourceFactory;
    private final Cache cache;
    private final DataSink.Factory cacheSinkFactory;
    private final int flags;
    private final HlsCacheDataSource.EventListener eventListener;
    private final Uri m3u8Uri;
    private ExoPlayerImpl player;
    private HlsManifest manifest;
    private boolean isLive;
    /**
     * @param cache The cache.
     * @param upstreamFactory A {@link DataSource.Factory} for creating upstream {@link
     *     DataSource}s for accessing data not in the cache.
     */
    public HlsCacheDataSourceFactory(Uri uri, Cache cache, DataSource.Factory upstreamFactory, ExoPlayerImpl player) {
        this(uri, cache, upstreamFactory, player, 0);
    }

    /**
     * @param cache The cache.
     * @param upstreamFactory A {@link DataSource.Factory} for creating upstream {@link
     *     DataSource}s for accessing data not in the cache.
     * @param flags A combination of {@link HlsCacheDataSource} flags.
     */
    public HlsCacheDataSourceFactory(
            Uri uri,
            Cache cache,
            DataSource.Factory upstreamFactory,
            ExoPlayerImpl player,
            int flags) {
        // Default maximum cache file size of 2 MiB.
        this(uri, cache, upstreamFactory, player, flags, 2097152L);
    }

    /**
   * @param cache The cache.
   * @param upstreamFactory A {@link DataSource.Factory} for creating upstream {@link
   *                        DataSource}s for accessing data not in the cache.
   * @param flags A combination of {@link HlsCacheDataSource} flags.
   * @param maxCacheFileSize The maximum size of a cache file, in bytes.
   */
    public HlsCacheDataSourceFactory(
            Uri uri,
            Cache cache,
            DataSource.Factory upstreamFactory,
            ExoPlayerImpl player,
            int flags,
            long maxCacheFileSize) {
        this(
                uri,
                cache,
                upstreamFactory,
                player,
                new FileDataSourceFactory(),
                new CacheDataSinkFactory(cache, maxCacheFileSize),
                flags,
                null);
    }

  /**
   * @param cache The cache.
   * @param upstreamFactory A {@link DataSource.Factory} for creating upstream {@link
   *                        DataSource}s for accessing data not in the cache.
   * @param cacheReadDataSourceFactory A {@link DataSource.Factory} for creating {@link
   *                        DataSource}s for reading data from the cache.
   * @param cacheWriteDataSinkFactory A {@link DataSink.Factory} for creating {@link DataSink}s
   *                        for writing data to the cache. If null, the cache is accessed read-only.
   * @param flags A combination of {@link HlsCacheDataSource} flags.
   * @param eventListener An optional listener.
   */
  public HlsCacheDataSourceFactory(
          Uri uri,
          Cache cache,
          DataSource.Factory upstreamFactory,
          ExoPlayerImpl player,
          DataSource.Factory cacheReadDataSourceFactory,
          DataSink.Factory cacheWriteDataSinkFactory,
          int flags,
          HlsCacheDataSource.EventListener eventListener) {
      m3u8Uri = uri;
      this.cache = cache;
      this.upstreamFactory = upstreamFactory;
      this.player = player;
      if (player != null) {
          // Registration lets the factory learn whether the playlist is live; it is removed only
          // in finalize.
          player.addTimelineChangeListener(this);
      }
    this.fileSourceFactory = cacheReadDataSourceFactory;
    this.cacheSinkFactory = cacheWriteDataSinkFactory;
    this.flags = flags;
    this.eventListener = eventListener;
  }

  @Override
  public HlsCacheDataSource createDataSource() {
    LogEx.i("HlsCacheDataSourceFactory", "createDataSource, m3u8Uri: " + m3u8Uri.toString());

    // isLive is captured at creation, so sources made before a live timeline arrives keep caching.
    HlsCacheDataSource source = new HlsCacheDataSource(
            m3u8Uri,
            isLive,
            cache,
            upstreamFactory.createDataSource(),
            fileSourceFactory.createDataSource(),
            (cacheSinkFactory != null) ? cacheSinkFactory.createDataSink() : null,
            flags,
            eventListener);
    return source;
  }

    @Override
    protected void finalize() {
        if (player!= null) {
            player.removeTimelineChangeListener(this);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        if (manifest == null) {
            return;
        }

        if (!(manifest instanceof HlsManifest)) {
            LogEx.i("HlsCacheDataSourceFactory", "onTimelineChanged, not a HlsManifest, ignore it.");
            return;
        }
        this.manifest = (HlsManifest)manifest;
        // Once set, isLive is never cleared for this factory.
        if (this.manifest.mediaPlaylist != null && !this.manifest.mediaPlaylist.hasEndTag) {
            isLive = true;
        }
        LogEx.i("HlsCacheDataSourceFactory", "onTimelineChanged, isLive: " + isLive);
    }

}
