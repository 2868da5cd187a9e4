/*
 * Describes one HTTP request: method, URL, query parameters, headers, body, timeouts, certificate
 * mode, an app id and a byte range. Setters return this, so calls chain. Headers and parameters
 * live in maps keyed by the lowercased name, so lookups ignore case and a later pair with the same
 * name replaces an earlier one. A pair with an empty value removes its entry instead. setOffset()
 * writes a Range header through that same map and remembers its start, which offset() reports to
 * the data source.
 */
package com.vivo.popcorn.io.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.popcorn.io.DataSpec;
import com.vivo.popcorn.io.ValuePair;

import java.util.HashMap;
import java.util.Map;

@Keep
public class HttpDataSpec implements DataSpec {

    /**
     * Default {@link #connTimeout()} in milliseconds.
     */
    private static final int DEFAULT_CONN_TIMEOUT = 60 * 1000;
    /**
     * Default {@link #readTimeout()} in milliseconds.
     */
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    // 请求方法
    private HttpMethod method;

    /**
     * Starts as an empty map, and setExtra() replaces it with the map it is given.
     */
    private Map<String, Object> extra;

    // 请求URL
    private String url;

    // 信任所有证书
    private boolean trustAllCert;

    // 请求参数
    private Map<String, ValuePair> params;

    // 请求头
    private Map<String, ValuePair> headers;

    // 请求的应用标识
    private String appId;

    // 请求指定的数据块
    private RangeHeaders.RangeHeader range;

    // 读取超时时长上限
    private int readTimeout;

    // 连接超时时长上限
    private int connTimeout;

    // 请求体
    private byte[] httpBody;

    /**
     * An empty or null id falls back to a fixed default. Timeouts start at 0, which the getters
     * turn into the defaults.
     */
    public HttpDataSpec(String requestAppId) {
        super();
        this.appId = TextUtils.isEmpty(requestAppId) ? "com.vivo.popcorn" : requestAppId;
        this.params = new HashMap<>();
        this.headers = new HashMap<>();
        this.method = HttpMethod.GET;
        this.readTimeout = 0;
        this.connTimeout = 0;
        this.extra = new HashMap<>();
    }

    public HttpDataSpec addHeader(ValuePair header) {
        // Pairs with no name are ignored. The key is lowercased, so a header added as "Range" is
        // found by header("range"). An empty value deletes any existing entry rather than storing
        // the pair.
        if (header != null && !TextUtils.isEmpty(header.name())) {
            String key = header.name().toLowerCase();
            if (TextUtils.isEmpty(header.value())) {
                this.headers.remove(key);
            } else {
                this.headers.put(key, header);
            }
        }
        return this;
    }

    public HttpDataSpec addHeaders(Iterable<ValuePair> headers) {
        // A null iterable does nothing. Otherwise each pair goes through addHeader in turn, so
        // later duplicates win.
        if (headers == null) {
            return this;
        }
        for (ValuePair header : headers) {
            addHeader(header);
        }
        return this;
    }

    public HttpDataSpec addParam(ValuePair param) {
        // Follows the same rules as addHeader, applied to the parameter map.
        if (param != null && !TextUtils.isEmpty(param.name())) {
            String key = param.name().toLowerCase();
            if (TextUtils.isEmpty(param.value())) {
                this.params.remove(key);
            } else {
                this.params.put(key, param);
            }
        }
        return this;
    }

    public HttpDataSpec addParams(Iterable<ValuePair> params) {
        if (params == null) {
            return this;
        }
        for (ValuePair param : params) {
            addParam(param);
        }
        return this;
    }

    public String appId() {
        return this.appId;
    }

    public int connTimeout() {
        // Zero or negative means unset, so setTimeout(0, 5000) gives 60000 here and 5000 from
        // readTimeout().
        if (this.connTimeout <= 0) {
            return DEFAULT_CONN_TIMEOUT;
        }
        return this.connTimeout;
    }

    /**
     * Returns the removed pair, or null when nothing was stored under that name.
     */
    public ValuePair delHeader(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return this.headers.remove(key);
        }
        return null;
    }

    /**
     * Clears every header, including Range, but not the range field, so offset() still returns the
     * last start.
     */
    public HttpDataSpec delHeaders() {
        this.headers.clear();
        return this;
    }

    public ValuePair delParam(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return this.params.remove(key);
        }
        return null;
    }

    public HttpDataSpec delParams() {
        this.params.clear();
        return this;
    }

    public Map<String, Object> extra() {
        return this.extra;
    }

    public ValuePair header(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return this.headers.get(key);
        }
        return null;
    }

    public Iterable<ValuePair> headers() {
        return this.headers.values();
    }

    public byte[] httpBody() {
        return this.httpBody;
    }

    public HttpMethod method() {
        return this.method;
    }

    /**
     * Returns the start of the last setOffset() range, or 0 if none was set.
     */
    public long offset() {
        if (this.range == null) {
            return 0;
        }
        return this.range.getOffset();
    }

    public ValuePair param(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return this.params.get(key);
        }
        return null;
    }

    public Iterable<ValuePair> params() {
        return this.params.values();
    }

    public int readTimeout() {
        if (this.readTimeout <= 0) {
            return DEFAULT_READ_TIMEOUT;
        }
        return this.readTimeout;
    }

    public HttpDataSpec setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public HttpDataSpec setHttpBody(byte[] httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpDataSpec setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Requests an open-ended range from start, the same as setOffset(start, -1).
     */
    public HttpDataSpec setOffset(long start) {
        return setOffset(start, -1);
    }

    public HttpDataSpec setTimeout(int connTimeout, int readTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpDataSpec setTrustAllCert(boolean trustAllCert) {
        this.trustAllCert = trustAllCert;
        return this;
    }

    public HttpDataSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean trustAllCert() {
        return this.trustAllCert;
    }

    @Override
    public String url() {
        return this.url;
    }

    public enum HttpMethod {
        GET {
            @Override
            public String toString() {
                return "GET";
            }
        },
        POST {
            @Override
            public String toString() {
                return "POST";
            }
        },
    }

    /**
     * The first call creates the RangeHeader. Later calls update that same object and store it
     * again under "range", replacing the previous value. For example, setOffset(100, 149) sends
     * "bytes=100-149" and makes offset() return 100.
     */
    public HttpDataSpec setOffset(long start, long end) {
        if (range == null) {
            range = RangeHeaders.create(start, end);
        } else {
            range.setRange(start, end);
        }
        addHeader(range);
        return this;
    }
}
