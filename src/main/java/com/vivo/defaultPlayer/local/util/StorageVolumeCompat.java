/*
 * Reads a volume's path by calling getPath reflectively on the volume's runtime class, which is
 * found through ReflectUtil.
 */
package com.vivo.defaultPlayer.local.util;

import android.os.storage.StorageVolume;

import e.b.c.a.log.Logger;
import app.player.common.reflect.ReflectUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageVolumeCompat {
    public static String getVolumePath(StorageVolume storageVolume) {
        Method findMethod = ReflectUtil.findMethod(storageVolume.getClass(), "getPath");
        // Stays "" when the method is not found or the call throws IllegalAccessException or
        // InvocationTargetException, and both are logged. A null from getPath is returned as is,
        // and a null volume throws at getClass.
        String str = "";
        if (findMethod != null) {
            try {
                str = (String) findMethod.invoke(storageVolume, new Object[0]);
            } catch (IllegalAccessException e) {
                Logger.logErrorWithThrowable("StorageVolumeCompat", "getPath: ", e);
            } catch (InvocationTargetException e2) {
                Logger.logErrorWithThrowable("StorageVolumeCompat", "getPath: ", e2);
            }
        }
        return str;
    }
}
