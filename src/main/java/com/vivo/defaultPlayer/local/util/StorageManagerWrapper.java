package com.vivo.defaultPlayer.local.util;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

/**
 * The storage roots from the storage manager's volume list: the primary (internal) volume and
 * the first removable one (the SD card). Either path is null when there is no such volume.
 */
class StorageManagerWrapper {
    private String storagePath;
    private String externalStoragePath;

    static StorageManagerWrapper from(Object storageManager) {
        StorageManagerWrapper wrapper = new StorageManagerWrapper();
        StorageVolume[] volumes = StorageManagerCompat.getVolumes((StorageManager) storageManager);
        // With no volume list both paths stay null.
        if (volumes != null) {
            for (StorageVolume volume : volumes) {
                // The else-if means a primary volume is never taken as the SD card, even when
                // removable; later matches of either kind are ignored.
                if (volume.isPrimary() && wrapper.storagePath == null) {
                    wrapper.storagePath = StorageVolumeCompat.getVolumePath(volume);
                } else if (volume.isRemovable() && wrapper.externalStoragePath == null) {
                    wrapper.externalStoragePath = StorageVolumeCompat.getVolumePath(volume);
                }
            }
        }
        return wrapper;
    }

    String getStoragePath() {
        return storagePath;
    }

    String getExternalStoragePath() {
        return externalStoragePath;
    }
}
