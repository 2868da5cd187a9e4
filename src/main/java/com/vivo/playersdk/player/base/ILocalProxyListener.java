/*
 * Declares the single callback through which a player reports state changes.
 */
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

public interface ILocalProxyListener {
    void onStateChanged(Constants.PlayerState state);
}
