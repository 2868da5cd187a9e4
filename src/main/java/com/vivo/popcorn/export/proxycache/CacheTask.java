package com.vivo.popcorn.export.proxycache;

import android.text.TextUtils;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.consts.StateDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存任务，包含缓存的状态信息
 */
public class CacheTask {

    /**
     * The Files reference is shared, not copied; copy() hands the same instance to the new task.
     */
    public CacheTask setFiles(Files files) {
        this.files = files;
        return this;
    }

    private Files files; //缓存文件
    private boolean prefetch = false; //是否预加载
    private long expectedSize = -1; //预期的大小
    /** 业务上层设置的位置 */
    private Segment rangeSegment;
    private String cacheKey;
    private String url;
    private String appId;
    /** 真正被获取的范围位置 */
    private Segment cacheSegment;
    /**
     * A new task starts in state 1000 until setState replaces it.
     */
    private StateDetail state = new StateDetail(1000);
    private String protocol;
    private Segment prefetchSegment; //预加载区间大小
    private Map<String, Object> extras;
    private long offset;
    private long transferDuration; //传输耗时（毫秒）

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * 复制自身，并返回
     * @return 复制出的新实例
     */
    public CacheTask copy() {

        // Segments and state are cloned so the copy can be changed without affecting this task,
        // while files, strings and the protocol stay shared references.
        CacheTask clone = new CacheTask();
        clone.files = this.files;
        clone.prefetch = this.prefetch;
        clone.expectedSize = this.expectedSize;
        clone.url = this.url;
        clone.cacheKey = this.cacheKey;
        clone.appId = this.appId;
        if (this.rangeSegment != null) {
            clone.rangeSegment = this.rangeSegment.clone();
        }
        if (this.cacheSegment != null) {
            clone.cacheSegment = this.cacheSegment.clone();
        }
        if (this.prefetchSegment  != null) {
            clone.prefetchSegment = this.prefetchSegment.clone();
        }
        if (this.state != null) {
            clone.state = this.state.clone();
        }
        clone.protocol = this.protocol;
        clone.offset = this.offset;
        clone.transferDuration = this.transferDuration;
        // An empty extras map is not copied, so the copy then holds null rather than an empty map.
        if (this.extras != null && this.extras.size() > 0) {
            clone.extras = new HashMap<>(this.extras);
        }
        return clone;
    }

    /**
     * 获取资源URL
     * @return URL地址
     */
    public String getUri() {
        // With no files set this gives an empty string, not null, and the url field is not
        // consulted.
        return files == null ? "" : files.uri();
    }

    /**
     * 获取链接地址（数据源的地址，未知时为资源URL）
     * @return URL地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 从缓存文件重新读取任务信息：数据源地址未知时取资源URL
     * @return 当前任务实例
     */
    public CacheTask refresh() {
        if (TextUtils.isEmpty(url) && files != null) {
            url = files.uri();
        }
        return this;
    }

    /**
     * 是否已缓存完整
     * @return 完成为true，否则为false
     */
    public boolean isComplete() {
        return files != null && files.complete();
    }

    /**
     * 获取缓存的文件大小
     * @return 文件大小
     */
    public long getTotalSize() {
        // -1 means the total size is unknown, either because no files are set or because of what
        // Files reports.
        return files == null ? -1 : files.totalSize();
    }

    /**
     * 设置任务状态
     * @param state 任务的状态
     * @return 当前任务实例
     */
    public CacheTask setState(StateDetail state) {
        // A null state is ignored and the current state is kept; otherwise a clone is stored, so
        // later changes to the argument do not reach this task.
        if (state != null) {
            this.state = state.clone();
        }
        return this;
    }

    /**
     * 获取任务状态
     * @return 当前任务的状态
     */
    public StateDetail getState() {
        // This returns the live state object, not a copy, so changes made by the caller show up in
        // this task.
        return this.state;
    }

    /**
     * 获取已缓存的资源片段
     * @return 资源缓存片段
     */
    public Segment getCacheSegment() {
        return cacheSegment;
    }

    /**
     * 获取扩展项
     * @return 返回扩展项
     */
    public Map<String, Object> getExtras() {
        return this.extras;
    }

    /**
     * 设置扩展项
     * @param extras 扩展项
     * @return 当前任务实例
     */
    public CacheTask setExtras(Map<String, Object> extras) {
        // The map is stored by reference, unlike copy(), which duplicates it.
        this.extras = extras;
        return this;
    }

    /**
     * 设置预期缓存的大小
     * @param expectedSize 目标值
     * @return 当前任务实例
     */
    public CacheTask setExpectedSize(long expectedSize) {
        this.expectedSize = expectedSize;
        return this;
    }

    /**
     * 获取缓存Key
     * @return 缓存Key
     */
    public String getCacheKey() {
        return this.cacheKey;
    }

    /**
     * 设置缓存Key
     * @param cacheKey 缓存Key
     * @return 当前任务实例
     */
    public CacheTask setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * 获取预期大小
     * @return 预期大小
     */
    public long getExpectedSize() {
        return this.expectedSize;
    }

    /**
     * 设置预期缓存中需要包含这些字节
     * @param range 资源区间，具体缓存范围
     * @return 当前任务实例
     */
    public CacheTask setRangeSegment(Segment range) {
        // A null range keeps the previous range, so a range cannot be cleared through this setter;
        // the same holds for the cache and prefetch segments.
        if (range != null) {
            this.rangeSegment = range.clone();
        }
        return this;
    }

    /**
     * 设置链接地址
     * @param url 指定操作的对象
     * @return 当前任务实例
     */
    public CacheTask setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 设置应用ID
     * @param appId 应用ID
     * @return 当前任务实例
     */
    public CacheTask setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 设置缓存区域
     * @param cacheSegment 缓存区域
     * @return 当前任务实例
     */
    public CacheTask setCacheSegment(Segment cacheSegment) {
        if (cacheSegment != null) {
            this.cacheSegment = cacheSegment.clone();
        }
        return this;
    }

    /**
     * 设置是否预加载的标识
     * @param prefetch 缓存目的是否为预加载
     * @return 当前任务实例
     */
    public CacheTask setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    /**
     * 设置网络协议
     * @param protocol 网络协议
     */
    public CacheTask setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    /**
     * 预下载的范围
     * @param prefetchSegment 预下载范围
     * @return 当前任务实例
     */
    public CacheTask setPrefetchSegment(Segment prefetchSegment) {
        if (prefetchSegment != null) {
            this.prefetchSegment = prefetchSegment.clone();
        }
        return this;
    }

    /**
     * 获取预下载的范围
     * @return 预下载范围
     */
    public Segment getPrefetchSegment() {
        return this.prefetchSegment;
    }

    /**
     * 是否为预加载
     * @return 是否为预加载
     */
    public boolean isPrefetch() {
        return this.prefetch;
    }

    /**
     * 获取网络协议
     * @return 网络协议
     */
    public String getProtocol() {
        return this.protocol;
    }

    /**
     * 设置传输耗时
     * @param transferDuration 开始读取至今的毫秒数
     * @return 当前任务实例
     */
    public CacheTask setTransferDuration(long transferDuration) {
        this.transferDuration = transferDuration;
        return this;
    }

    /**
     * 获取传输耗时
     * @return 毫秒数
     */
    public long getTransferDuration() {
        return transferDuration;
    }

    /**
     * 设置偏移量
     * @param offset 偏移量
     * @return 当前任务实例
     */
    public CacheTask setOffset(long offset) {
        this.offset = offset;
        return this;
    }
}
