/*
 * Process-wide holder of the latest error text shown to the user. updateErrorText turns a code
 * into text through the pluggable ErrorTextProvider, and getErrorText returns that cached text
 * until the next update or provider change.
 */
package com.vivo.video.player.error;

public class ErrorTextManager {
    private ErrorTextProvider provider;
    private String errorText;
    private ErrorTextManager(){}
    public static ErrorTextManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setErrorTextProvider(ErrorTextProvider provider) {
        this.errorText = null;
        this.provider = provider;
    }

    public void updateErrorText(String errInfo) {
        // Cleared first so that, with no provider set, getErrorText returns null instead of text
        // left over from an earlier code.
        this.errorText = null;
        if(null != provider) {
            this.errorText = provider.getErrorText(errInfo);
        }
    }

    public String getErrorText() {
        return errorText;
    }

    private static final class InstanceHolder {
        private static final ErrorTextManager INSTANCE = new ErrorTextManager();
    }
}
