package com.vivo.defaultPlayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.upnpserver.sdk.UpnpSdkService;

/**
 * Test host: Robolectric runs this in place of MyApplication. Before MyApplication binds the
 * system UPnP service, the stand-in is registered for that component, as the phone would have it.
 * PushSdkHelper binds once per process, so one stand-in serves every test.
 */
public class TestMyApplication extends MyApplication {
    public static final UpnpSdkService TV = new UpnpSdkService();

    @Override
    protected void attachBaseContext(Context base) {
        ComponentName name = new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.sdk.UpnpSdkService");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name, TV);
        // Registration has to come before super runs, so a bind made while MyApplication attaches
        // its context already finds this component.
        super.attachBaseContext(base);
    }
}
