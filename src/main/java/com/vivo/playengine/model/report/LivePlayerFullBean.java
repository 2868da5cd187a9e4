/*
 * Gson-serializable record of one live stream start-up. It holds a success flag, timing points
 * from init through DNS, TCP, HTTP, input opening, stream probing, codec preparation, first
 * decoded audio and video and render start, plus room, request id, error text and page source.
 * @Keep keeps shrinkers from renaming the class, and each @SerializedName fixes the JSON key
 * whatever the field is called.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LivePlayerFullBean {
    /**
     * The success flag is a string, not a boolean, so readers get whatever text was assigned.
     */
    @SerializedName("is_success")
    public String mIsSuccess;

    @SerializedName("init_time")
    public long mInitTime;

    @SerializedName("dns_open_time")
    public long mDnsOpenTime;

    @SerializedName("dns_finish_time")
    public long mDnsFinishedTime;

    @SerializedName("tcp_open_time")
    public long mTcpOpenTime;

    @SerializedName("tcp_finish_time")
    public long mTcpFinishedTime;

    @SerializedName("http_open_time")
    public long mHttpOpenTime;

    @SerializedName("http_finish_time")
    public long mHttpFinishedTime;

    @SerializedName("open_input_time")
    public long mOpenInputTime;

    @SerializedName("find_stream_info_time")
    public long mFindStreamInfoTime;

    /**
     * The JSON key is written as code_prepared_time, and consumers of the JSON must use that exact
     * key.
     */
    @SerializedName("code_prepared_time")
    public long mCodecPreparedTime;

    @SerializedName("audio_decoded_time")
    public long mAudioDecodedTime;

    @SerializedName("video_decoded_time")
    public long mVideoDecodedTime;

    @SerializedName("render_started_time")
    public long mRenderStartedTime;

    @SerializedName("live_start_pull_time")
    public long mLiveStartPullTime;

    @SerializedName("live_prepared_time")
    public long mLivePreparedTime;

    @SerializedName("live_preparing_time")
    public long mLivePreparingTime;

    @SerializedName("roomId")
    public String mRoomId;

    @SerializedName("real_req_id")
    public String mRealReqId;

    @SerializedName("error_info")
    public String mErrorInfo;

    @SerializedName("live_page_source")
    public String mLivePageSource;

    /**
     * Multi-line debug dump covering the timings and error text; it leaves out the success flag,
     * room, request id and page source.
     */
    @Override
    public String toString() {
        return  "{\n" +
                " mInitTime: " + mInitTime + "\n" +
                " mDnsOpenTime: " + mDnsOpenTime + "\n" +
                " mDnsFinishedTime: " + mDnsFinishedTime + "\n" +
                " mTcpOpenTime: " + mTcpOpenTime + "\n" +
                " mTcpFinishedTime: " + mTcpFinishedTime + "\n" +
                " mHttpOpenTime: " + mHttpOpenTime + "\n" +
                " mHttpFinishedTime: " + mHttpFinishedTime + "\n" +
                " mOpenInputTime: " + mOpenInputTime + "\n" +
                " mFindStreamInfoTime: " + mFindStreamInfoTime + "\n" +
                " mCodecPreparedTime: " + mCodecPreparedTime + "\n" +
                " mAudioDecodedTime: " + mAudioDecodedTime + "\n" +
                " mVideoDecodedTime: " + mVideoDecodedTime + "\n" +
                " mRenderStartedTime: " + mRenderStartedTime + "\n" +
                " mLiveStartPullTime: " + mLiveStartPullTime + "\n" +
                " mLivePreparedTime: " + mLivePreparedTime + "\n" +
                " mLivePreparingTime: " + mLivePreparingTime + "\n" +
                " mErrorInfo: " + mErrorInfo + "\n" +
                "}";
    }
}
