package e.b.c.a.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread's looper.
 */
public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
