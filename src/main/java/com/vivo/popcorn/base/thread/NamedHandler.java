package com.vivo.popcorn.base.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of one named HandlerThread, kept by HandlerThreads under that name.
 */
public class NamedHandler extends Handler {
    public NamedHandler(String name, Looper looper) {
        // Messages run on the looper's thread, not on the constructing thread.
        super(looper);
    }
}
