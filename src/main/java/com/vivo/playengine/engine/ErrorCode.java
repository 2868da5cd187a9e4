/*
 * Shared error code constants, mostly numeric strings whose leading digit groups them: 1 for open
 * and playback errors, 2 for URLs, 3 for retries and 4 for stalls. There are also a few int codes
 * for open exceptions, SDK HTTP statuses and failure reasons.
 */
package com.vivo.playengine.engine;

public interface ErrorCode {

    /**
     * 未定义错误
     */
    String ERROR_UNKNOWN = "10001";

    /**
     * IllegalArgumentException
     */
    int ERROR_OPEN_ILLE_ARG = 10010;
    /**
     * IllegalStateException
     */
    int ERROR_OPEN_ILLE_STATE = 10011;
    String ERROR_OPEN_IO = "10012";


    String ERROR_HAPPEN_TIMED_OUT = "10013";
    /**
     * 播放类型不支持
     */
    String ERROR_HAPPEN_UNSUPPORTED = "10014";
    /**
     * 播放格式解析出错
     */
    String ERROR_HAPPEN_MALFORMED = "10015";
    String ERROR_HAPPEN_IO = "10016";
    String ERROR_HAPPEN_SERVER_DIED = "10017";
    String ERROR_HAPPEN_UNKNOWN = "10018";

    /**
     * SDK codes put the HTTP status after a leading 3; their string forms below prefix 20, giving
     * 203404 and 203403.
     */
    int ERROR_SDK_404 = 3404;
    int ERROR_SDK_403 = 3403;

    /**
     * Reason values form a small 0 to 2 range, separate from the code numbers.
     */
    int PLAY_ERROR_REASON_UNKNOW = 0;
    int PLAY_ERROR_REASON_RESOURCE_NOT_FOUND = 1;
    int PLAY_ERROR_REASON_SERVER_ERROR = 2;

    /**
     * 视频地址无效
     */
    String ERROR_URL_INVALID = "20000";

    /**
     * 没有网络，重试失败
     */
    String ERROR_RETRY_NO_NET = "30000";

    /**
     * 重试失败
     */
    String ERROR_RETRY_FAILED = "30001";

    /**
     * 重试次数过多
     */
    String ERROR_RETRY_TOO_MANY = "30002";

    String ERROR_SDK_404_STRING = "203404";
    String ERROR_SDK_403_STRING = "203403";

    String ERROR_CATON_DIED = "40000";
}
