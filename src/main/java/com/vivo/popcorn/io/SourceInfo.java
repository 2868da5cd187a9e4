/*
 * Mutable holder for the metadata of one opened source: URL, MIME type, protocol, byte counts, and
 * the HTTP status code and message. Setters fill it in and getters read it back. Between uses,
 * reset clears only part of it.
 */
package com.vivo.popcorn.io;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;

@Keep
public class SourceInfo {

    private String mime = "";
    private String url = "";
    private String protocol;
    private long available = 0;
    private long total;
    private int statusCode = 0;
    private String message = "";

    public long available() {
        return available;
    }

    public String mime() {
        return mime;
    }

    public String protocol() {
        return protocol;
    }

    /**
     * Clears the URL, MIME type, available count and status code only. Protocol, total and status
     * message keep their previous values across a reset.
     */
    public void reset() {
        this.mime = "";
        this.url = "";
        this.available = 0;
        this.statusCode = 0;
    }

    public void setAvailable(long available) {
        this.available = available;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMessage(String message) {
        this.message = message;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int statusCode() {
        return statusCode;
    }

    public String statusMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Leaves out protocol, total and the status message.
        return "SourceInfo{" +
                "url='" + url + '\'' +
                ", mime='" + mime + '\'' +
                ", available=" + available +
                ", statusCode=" + statusCode +
                '}';
    }

    public long total() {
        return total;
    }

    public String url() {
        return url;
    }

    /**
     * A null throwable sets the message to the empty string. Otherwise the text comes from
     * Utils.getTopStackTrace.
     */
    public void setStatusMessage(Throwable t) {
        this.message = t == null ? "" : Utils.getTopStackTrace(t);
    }
}
