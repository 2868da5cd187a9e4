/*
 * Creates and caches one HandlerThread-backed handler per type name, and routes delayed posts
 * through a dispatcher thread started at class load. getHandler and removeHandler are synchronized
 * on the singleton. postDelayed hops onto the dispatcher thread, which fetches or creates the
 * typed handler and posts there, so the caller never waits on thread creation. removeHandler quits
 * that type's looper, and a later getHandler for the same name starts a fresh thread.
 */
package com.vivo.popcorn.base.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.popcorn.base.log.PlayerLog;

import java.util.concurrent.ConcurrentHashMap;

public class HandlerThreads {

    private static HandlerThreads instance;
    private final ConcurrentHashMap<String, NamedHandler> handlerMap = new ConcurrentHashMap<>();
    private static final Handler mainHandler;

    static {
        // Started during class initialization, so the dispatcher exists before any instance is
        // created.
        HandlerThread thread = new HandlerThread("vthread_wrapper");
        thread.start();
        mainHandler = new Handler(thread.getLooper());
    }

    private HandlerThreads() {

    }

    public synchronized Handler getHandler(String type) {
        Handler handler = handlerMap.get(type);
        if (handler == null) {
            PlayerLog.logInfo("VHandlerThread", "create handler of " + type);
            // Each new type gets its own thread, which runs until removeHandler quits its looper.
            final HandlerThread thread = new HandlerThread(type);
            thread.start();
            handler = new NamedHandler(type, thread.getLooper());
            handlerMap.put(type, (NamedHandler) handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String type) {
        PlayerLog.logInfo("VHandlerThread", "auto remove handler type " + type);
        NamedHandler handler = handlerMap.remove(type);
        if (handler != null && handler.getLooper() != null) {
            // Quitting discards messages still queued, including delayed runnables not yet run.
            handler.getLooper().quit();
        }
    }

    public static synchronized HandlerThreads getInstance() {
        if (instance == null) {
            instance = new HandlerThreads();
        }
        return instance;
    }

    public void postDelayed(final Runnable r, long delay) {
        // Default type name, reused as the log tag.
        final String type = "VHandlerThread";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delay is measured from when the dispatcher runs this, not from the original
                // call.
                getHandler(type).postDelayed(r, delay);
            }
        });
    }

    public void postDelayed(final Runnable r, final String type, long delay) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                getHandler(type).postDelayed(r, delay);
            }
        });
    }
}
