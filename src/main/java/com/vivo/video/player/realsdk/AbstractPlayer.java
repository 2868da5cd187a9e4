/*
 * The base for player wrappers, plus static factory methods that pick a concrete player from a
 * PlayerType. The united types go through PlayerFactory. IJK_PLAYER and the MediaPlayer fallback
 * wrap a UnitedPlayer in RealPlayer. Any other type is first looked up in PlayerRegistry. The last
 * chosen type is kept in a static shared by all instances. Duration, release and completion
 * queries are delegated to PlayerStateQueries.
 */
package com.vivo.video.player.realsdk;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.video.player.PlayerType;
import com.vivo.video.player.provider.PlayerRegistry;

import app.core.GlobalContext;

/**
 * 播放器抽象基类
 */
public abstract class AbstractPlayer implements PlayerApi {

    /**
     * Overwritten by every create call, so it holds the type of the most recent creation, not this
     * instance's type.
     */
    protected static PlayerType currentType;
    public AbstractPlayer self = this;

    public abstract PlayerType getPlayerType();

    /**
     * Same as create with useCache false and null options.
     */
    public static AbstractPlayer create(PlayerType playerType) {
        return create(playerType, false);
    }

    //创建联合类型播放器
    private static AbstractPlayer createUnited(
            PlayerType playerType, boolean useCache, PlayerOptions options) {
        //将播放类型转换成对应的播放类型

        int type = playerType == PlayerType.SINGLE_UNITED_PLAYER
                ? PlayerFactory.PLAYER_SINGLE : PlayerFactory.PLAYER_DEFAULT;
        // SINGLE_UNITED_PLAYER maps to PLAYER_SINGLE and UNITED_PLAYER maps to PLAYER_DEFAULT.
        // useCache and options pass through unchanged.
        return PlayerFactory.createPlayer(type, useCache, options);
    }

    //创建MediaPlayer类型播放器
    private static AbstractPlayer createMediaPlayer() {
        // Builds a MEDIA_PLAYER-type UnitedPlayer with the application context and no
        // PlayerParams.
        RealPlayer mediaPlayer = new RealPlayer(
                new UnitedPlayer(GlobalContext.getContext(), Constants.PlayerType.MEDIA_PLAYER));
        return mediaPlayer;
    }

    public static AbstractPlayer create(PlayerType playerType, boolean useCache) {
        return create(playerType, useCache, null);
    }

    //通过playerType来创建具体的播放器
    public static AbstractPlayer create(PlayerType playerType, boolean useCache, PlayerOptions options) {
        // Set before the switch runs, so it is also recorded when the registry supplies the
        // player.
        currentType = playerType;
        // A null playerType throws NullPointerException here, because the switch is on an enum.
        switch (playerType) {
            case UNITED_PLAYER:
            case SINGLE_UNITED_PLAYER:
                return createUnited(playerType, useCache, options);
            case IJK_PLAYER:
                return createIjkPlayer();
            default:
                // A registered player takes priority. The MediaPlayer-based RealPlayer is used
                // only when the registry returns null.
                AbstractPlayer player = PlayerRegistry.getInstance().getPlayer(playerType);
                return player != null ? player : createMediaPlayer();
        }
    }

    public static AbstractPlayer createIjkPlayer() {
        PlayerParams params = new PlayerParams();
        // Accurate seek is enabled only for the IJK player. The MediaPlayer path passes no params.
        params.setEnableAccurateSeek(true);
        AbstractPlayer ijkPlayer = new RealPlayer(new UnitedPlayer(GlobalContext.getContext(), Constants.PlayerType.IJK_PLAYER, params));
        return ijkPlayer;
    }


    /**
     * Recent download speed in bytes per second; 0 when the player does not measure it.
     */
    public long getNetSpeed() {
        return 0;
    }

    @Override
    public int getRealDuration() {
        // These four queries delegate to PlayerStateQueries.
        return PlayerStateQueries.getRealDuration(this);
    }

    /**
     * For RealPlayer and SingleRealPlayerSdk, release is detected by their player field being
     * null.
     */
    @Override
    public boolean isRelease() {
        return PlayerStateQueries.isRelease(this);
    }

    @Override
    public boolean isPlayCompleted() {
        return PlayerStateQueries.isPlayCompleted(this);
    }

    @Override
    public boolean checkPlayCompleted(int position) {
        return PlayerStateQueries.checkPlayCompleted(this, position);
    }

}
