/*
 * Extends the play-context provider with access to the VivoPlayerView used for playback,
 * re-declaring ctx unchanged.
 */
package com.vivo.playengine.engine.provider;

import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.ui.VivoPlayerView;

public interface IPlayViewProvider extends IPlayerContextProvider {

    VivoPlayerView getPlayView();

    @Override
    PlayContext ctx();
}
