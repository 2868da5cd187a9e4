/*
 * Answers connectivity questions from ConnectivityManager's active network on the GlobalContext
 * context. getNetworkType reduces that network to a small code, and isMobileNetwork checks those
 * codes. isNetworkConnected and isWifiActive query the active network themselves, and
 * isNetworkUnavailable negates isNetworkConnected. Exceptions are logged or printed and reported
 * as no connection.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;

public class NetworkHelper {
    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // An exception from getActiveNetworkInfo leaves info null, so the network reads as
            // disconnected.
            NetworkInfo info = null;
            try {
                info = connectivity.getActiveNetworkInfo();
            }
            catch (Exception e) {
                Logger.logException(e);
            }
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为移动网络（TYPE_MOBILE 或 TYPE_MOBILE_DUN）
     */
    public static boolean isMobileNetwork() {
        int n = getNetworkType(GlobalContext.getContext());
        // 1 and 5 are getNetworkType's codes for TYPE_MOBILE and TYPE_MOBILE_DUN; 0 (none or
        // unknown) and every other type give false.
        if (n == 1 || n == 5) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否已连接WiFi
     */
    public static boolean isWifiActive() {
        try {
            Context context = GlobalContext.getContext();
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivity == null) {
                return false;
            }
            else {
                NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED && activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
            // 检查获取网络状态的权限
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 网络不可用
     */
    public static boolean isNetworkUnavailable() {
        // Because isNetworkConnected returns false on a missing manager or a failed lookup, this
        // returns true in those cases.
        return false == isNetworkConnected();
    }

    /**
     * 网络连接类型
     */
    public static int getNetworkType(Context context) {
        // The codes are: 0 for no manager, no active network, a network that is not CONNECTED,
        // another type or an exception; 1 for mobile, 2 for Wi-Fi, 3 for Bluetooth, 4 for Ethernet
        // and 5 for mobile DUN.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return 0;
            }
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }

            // The state is checked, not just presence, so a Wi-Fi network that is still connecting
            // returns 0 rather than 2.
            if (info.getState() != NetworkInfo.State.CONNECTED) {
                return 0;
            }

            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                return 3;
            } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                return 4;
            } else if (type == ConnectivityManager.TYPE_MOBILE_DUN) {
                return 5;
            } else {
                return 0;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
