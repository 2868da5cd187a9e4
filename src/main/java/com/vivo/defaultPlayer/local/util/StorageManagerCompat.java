/*
 * Looks up getVolumeList on StorageManager through ReflectUtil and invokes it on the given manager
 * to return that manager's storage volumes.
 */
package com.vivo.defaultPlayer.local.util;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import e.b.c.a.log.Logger;
import app.player.common.reflect.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageManagerCompat {
    public static StorageVolume[] getVolumes(StorageManager storageManager) {
        Method method = ReflectUtil.findMethod(StorageManager.class, "getVolumeList");
        if (method != null) {
            try {
                // Null comes back when the method is not found or the call fails, and both failure
                // kinds are logged. Other exceptions, such as a wrong return type, are not caught.
                return (StorageVolume[]) method.invoke(storageManager, new Object[0]);
            } catch (IllegalAccessException e) {
                Logger.logErrorWithThrowable("StorageManagerCompat", "getVolumeList: ", e);
                return null;
            } catch (InvocationTargetException e2) {
                Logger.logErrorWithThrowable("StorageManagerCompat", "getVolumeList: ", e2);
                return null;
            }
        }
        return null;
    }
}
