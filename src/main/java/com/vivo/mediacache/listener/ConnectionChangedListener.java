/*
 * Callback interface delivering connection state changes as a map of integer codes.
 */
package com.vivo.mediacache.listener;

import java.util.Map;

public interface ConnectionChangedListener {

    /**
     * 连接状态变化回调
     *
     * @param listenerData 连接返回码的map集合
     */
    void onConnectionChanged(Map<String, Integer> listenerData);
}
