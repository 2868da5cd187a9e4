/*
 * Forwards single, trace and data events unchanged to the singleton EventTransfer instance, using
 * package-private static methods. Because every direct reference to EventTransfer sits here, the
 * proxy in this package names that class only as a string until its check passes.
 */
package com.vivo.vcode.transbaseproxy;

import com.vivo.vcodetransbase.EventTransfer;

import java.util.Map;

public class EventTransferBridge {
    static void singleEvent(String eventId, String appId, long beginTime, long endTime, Map extra)
            throws IllegalArgumentException {
        EventTransfer.getInstance().singleEvent(eventId, appId, beginTime, endTime, extra);
    }

    static void traceEvent(String url, String moduleName, Map tags, Map values)
            throws IllegalArgumentException {
        EventTransfer.getInstance().traceEvent(url, moduleName, tags, values);
    }

    static void dataEvent(String eventId, String appId, String netType, byte[] data, int count)
            throws IllegalArgumentException {
        EventTransfer.getInstance().dataEvent(eventId, appId, netType, data, count);
    }
}
