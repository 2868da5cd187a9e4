/*
 * Builds playback engines for a play context: each player type is looked up through a map of
 * managers, and anything unmatched falls back to a default manager. The united-player types share
 * one manager that hands out engines over a pool of two reusable UnitedDataPlayer instances, while
 * IJK and media-player types get a fresh UnitedPlayer on every call. prepareVideoPlayer uses the
 * pool to preload a URL on a player other than the one now playing, and getPrepareAsyncRealPlayer
 * later finds that preloaded engine again by its content id. The lifecycle callbacks apply pause,
 * resume and release to every pooled player.
 */
package com.vivo.playengine.engine;

import android.text.TextUtils;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.PlayComponentLifecycle;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

import java.util.HashMap;
import java.util.Map;

public class RealPlayerFactory implements PlayComponentLifecycle {
    private static final String TAG = "RealPlayerFactoryManager";
    /**
     * Slot of mPlayers that the next createUnitedPlayer call tries first; it wraps modulo the pool
     * length and goes back to 0 on destroy.
     */
    private int mIndex = 0;
    /**
     * Keyed by IPlayerType.uuid(), so the enum-based registrations are stored under the enum name.
     */
    private Map<String, RealPlayerManager> sRealPlayerManagerMap = new HashMap<String, RealPlayerManager>();
    private RealPlayerManager mDefaultManager;
    private UnitedPlayer []mPlayers;

    /**
     * Fallback key "default"; its null type means it can only be found through its uuid, and
     * lookups that match nothing else land here.
     */
    private static final IPlayerType DEFAULT_MANAGER = new IPlayerType() {
        @Override
        public PlayerType getType() {
            return null;
        }

        @Override
        public String uuid() {
            return "default";
        }
    };

    public RealPlayerFactory(PlayContext ctx) {

        RealPlayerManagerForUnitedPlayer unitedPlayerRealPlayerManager = new RealPlayerManagerForUnitedPlayer(ctx);
        registerRealPlayerManager(PlayerType.UNITED_PLAYER, unitedPlayerRealPlayerManager);
        registerRealPlayerManager(PlayerType.SINGLE_UNITED_PLAYER, unitedPlayerRealPlayerManager);
        RealPlayerManagerForPlayType manager = new RealPlayerManagerForPlayType(ctx);

        // Tries the manager registered through registerPlayerManagerForUnknowType first and uses
        // the play-type manager when that is unset or returns null; mDefaultManager is read on
        // each call, so a later registration still takes effect.
        RealPlayerManagerForPlayType finalDefalutManager = new RealPlayerManagerForPlayType(ctx) {
            @Override
            public IRealPlayer createPlayerEngine(IPlayerType type) {
                if(mDefaultManager != null) {
                    IRealPlayer player = mDefaultManager.createPlayerEngine(type);
                    if(player != null)
                        return player;
                }

                return manager.createPlayerEngine(type);
            }
        };

        registerRealPlayerManager(PlayerType.IJK_PLAYER, manager);
        registerRealPlayerManager(PlayerType.MEDIA_PLAYER, manager);
        registerRealPlayerManager(DEFAULT_MANAGER, finalDefalutManager);
    }

    /**
     * The exact uuid is tried first, then the enum name of getType(), then the default entry. An
     * IPlayerType with a custom uuid but type IJK_PLAYER therefore still resolves to the IJK
     * manager.
     */
    public RealPlayerManager getRealPlayerManagerByPlayerType(IPlayerType type) {
        RealPlayerManager manager = sRealPlayerManagerMap.get(type.uuid());
        if (manager != null) {
            return manager;
        }
        PlayerType type1 = type.getType();
        if(type1 != null) {
            manager = sRealPlayerManagerMap.get(type1.name());
        }

        if(manager != null) {
            return manager;
        }
        return sRealPlayerManagerMap.get(DEFAULT_MANAGER.uuid());
    }

    /**
     * Resolves the factory of the context registered for module and casts the created engine to
     * RealPlayer.
     */
    public static RealPlayer create(PlayerType type, String module) {
        PlayerTypeWrapper playerTypeWrapper = new PlayerTypeWrapper(type);
        RealPlayerManager manager = PlayContext.getCtxByModule(module).getRealPlayerFactory().getRealPlayerManagerByPlayerType(playerTypeWrapper);
        return (RealPlayer) manager.createPlayerEngine(playerTypeWrapper);
    }

