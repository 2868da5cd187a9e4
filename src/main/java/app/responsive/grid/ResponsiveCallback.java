package app.responsive.grid;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveCallback {
    /**
     * on responsive config changed.
     *
     * @param newConfiguration target configuration.
     * @param screenInfo target screen information.
     * @param sameState true, if the compared state attributes are equal.
     */
    void onResponsiveStateChanged(Configuration newConfiguration, ResponsiveState screenInfo, boolean sameState);

    /**
     * Called once from attach with the initial state, which may be null.
     */
    void onScreenInfoChanged(ResponsiveState screenInfo);

    /**
     * get live Activity object.
     *
     * @return Activity
     */
    Activity getActivity();
}
