/*
 * Tracks the highest position reported for one url and makes tryKeepAlive block on a gate for the
 * rule's wait timeout, ending early when the position moves forward or the switch is stopped. The
 * result is the negation of the gate's await result. Each wait uses up one attempt, and once the
 * rule's retry limit is reached the switch stops itself.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.sync.BooleanGate;
import com.vivo.popcorn.base.log.PlayerLog;
import com.vivo.popcorn.export.cache.ProxyRule;

/**
 * 保活开关
 */
public class KeepAliveSwitch {
    private BooleanGate ticker;
    private long minPosition; // 最小播放位置
    private int failCount; // 已尝试次数
    private ProxyRule source;
    private boolean stopped;
    private String url;

    public KeepAliveSwitch(String sessionKey, String url) {
        this.url = url;
        this.minPosition = 0;
        this.ticker = new BooleanGate();
    }

    public KeepAliveSwitch setSource(ProxyRule source) {
        this.source = source;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 更新播放位置
     * @param position 播放位置
     */
    public KeepAliveSwitch updatePosition(long position) {
        // Only a strictly larger position wakes waiters, so updates of 500, 500 and then 300
        // signal only once.
        if (position > minPosition) {
            minPosition = position;
            // 播放位置有更新时唤醒ticker
            ticker.signal();
        }
        return this;
    }

    /**
     * 尝试保活
     * @param position 当前位置
     * @return 等待超时未被唤醒时为true
     */
    public boolean tryKeepAlive(long position) {
        ProxyRule tmp = source;
        // A caller behind the highest reported position gets false without waiting and without
        // using up an attempt.
        if (tmp == null || stopped || position < minPosition) {
            return false;
        }
        int count = tmp.retryLimit();
        if (failCount >= count) {
            stop();
            return false;
        }
        try {
            //重置信号
            ticker.consume();
            //等待信号或超时
            return !ticker.await(source.waitTimeout());
        } catch (Exception e) {
            PlayerLog.logError("KeepAliveSwitch", e.getMessage(), e);
            return false;
        } finally {
            // Counted in finally, so a wait that throws still uses up an attempt; with a retry
            // limit of 3, the fourth call stops the switch.
            failCount++;
        }
    }

    /**
     * 停止保活
     */
    public void stop() {
        // Signalling after the flag is set releases any thread blocked in tryKeepAlive, and every
        // later call returns false at once.
        stopped = true;
        ticker.signal();
    }
}
