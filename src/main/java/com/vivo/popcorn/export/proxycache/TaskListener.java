package com.vivo.popcorn.export.proxycache;

/**
 * 任务监听器，统一监听接口
 */
public interface TaskListener {

    /** 任务开始 */
    void onStart(CacheTask task);

    /** 下载进度改变 */
    void onProgressChanged(CacheTask task);

    /** 任务执行结束 */
    void onFinish(CacheTask task);
    /** 缓存成功时回调 */
    void onSuccess(CacheTask task);
    /** 缓存终止时回调 */
    void onStop(CacheTask task);
    /** 缓存出错时回调 */
    void onError(CacheTask task);

}
