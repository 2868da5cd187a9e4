/*
 * Holds one player session's report. The annotated public fields are what Gson writes to JSON
 * under their serialized names, and the transient fields are working data that Gson skips.
 * transformShowInfo flattens the bean into an ordered string map for display: the proxy flag, the
 * cache size, the preload flag, two durations taken from the state list, then the AV, proxy,
 * network and state entries under prefixed keys. copyFromCacheData takes the network list, proxy
 * bean and error list from another instance, but keeps this instance's proxyStartPlay.
 */
package com.vivo.playengine.model.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.vivo.playengine.engine.util.base.JsonUtils;
import com.vivo.playengine.engine.util.base.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class SinglePlayerFullBean {
    public static final String DEFAULT_STRING = "-1";

    /**
     * These four state names are matched against PlayerStateBean.state in getCostTimes; BEGIN_PLAY
     * and STARTED both count as the start-play moment.
     */
    private static final String STARTED = "STARTED";
    private static final String BEGIN_PLAY = "BEGIN_PLAY";
    private static final String CALL_START_PLAY = "CALL_START_PLAY";
    private static final String RENDER_STARTED = "RENDER_STARTED";

    @SerializedName("file_id")
    public String videoDetailId;//# 视频id
    @SerializedName("private_trace_id")
    public String traceId;//# 追踪id
    @SerializedName("is_preload")
    public boolean isPreload;//是否是预加载
    @SerializedName("is_play")
    public int isPlay;//是否播放
    @SerializedName("content_id")
    public String contentId;//# 内容id
    @SerializedName("c_codec")
    public String cVideoFormat;//# 视频编码格式
    @SerializedName("c_fps")
    public int cFps;//# 帧率
    @SerializedName("c_width")
    public int cWidth;//# 宽
    @SerializedName("c_height")
    public int cHeight;//# 高
    @SerializedName("c_bitrate")
    public float cBitrate;//# 码率
    @SerializedName("use_proxy")
    public String useProxy;//是否使用代理
    @SerializedName("cache_size_when_open")
    public long cacheSizeWhenOpen;//播放缓存大小
    @SerializedName("position")
    public int position;//播放的对应的位置
    @SerializedName("err_msgs")
    public String errMsg;//错误信息

    @SerializedName("network_info")
    public String netwokInfo;//网络信息
    @SerializedName("av_info")
    public String avInfo;//音视频信息
    @SerializedName("proxy_info")
    public String proxyInfo;//代理信息
    @SerializedName("state_info")
    public String stateInfo;//状态信息
    @SerializedName("caton_count_1s")
    public int catonCount1s;                               //卡顿次数(1s)
    @SerializedName("caton_time_1s")//卡顿时间(1s)
    public int catonTime1s;
    @SerializedName("caton_count_noseek_1s")//非seek卡顿次数(1s)
    public int catonCountNoSeek1s;
    @SerializedName("caton_time_noseek_1s")//非seek卡顿时间(1s)
    public int catonTimeNoSeek1s;
    @SerializedName("caton_count_seek_1s")//seek卡顿次数(1s)
    public int catonCountSeek1s;
    @SerializedName("caton_time_seek_1s")//seek卡顿时间(1s)
    public int catonTimeSeek1s;
    @SerializedName("caton_count_replay_1s")//重播卡顿次数(1s)
    public int catonCountReplay1s;
    @SerializedName("caton_time_replay_1s")//重播卡顿时间(1s)
    public int catonTimeReplay1s;
    @SerializedName("leave_duration")//离开时时长
    public long leaveDuration;
    @SerializedName("first_render_time")//首帧耗时
    public long firstRenderTime;
    @SerializedName("is_exit")//app是否退出
    public boolean isExit = false;

    /**
     * Gson skips transient fields, so these objects only reach the JSON report if their content is
     * written into the string fields above, such as network_info or av_info.
     */
    public transient List<PlayerSdkNetworkBean> playSDKNetworkBeans = new ArrayList<>();       //网络信息
    public transient PlayerSdkAVBean playerSdkAVBean = new PlayerSdkAVBean();                //音视频信息
    public transient String cAudioFormat;                                                    //音频格式
    public transient float bitrate;                                                          //码率
    public transient int replaceSurfaceCount;                                                //改变Surface次数
    public transient int finalFail;                                                          //是否最终播放失败
    public transient long firstStartPlayTime;                                                   //第一次请求播放时间
    public transient int startCurrentPosition;                                               //起播时获取的播放位置
    public transient List<String> errorMsgs = new ArrayList<>();
    public transient PlayerSdkProxyBean playerSdkProxyBean = new PlayerSdkProxyBean();       //代理信息
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so getCostTimes and transformListBean can
     * walk the states while another thread appends one.
     */
    public transient List<PlayerStateBean> playerSdkStateBeans = new CopyOnWriteArrayList<>();
    public transient boolean isPlayCompleted;                      //是否播放完成
    public transient long prepareAsyncTime;                        //prepareAsync执行时间

    /**
     * Returns {call-to-first-render, call-to-start-play} in the units of receiveStateTime. Only
     * the first occurrence of each state counts, and -1 marks a time that was not found, so a real
     * time of -1 reads as unset. Example: CALL_START_PLAY at 1000, STARTED at 1200, RENDER_STARTED
     * at 1350 gives {350, 200}. With no CALL_START_PLAY both results stay -1, even if the other
     * states are present.
     */
    private long[] getCostTimes(List<PlayerStateBean> stateBeans){
        long[] startTimes={-1,-1,-1};
        for (PlayerStateBean stateBean : stateBeans) {
            if (CALL_START_PLAY.equals(stateBean.state)){
                if (startTimes[0]==-1){
                    startTimes[0]= NumberUtils.getLong(stateBean.receiveStateTime);
                }
            }else if (RENDER_STARTED.equals(stateBean.state)){
                if (startTimes[1]==-1){
                    startTimes[1]= NumberUtils.getLong(stateBean.receiveStateTime);
                }
            }else if (BEGIN_PLAY.equals(stateBean.state) || STARTED.equals(stateBean.state)){
                if (startTimes[2]==-1){
                    startTimes[2]= NumberUtils.getLong(stateBean.receiveStateTime);
                }
            }
        }

        long[] costTimes={-1,-1};
        if (startTimes[0]==-1){
            return costTimes;
        }
        if (startTimes[1]!=-1){
            costTimes[0]=startTimes[1]-startTimes[0];
        }
        if (startTimes[2]!=-1){
            costTimes[1]=startTimes[2]-startTimes[0];
        }
        return costTimes;
    }

    /**
     * A state bean becomes a single entry, for example key -> "STARTED=1200". Any other object is
     * turned into a map by JsonUtils.toMap, and each of its fields is stored under key plus the
     * field name. The raw Map cast lets those values go in without being converted to String.
     */
    private void transformBean(String key,Object o,Map<String,String> record) {
        if (o instanceof PlayerStateBean) {
            PlayerStateBean b=(PlayerStateBean) o;
            record.put(key,b.state+"="+b.receiveStateTime);
        } else {
            Map<String, Object> tempM = JsonUtils.toMap(o);
            for (Map.Entry<String, Object> entry : tempM.entrySet()) {
                ((Map) record).put(key+entry.getKey(),entry.getValue());
            }
        }
    }

    /**
     * Keys get a zero-based index, so the entries of a list read "State_Info_0_", "State_Info_1_"
     * and so on.
     */
    private void transformListBean(String head,List<?> list,Map<String,String> record){
        int i=0;
        for (Object o : list) {
            transformBean(head+(i++)+"_",o,record);
        }
    }

    /**
     * The list and bean references are shared with cacheFull, not copied, so later changes show in
     * both beans. proxyStartPlay is saved from the current proxy bean before the swap and written
     * into the incoming one, which also changes cacheFull's proxy bean. cacheFull and its proxy
     * bean must be non-null.
     */
    public void copyFromCacheData(SinglePlayerFullBean cacheFull) {
        this.playSDKNetworkBeans = cacheFull.playSDKNetworkBeans;
        PlayerSdkProxyBean backProxyBean = playerSdkProxyBean;
        this.playerSdkProxyBean = cacheFull.playerSdkProxyBean;
        this.playerSdkProxyBean.proxyStartPlay=backProxyBean.proxyStartPlay;
        this.errorMsgs = cacheFull.errorMsgs;
    }

    /**
     * LinkedHashMap keeps insertion order, so the display lists the summary rows first and the
     * detail sections after them. useProxy shows true only for "1"; null or any other value shows
     * false.
     */
    public Map<String, String> transformShowInfo(){
        Map<String,String> tempMap=new LinkedHashMap<>();

        tempMap.put("本地代理",String.valueOf("1".equals(useProxy)));
        tempMap.put("播放缓存大小",String.valueOf(cacheSizeWhenOpen));
        tempMap.put("双缓冲",String.valueOf(isPreload));
        // Index 0 is the first-frame duration and index 1 is the start-play duration; either may
        // be -1, giving "-1 ms".
        long[] costTimes = getCostTimes(playerSdkStateBeans);
        tempMap.put("首帧耗时",String.valueOf(costTimes[0])+" ms");
        tempMap.put("起播耗时",String.valueOf(costTimes[1])+" ms");

        transformBean("AV_Info_",playerSdkAVBean,tempMap);
        transformBean("ProxyInfo_Info_",playerSdkProxyBean,tempMap);
        transformListBean("Network_Info_",playSDKNetworkBeans,tempMap);
        transformListBean("State_Info_",playerSdkStateBeans,tempMap);

        return tempMap;
    }

}
