/*
 * Gson-serializable audio/video start-up milestones for one play, from start of play through
 * sniffing, preparation, video and audio decoding, codec init and first frame, plus a format
 * unpack value. Every value is a string. The constructor sets all twelve fields to "-1", so a
 * milestone that is never recorded still appears in the JSON with that value instead of being left
 * out as null.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PlayerSdkAVBean {
    @SerializedName("start_play")
    public String startPlayTime;

    @SerializedName("sniff_start")
    public String sniffVideoStartTime;

    @SerializedName("sniff_end")
    public String sniffVideoEndTime;

    @SerializedName("on_prepared")
    public String onPreparedTime;

    @SerializedName("decode_v_start")
    public String decodeVideoStartTime;

    @SerializedName("decode_v_end")
    public String decodeVideoEndTime;

    @SerializedName("decode_a_start")
    public String decodeAudioStartTime;

    @SerializedName("decode_a_end")
    public String decodeAudioEndTime;

    @SerializedName("first_frame")
    public String firstFrameTime;

    @SerializedName("format_unpack")
    public String formatUnpack;

    @SerializedName("codec_init_start")
    public String codecInitStart;

    @SerializedName("codec_init_end")
    public String codecInitEnd;

    public PlayerSdkAVBean() {
        startPlayTime = "-1";
        sniffVideoStartTime = "-1";
        sniffVideoEndTime = "-1";
        onPreparedTime = "-1";
        decodeVideoStartTime = "-1";
        decodeVideoEndTime = "-1";
        decodeAudioStartTime = "-1";
        decodeAudioEndTime = "-1";
        firstFrameTime = "-1";
        formatUnpack = "-1";
        codecInitStart = "-1";
        codecInitEnd = "-1";
    }
}
