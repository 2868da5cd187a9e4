/*
 * Loading view for local playback that hides the base view's speed text once the base setup has
 * run and returns false from canShowSpeed, so no speed text is shown.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.content.Context;
import android.view.View;

import com.vivo.video.player.view.PlayerLoadingView;

public class LocalLoadingView extends PlayerLoadingView {
    public LocalLoadingView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        this.speedText.setVisibility(View.GONE);
    }

    @Override
    protected boolean canShowSpeed() {
        return false;
    }
}
