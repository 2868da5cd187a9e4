/*
 * Decides whether the process runs as the XSpace user by comparing the current user id with the
 * XSPACE_USER_ID constant. Both values are read through reflection on android.os.UserHandle. One
 * shared instance caches both ids, where -1 means not yet read.
 */
package app.upnp.push;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XSpaceParamsState {
    private int currentUserId = -1;
    private static volatile XSpaceParamsState instance;
    private int xSpaceUserId = -1;
    private Method myUserIdMethod = null;

    private XSpaceParamsState() {
    }
    /**
     * Returns -1 if reflection fails or the result is not an Integer. The Method is kept after the
     * first lookup and reused.
     */
    private int queryCurrentUserId() {
        int result = -1;
        try {
            UpnpLog.debugObject("XSpaceParamsState", "getCurrentUserId uid :" + android.os.Process.myUid());
            if (myUserIdMethod == null) {
                myUserIdMethod = Class.forName("android.os.UserHandle").getDeclaredMethod("myUserId");
            }
            myUserIdMethod.setAccessible(true);
            Object obj = myUserIdMethod.invoke(null);
            if (obj instanceof Integer) {
                result = ((Integer) obj).intValue();
                UpnpLog.debugObject("XSpaceParamsState", "-getCurrentUserId- object: " + obj);
            }
        } catch (Exception e) {
            UpnpLog.logError("XSpaceParamsState", "-getCurrentUserId- e: " + e);
        }
        return result;
    }

    public static XSpaceParamsState getInstance() {
        if (instance == null) {
            synchronized (XSpaceParamsState.class) {
                if (instance == null) {
                    instance = new XSpaceParamsState();
                }
            }
        }
        return instance;
    }
    private int queryXSpaceUserId() {
        // Read only once: a failure stores the fallback 666, so the field is not looked up again.
        if (xSpaceUserId== -1) {
            try {
                Field field = Class.forName("android.os.UserHandle").getDeclaredField("XSPACE_USER_ID");
                field.setAccessible(true);
                xSpaceUserId = ((Integer) field.get(null)).intValue();
            } catch (Exception e) {
                xSpaceUserId = 666;
                UpnpLog.logError("XSpaceParamsState", "-getXSpaceUserId- e: " + e);
            }
            UpnpLog.debugObject("XSpaceParamsState", "-getXSpaceUserId- mXSpaceUserId:" + xSpaceUserId);
        }
        return xSpaceUserId;
    }

    public boolean isInXSpace() {
        // A failed query leaves -1 stored, so the lookup is tried again on the next call. The
        // method returns true only when the cached current id equals the XSpace id.
        if (currentUserId == -1) {
            long currentTime = System.currentTimeMillis();
            currentUserId = queryCurrentUserId();
            UpnpLog.debugObject("XSpaceParamsState", "isCurrentInXSpace userId: " + currentUserId + ", cot: " + (System.currentTimeMillis() - currentTime) + "ms");
        }
        UpnpLog.debugObject("XSpaceParamsState", "-isCurrentInXSpace- final currentId: " + currentUserId);
        return currentUserId == queryXSpaceUserId();
    }
}
