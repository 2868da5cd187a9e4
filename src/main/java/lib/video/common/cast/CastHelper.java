package lib.video.common.cast;

import android.content.Context;

public class CastHelper {
    public static boolean isCasting(Context context) {
        return ConnectionState.getInstance().isConnected();
    }
}
