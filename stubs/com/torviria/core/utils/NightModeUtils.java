// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): night mode of
// a context.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public class NightModeUtils {

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
