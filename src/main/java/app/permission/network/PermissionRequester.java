/*
 * Wraps runtime permission requests so that each request's callback is kept under a small request
 * code until the activity forwards its result. requestPermissions asks only for the permissions
 * not yet granted, and answers at once when none are missing. onRequestPermissionsResult reports
 * denied permissions to handleDenied, invokes the matching callback, and frees the code.
 */
package app.permission.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import e.b.c.a.log.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    private static final String logTag = "f";
    /**
     * Shared counter; the first request uses code 1.
     */
    private static int requestCode = 0;
    private static SparseArray<PermissionResultCallback> pendingCallbacks = new SparseArray<>();

    public interface PermissionResultCallback {
        void onSingleResult(boolean granted, String permission);

        void onMultipleResults(boolean allGranted, String[] permissions, int[] grantResults);
    }

    /**
     * Empty result arrays, as from an interrupted request, return early and leave the callback
     * registered.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // handleDenied runs only for permissions denied where no rationale would be shown.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                handleDenied(activity.getApplicationContext(), permissions[i]);
            }
        }

        PermissionResultCallback callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            // The counts here follow the permissions the system was asked for, which can be fewer
            // than the caller passed, because already granted ones were dropped.
            if (permissions.length == 1) {
                boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                callback.onSingleResult(granted, permissions[0]);
            } else {
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    callback.onMultipleResults(false, permissions, grantResults);
                }
                if (allGranted) {
                    callback.onMultipleResults(true, permissions, grantResults);
                }
            }
            // The code is freed only when a callback was stored under it.
            pendingCallbacks.remove(requestCode);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionResultCallback callback) {
        if (activity == null || permissions == null || permissions.length <= 0) {
            return;
        }
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            // Blank entries are skipped; a failed check counts as not granted.
            if (!StringUtils.isBlank(permission)) {
                try {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        Logger.logInfo(logTag, "request " + permission);
                        notGranted.add(permission);
                    } else {
                        Logger.logInfoFormat(logTag, "already has {%s} permission", permission);
                    }
                } catch (Exception permissionEx) {
                    Logger.logErrorFormat(logTag, "check self permission failed. {%s}", permissionEx.toString());
                    notGranted.add(permission);
                }
            }
        }
        if (notGranted.isEmpty()) {
            if (callback != null) {
                // Uses the caller's array length, with an empty results array for the multiple
                // case.
                if (permissions.length == 1) {
                    callback.onSingleResult(true, permissions[0]);
                } else {
                    callback.onMultipleResults(true, permissions, new int[0]);
                }
            }
            return;
        }
        // request codes wrap around after 255
        requestCode++;
        // Codes run 1 through 255 and then 0, so the 257th pending request reuses code 1 and
        // replaces its callback.
        if (requestCode > 255) {
            requestCode = 0;
        }
        // A null callback is stored as well and simply skipped when the result arrives.
        pendingCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[notGranted.size()]), requestCode);
    }

    public static void handleDenied(Context context, String deniedPermission) {
    }
}
