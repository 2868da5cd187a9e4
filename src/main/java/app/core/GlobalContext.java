package app.core;

import android.content.Context;

/**
 * Holds the application context, set once by MyApplication.attachBaseContext.
 */
public final class GlobalContext {
    private static Context sContext;

    private GlobalContext() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        // Null until setContext runs, so any caller before MyApplication.attachBaseContext gets
        // null.
        return sContext;
    }
}
