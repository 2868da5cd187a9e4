/*
 * Routes a network-permission answer to the player activity: allowing starts playback through
 * initPlayback, and denying finishes the activity. Both paths use the activity given at
 * construction and ignore the FragmentActivity passed in.
 */
package com.vivo.defaultPlayer.local.localplayer;

import androidx.fragment.app.FragmentActivity;

import app.permission.network.NetworkPermissionCallback;

class LocalPlayerCallback implements NetworkPermissionCallback {
    final LocalBasePlayerActivity activity;

    LocalPlayerCallback(LocalBasePlayerActivity localBasePlayerActivity) {
        this.activity = localBasePlayerActivity;
    }

    @Override
    public void onAllowed(FragmentActivity fragmentActivity) {
        this.activity.initPlayback();
    }

    @Override
    public void onDenied(FragmentActivity fragmentActivity) {
        this.activity.finish();
    }
}
