/*
 * Receives the activity once the network permission dialog is allowed or denied.
 */
package app.permission.network;

import androidx.fragment.app.FragmentActivity;

public interface NetworkPermissionCallback {
    void onAllowed(FragmentActivity activity);

    void onDenied(FragmentActivity activity);
}
