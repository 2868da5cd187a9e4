/*
 * Handles a player error during local playback. It returns at once if the activity is finishing,
 * shows a toast chosen by the error code, and finishes the activity when the current bean cannot
 * be checked as playable. A null URI leaves the activity open and reports the error under a
 * placeholder URI. Otherwise the activity finishes without a transition animation and the error is
 * reported. reportError sends the file's extension and a failure reason to the event tracker.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.app.Activity;
import android.net.Uri;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.local.util.FileUtils;
import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerController;
import com.vivo.video.player.PlayerListener;
import com.vivo.video.player.PlayerModel;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.player.error.ErrorHandler;

import e.b.c.a.log.Logger;
import app.util.EventTracker;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.util.HashMap;

public class LocalErrorHandler implements ErrorHandler {
    private Activity activity;

    public LocalErrorHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleError(String errorCode, PlayerController playerController, PlayerListener playerListener) {
        if (this.activity != null) {
            if (this.activity.isFinishing()) {
                return;
            }
        }
        showError(errorCode);
        // When canPlay is false the activity finishes and no report is sent.
        if (!canPlay(playerController)) {
            this.activity.finish();
            return;
        }
        Uri uri = playerController.getPlayerBeanStore().getPlayerBean().videoUri;
        // A null URI shows a second not-supported toast after the one from showError, and the
        // error is reported under a fixed placeholder URI instead of finishing the activity.
        if (uri == null) {
            Logger.debugLog("LocalErrorHandler", "not support1");
            ToastUtils.showResource(R.string.player_movieview_notsupport);
            reportError(errorCode, Uri.parse("empty_video_uri"));
            return;
        }
        // Zero animations close the activity without a transition, and the report is sent after
        // finish has been requested.
        this.activity.overridePendingTransition(0, 0);
        this.activity.finish();
        reportError(errorCode, uri);
    }

    public void reportError(String errorCode, Uri uri) {
        // Blank codes and null URIs are ignored, so nothing is tracked for them.
        if (StringUtils.isBlank(errorCode) || uri == null) {
            return;
        }
        String filePath = VideoUtils.getFilePathFromUri(uri);
        Logger.logInfo("LocalErrorHandler", "reportError:" + errorCode + ",url:" + filePath);
        String extension;
        // The extension is the text after the last dot. "/sdcard/a.mp4" gives "mp4", while
        // "/sdcard/a" (no dot) and "/sdcard/a." (trailing dot) both give "unknown".
        int lastIndexOf = filePath.lastIndexOf('.');
        if (lastIndexOf == -1 || lastIndexOf >= filePath.length() - 1) {
            extension = "unknown";
        } else {
            extension = filePath.substring(lastIndexOf + 1);
        }
        // "2" for a known playable format, "1" otherwise
        String failReason = (FileFilter.isVideoExtension(extension) || FileFilter.isM3u8(extension)) ? "2" : "1";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("fail_rea", failReason);
        hashMap.put("form", extension);

        EventTracker.trackDefaultEvent(hashMap);
    }

    /**
     * Returns true for an HTTP URI. Otherwise it returns true whenever making the playable URI,
     * parsing it and the file-existence call all complete without throwing. A null model, a null
     * bean or any exception gives false.
     */
    private boolean canPlay(PlayerController playerController) {
        PlayerModel playerBeanStore = playerController.getPlayerBeanStore();
        if (playerBeanStore != null) {
            PlayerBean playerBean = playerBeanStore.getPlayerBean();
            if (playerBean != null) {
                if (VideoUtils.isHttpUri(playerBean.videoUri)) {
                    return true;
                }
                String playableUri = VideoUtils.getPlayableUri(playerBean.videoUri);
                try {
                    Uri parse = Uri.parse(playableUri);
                    FileUtils.fileExists(parse.getPath());
                    return true;
                } catch (Exception unused) {
                }
            }
        }
        return false;
    }

    /**
     * Shows the not-supported toast and finishes the activity when one is set; handleError does
     * not call this method.
     */
    public void showNotSupported() {
        Logger.debugLog("LocalErrorHandler", "not support2");
        ToastUtils.showResource(R.string.player_movieview_notsupport);
        if (this.activity != null) {
            this.activity.finish();
        }
    }

    /**
     * code must be non-null, because equals is called on it.
     */
    protected void showError(String code) {
        // Only code "10012" gets the damaged-file message; every other code gets not-supported.
        boolean isDamaged = code.equals("10012");
        if (!isDamaged) {
            Logger.debugLog("LocalErrorHandler", "not support3");
            ToastUtils.showResource(R.string.player_movieview_notsupport);
        } else {
            ToastUtils.showResource(R.string.videoplayer_movieview_damaged);
        }
    }
}
