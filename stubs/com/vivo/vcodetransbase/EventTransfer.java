package com.vivo.vcodetransbase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's report SDK (a host service on the phone that uploads analytics). It
 * uploads nothing: it records each event it is given, in order, as its arguments.
 */
public class EventTransfer {
    private static final EventTransfer INSTANCE = new EventTransfer();
    public final List<List<Object>> events = new ArrayList<>();

    public static EventTransfer getInstance() {
        return INSTANCE;
    }

    public synchronized void singleEvent(String eventId, String appId, long beginTime, long endTime, Map extra) {
        events.add(Arrays.asList(eventId, appId, beginTime, endTime, extra));
    }

    public synchronized void traceEvent(String eventId, String moduleName, Map tags, Map values) {
        events.add(Arrays.asList(eventId, moduleName, tags, values));
    }

    public synchronized void dataEvent(String eventId, String appId, String netType, byte[] data, int count) {
        events.add(Arrays.asList(eventId, appId, netType, data, count));
    }
}
