/*
 * Gson-serializable network milestones for one request: request start, DNS, connect and connect
 * failure, response header and body start and end, plus a range start and end, all held as
 * strings.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkNetworkBean {
    @SerializedName("request_start")
    public String requestStartTime;

    @SerializedName("dns_start")
    public String dnsStartTime;

    @SerializedName("dns_end")
    public String dnsEndTime;

    @SerializedName("connect_start")
    public String connectStartTime;

    @SerializedName("connect_end")
    public String connectEndTime;

    @SerializedName("connect_failed")
    public String connectFailedTime;

    @SerializedName("rsp_header_start")
    public String responseHeaderStartTime;

    @SerializedName("rsp_header_end")
    public String responseHeaderEndTime;

    @SerializedName("rsp_body_start")
    public String responseBodyStartTime;

    @SerializedName("rsp_body_end")
    public String responseBodyEndTime;

    @SerializedName("range_start")
    public String rangeStart;

    @SerializedName("range_end")
    public String rangeEnd;

    /**
     * All twelve fields start as "-1", so steps that never happen are still written to the JSON
     * rather than dropped as null; a caller overwrites only the steps it records.
     */
    public PlayerSdkNetworkBean() {
        requestStartTime = "-1";
        dnsStartTime = "-1";
        dnsEndTime = "-1";
        connectStartTime = "-1";
        connectEndTime = "-1";
        connectFailedTime = "-1";
        responseHeaderStartTime = "-1";
        responseHeaderEndTime = "-1";
        responseBodyStartTime = "-1";
        responseBodyEndTime = "-1";
        rangeStart = "-1";
        rangeEnd = "-1";
    }
}
