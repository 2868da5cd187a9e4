/*
 * Stores the application as the global context and registers an activity lifecycle monitor while
 * the base context is attached. It then starts binding the push SDK, with a listener that rebinds
 * after disconnects.
 */
package com.vivo.defaultPlayer;

import android.app.Application;
import android.content.Context;

import app.core.GlobalContext;
import e.b.c.a.lifecycle.ActivityLifecycleMonitor;
import e.b.c.a.log.Logger;
import app.upnp.push.PushSdkHelper;
import upnp.listener.BaseListener;

public class MyApplication extends Application {
    private int bindRetryCount = 0;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This is set before any bind call, because each bind fetches its context through
        // GlobalContext.getContext().
        GlobalContext.setContext(this);
        registerActivityLifecycleCallbacks(ActivityLifecycleMonitor.getInstance());

        // A connect resets the counter, and each disconnect counts as one retry. After three, no
        // further rebind is made.
        PushSdkHelper.getInstance().setSessionListener(new BaseListener() {
            @Override
            public void onConnected() {
                Logger.logInfo("MyApplication","PushSdkHelper.getInstance().bindSdk  SUCCESS !");
                bindRetryCount = 0;
            }

            @Override
            public void onDisconnected() {
                Logger.logInfo("MyApplication","PushSdkHelper.getInstance().bindSdk  onFail! RetryCount ==> " + bindRetryCount);
                // The log shows the count before this increment. Disconnects one and two rebind
                // and the third stops, so at most two rebinds run between connects.
                bindRetryCount += 1;
                if (bindRetryCount >= 3) {
                    return;
                }
                PushSdkHelper.getInstance().bindSdk(GlobalContext.getContext(),1,2);
            }

        });
        PushSdkHelper.getInstance().bindSdk(GlobalContext.getContext(),1,2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
