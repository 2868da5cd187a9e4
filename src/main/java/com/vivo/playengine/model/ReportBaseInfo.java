/*
 * Carries the fields shared by playback reports: a trace id, whether the proxy and the pre-player
 * were used, and a SinglePlayerFullBean. The constructor sets all four, and each can be replaced
 * through its setter.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportBaseInfo {
    private String mTraceId;
    private boolean mUseProxy;
    private boolean mUsePreplayer;
    private SinglePlayerFullBean mFullBean;

    /**
     * Stores the values as given with no checks, so traceId or fullBean may be null.
     */
    public ReportBaseInfo(String traceId,boolean useProxy,boolean usePreplayer,SinglePlayerFullBean fullBean){
        mTraceId = traceId;
        mUseProxy = useProxy;
        mUsePreplayer = usePreplayer;
        mFullBean = fullBean;
    }

    public SinglePlayerFullBean getFullBean() {
        return mFullBean;
    }

    public String getTraceId() {
        return mTraceId;
    }

    public boolean isUsePreplayer() {
        return mUsePreplayer;
    }

    public boolean isUseProxy() {
        return mUseProxy;
    }

    public void setFullBean(SinglePlayerFullBean fullBean) {
        mFullBean = fullBean;
    }

    public void setTraceId(String traceId) {
        mTraceId = traceId;
    }

    public void setUsePreplayer(boolean usePreplayer) {
        mUsePreplayer = usePreplayer;
    }

    public void setUseProxy(boolean useProxy) {
        mUseProxy = useProxy;
    }
}
