/*
 * Shows the network permission dialog and records consent in default preferences. Confirm stores
 * the allowed flag and reports onAllowed. Cancel and the back key dismiss the dialog and report
 * onDenied; cancel also shows a toast first. Callers can check isNetworkPermissionAllowed to skip
 * the dialog once consent is stored.
 */
package app.permission.network;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.core.PressFeedback;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.util.ToastUtils;

import java.lang.ref.WeakReference;

public class NetworkPermissionHelper {
    public static void showNetworkPermissionDialog(final FragmentActivity activity, final app.permission.network.NetworkPermissionCallback networkPermissionCallback) {
        // Removes any dialog already shown under the same tag, so at most one stays attached.
        Fragment existingFragment = activity.getSupportFragmentManager().findFragmentByTag("network_permission");
        if (existingFragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(existingFragment);
            transaction.commit();
        }
        final NetworkPermissionDialog dialog = new NetworkPermissionDialog();
        new WeakReference(dialog);
        dialog.show(activity.getSupportFragmentManager(), "network_permission");
        // The listeners are attached right after show, and the dialog reads them only when the
        // user acts, not while it is being created.
        dialog.setActionListener(new NetworkPermissionDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismissAllowingStateLoss();
                ToastUtils.showResource(PressFeedback.video_can_not_play);
                if (networkPermissionCallback != null) {
                    networkPermissionCallback.onDenied(activity);
                }
            }

            @Override
            public void onConfirm() {
                dialog.dismissAllowingStateLoss();
                NetworkPermissionHelper.setNetworkPermissionAllowed();
                if (networkPermissionCallback != null) {
                    networkPermissionCallback.onAllowed(activity);
                }
            }
        });
        dialog.setDismissListener(() -> {
            dialog.dismissAllowingStateLoss();
            if (networkPermissionCallback != null) {
                networkPermissionCallback.onDenied(activity);
            }
        });
    }

    /**
     * Reads false until setNetworkPermissionAllowed has stored true; nothing shown here clears the
     * flag.
     */
    public static boolean isNetworkPermissionAllowed() {
        return DefaultPrefsCache.getInstance().getPreferences().getBoolean("permission_allow_network", false);
    }

    public static void setNetworkPermissionAllowed() {
        DefaultPrefsCache.getInstance().getPreferences().putBoolean("permission_allow_network", true);
    }
}
