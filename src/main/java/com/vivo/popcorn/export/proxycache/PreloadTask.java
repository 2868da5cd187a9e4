/*
 * Runs a one-off background download of a byte range of a cache source's files. start cancels any
 * running fetcher and builds a new one tagged with the app id, cache key, headers and parameters.
 * If the range is already cached, it replays the listener callbacks at once; otherwise it narrows
 * the range to the blank region Files reports from the start offset and fetches that. cancel stops
 * and drops the fetcher, and isFetching reports whether it is still running.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesFetcher;
import com.vivo.popcorn.cache.CacheListener;
import com.vivo.popcorn.cache.Files;

import java.util.Map;

/**
 * 预加载任务，对于外部只有启动取消动作
 */
public class PreloadTask {
    private CacheSource source;
    private Segment segment; //预加载区间
    private BytesFetcher fetcher; //预加载时的读取器
    private Map<String, String> mapHeaders;
    private Map<String, Object> transParams;

    /**
     * 生成预加载实例（默认不加载）
     * @param source 所属的缓存实例
     */
    public PreloadTask(CacheSource source) {
        this.source = source;
    }

    public PreloadTask setMapHeaders(Map<String, String> mapHeaders) {
        this.mapHeaders = mapHeaders;
        return this;
    }

    public PreloadTask setTransParams(Map<String, Object> transParams) {
        this.transParams = transParams;
        return this;
    }

    /**
     * 停止预加载（若加载中）
     */
    public void cancel() {
        if (fetcher != null) {
            fetcher.stop();
            fetcher = null;
        }
    }

    /**
     * 预加载指定区域
     * @param segment 段落区间，范围可能为【start】~【end】
     */
    public PreloadTask setSegment(Segment segment) {
        // The segment is stored, not copied, and start rewrites its start and end, so the caller's
        // object changes too; start dereferences it, so it must be set first.
        this.segment = segment;
        return this;
    }

    /**
     * 开启预加载任务，会先取消正在进行的任务
     */
    public void start() {
        cancel();
        Files files = source.getFiles();
        if (files == null) {
            return;
        }
        fetcher = files.newFetcher();
        fetcher.putExtra("appId", files.appId());
        fetcher.putExtra("cache_key", source.getCacheKey());
        fetcher.putExtra("map_headers", mapHeaders);
        fetcher.putExtra("trans_params", transParams);
        fetcher.putExtra("is_preload", true);
        fetcher.setRange(segment, null);
        CacheListener listener = fetcher.getListener();
        // 先查看缓存的Segment
        Segment tmp = fetcher.getFetched();
        // When the whole range is already on disk, no download runs; the fetched segment takes the
        // requested end, or the file's last byte (length - 1) when Segment reports an invalid size
        // for it.
        if (files.cached(segment)) {
            tmp.end = segment.end;
            if (tmp.invalidSize()) {
                tmp.end = files.length() - 1;
            }
            // The callbacks fire in the order start, progress, success, finish, so listeners see a
            // complete run for a cached range.
            if (listener != null) {
                listener.onStart2(fetcher);
                listener.onProgress(fetcher);
                listener.onSuccess(fetcher);
                listener.onFinish(fetcher);
            }
            return;
        }
        // 查找起始位置之后未缓存的区间
        tmp = files.blank(segment.start);
        if (tmp == null) {
            return;
        }
        long start = tmp.start;
        long end = tmp.end;
        // The gap is clipped to the requested end, where -1 means open-ended. A request of 0..999
        // with a gap of 400..-1 gives 400..999, while a request of 0..-1 keeps the gap as it is.
        if (segment.end != -1 && (end > segment.end || end == -1)) {
            end = segment.end;
        }
        // A gap that begins past the requested end leaves nothing missing in range, so the new
        // fetcher stays assigned but is never started.
        if (end != -1 && start > end) {
            return;
        }
        segment.start = start;
        segment.end = end;
        fetcher.setRange(segment, null);
        fetcher.start2(); // 拉取
    }

    /**
     * 表示当前是否正在下载
     * @return 是否开始运行
     */
    public boolean isFetching() {
        return fetcher != null && fetcher.isRunning();
    }

}
