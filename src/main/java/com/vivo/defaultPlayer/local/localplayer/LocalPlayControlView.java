/*
 * Local play control view built on the full-screen control view, passing false as the base
 * constructor's third argument. It selects the IJK_PLAYER player type and supplies a
 * LocalLoadingView, so loading shows no speed text. The one-argument constructor delegates with a
 * null attribute set.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.video.player.PlayerType;
import com.vivo.video.player.view.PlayerLoadingView;

public class LocalPlayControlView extends LocalFullScreenPlayControlView {
    public LocalPlayControlView(Context context) {
        this(context, null);
    }

    public LocalPlayControlView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, false);
    }

    @Override
    protected PlayerType getPlayerType() {
        return PlayerType.IJK_PLAYER;
    }

    @Override
    protected PlayerLoadingView createLoadingView() {
        return new LocalLoadingView(getContext());
    }
}
