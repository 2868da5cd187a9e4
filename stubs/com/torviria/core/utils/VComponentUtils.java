// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): tags a view
// with the version of the component that built it.
package com.torviria.core.utils;

import android.view.View;

import ui.kit.core.CoreIds;

public class VComponentUtils {

    public static void setVersion(View view, String version) {
        ViewUtils.setTag(view, CoreIds.torviria_vcore_component_version, version);
    }
}
