/*
 * Default for the player manager's getPlayContext, which returns null, so callers must check the
 * result.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.model.PlayContext;

/**
 * RealPlayerManager 部分方法的默认实现
 * <p>
 */
public final class RealPlayerManagerDefaults {

    public static PlayContext getPlayContext(RealPlayerFactory.RealPlayerManager realPlayerManager) {
        return null;
    }
}
