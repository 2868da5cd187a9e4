/*
 * Carries one request to the local media proxy: the origin URL, the headers to send to the origin,
 * extra info values and a byte range. build packs the origin URL, headers and info values into a
 * relative proxy path: a VVP_MAGIC=0x01 marker, then numbered VVP_HEADER_n and VVP_INFO_n query
 * parameters, signed through AuthManager. parse reads that path back from a raw HTTP request, and
 * fromLocalUrl reads it from a full loopback URL; both decode it with parseQuery. Only parse sets
 * the range, from a Range header; otherwise it stays 0 to -1.
 */
package com.vivo.popcorn.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.popcorn.proxy.auth.AuthManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyRequest {

    /**
     * Matches a loopback proxy URL on any port; group 1 is everything after the slash that follows
     * the port.
     */
    private static final Pattern localUrlPattern = Pattern.compile("http://127\\.0\\.0\\.1:[0-9]+/(.*)");

    private static final Pattern infoParamPattern = Pattern.compile(".+sourceUrl_(.+)");

    private String sourceUrl;
    private String proxyUrl;
    /**
     * Request headers read by parse, keyed in lower case, with range and auth taken out before
     * parse returns.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * A rangeEnd of -1 means no end was given; both keep these defaults unless parse finds one
     * valid range.
     */
    private long rangeStart = 0;
    private long rangeEnd = -1;

    private Map<String, String> originRequestHeaders = new HashMap<>();
    private Map<String, String> infoParams = new HashMap<>();

    private ProxyRequest() {
    }

    /**
     * 根据请求的数据流，解析代理请求对象
     *
     * @param in 请求数据流
     */
    public static ProxyRequest parse(InputStream in) {
        // Any exception below is printed and swallowed, so the caller still gets a request back,
        // possibly with only some fields filled.
        ProxyRequest request = new ProxyRequest();

        InputStreamReader isr = new InputStreamReader(in);
        BufferedReader reader = new BufferedReader(isr);
        String line = null;
        try {
            line = reader.readLine();
            if (TextUtils.isEmpty(line)) {
                return request;
            }

            StringTokenizer st = new StringTokenizer(line);
            // 跳过请求方法
            if (st.hasMoreTokens()) {
                st.nextToken();
            }
            if (st.hasMoreTokens()) {
                request.proxyUrl = st.nextToken();
                // Drops the first character of the target, the slash, so
                // "/video/a.mp4?VVP_MAGIC=0x01&..." becomes the relative path that build produces.
                request.proxyUrl = request.proxyUrl.substring(1);
                request.parseQuery(request.proxyUrl);
            }
            String uri = null;

            if (st.hasMoreTokens()) {
                uri = st.nextToken().trim();
            }

            while ((line = reader.readLine()) != null && !TextUtils.isEmpty(line)) {
                // Only lines that split into exactly two parts are kept, so a value holding a
                // colon, such as a host with a port, is skipped; keys are lowercased so the remove
                // calls below match any case.
                String[] param = line.split(":");
                if (param != null && param.length == 2) {
                    request.headers.put(param[0].toLowerCase(), param[1].trim());
                }
            }

            String rangeStr = request.headers.remove("range");
            request.headers.remove("auth");
            request.headers.remove("auth".toLowerCase());
            if (!TextUtils.isEmpty(rangeStr)) {
                StringReader sr = new StringReader(rangeStr);
                RangeSpec rangeSpec = RangeSpec.parse(sr);
                sr.close();

                // Several ranges, an unparsable value or a negative start throw here; the catch
                // below swallows the exception and the range stays 0 to -1.
                if (rangeSpec == null || rangeSpec.getRanges().size() != 1) {
                    throw new IllegalArgumentException("server not support multi range");
                } else {
                    RangeSpec.ByteRange byteRange = rangeSpec.getRanges().get(0);
                    if (byteRange.getStart() < 0) {
                        throw new IllegalArgumentException("range start must >= 0,this:");
                    } else {
                        request.rangeStart = byteRange.getStart();
                        request.rangeEnd = byteRange.getEnd();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    private void parseQuery(String query) {
        // 处理参数
        if (TextUtils.isEmpty(query)) {
            return;
        }

        final String VVP_MAGIC_param = "VVP_MAGIC=0x01";
        // Without the marker no parameter is read; the path before the marker is ignored.
        int idx_magic = query.indexOf(VVP_MAGIC_param);
        if (idx_magic < 0) {
            return;
        }

        // Skips the marker and the one separator after it; for "x?VVP_MAGIC=0x01&VVP_INFO_0=a" the
        // rest is "VVP_INFO_0=a".
        int queryStart = idx_magic + VVP_MAGIC_param.length() + 1;
        if (query.length() <= queryStart) {
            return;
        }
        query = query.substring(queryStart);

        if (TextUtils.isEmpty(query)) {
            return;
        }
        String param = null;
        String paramValue = "";
        // Each pass takes one &-separated parameter and keeps the remainder in paramValue,
        // stopping when nothing remains. Because build URL-encodes each value, an & inside an
        // origin URL arrives as %26 and does not split here.
        while (true) {
            int idx = query.indexOf("&");
            if (idx > -1) {
                param = query.substring(0, idx);
                paramValue = query.substring(idx + 1);
            } else {
                param = query;
                paramValue = "";
            }

            int idx2 = param.indexOf("=");
            String key = "";
            String value = "";
            if (idx2 > -1 ) {
                key = param.substring(0, idx2);
                value = param.substring(idx2 + 1);
            }

            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (key.startsWith("VVP_HEADER_")) {
                    String paramDecode = URLDecoder.decode(value);
                    int splitIdx = paramDecode.indexOf("--");
                    if (splitIdx > -1) {
                        key = paramDecode.substring(0, splitIdx);
                        value = paramDecode.substring(splitIdx + 2);
                        originRequestHeaders.put(key.toLowerCase(), value);
                    }
                } else if (key.startsWith("VVP_INFO_")) {
                    String paramDecode = URLDecoder.decode(value);
                    int splitIdx = paramDecode.indexOf("--");
                    if (splitIdx > -1) {
                        key = paramDecode.substring(0, splitIdx);
                        value = paramDecode.substring(splitIdx + 2);
                        infoParams.put(key, value);
                    }
                }
            }

            if (TextUtils.isEmpty(paramValue) || TextUtils.isEmpty(param)) {
                break;
            } else {
                query = paramValue;
            }
        }
        // Moves the origin URL out of the info map; sourceUrl is null when no such entry came in.
        sourceUrl = infoParams.remove("sourceUrl");
    }

    /**
     * 从localUrl中解析出代理请求
     *
     * @param localUrl 代理请求localurl
     */
    public static ProxyRequest fromLocalUrl(String localUrl) {
        if (localUrl == null) {
            return null;
        }
        Matcher matcher = localUrlPattern.matcher(localUrl);

        if (!matcher.matches()) {
            return null;
        }

        ProxyRequest request = new ProxyRequest();
        request.parseQuery(matcher.group(1));
        return request;
    }

    /**
     * 构建代理请求
     *
     * @param sourceUrl 源url
     * @param headers   请求源站时携带的请求头
     * @param params    代理请求相关参数
     */
    public static ProxyRequest build(String appId, String sourceUrl,
                                     Map<String, String> headers, Map<String, Object> params) {
        ProxyRequest request = new ProxyRequest();
        request.sourceUrl = sourceUrl;
        Uri uri = Uri.parse(sourceUrl);
        // Only the origin's last path segment goes into the path; the full origin URL travels as
        // the final VVP_INFO_ parameter.
        request.proxyUrl = "video/" + uri.getLastPathSegment() + "?VVP_MAGIC=0x01";

        int pIdx = 0;
        if (headers != null && !headers.isEmpty()) {
            // Removes any auth entry from the caller's own map, so it is neither encoded nor kept.
            headers.remove("auth");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    // Entries with an empty key or a null value use up no index, so numbering runs
                    // on from 0 without gaps.
                    String pName = "VVP_HEADER_" + pIdx++;
                    String pValue = URLEncoder.encode(entry.getKey() + "--" + entry.getValue());
                    request.proxyUrl = request.proxyUrl + "&" + pName + "=" + pValue;
                    request.originRequestHeaders.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        int p2Idx = 0;
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    String pName = "VVP_INFO_" + p2Idx++;
                    String pValue = URLEncoder.encode(entry.getKey() + "--" + entry.getValue());
                    request.proxyUrl = request.proxyUrl + "&" + pName + "=" + pValue;
                    request.infoParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        // The appId entry takes the next free index without advancing it; an empty appId falls
        // back to a fixed default package name.
        String appIdInfo = "VVP_INFO_" + p2Idx;
        String appIdValue = URLEncoder.encode("appId--" + (TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId));
        request.proxyUrl += ("&" + appIdInfo + "=" + appIdValue);

        // The signature covers RequestUtils.getUniqueKey of the request as built so far, before
        // the sourceUrl parameter is added; an empty signature adds no auth entry.
        String uniqueKey = RequestUtils.getUniqueKey(request);
        String authValue = AuthManager.getInstance().sign(uniqueKey);
        if (!TextUtils.isEmpty(authValue)) {
            String pName = "VVP_INFO_" + p2Idx++;
            String pValue = URLEncoder.encode("auth--" + authValue);
            request.proxyUrl = request.proxyUrl + "&" + pName + "=" + pValue;
        }

        String pName = "VVP_INFO_" + p2Idx;
        String pValue = URLEncoder.encode("sourceUrl--" + sourceUrl);
        request.proxyUrl = request.proxyUrl + "&" + pName + "=" + pValue;
        return request;
    }

    /**
     * 请求源站时携带的请求头（如 Referer、Cookie、User-Agent）
     */
    public Map<String, String> getOriginRequestHeaders() {
        return originRequestHeaders;
    }

    public Map<String, String> getInfoParams() {
        return infoParams;
    }
}