    public static VivoVideoEngine prepareVideoPlayer(IPlayModel bean) {
        String playUrl = TextUtils.isEmpty(bean.address()) ? "" : bean.address();
        String currentPlayUrl = VivoVideoEngine.getCurrentPlayUrl();
        // Preloading is skipped when there is no URL or the URL is already playing.
        if (!TextUtils.isEmpty(playUrl) && !playUrl.equals(currentPlayUrl)) {

            RealPlayer engine = RealPlayerFactory.create(PlayerType.SINGLE_UNITED_PLAYER , bean.ctx().getModule());
            if(!(engine instanceof VivoVideoEngine))
                return null;
            UnitedPlayer currentPlayer = VivoVideoEngine.getCurrentPlayer();
            VivoVideoEngine videoEngine = (VivoVideoEngine) engine;
            UnitedPlayer curPrepareAsyncPlayer = ((VivoVideoEngine) engine).mPlayerImpl;
            // The preloaded engine must not share its player with current playback, or preparing
            // would replace what is on screen.
            if(curPrepareAsyncPlayer == currentPlayer) {
                BBKLog.d(TAG, "prepareVideoPlayer failed because prepare player == current player, " +
                        "playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl + ", " +
                        "current player:" + currentPlayer + "," +
                        "alloc player:" + curPrepareAsyncPlayer);
                return  null;
            }

            // init runs before prepareAsync so the engine is set up before it takes the model.
            engine.init();
            videoEngine.prepareAsync(bean);
            BBKLog.d(TAG, "prepareVideoPlayer success, player:" + engine + "," +
                    "bean:" + bean + "," +
                    "current player:" + currentPlayer + "," +
                    "alloc player:" + curPrepareAsyncPlayer
                    );
            return  videoEngine;
        }
        BBKLog.d(TAG, "prepareVideoPlayer failed, playUrl:" + playUrl + ",currentPlayUrl:" + currentPlayUrl);
        return null;
    }

    /**
     * A null type or manager is ignored, and registering the same uuid again replaces the earlier
     * manager.
     */
    public void registerRealPlayerManager(IPlayerType type, RealPlayerManager manager) {
        if (type == null || manager == null) {
            return;
        }
        String type1 = type.uuid();
        sRealPlayerManagerMap.put(type1, manager);
    }

    public void registerRealPlayerManager (PlayerType type, RealPlayerManager manager) {
        if(type == null || manager == null)
            return;
        registerRealPlayerManager(new PlayerTypeWrapper(type), manager);
    }

    public void registerPlayerManagerForUnknowType(RealPlayerManager manager) {
        mDefaultManager = manager;
    }

    @Override
    public void pause() {
        BBKLog.d(TAG, "pause");
        if(mPlayers == null) {
            return;
        }
        // Only pooled players are affected; engines made by the play-type manager are not in
        // mPlayers.
        for (UnitedPlayer player : mPlayers) {
            if (player != null && player.getPlayerImpl() != null) {
                player.getPlayerImpl().setStopWorkWhenPause(true);
            }
        }
    }

    @Override
    public void resume() {
        BBKLog.d(TAG, "resume");
        if(mPlayers == null) {
            return;
        }
        for (UnitedPlayer player : mPlayers) {
            if (player != null && player.getPlayerImpl() != null) {
                player.getPlayerImpl().setStopWorkWhenPause(false);
            }
        }
    }

    @Override
    public void destroy() {
        BBKLog.d(TAG, "destroy");
        // Releases every pooled player and drops the array, so the next createUnitedPlayer builds
        // new players from slot 0.
        if(!Utils.isEmpty(mPlayers)) {
            for (UnitedPlayer player : mPlayers) {
                if (player != null) {
                    player.release();
                }
            }
        }
        mPlayers = null;
        mIndex = 0;
    }

    public RealPlayer createUnitedPlayer(RealPlayerManager manager) {
        UnitedPlayer player;
        if(mPlayers == null) {
            // The pool size is fixed at two here, which is what lets the loop below always find a
            // slot that is not the current player.
            mPlayers = new UnitedPlayer[2];
        }
        // Round-robin over the player pool, skipping the one that is currently playing
        do {
            int index = mIndex;
            player = mPlayers[index];
            // A failed build leaves the slot null and no engine is returned; the next call tries
            // to build it again.
            if(player == null) {
                long startTime = System.currentTimeMillis();
                try {
                    PlayerParams params = new PlayerParams();
                    params.setUseCustomLoadControl(true);
                    params.setRunInWorkThread(true);
                    params.setCheckSurfaceTexture(true);
                    params.setDisableProxy(true);
                    params.setClearSurfaceSwitch(1);
                    player = new UnitedDataPlayer(PlayContext.getAppCtx(), params);
                } catch (Exception e){
                    BBKLog.printStackTrace(e);
                    return null;
                }
                long endTime = System.currentTimeMillis();
                long diff = endTime - startTime;
                mPlayers[index] = player;
                BBKLog.i(TAG, "build player cost time: " + diff + " ms");
            }
            // Example: mIndex is 0 and slot 0 holds the playing player, so mIndex moves to 1 and
            // the loop repeats; slot 1 is chosen and mIndex wraps back to 0.
            mIndex = (mIndex + 1) % mPlayers.length;
        } while (mPlayers.length > 1 && player == VivoVideoEngine.getCurrentPlayer());

        // A reused player may still be bound to an earlier engine; that engine is told through
        // onPlayerBusy unless it has already been released.
        if(player instanceof UnitedDataPlayer) {
            IRealPlayer realPlayer = ((UnitedDataPlayer)player).getRealPlayer();
            if(realPlayer != null && !realPlayer.isRelease())
                realPlayer.onPlayerBusy();
        }
        PlayContext playContext = manager.getPlayContext();
        // The true flag marks the engine as built on a pooled player, unlike the play-type
        // manager, which passes false.
        return new VivoVideoEngine(player, playContext, true);
    }

