/*
 * A module provider that also reports which PlayerType it uses.
 */
package com.vivo.playengine.engine.provider;

import com.vivo.playengine.engine.ModuleProvider;
import com.vivo.playengine.engine.PlayerType;

public interface PlayerTypeProvider extends ModuleProvider {
    PlayerType getPlayerType();
}
