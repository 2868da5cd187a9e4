/*
 * Callback delivering Android TimedText data together with the player that produced it.
 */
package com.vivo.playengine.engine.listener;

import android.media.TimedText;

import com.vivo.playengine.engine.IRealPlayer;

/**
 * 文本监听器
 * <p><p>
 *
 */
public interface OnPlayerTimedTextListener {

    void onTimedText(IRealPlayer player, TimedText timedText);
}
