/*
 * An eagerly created, process-wide singleton that holds one container view and one controller, so
 * playback can move between screens without rebuilding the player. PlayerViewSwitcher stores both,
 * and callers read them back later. Both getters log when they return null.
 */
package com.vivo.video.player;

import e.b.c.a.log.Logger;

/**
 * 播放器资源管理类
 */
public class PlayerManager {

    private static PlayerManager instance = new PlayerManager();

    private PlayerContainerView sharedPlayerView;
    private PlayerController sharedController;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return instance;
    }

    public void setSharedPlayerView(PlayerContainerView view) {
        sharedPlayerView = view;
    }

    public PlayerContainerView getSharedPlayerView() {
        if (sharedPlayerView == null) {
            Logger.logWarn("PlayerManager", "getSharedPlayerView will return null 1 !");
            return null;
        }
        return sharedPlayerView;
    }

    public void setSharedController(PlayerController controller) {
        Logger.logInfo("PlayerManager", "pre instance = " + sharedController);
        sharedController = controller;
    }

    public PlayerController getSharedController() {
        if (sharedController != null) {
            // A controller that reports itself released is treated as absent and null is returned,
            // although the reference is still kept.
            if (!sharedController.isReleased()) {
                Logger.logInfo("PlayerManager", "getPlayerControllerToShare: " + sharedController);
                return sharedController;
            }
            Logger.logWarn("PlayerManager", "getSharedPlayerController: controller is released ! controller : " + sharedController);
        }
        Logger.logWarn("PlayerManager", "getSharedPlayerController will return null !");
        return null;
    }

}
