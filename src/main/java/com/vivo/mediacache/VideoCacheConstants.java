/*
 * Default values matching VideoCacheConfig's constructor parameters, including the -1 ping
 * interval and stream window size and the flags the shorter constructors fill in.
 */
package com.vivo.mediacache;

public class VideoCacheConstants {
    public static final String VIDEO_ID = "video_id";

    /**
     * Multiplication runs left to right, so 1024*1024*1024 is first computed as int (1073741824,
     * which fits). Multiplying by 2L then gives the long 2147483648. Writing a plain 2 instead
     * would overflow int.
     */
    public static final long MAX_CACHE_SIZE = 1024 * 1024 * 1024 * 2L;

    public static final boolean USE_OKHTTP = true;

    public static final int DEFAULT_PORT = 5555;

    public static final long LIMIT_BUFFER_SIZE = 1024 * 1024 * 2L;

    /**
     * Evaluates to 1000 * 3600 * 24 = 86,400,000.
     */
    public static final long EXPIRED_TIME = 1000 * 3600 * 24L;

    public static final int CONN_TIMEOUT = 60 * 1000;

    public static final int READ_TIMEOUT = 60 * 1000;

    public static final int SOCKET_TIMEOUT = 60 * 1000;

    public static final boolean IGNORE_HEADER = false;

    public static final boolean MP4_ENABLE = false;

    public static final boolean USE_BLOCKING_PROXY = false;

    public static final boolean SUPPORT_HTTP_2 = true;
    public static final boolean SUPPORT_PROXY = true;
    public static final boolean SUPPORT_QUIC = false;

    public static final boolean SUPPORT_DNS_RESOLVE_FAILED_RETRY = false;

    public static final String HTTPDNS_ACCOUNT_ID = "";

    public static final int PING_INTERVAL = -1;
    public static final int STREAM_WINDOW_SIZE = -1;
}
