/*
 * Looks up this application's ApplicationInfo once at construction and uses its uid to gate a
 * received-byte reading from TrafficStats. getAppRxBytes returns 0 when the context was null, the
 * lookup failed, or per-uid counting is unsupported.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

public class AppTrafficStats {

    ApplicationInfo applicationInfo;

    public AppTrafficStats(Context context){

        if(context != null){
            PackageManager pm = context.getPackageManager();
            try {

                applicationInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }catch (RuntimeException runtimeException){
                runtimeException.printStackTrace();
            }
        }


    }

    public long getAppRxBytes() {

        long res = 0;

        if(applicationInfo != null){

            // Only support for the uid counter is tested here; the value returned is
            // TrafficStats.getTotalRxBytes(), the device-wide count.
            if (TrafficStats.getUidRxBytes(applicationInfo.uid) != TrafficStats.UNSUPPORTED) {
                res = TrafficStats.getTotalRxBytes();
            }
        }

        return res;
    }
}
