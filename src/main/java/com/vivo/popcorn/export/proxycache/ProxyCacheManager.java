package com.vivo.popcorn.export.proxycache;

import android.text.TextUtils;

import com.vivo.popcorn.base.cache.FileCache;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存管理器
 */
public class ProxyCacheManager {

    private static final String TAG = "ProxyCacheManager";

    private Map<String, ProxyCache> caches; // 缓存实例字典
    private File proxyCacheDir; //代理缓存目录（保存位置）
    private FileCache autoCleaner; //文件缓存清理器
    private String appId; //应用ID
    private Map<String, KeepAliveSwitch> keepAliveSwitches; //保活开关

    /**
     * 创建缓存管理器
     *
     * @param appId 全局应用ID
     */
    public ProxyCacheManager(String appId) {
        // A null or empty appId falls back to the default id, so the PlayerService lookups below
        // always get a non-empty key.
        if (TextUtils.isEmpty(appId)) {
            appId = "com.vivo.popcorn";
        }
        this.appId = appId;
        caches = new ConcurrentHashMap<>();
        keepAliveSwitches = new ConcurrentHashMap<>();
        proxyCacheDir = PlayerService.get(appId).settings().getConfig().getCacheDir();
        // The cleaner is built over the same directory the caches live in, so its size and age
        // limits apply to every cache file this manager hands out.
        autoCleaner = new FileCache(proxyCacheDir,
                PlayerService.get(appId).settings().getConfig().getMaxSize(),
                PlayerService.get(appId).settings().getConfig().getExpireTime());
    }

    /**
     * 获取缓存实例（缓存文件不存在时也会创建）
     *
     * @param cacheKey 缓存模块的唯一标识
     * @return 返回一个缓存模块
     */
    public CacheUser cache(String cacheKey) {
        return cache(cacheKey, true);
    }

    /**
     * 获取缓存存储主目录
     */
    public File cacheDir() {
        return this.proxyCacheDir;
    }

    /**
     * 获取缓存清理器实例
     */
    public FileCache cleaner() {
        return this.autoCleaner;
    }

    /**
     * 获取内部缓存实例
     * @param cacheKey 缓存Key
     * @return 返回缓存实例，用于额外配置
     */
    public CacheSource innerCache(String cacheKey) {
        return innerCache(cacheKey, true);
    }

    /**
     * 获取保活开关
     * @param uniqueKey 缓存模块的唯一标识
     * @return 返回保活开关实例
     */
    public synchronized KeepAliveSwitch keepAliveSwitch(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return null;
        }
        return keepAliveSwitches.get(uniqueKey);
    }

    /**
     * 设置保活开关
     * @param uniqueKey 保活开关的唯一标识
     * @param keepAliveSwitch 保活开关，可以传null（等效于保活的移除动作）
     */
    public synchronized void setKeepAliveSwitch(String uniqueKey, KeepAliveSwitch keepAliveSwitch) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return;
        }
        // Any earlier switch under this key is removed and stopped first, which wakes a thread
        // blocked in its tryKeepAlive wait instead of leaving it waiting on a switch no one can
        // reach.
        KeepAliveSwitch old = keepAliveSwitches.remove(uniqueKey);
        if (old != null) {
            old.stop();
        }
        // Passing null ends here with the key removed, so null acts as removal.
        if (keepAliveSwitch == null) {
            return;
        }
        this.keepAliveSwitches.put(uniqueKey, keepAliveSwitch);
    }

    /**
     * 更新保活开关的播放位置
     * @param url 视频链接
     * @param position 视频播放位置
     * @return 返回更新是否有效
     */
    public synchronized boolean updateAlertPositionByUrl(String url, long position) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean ret = false;
        // Matching goes by each switch's own url, not by the map key, and every match is updated;
        // the result is true if at least one switch matched.
        for (Map.Entry<String, KeepAliveSwitch> entry : keepAliveSwitches.entrySet()) {
            KeepAliveSwitch keepAliveSwitch = entry.getValue();
            if (url.equals(keepAliveSwitch.getUrl())) {
                keepAliveSwitch.updatePosition(position);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 获取内部的缓存实例
     *
     * @param cacheKey 缓存的唯一标识
     * @param ifBlank  缓存文件不存在时是否仍创建文件封装
     * @return 缓存实例
     */
    private synchronized CacheSource innerCache(String cacheKey, boolean ifBlank) {
        // The get and put below run under the manager's lock, so two callers asking for a new key
        // at once share one ProxyCache instead of each building their own.
        ProxyCache ret = caches.get(cacheKey);
        if (ret == null) {
            //没有则新建
            ret = new ProxyCache();
            ret.cacheKey = cacheKey;
            ret.appId = appId;
            // Layout is <cacheDir>/<cacheKey>/<cacheKey>: one directory per key, with a media file
            // of the same name inside it.
            File dir = new File(cacheDir(), cacheKey);
            File mediaFile = new File(dir, cacheKey);
            // With ifBlank false and no file on disk, a ProxyCache with null files is still
            // returned but never stored, so length() is 0, totalSize() is -1 and openFetcher
            // returns null for it.
            if (ifBlank || mediaFile.exists()) {
                ret.files = new Files(mediaFile, appId);
                caches.put(cacheKey, ret);
            }
        }
        return ret;
    }

    /**
     * 获取对应的一个缓存实例
     *
     * @param cacheKey 缓存Key，用于缓存文件命名
     * @param ifBlank  缓存文件不存在时是否仍创建文件封装
     * @return 缓存实例
     */
    public CacheUser cache(String cacheKey, boolean ifBlank) {
        return innerCache(cacheKey, ifBlank);
    }

}
