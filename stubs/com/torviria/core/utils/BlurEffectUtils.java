// Stand-in for the maker's UI core library (com.torviria.core.utils, not available): the ROM's
// window blur. The host has no blur, so a blur request reports failure and callers draw their
// plain background.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

import ui.kit.core.background.BackgroundConfig;
import ui.kit.core.background.BlurCallback;

public class BlurEffectUtils {

    public static boolean isBlurSupported(Context context) {
        return false;
    }

    public static void applyBlur(View view, int type, BackgroundConfig config, boolean clip, boolean systemRound,
                                 boolean nightMode, boolean customBackground, int radius, int level, BlurCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
