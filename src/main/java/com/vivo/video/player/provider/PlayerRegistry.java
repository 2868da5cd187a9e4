/*
 * Process-wide singleton that maps player types to providers, keyed by enum ordinal in a
 * SparseArray. Lookups by type pass availability and player requests to the matching provider, and
 * lookup by name falls back to UNITED_PLAYER.
 */
package com.vivo.video.player.provider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.video.player.PlayerType;
import com.vivo.video.player.realsdk.AbstractPlayer;

public final class PlayerRegistry {
    /**
     * Keyed by PlayerType.ordinal(), with initial room for two entries.
     */
    private SparseArray<PlayerProvider> providers = new SparseArray<>(2);

    private static class InstanceHolder {
        private static PlayerRegistry instance = new PlayerRegistry();
    }

    public static PlayerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    private PlayerRegistry() {}

    /**
     * Optimistic: a null type, or a type with no registered provider, counts as available, so only
     * a registered provider can answer false.
     */
    public boolean isAvailable(PlayerType type) {
        if (type == null) {
            return true;
        }
        PlayerProvider player = providers.get(type.ordinal());
        if (player != null) {
            return player.isAvailable();
        }
        return true;
    }

    public AbstractPlayer getPlayer(PlayerType type) {
        if (type == null) {
            return null;
        }
        PlayerProvider player = providers.get(type.ordinal());
        return player != null ? player.getPlayer() : null;
    }

    /**
     * Scans in key order and the first provider whose name matches wins; TextUtils.equals makes a
     * null name safe. No match yields UNITED_PLAYER rather than null.
     */
    public PlayerType getPlayTypeByName(String name) {
        PlayerType type = null;
        for (int i = 0; i < providers.size(); ++i) {
            PlayerProvider player = providers.valueAt(i);
            if (TextUtils.equals(player.getName(), name)) {
                type = player.getPlayType();
                break;
            }
        }
        return type != null ? type : PlayerType.UNITED_PLAYER;
    }
}
