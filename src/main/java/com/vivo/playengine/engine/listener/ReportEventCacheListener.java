/*
 * Buffers report events until a downstream listener is set, then replays them in arrival order and
 * forwards later events directly.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

import java.util.ArrayList;
import java.util.List;

public class ReportEventCacheListener implements ReportEventListener {

    /**
     * Holds events received while no listener is set; cleared once a non-null listener has taken
     * them.
     */
    private List<ReportEvent> events = new ArrayList<ReportEvent>();

    private ReportEventListener mProxyedListener;

    @Override
    public void onReport(ReportEvent reportEvent) {
        if (mProxyedListener != null) {
            mProxyedListener.onReport(reportEvent);
        } else {
            events.add(reportEvent);
        }
    }

    public void setReportListener(ReportEventListener listener) {
        mProxyedListener = listener;

        // Setting null keeps the buffered events, and later events start buffering again.
        if (mProxyedListener == null) {
            return;
        }

        if (events.size() > 0) {
            for (ReportEvent event : events) {
                mProxyedListener.onReport(event);
            }
            events.clear();
        }
    }
}
