/*
 * Handles a player error by storing its text in the shared ErrorTextManager and reporting
 * ERROR_NETWORK_UNAVAILABLE to the listener, whatever the code. Constructing the handler installs
 * ErrorTextMapper as the manager's provider. When the controller has a player bean store,
 * handleError first calls handlePlayError with preload code -1, which forwards to
 * handlePlayErrorDetail with no exception text and a false flag.
 */
package com.vivo.video.player.error;

import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerController;
import com.vivo.video.player.PlayerErrorInfo;
import com.vivo.video.player.PlayerErrorType;
import com.vivo.video.player.PlayerListener;

public class NetworkErrorHandler implements ErrorHandler {

    /**
     * Each construction replaces the process-wide provider and clears any cached text.
     */
    public NetworkErrorHandler() {
        ErrorTextManager.getInstance().setErrorTextProvider(new ErrorTextMapper());
    }

    /**
     * videoInfo must be non-null, because the switch below throws NullPointerException on a null
     * String.
     */
    @Override
    public void handleError(String videoInfo, PlayerController mPlayerController, PlayerListener mPlayerListener) {
        PlayerBean data = mPlayerController.getPlayerBean();
        // all listed error codes currently share the same handling
        switch (videoInfo) {
            case "10001":
            case "10012":
            case "10013":
            case "10014":
            case "10015":
            case "10017":
            case "20000":
            default:
                break;
        }
        if (mPlayerController.getPlayerBeanStore() == null) {
            // The text is updated before onError, so a listener that reads ErrorTextManager inside
            // onError sees the text for this code.
            ErrorTextManager.getInstance().updateErrorText(videoInfo);
            mPlayerListener.onError(new PlayerErrorInfo(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
        } else {
            handlePlayError(data, videoInfo, mPlayerController, -1);
            ErrorTextManager.getInstance().updateErrorText(videoInfo);
            mPlayerListener.onError(new PlayerErrorInfo(PlayerErrorType.ERROR_NETWORK_UNAVAILABLE));
        }
    }

    public static void handlePlayError(PlayerBean data, String errInfo, PlayerController playerController, int preloadHitCode){

        handlePlayErrorDetail(data, errInfo, playerController, preloadHitCode, null, false);
    }

    public static void handlePlayErrorDetail(PlayerBean data, String errInfo, PlayerController playerController, int preloadHitCode, String ex, boolean extraFlag) {
        // A null bean or a null controller ends the call with no effect.
        if(data == null || playerController == null) {
            return;
        }
        playerController.getRetryLimit();
    }


}
