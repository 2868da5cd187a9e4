/*
 * Gson-serializable proxy milestones, all held as strings: start, ready, finish, error, forbidden
 * and play error.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkProxyBean {
    @SerializedName("proxy_start")
    public String proxyStartPlay;

    @SerializedName("proxy_ready")
    public String proxyReady;

    @SerializedName("proxy_finish")
    public String proxyFinished;

    @SerializedName("proxy_error")
    public String proxyError;

    @SerializedName("proxy_forbidden")
    public String proxyForbidden;

    @SerializedName("proxy_play_error")
    public String proxyPlayError;

    /**
     * Only the first four fields get the "-1" default; proxyForbidden and proxyPlayError stay null
     * until assigned.
     */
    public PlayerSdkProxyBean() {
        proxyStartPlay = "-1";
        proxyReady = "-1";
        proxyFinished = "-1";
        proxyError = "-1";
    }
}
