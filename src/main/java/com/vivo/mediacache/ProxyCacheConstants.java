/*
 * Integer message codes and string key constants shared across the cache code. The codes fall into
 * separate numeric bands: 0 to 8, the single values 100 and 300, and 200 to 212. Every code in
 * this class is therefore distinct, and any new code has to avoid all values already taken.
 */
package com.vivo.mediacache;

public class ProxyCacheConstants {

    /**
     * Codes 0 through 8 run consecutively with no gaps. A new code in this group should take 9 or
     * another free value, because 100, 200 to 212 and 300 are already in use further down.
     */
    public static final int MSG_VIDEO_URL_REDIRECT = 0;
    public static final int MSG_VIDEO_CACHE_START = 1;
    public static final int MSG_VIDEO_CACHE_PROXY_READY = 2;
    public static final int MSG_VIDEO_CACHE_PROGRESS = 3;
    public static final int MSG_VIDEO_CACHE_PROXY_FORBIDDEN = 4;
    public static final int MSG_VIDEO_CACHE_SPEED = 5;
    public static final int MSG_VIDEO_LIMIT_CACHE_FINISHED = 6;
    public static final int MSG_VIDEO_CACHE_ERROR = 7;
    public static final int MSG_VIDEO_CACHE_FINISHED = 8;
    public static final int MSG_CLEAN_VIDEO_CACHE = 100;
    public static final int MSG_PROXY_PLAY_ERROR = 300;

    /**
     * Each key string below differs from every other one, so no two keys are equal when compared
     * by value. A new key must keep that true.
     */
    public static final String CACHE_ERROR_CODE = "cache_err_code";
    public static final String CACHE_ERROR_MSG = "cache_err_msg";
    public static final String CACHE_SPEED = "cache_speed";
    public static final String REDIRECT_COUNT = "redirect_count";
    public static final String CACHE_PERCENT = "cache_percent";
    public static final String CACHE_SIZE = "cache_size";
    public static final String TIME_GAP = "time_gap";
    public static final String CONTENT_ID = "content_id";
    public static final String PROXY_URL = "proxy_url";
    public static final String FINAL_URL = "final_url";
    public static final String URL = "url";

    public static final String TRACE_ID = "trace_id";
    public static final String NETWORK_DATA = "network_data";
    public static final String PROTOCOL = "protocol";
    public static final String TOTAL_LENGTH = "total_length";
    public static final String RANGE_START = "range_start";
    public static final String RANGE_END = "range_end";
    /**
     * The network codes 200 to 212 are consecutive. They stay apart from the first band only while
     * that band stays below 100, and from 300 only while this band ends before it.
     */
    public static final int MSG_NETWORK_REQUEST_START = 200;
    public static final int MSG_NETWORK_DNS_START = 201;
    public static final int MSG_NETWORK_DNS_END = 202;
    public static final int MSG_NETWORK_CONNECT_START = 203;
    public static final int MSG_NETWORK_CONNECT_END = 204;
    public static final int MSG_NETWORK_CONNECT_FAILED = 205;
    public static final int MSG_NETWORK_RESPONSE_HEADER_START = 206;
    public static final int MSG_NETWORK_RESPONSE_HEADER_END = 207;
    public static final int MSG_NETWORK_RESPONSE_BODY_START = 208;
    public static final int MSG_NETWORK_RESPONSE_BODY_END = 209;
    public static final int MSG_NETWORK_FAILED = 210;
    public static final int MSG_NETWORK_DATA_RECEIVED = 211;
    public static final int MSG_NETWORK_PROTOCOL_RECEIVED = 212;
}
