package app.player.common.reflect;

import java.lang.reflect.Method;

import e.b.c.a.log.Logger;

public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    /**
     * Looks the method up in the class and its superclasses, hidden ones included. Null when
     * it is absent.
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod sees only this class's own methods, hence the walk up;
                // interfaces are never searched, and parameter types must match exactly.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                // Lets private methods be called; the first match, from the most derived class,
                // wins.
                method.setAccessible(true);
                return method;
            } catch (Exception e) {
                Logger.noop(e);
            }
        }
        Logger.logError(TAG, "method not found: " + name);
        return null;
    }

    /**
     * Null when the method is null or the call fails.
     */
    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            // A static method ignores target, which may then be null; a void method also returns
            // null, just like a failure.
            return method.invoke(target, args);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "invoke " + method.getName(), e);
            return null;
        }
    }
}
