/*
 * Shared constants for the player SDK: string keys and default values, integer codes for switch,
 * media, caller and source types, and enums for player states, playback commands, player backends
 * and buffer levels. Other classes read these values directly. PlaySDKConfig takes its initial
 * redirect timeout from DEDAULT_REPORT_REQUEST_TIME_OUT. CustomLoadControl classifies buffered
 * duration into BufferLevelState values and reports changes to its listener.
 */
package com.vivo.playersdk.common;

import com.google.android.exoplayer2.C;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义常量
 * 1.controlbar按钮状态
 * 2.视频播放状态
 */
public class Constants {

    public static final String SDK_VERSION = "1.3.7.7";

    public static final String PARAMS_IS_VIVO_ERROR_CODE = "is_vivo_error_code";

    public static final String PARAMS_ERROR_MSG = "error_msg";

    public static final String PARAMS_ERROR_STACK = "error_stack";

    public static final String PARAMS_HEADER_FIELDS = "header_fields";

    public static final String VIDEO_FORMAT_UNKNOWN = "unknown";


    /**
     * Milliseconds. PlaySDKConfig starts mRedirectTimeOut at this value until setRedirectTimeOut
     * replaces it.
     */
    public static final int DEDAULT_REPORT_REQUEST_TIME_OUT = 3000;


    public static final int REPORT_PALY_BEGIN_DELAY = 200;

    /**
     * 时间无效
     */
    public static final long TIME_UNSET = C.TIME_UNSET;

    /**
     * 音轨无效
     */
    public static final int MEDIA_TRACK_INVALID = -1;

    /**
     * 按钮开关常量
     */
    //按钮关闭
    public static final int SWITCH_OFF = 0;
    //按钮开启
    public static final int SWITCH_ON = 1;
    //按钮未定义
    public static final int SWITCH_UNDEFINED = SWITCH_OFF - 1;

    /**
     * SOURCE retention means the compiler discards this annotation, so nothing can read it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchState {

    }

    /**
     * 播放过程中的状态
     */
    public enum PlayerState {
        /**
         * 出错
         */
        ERROR,
        /**
         * 空闲
         */
        IDLE,
        /**
         * 结束
         */
        END,
        /**
         * 初始化完成
         */
        INITIALIZED,
        /**
         * 正在准备
         */
        PREPARING,
        /**
         * 准备完成
         */
        PREPARED,
        /**
         * 将要执行播放
         */
        BEGIN_PLAY,
        /**
         * 渲染中
         */
        RENDER_STARTED,
        /**
         * gop播放中
         */
        GOP_STARTED,
        /**
         * 播放中
         */
        STARTED,
        /**
         * 暂停
         */
        PAUSED,
        /**
         * 播放结束
         */
        PLAYBACK_COMPLETED,
        /**
         * 停止
         */
        STOPPED,
        /**
         * 开始缓冲
         */
        BUFFERING_START,
        /**
         * 结束缓冲
         */
        BUFFERING_END,

    }

    /**
     * 播放过程中的CMD事件
     */
    public enum PlayCMD {
        /**
         * 打开播放器
         */
        OPEN,
        /**
         * 开始播放
         */
        START,
        /**
         * 暂停播放
         */
        PAUSE,
        /**
         * 停止播放
         */
        STOP,
        /**
         * seekto事件
         */
        SEEK,
    }

    /**
     * Enum ordinals follow declaration order, so inserting a constant shifts the ordinal of every
     * constant after it.
     */
    public enum PlayerType {
        MEDIA_PLAYER_ORI,
        MEDIA_PLAYER,
        EXO_PLAYER,
        IJK_PLAYER,
    }

    /**
     * Plain int codes rather than an enum: 0 is video and 1 is audio, and nothing here stops a
     * caller from passing any other int.
     */
    public static class MediaType {
        //VideoPlayer
        public static final int VIDEO_TYPE = 0;
        //MusicPlayer
        public static final int AUDIO_TYPE = 1;
    }

    /**
     * Integer codes run from 0 to 4, one per kind of caller.
     */
    public static class CallerType {
        //browser core
        public static final int BROWSER_CORE = 0;
        //browser app
        public static final int BROWSER_APP = 1;
        //video app
        public static final int VIDEO_APP = 2;

        public static final int QUICK_APP = 3;

        public static final int MUSIC_APP = 4;
    }

    /**
     * Codes start at 1, so 0 is not a defined source type.
     */
    public static class SourceType {
        public static final int DEFAULT = 1;
        public static final int LOCAL_PROXY_TYPE = 2;
    }

    /**
     * 缓冲区长度级别
     */
    public enum BufferLevelState {
        // unknow
        BUFFER_UNKNOWN,
        // 0 - minBufferUs
        BUFFER_LEVEL_LOW,
        // minBufferUs - maxBufferUs
        BUFFER_LEVEL_NORMAL,
        // > maxBufferUs
        BUFFER_LEVEL_HIGH
    }

}
