/*
 * Holds the PlayerBean being played and answers policy questions about it: whether its URL is the
 * fixed default, whether the URL has expired, and whether another retry is allowed. The retry
 * limit is read once from preferences when the class loads and is shared by all instances.
 */
package com.vivo.video.player;

import android.text.TextUtils;

import com.vivo.video.player.model.PlayerModelMarker;

import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.util.NetworkHelper;

public class PlayerModel {
    private static final int DEFAULT_COUNT = 2;
    /**
     * Computed once at class initialization, so a changed preference applies only after the
     * process restarts. Example: a stored 1 gives 2, a stored 5 gives 5, and a read failure gives
     * 2.
     */
    public static final int maxRetryCount = readMaxRetryCount();
    private PlayerBean playerBean;
    private boolean retrying = false;

    private static int readMaxRetryCount() {
        try {
            int ret = DefaultPrefsCache.getInstance().getPreferences().getInt("retryCount", DEFAULT_COUNT);
            if (ret < DEFAULT_COUNT) {
                return DEFAULT_COUNT;
            }
            return ret;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return DEFAULT_COUNT;
    }

    public interface PlayerBeanStoreListener {
    }

    /**
     * 设置所要播放视频的信息
     */
    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }

    /**
     * 检测是否使用默认的短视频地址
     */
    public boolean isDefaultUrl(PlayerBean playerBean) {
        if (playerBean == null) {
            return false;
        }
        // Exact string match against one fixed URL; a missing URL never matches.
        return TextUtils.equals(playerBean.getVideoUrl(), "https://media.example");
    }

    public void setModelMarker(PlayerModelMarker marker) {
    }

    /**
     * 检测当前视频播放的路径是否可用
     */
    public boolean isUrlAvailable() {
        PlayerBean playerBean = getPlayerBean();

        if (playerBean == null) {
            return false;
        }
        //如果接口时间为0 则返回true
        if (playerBean.urlAvailableTime == 0L) {
            return true;
        }
        // The URL counts as valid strictly before the stored epoch-millisecond deadline.
        return System.currentTimeMillis() < playerBean.urlAvailableTime;
    }

    /**
     * 判断是否需要重新播放：
     * 网络可用且当前视频流的重试次数小于上限时返回true
     */
    public boolean shouldRetry() {
        // Example with the limit at 2: a retryCount of 0 or 1 allows a retry and 2 does not.
        // Without a network the answer is false whatever the count.
        if (NetworkHelper.isNetworkUnavailable()) {
            return false;
        } else {
            PlayerBean bean = getPlayerBean();
            if (bean != null) {
                Logger.debugLogFormat("PlayerModel","Need retry: ", bean.retryCount < maxRetryCount);
                return bean.retryCount < maxRetryCount;
            }
            Logger.debugLogFormat("PlayerModel","Need retry: ", false);
            return false;
        }
    }

    /**
     * 重置PlayerBean的中的retryCount属性
     */
    public void resetRetryCount() {
        PlayerBean bean = getPlayerBean();
        if (bean == null) {
            return;
        }
        bean.retryCount = 0;
    }

    public void onRetryFailed(PlayerBeanStoreListener listener) {
        if (listener == null) {
            Logger.debugLog("PlayerModel", "Listener is null, retry failed.");
        }
    }

    public boolean isRetrying() {
        return retrying;
    }

    public PlayerBean getPlayerBean() {
        return playerBean;
    }
}
