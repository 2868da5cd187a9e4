/*
 * Maps a player error code string to a localized message through DisplayUtils. Several codes share
 * one message, and empty or unrecognized codes get the invalid-network message.
 */
package com.vivo.video.player.error;

import android.text.TextUtils;

import com.vivo.video.player.StringRes;

import app.util.DisplayUtils;

public class ErrorTextMapper implements ErrorTextProvider {
    @Override
    public String getErrorText(String errInfo) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException; null and "" both get the network message.
        if(TextUtils.isEmpty(errInfo)) {
            return DisplayUtils.getString(StringRes.player_error_text_invalid_network);
        }

        String errorText;

        switch (errInfo) {
            case "401001":
            case "201602":
            case "30001":
                errorText = DisplayUtils.getString(StringRes.player_err_video_fetch_fail);
                break;
            // These codes get the no-retry variant of the fetch-failure text, unlike the group
            // just above.
            case "201601":
            case "206000":
            case "302200":
                errorText = DisplayUtils.getString(StringRes.player_err_video_fetch_fail_no_retry);
                break;
            case "203403":
                errorText = DisplayUtils.getString(StringRes.player_err_server_error);
                break;
            case "204200":
                errorText = DisplayUtils.getString(StringRes.player_err_video_load_fail);
                break;
            case "10001":
            case "10012":
                errorText = DisplayUtils.getString(StringRes.player_err_video_play_fail);
                break;
            case "205100":
                errorText = DisplayUtils.getString(StringRes.player_err_video_format_error);
                break;
            case "20000":
                errorText = DisplayUtils.getString(StringRes.player_err_video_missing);
            break;
            // Any code not listed, such as "999", lands here and gets the same message as empty
            // input.
            default:
                errorText = DisplayUtils.getString(StringRes.player_error_text_invalid_network);
                break;
        }
        return errorText;
    }
}
