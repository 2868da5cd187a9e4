/*
 * Runnable that opens a video edit page through a deep link carrying the video path. The page is
 * started only when some activity resolves the link.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.content.Intent;
import android.net.Uri;

import e.b.c.a.log.Logger;

import java.net.URISyntaxException;

class VideoEditorLauncher implements Runnable {
    final LocalFullScreenPlayControlView view;
    final String videoPath;

    VideoEditorLauncher(LocalFullScreenPlayControlView localFullScreenPlayControlView, String str) {
        this.view = localFullScreenPlayControlView;
        this.videoPath = str;
    }

    @Override
    public void run() {
        // The path is encoded before being inserted into the query.
        String format = String.format("ugcvideo://ugc_edit_page?edit_video_path=%s&edit_page_type=1", Uri.encode(videoPath, "/"));
        try {
            // For "/sdcard/My Clip.mp4" the query value becomes "/sdcard/My%20Clip.mp4", because
            // slashes are left unencoded.
            Intent parseUri = Intent.parseUri(format, 1);
            parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
            // Adding the browsable category and clearing the component and selector limits
            // resolution to activities that match the link itself.
            parseUri.setComponent(null);
            parseUri.setSelector(null);
            // The activity is launched only when resolveActivity finds a target, which avoids
            // ActivityNotFoundException; otherwise nothing happens. A malformed link is logged and
            // nothing is launched.
            if (this.view.mActivity.getPackageManager().resolveActivity(parseUri, 0) != null) {
                this.view.mActivity.startActivity(parseUri);
                this.view.mActivity.overridePendingTransition(0, 0);
            }
        } catch (URISyntaxException e) {
            Logger.logErrorWithThrowable("LocalVideoControlView", "URISyntaxException", e);
        }
    }
}
