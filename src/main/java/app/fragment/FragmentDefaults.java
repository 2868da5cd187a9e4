/*
 * Default hooks for delegate hosts: custom layout is always off and no preview view is supplied.
 */
package app.fragment;

import android.view.View;

public final class FragmentDefaults {

    public static boolean isDefaultEnabled(FragmentDelegate fragment) {
        return false;
    }

    public static View getDefaultPreview(FragmentDelegate fragment) {
        return null;
    }
}