    public interface IPlayerType {
        PlayerType getType();
        String uuid();
    }

    public static class PlayerTypeWrapper implements IPlayerType {
        PlayerType mType;

        /**
         * A null type is rejected, so uuid() and getType() always have a value.
         */
        public PlayerTypeWrapper(PlayerType type) {
            if(type == null) {
                throw new IllegalArgumentException("player type is null");
            }
            mType = type;
        }

        public PlayerType getType() {
            return mType;
        }

        /**
         * IJK and media-player types map to their SDK counterparts; every other type, including
         * both united-player types, maps to EXO_PLAYER.
         */
        public Constants.PlayerType getSDKType() {
            PlayerType type = getType();
            if(type == PlayerType.IJK_PLAYER) {
                return Constants.PlayerType.IJK_PLAYER;
            }else if(type == PlayerType.MEDIA_PLAYER) {
                return Constants.PlayerType.MEDIA_PLAYER;
            }else {
                return Constants.PlayerType.EXO_PLAYER;
            }
        }

        @Override
        public String uuid() {
            // Uses the enum name so that lookups by uuid and by type name hit the same map key.
            return mType.name();
        }
    }

    public interface RealPlayerManager {
        IRealPlayer createPlayerEngine(IPlayerType type);
        PlayContext getPlayContext();
    }

    public static class RealPlayerManagerForPlayType implements RealPlayerManager {
        PlayContext ctx;
        public RealPlayerManagerForPlayType(PlayContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public IRealPlayer createPlayerEngine(IPlayerType type) {
            // Types that are not PlayerTypeWrapper yield null, since the SDK type is read from the
            // wrapper.
            if(!(type instanceof PlayerTypeWrapper))
                return null;
            return new VivoVideoEngine(new UnitedPlayer(PlayContext.getAppCtx(), ((PlayerTypeWrapper)type).getSDKType()), getPlayContext(), false);
        }

        @Override
        public PlayContext getPlayContext() {
            return ctx;
        }
    }

    /**
     * Inner rather than static so that it can call createUnitedPlayer on the owning factory; the
     * requested type is ignored.
     */
    public class RealPlayerManagerForUnitedPlayer extends RealPlayerManagerForPlayType {

        public RealPlayerManagerForUnitedPlayer(PlayContext ctx) {
            super(ctx);
        }

        @Override
        public IRealPlayer createPlayerEngine(IPlayerType type) {
            return createUnitedPlayer(this);
        }
    }

    /**
     * Scans the pool for a player whose bound engine was prepared for prepareAsyncKey. It returns
     * null when the key is empty, the pool was never built or nothing matches. The counter i only
     * numbers the slots from 1 in the log.
     */
    public RealPlayer getPrepareAsyncRealPlayer(String prepareAsyncKey) {
        int i = 0;
        if(!TextUtils.isEmpty(prepareAsyncKey) && mPlayers != null) {
            UnitedPlayer[] players = this.mPlayers;
            int length = players.length;
            for(int index = 0; index < length; ++index) {
                UnitedPlayer player = players[index];
                ++i;
                if(player instanceof UnitedDataPlayer) {
                    IRealPlayer realPlayer = ((UnitedDataPlayer)player).getRealPlayer();
                    if(realPlayer instanceof RealPlayer) {
                        BBKLog.d(TAG, "bind sdk" + i + ":" + realPlayer);
                        String prepareAsyncKey1 = ((RealPlayer)realPlayer).getPrepareAsyncContentId();
                        if(prepareAsyncKey1.equals(prepareAsyncKey)) {
                            return (RealPlayer)realPlayer;
                        }
                    }
                }
            }
        }
        return null;
    }
}
