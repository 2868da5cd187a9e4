/*
 * No-op default for onReceiveDlnaUrlError that ignores the listener and every error detail passed
 * in.
 */
package com.vivo.playengine.engine.listener;

/**
 * {@link OnReceiveUrlListener} 的工具类
 *
 */
public final class OnReceiveUrlListenerDefaults {

    static public void onReceiveDlnaUrlError(OnReceiveUrlListener onReceiveUrlListener, String playFileName, String errorInfoMain, String errorInfoSub, String errorMsg, String cid, boolean isLive) {

    }
}
