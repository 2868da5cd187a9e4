/*
 * Builds player wrappers for the two united types. PLAYER_DEFAULT creates a fresh UnitedPlayer
 * inside a RealPlayer on every call, and its PlayerParams depend on useCache and work-thread mode.
 * PLAYER_SINGLE reuses SDK players from a small static slot array, fills empty slots lazily and
 * moves through the slots in turn. Each call still returns a new SingleRealPlayerSdk around the
 * slot's player. Any other type returns null.
 */
package com.vivo.video.player.realsdk;

import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.video.player.utils.VideoUtils;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import app.util.PerfLogger;

/**
 *  创建播放器实例
 *
 */

public class PlayerFactory {

    private static final String TAG = "RealPlayerFactory";
    public final static int PLAYER_DEFAULT = 0;
    public final static int PLAYER_SINGLE = 1;

    /**
     * Created on the first PLAYER_SINGLE call and kept for the whole process. A slot stays null
     * until it is first used or after a failed build.
     */
    private static UnitedPlayer[] players;
    /**
     * The slot the next PLAYER_SINGLE call will use. It is always below players.length.
     */
    private static int index;
    private static boolean cacheEnabled;

    public static AbstractPlayer createPlayer(int playerType, boolean useCache, PlayerOptions options) {
        if (playerType == PLAYER_DEFAULT) {
            // The cache path always creates params, with custom load control on and the proxy not
            // disabled. Work-thread mode is added when VideoUtils asks for it.
            if (useCache) {
                PerfLogger.logAll("RealPlayer -> create -> useCache");
                Logger.debugLog(TAG, "live RealPlayer PLAYER_DEFAULT");
                PlayerParams params = new PlayerParams();
                boolean runInWorkThread = VideoUtils.isPlayInWorkThread();
                if (runInWorkThread) {
                    Logger.logInfo(TAG, "[isRunInWorkThread]:" + runInWorkThread);
                    params.setRunInWorkThread(true);
                }

                UnitedPlayer player = null;
                try {
                    params.setUseCustomLoadControl(true);
                    params.setDisableProxy(false);
                    player = new UnitedPlayer(GlobalContext.getContext(), params);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                // If the UnitedPlayer constructor throws, the exception is logged and RealPlayer
                // gets null, which PlayerStateQueries.isRelease reports as released.
                return new RealPlayer(player);
            } else {
                Logger.debugLog(TAG, "live RealPlayer PLAYER_DEFAULT");
                // Params stay null unless work-thread mode is on. Only then can options turn on
                // custom load control.
                PlayerParams params = null;
                boolean runInWorkThread = VideoUtils.isPlayInWorkThread();
                if (runInWorkThread) {
                    params = new PlayerParams();
                    Logger.logInfo(TAG, "[isRunInWorkThread]:" + runInWorkThread);
                    params.setRunInWorkThread(true);
                    if (options != null && options.isUseCustomLoadControl()) {
                        params.setUseCustomLoadControl(true);
                    }
                }
                UnitedPlayer player = null;
                try {
                    player = new UnitedPlayer(GlobalContext.getContext(), params);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return new RealPlayer(player);
            }
        } else if (playerType == PLAYER_SINGLE) {
            Logger.debugLog(TAG, "live RealPlayer PLAYER_SINGLE");
            UnitedPlayer player = null;
            int need = 1;
            // The array size is fixed on the first call: 2 slots if cacheEnabled is true then,
            // otherwise 1. Later changes to cacheEnabled do not resize it.
            if (players == null) {
                need = isCacheEnabled() ? 2 : 1;
                players = new UnitedPlayer[need];
            }
            int pos = index;
            player = players[pos];
            // Builds a ProxyUnitedPlayer only for an empty slot. If the build fails, null is
            // stored, so the next visit to this slot tries again.
            if (player == null) {
                long bTime = System.currentTimeMillis();
                UnitedPlayer unitedPlayer = null;
                try {
                    PlayerParams params = new PlayerParams();
                    params.setUseCustomLoadControl(true);
                    params.setRunInWorkThread(true);
                    params.setCheckSurfaceTexture(true);
                    params.setDisableProxy(false);
                    unitedPlayer = new ProxyUnitedPlayer(GlobalContext.getContext(), params);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                long eTime = System.currentTimeMillis();
                player = unitedPlayer;
                players[pos] = player;
                Logger.logInfo(TAG, "build player cost time: " + (eTime - bTime) + " ms");
            }

            // Round robin: with 2 slots the index goes 0, 1, 0, and so on; with 1 slot it stays 0.
            index = (index + 1) % players.length;
            // Wrappers made from the same slot share one SDK player. With 2 slots, the first and
            // third calls wrap the same UnitedPlayer.
            SingleRealPlayerSdk realPlayerSdk = new SingleRealPlayerSdk(player);
            return realPlayerSdk;
        }

        // Reached for any type other than PLAYER_DEFAULT or PLAYER_SINGLE.
        return null;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static void releasePlayer(UnitedPlayer player) {
    }

    public static void logMessage(String msg) {
    }
}
