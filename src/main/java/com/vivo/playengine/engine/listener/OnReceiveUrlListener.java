/*
 * Callbacks for a received proxy URL with its decoded URL, host and HTTPS flag, for a received
 * DLNA URL, and for a DLNA URL failure.
 */
package com.vivo.playengine.engine.listener;

/**
 * 数据源设置完毕监听器
 * <p><p>
 *
 */
public interface OnReceiveUrlListener {

    void onReceiveUrl( boolean isHttps, String proxyUrl, String decodeUrl, String proxyHost );

    /**
     * 接收播放 Url.
     */
    void onReceiveUrl(String dlnaUrl);

    /**
     * DLNA 播放地址获取失败回调
     */
    void onReceiveDlnaUrlError(String playFileName, String errorInfoMain, String errorInfoSub, String errorMsg, String cid, boolean isLive);
}
