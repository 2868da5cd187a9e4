/*
 * Error callbacks taking either the player with an ErrorInfo, or an error string with the play
 * model.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.model.IPlayModel;

/**
 * 播放错误监听器
 * <p><p>
 *
 */
public interface OnPlayerErrorListener {

    void onError(IRealPlayer realPlayer, ErrorInfo errorInfo);

    void onError(String error, IPlayModel playModel);
}
