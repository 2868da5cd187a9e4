package com.vivo.popcorn.export.proxycache;

/**
 * 封装视频对象的接口（抽象），是一个最基本的界面
 * @param <T> 实现对象
 */
public interface CacheUser<T extends CacheUser> {

    /**
     * 设置本对象对应的标的物（视频URL）
     * @param uri 视频链接
     * @return 接口实现对象（本实例）
     */
    T setUri(String uri);

    /**
     * 获取当前缓存的大小
     * @return 当前已缓存字节数
     */
    long length();

    /**
     * 当前缓存文件的存储路径
     * @return 本地存储路径
     */
    String path();

    /**
     * 当前媒体缓存是否已完整
     * @return 是否完整
     */
    boolean complete();

    /**
     * 获取源文件总字节数
     * @return 源文件总字节数
     */
    long totalSize();

    /**
     * 获取预加载任务实例
     * @return 预加载任务
     */
    PreloadTask preload();

}
