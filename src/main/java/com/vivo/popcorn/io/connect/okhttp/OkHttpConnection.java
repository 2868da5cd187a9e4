/*
 * Wraps one executed OkHttp call and its response as a Connection. Accessors read from the held
 * response and fall back to null, 0 or -1 once close has cleared it. The length accessors delegate
 * to ConnectionHelper's header parsers. Closing cancels the call and closes the body stream, the
 * body and the response.
 */
package com.vivo.popcorn.io.connect.okhttp;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.io.Connection;
import com.vivo.popcorn.io.connect.ConnectionHelper;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public class OkHttpConnection implements Connection {

    Call call;
    Response response;
    private boolean keepAlive;

    OkHttpConnection(Call call, Response response) {
        this.call = call;
        this.response = response;
    }

    @Override
    public String header(String key) {
        return response != null ? response.header(key) : null;
    }

    @Override
    public long totalLength() {
        return response != null ? ConnectionHelper.parseTotalLength(this) : -1;
    }

    @Override
    public void close() {
        // The fields are cleared before cleanup, so later accessor calls see a closed connection
        // and a second close does nothing.
        Call call = this.call;
        Response response = this.response;
        this.call = null;
        this.response = null;

        if (call != null) {
            call.cancel();
        }

        if (response != null) {
            Utils.closeQuietly(response.body().byteStream(), response.body(), response);
        }
    }

    @Override
    public int statusCode() throws IOException {
        // Zero stands for no response, not for an HTTP status.
        return response != null ? response.code() : 0;
    }

    @Override
    public String protocol() {
        return response != null && response.protocol() != null ? response.protocol().toString() : null;
    }

    @Override
    public long contentLength() {
        return response != null ? ConnectionHelper.parseContentLength(this) : -1;
    }

    @Override
    public InputStream inputStream() throws IOException {
        return response != null ? response.body().byteStream() : null;
    }

    @Override
    public String url() {
        // After manual redirects this is the URL of the final hop, not the one first requested.
        return response != null ? response.request().url().toString() : null;
    }

    @Override
    public String contentType() {
        return response != null ? response.header("content-type") : null;
    }

    /**
     * Recorded only when the value changes; stock OkHttp has no per-call keep-alive switch.
     */
    public void setKeepAlive(boolean enabled) {
        if (call != null && keepAlive != enabled) {
            keepAlive = enabled;
        }
    }
}
