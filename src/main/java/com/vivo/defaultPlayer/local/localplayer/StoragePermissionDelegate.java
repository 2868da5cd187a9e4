/*
 * Gets storage read access in two stages before calling back. A preference stored under the
 * READ_EXTERNAL_STORAGE name reads -1 until the user confirms an in-app notice dialog, and
 * afterwards holds PERMISSION_GRANTED. checkAndRequest shows that notice first and only then asks
 * for runtime permissions: the two media permissions on API 33 and up, the legacy one below.
 * Runtime results arrive in permissionListener, which records success in the same preference and
 * calls onPermissionGranted. Refusals either finish the activity or, when the system will not ask
 * again, open a dialog that leads to the app's settings page.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.dialog.GoAppSettingsDialog;
import com.vivo.defaultPlayer.dialog.ReadStoragePermissionDialog;
import com.vivo.video.baselibrary.ui.activity.BaseActivity;

import app.core.GlobalContext;
import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.permission.network.NetworkPermissionDialog;
import app.permission.network.PermissionRequester;

public class StoragePermissionDelegate {
    /**
     * Permission requested below API 33.
     */
    private static final String[] legacyStoragePermission = {"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Requested together on API 33 and up; onMultipleResults also checks the second entry by
     * index.
     */
    private static final String[] mediaPermissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
    private PermissionCallback callback;
    /**
     * Kept so that dismissDialog can drop it and the confirm handler can dismiss it.
     */
    public ReadStoragePermissionDialog permissionDialog;
    private BaseActivity activity;

    /**
     * Invoked once a path treats storage access as granted. Refusal is never reported through it;
     * a refusal ends in finish or in the settings dialog.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
    }

    /**
     * Fallback for when the system will no longer prompt. Back or cancel finishes the activity.
     * Confirm opens this app's details page in system settings and then also finishes. It reads
     * the activity field, so checkAndRequest must have set it first.
     */
    private void showSettingsDialog() {
        GoAppSettingsDialog dialog = GoAppSettingsDialog.newInstance();
        dialog.show(this.activity.getSupportFragmentManager(), "goAppSettingPageDialog");
        dialog.setCancelListener(new GoAppSettingsDialog.GoSettingsListener() {
            @Override
            public void onBack() {
                activity.finish();
            }
        });
        dialog.setActionListener(new NetworkPermissionDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialog.dismissAllowingStateLoss();
                activity.finish();
            }

            @Override
            public void onConfirm() {
                dialog.dismissAllowingStateLoss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package URI carrying this app's package name points the settings screen at
                // this app.
                intent.setData(Uri.fromParts("package", GlobalContext.getContext().getPackageName(), null));
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * Stores the activity and callback for every later handler, then takes one of three paths:
     * notice not yet confirmed, runtime permission missing, or already granted, which calls back
     * at once.
     */
    public void checkAndRequest(BaseActivity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // -1 means the storage notice dialog has not been accepted yet
        if (DefaultPrefsCache.getInstance().getPreferences().getInt("android.permission.READ_EXTERNAL_STORAGE", -1) == -1) {
            requestPermission();
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // SDK_INT above 32 means API 33 and up, where the media permissions are requested
            // instead of the legacy one.
            if (Build.VERSION.SDK_INT > 32) {
                PermissionRequester.requestPermissions(activity, mediaPermissions, permissionListener);
            } else {
                PermissionRequester.requestPermissions(activity, legacyStoragePermission, permissionListener);
            }
        } else if (this.callback != null) {
            this.callback.onPermissionGranted();
        }
    }

    /**
     * Shows the notice dialog only when an activity is set. Back or cancel finishes the activity,
     * and confirm continues to the runtime request.
     */
    public void requestPermission() {
        permissionDialog = ReadStoragePermissionDialog.newInstance();
        permissionDialog.setCancelListener(new NetworkPermissionDialog.DismissListener() {
            @Override
            public void onBackPressed() {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        permissionDialog.setActionListener(new NetworkPermissionDialog.ActionListener() {
            @Override
            public void onCancel() {
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onConfirm() {
                if (callback == null) {
                    return;
                }
                // The confirmed notice is recorded before any runtime result. Later
                // checkAndRequest calls therefore skip the notice even if the runtime request is
                // refused, and isGranted becomes true.
                DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT > 32) {
                        PermissionRequester.requestPermissions(activity, mediaPermissions, permissionListener);
                    } else {
                        PermissionRequester.requestPermissions(activity, legacyStoragePermission, permissionListener);
                    }
                } else if (callback != null) {
                    callback.onPermissionGranted();
                }
                permissionDialog.dismissSafely();
            }
        });
        if (activity != null) {
            // A timestamp tag gives each show its own fragment tag.
            permissionDialog.show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Drops the notice dialog after the activity has dismissed it, e.g. on a rotation.
     */
    public void dismissDialog() {
        permissionDialog = null;
    }

    /**
     * Reads only the preference. It is true once the notice was confirmed or a grant was recorded,
     * and it does not query the system's permission state.
     */
    public boolean isGranted() {
        return DefaultPrefsCache.getInstance().getPreferences().getInt("android.permission.READ_EXTERNAL_STORAGE", -1) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared by both request paths. It reads the activity and callback fields when a result
     * arrives, so it acts on the latest checkAndRequest call.
     */
    private final PermissionRequester.PermissionResultCallback permissionListener = new PermissionRequester.PermissionResultCallback() {
        @Override
        public void onSingleResult(boolean granted, String permission) {
            // A grant is judged by the live permission state, not by granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (callback != null) {
                    DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                    callback.onPermissionGranted();
                }
            } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) && !granted) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showSettingsDialog();
                } else {
                    activity.finish();
                }
            }
        }

        @Override
        public void onMultipleResults(boolean allGranted, String[] permissions, int[] grantResults) {
            // When allGranted is set, the callback runs without a live re-check.
            if (allGranted) {
                if (callback != null) {
                    DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                    callback.onPermissionGranted();
                }
                return;
            }
            // Even with allGranted false, both media grants (or the legacy grant) still count as success.
            if (Build.VERSION.SDK_INT > 32) {
                // mediaPermissions[1] is the video permission, so both image access and video
                // access must be granted.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, mediaPermissions[1]) == PackageManager.PERMISSION_GRANTED) {
                    DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                DefaultPrefsCache.getInstance().getPreferences().putInt("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
                if (callback != null) {
                    callback.onPermissionGranted();
                }
                return;
            }
            // Walks the results in order. The first refused permission that applies to this API
            // level chooses between the settings dialog and finishing with the slide animation,
            // and return stops the walk. If nothing applicable was refused, the method ends with
            // no callback.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (Build.VERSION.SDK_INT > 32) {
                    if ((mediaPermissions[0].equals(permission) || mediaPermissions[1].equals(permission)) && grantResult != PackageManager.PERMISSION_GRANTED) {
                        Logger.logInfo("StoragePermissionDelegate", ">= 13 not ask");
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            showSettingsDialog();
                        } else {
                            activity.finish();
                            activity.overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
                        }
                        return;
                    }
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) && grantResult != PackageManager.PERMISSION_GRANTED) {
                    Logger.logInfo("StoragePermissionDelegate", "< 13 not ask");
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showSettingsDialog();
                    } else {
                        activity.finish();
                        activity.overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
                    }
                    return;
                }
            }
        }
    };
}
