package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.SegmentReader;

import java.util.Map;

/**
 * 缓存模块，对缓存内部实例做了扩展
 */
public interface CacheSource<T extends CacheSource> extends CacheUser {

    /**
     * 重新设置url
     * @param uri 视频URL，支持重新设置
     * @return 具体实现（本实例对象）
     */
    T setUri(String uri);

    /**
     * 获取内部文件封装对象
     * @return 返回Files实例
     */
    Files getFiles();

    /**
     * 获取缓存Key（缓存的唯一标识）
     * @return 缓存Key
     */
    String getCacheKey();

    /**
     * 释放缓存资源（主要释放阻塞式读打开的文件流）
     */
    void release();

    /**
     * 提供读缓存动作
     * @param start 读取的开始位置（范围起始）
     * @param end 读取的结束位置（范围结束）
     * @param type 读取类型
     * @return 缓存读实例
     */
    SegmentReader openFetcher(long start, long end, int type);

    /**
     * 指定播放位置时的一些准备工作
     *
     * @param start 播放器设置的位置（start）
     * @param end  结束位置
     * @param type 操作类型，为1时创建阻塞式读取
     * @param url 视频的URL，用于查找保活开关
     * @param transParams 传输的参数
     */
    void prepareFetch(long start, long end, int type, String url, Map<String, Object> transParams);

    /**
     * 获取媒体类型
     * @return 媒体类型
     */
    String getContentType();

}
