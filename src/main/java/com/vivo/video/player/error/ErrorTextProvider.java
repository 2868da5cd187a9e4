/*
 * Converts an error code into the text shown to the user.
 */
package com.vivo.video.player.error;

public interface ErrorTextProvider {
    String getErrorText(String errInfo);
}
