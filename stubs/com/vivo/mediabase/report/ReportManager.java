package com.vivo.mediabase.report;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics report service. It sends nothing: it keeps the events it is
 * given, in order.
 */
public class ReportManager {
    private static final ReportManager sInstance = new ReportManager();
    private final List<ReportInfo> mEvents = new ArrayList<>();

    public static ReportManager getInstance() {
        return sInstance;
    }

    public static ReportManager create() {
        return new ReportManager();
    }

    public synchronized void onSingleDelayEvent(ReportInfo info) {
        mEvents.add(info);
    }

    public static class ReportInfo {
        public final String name;
        public final Map<String, String> params;

        public ReportInfo(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }
}
