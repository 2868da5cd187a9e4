/*
 * Public entry point for reporting data, single and trace events, used only when the EventTransfer
 * class can be loaded at runtime. Each public method first calls checkEventTransferExist, which
 * looks the class up by name. Only on success does it delegate to EventTransferBridge; otherwise
 * the event is dropped without any error. The check result and a failure counter are static, so
 * every caller in the process shares them.
 */
package com.vivo.vcode.transbaseproxy;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件上报
 */
@Keep
public class EventTransferProxy {

    /**
     * Once set to true it stays true, so later checks skip the class lookup.
     */
    private static boolean sIsFrameSupport = false;
    private static AtomicInteger getClassFailCount = new AtomicInteger(0);
    private static final int GET_CLASS_FAIL_COUNT = 3;

    /**
     * 检查sdk支持
     */
    private static boolean checkEventTransferExist() {
        // Once failed lookups reach GET_CLASS_FAIL_COUNT, the cached result is returned without
        // trying again. If the class is absent, the first three calls each attempt Class.forName
        // and raise the count to 3, and the fourth call returns false at once.
        if (getClassFailCount.get() >= GET_CLASS_FAIL_COUNT) {
            return sIsFrameSupport;
        }

        if (!sIsFrameSupport) {
            try {
                if (Class.forName("com.vivo.vcodetransbase.EventTransfer") != null) {
                    sIsFrameSupport = true;
                } else {
                    // 未存在该类
                    getClassFailCount.incrementAndGet();
                }
            } catch (Exception e) {
                getClassFailCount.incrementAndGet();
            }
        }
        return sIsFrameSupport;
    }

    /**
     * 数据事件
     *
     * @param data    byte[]  数据内容
     * @param count   总数  相当与事件的value值
     */
    public static void dataEvent(String eventId, String appId, String netType, byte[] data,
                                 int count) throws IllegalArgumentException {
        if (checkEventTransferExist()) {
            EventTransferBridge.dataEvent(eventId, appId, netType, data, count);
        }
    }

    /**
     * 统计事件
     *
     * @param eventId   事件id
     * @param appId     应用id
     * @param beginTime 事件的开始时间
     * @param endTime   事件的解释时间
     * @param extra     其他参数
     */
    public static void singleEvent(String eventId, String appId, long beginTime, long endTime,
                                   Map extra) throws IllegalArgumentException {
        if (checkEventTransferExist()) {
            EventTransferBridge.singleEvent(eventId, appId, beginTime, endTime, extra);
        }
    }

    /**
     * @param url        事件id
     * @param moduleName 应用id
     * @param tags       统计维度
     * @param values     统计项
     */
    public static void traceEvent(String url, String moduleName, Map tags,
                                  Map values) throws IllegalArgumentException {
        if (checkEventTransferExist()) {
            EventTransferBridge.traceEvent(url, moduleName, tags, values);
        }
    }
}
