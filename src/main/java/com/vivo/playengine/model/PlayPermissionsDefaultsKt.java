/*
 * Default answers for PlayContext.Permissions: protocol access and network access are both off.
 */
package com.vivo.playengine.model;

public final class PlayPermissionsDefaultsKt {
    public static boolean $default$enableProtocolAccess(PlayContext.Permissions $this) {
        return false;
    }

    public static boolean $default$enableNetwork(PlayContext.Permissions $this) {
        return false;
    }
}
