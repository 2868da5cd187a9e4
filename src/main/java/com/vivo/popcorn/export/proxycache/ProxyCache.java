/*
 * Ties one cache key's Files to three ways of reading it and to background preloading. Disk reads
 * (type 0) and shareable reads (type 2) come straight from Files. Any other type is a blocking
 * reader held in one lock-guarded field: prepareFetch opens and starts it ahead of time,
 * openFetcher hands it over if its range and position still match, and release closes it. The
 * package-level fields are filled in by the manager after construction.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.MixBytesReader;
import com.vivo.popcorn.cache.SegmentReader;
import com.vivo.popcorn.export.PlayerService;

import java.util.Map;

/**
 * 代理缓存，介于外部封装与文件存储之间的协调者
 */
public class ProxyCache implements CacheSource<ProxyCache> {

    Files files;
    /**
     * Guards the fetcher field; every read, swap or close of it happens under this lock.
     */
    private Object lock = new Object();
    private MixBytesReader fetcher;
    PreloadTask preloader;
    String cacheKey;
    String appId; // 应用ID

    ProxyCache() {
        preloader = new PreloadTask(this);
    }

    @Override
    public ProxyCache setUri(String uri) {
        // Without files there is nothing to retarget, and null is returned instead of this, so
        // chained calls must check the result.
        if (files == null) {
            return null;
        }
        files.setUri(uri);
        return this;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public boolean complete() {
        return files != null && files.complete();
    }

    @Override
    public void release() {
        synchronized (lock) {
            Utils.closeQuietly(fetcher);
            fetcher = null;
        }
    }

    @Override
    public long length() {
        // Uses the bytes Files reports as available from offset 0, not the total size.
        return files != null ? files.available(0) : 0;
    }

    @Override
    public String path() {
        return files != null ? files.path() : null;
    }

    @Override
    public PreloadTask preload() {
        return preloader;
    }

    @Override
    public long totalSize() {
        return files != null ? files.totalSize() : -1;
    }


    @Override
    public SegmentReader openFetcher(long start, long end, int type) {
        if (files == null) {
            return null;
        }
        // Any type other than 0 or 2 takes the blocking path, not only type 1.
        if (type == 0) {
            return files.openDisk(start, end);
        } else if (type == 2) { // 可复用
            return files.openShare(start, end);
        } else { // 阻塞式文件读取
            synchronized (lock) {
                try {
                    if (fetcher != null) {
                        // Reuse needs the same start and end and a reader still at its start. A
                        // reader prepared for 0..-1 at position 0 is returned for a request of
                        // 0..-1, while a request from 1024 closes it and opens a new reader.
                        if (fetcher.getSegment().start == start
                                && fetcher.getSegment().end == end
                                && fetcher.getPosition() == fetcher.getSegment().start) {
                            // 区间与位置一致时直接复用
                            return fetcher;
                        } else {
                            Utils.closeQuietly(fetcher);
                        }
                    }
                } finally {
                    // The finally clears the field on every path, so a reused reader now belongs
                    // to the caller and a later release will not close it.
                    fetcher = null;
                }
            }
        }
        // Reached on the blocking path when nothing was reused, so a fresh reader is opened.
        return files.open(start, end);
    }

    @Override
    public void prepareFetch(long start, long end, int type, String url, Map<String, Object> transParams) {
        synchronized (lock) {
            // Any earlier prepared reader is closed first, so each cache holds at most one
            // blocking reader.
            if (fetcher != null) {
                Utils.closeQuietly(fetcher);
                fetcher = null;
            }
            if (type == 1) {
                // 创建新实例
                MixBytesReader fecther = (MixBytesReader) openFetcher(start, end, type);
                Segment segment = new Segment();
                segment.start = start;
                segment.end = end;
                fecther.open(segment);

                // Takes the keep-alive switch registered for this url in the app's manager, which
                // is null when none is set.
                fecther.setExtra("keepAliveCtrl", PlayerService.get(appId).proxyCache().keepAliveSwitch(url));
                fecther.setExtra("cache_key", cacheKey);
                fecther.setExtra("unique_key", url);
                fecther.setExtra("trans_params", transParams);
                fecther.setExtra("appId", appId);
                // Fetching starts now, so data for the range is already loading when openFetcher
                // later asks for the same range.
                fecther.refetch();
                this.fetcher = fecther;
            }
        }
    }

    @Override
    public String getContentType() {
        return files != null ? files.contentType() : null;
    }
}
