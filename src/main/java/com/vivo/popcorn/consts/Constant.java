/*
 * Groups the keys, codes and sizes shared by the proxy cache code into nested static holders: HTTP
 * header and range names, proxy URL parameter keys and tokens, cache state codes, and config
 * request parameter names. Every member is a compile-time constant, so nothing here holds state or
 * depends on call order.
 */
package com.vivo.popcorn.consts;

public class Constant {

    public static final String DEFAULT_APP_ID = "com.vivo.popcorn";
    /**
     * 本地服务地址
     */
    public static final String LOCAL_HOST = "127.0.0.1";
    /**
     * Marks an unknown or unset size. Because it is negative, it can't collide with any real byte
     * count, including 0.
     */
    public static final long INVALID_SIZE = -1;
    /**
     * 4 * 1024 = 4096 bytes.
     */
    public static final int BUFFER_SIZE = 4 * 1024;
    public static final String SPECIAL_CONCAT = "--";
    /**
     * Base of the cache state code range. CacheState codes start here (INIT is 1000, ERROR is
     * 1001), and network error codes begin 2000 above it, at 3000.
     */
    private static final int CACHE_STATE_START = 1000;
    public static final int CACHE_ERROR_NETWORK_START = CACHE_STATE_START + 2000;

    public static final class Http {
        public static final String RANGE_START = "range_start";
        public static final String RANGE_END = "range_end";

        public static final String CONTENT_TYPE = "content-type";
        public static final String CONTENT_LENGTH = "content-length";
        public static final String CONTENT_RANGE = "content-range";
    }

    public static final class Proxy {
        /**
         * Regex form of CONCAT_TOKEN. The dollar signs are escaped so that String.split treats
         * them as literal characters and not as an end-of-input anchor. Change both tokens
         * together.
         */
        public static final String SPLIT_TOKEN = "\\$PROXY\\$";
        public static final String CONCAT_TOKEN = "$PROXY$";

        public static final String NET_PARAMS = "map_params";
        public static final String NET_HEADERS = "map_headers";
        public static final String TRANS_PARAMS = "trans_params";
        /**
         * DISK_ID and CACHE_KEY hold the same string, so they name one and the same parameter key.
         */
        public static final String DISK_ID = "cache_key";
        public static final String CONN_KEY = "unique_key";
        public static final String CACHE_KEY = "cache_key";
        public static final String CONTENT_ID = "content_id";
        public static final String CACHE_SIZE = "cache_size";
        public static final String IS_PRELOAD = "is_preload";
        public static final String THIRD_PARTY = "third_party";


        public static final String SHARE_URL = "share_url";
        public static final String PROXY_AUTH = "auth";
        public static final String KEEP_ALIVE_CTRL = "keepAliveCtrl";
        public static final String APP_ID = "appId";
        public static final String TRACE_ID = "private_trace_id";

        /**
         * These two are name prefixes. PARAM_MAGIC is a full name=value pair, not a prefix.
         */
        public static final String PARAM_INFO_PREFIX = "VVP_INFO_";
        public static final String PARAM_HEADER_PREFIX = "VVP_HEADER_";
        public static final String PARAM_MAGIC = "VVP_MAGIC=0x01";

        public static final String SOURCE_URL = "sourceUrl";
    }

    public static final class CacheState {
        public static final int INIT = CACHE_STATE_START;
        public static final int ERROR = CACHE_STATE_START + 1;
    }

    public static final class Server {

        public static final String URL_BASE = "https://config.example/sdk/get.do";

        public static final String PARAM_APP_PACKAGE = "strAppPackage";
        public static final String PARAM_VIVO_MODEL = "strVivoModel";
        public static final String PARAM_SDK_VERSION = "nSdkVersion";
        public static final String PARAM_SDK_VERSION_NAME = "strSdkVersionName";
        public static final String PARAM_APP_VERSION = "nAppVersion";
        public static final String PARAM_ANDROID_VERSION = "nAndroidSdkInt";
        public static final String PARAM_APP_ID = "nAppId";
        public static final String PARAM_CONFIG_CODE = "code";
        public static final String CODE_POPCORN = "BC0010";
        public static final String UNLIMITED_SOCKET_HANDLE = "nUnlimitedSocketHandle";
    }

}
