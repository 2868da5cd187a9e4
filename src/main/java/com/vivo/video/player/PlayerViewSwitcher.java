/*
 * Moves one playing container view between screens, such as into landscape. It parks the view and
 * its controller in PlayerManager and later re-parents the view. shareToLandscape acts only when
 * the view already holds a player, and it begins the view's screen switch before storing.
 * saveSharedPlayer stores both without that check.
 */
package com.vivo.video.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.playersdk.ui.VivoPlayerView;

import e.b.c.a.log.Logger;
import app.util.ViewUtils;

/**
 * 在播放器之间转移播放视图
 */
public class PlayerViewSwitcher {

    public static void shareToLandscape(PlayerContainerView containerView, PlayerController controller) {
        if (containerView != null && controller != null) {
            VivoPlayerView playerView = containerView.getUnitedPlayerView();
            if (playerView != null && playerView.getPlayer() != null) {
                Logger.debugLogFormat("for_landscape", "setPlayerViewToShare: ", containerView, "--", controller);
                playerView.beginSwitchScreen();
                PlayerManager.getInstance().setSharedPlayerView(containerView);

                PlayerManager.getInstance().setSharedController(controller);
            }
        }
    }

    public static void saveSharedPlayer(PlayerContainerView containerView, PlayerController controller) {
        if (containerView != null && controller != null) {
            PlayerManager.getInstance().setSharedPlayerView(containerView);
            PlayerManager.getInstance().setSharedController(controller);
        }
    }

    public static void inflatePlayerView(ViewGroup parentView, PlayerContainerView contentView) {
        Logger.debugLogFormat("for_landscape", "inflatePlayerView", contentView.getParent());
        // A view can have only one parent, so it is detached first. It is added at index 0 so it
        // is drawn beneath the parent's other children, filling the parent.
        ViewUtils.removeFromParent(contentView);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parentView.addView(contentView, 0);
    }

}
