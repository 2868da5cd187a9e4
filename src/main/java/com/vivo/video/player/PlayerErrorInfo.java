/*
 * Pairs a player error type with an optional extra message.
 */
package com.vivo.video.player;

public class PlayerErrorInfo {
    public String extraMessage;
    public PlayerErrorType errorType;

    public PlayerErrorInfo(PlayerErrorType errorType) {
        this.errorType = errorType;
    }
}
