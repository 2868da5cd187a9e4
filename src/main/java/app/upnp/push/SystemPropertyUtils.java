/*
 * Reads Android system properties through reflection on android.os.SystemProperties, which is
 * loaded once when the class initializes. If the class or method is unavailable, or the call
 * fails, each getter returns the caller's default or an empty string. isLogEnabled combines two
 * properties to decide whether debug logging is on.
 */
package app.upnp.push;

import java.lang.reflect.Method;

public class SystemPropertyUtils {
	/**
	 * If the class is missing this stays null; each getter then fails inside its try block and
	 * falls back to its default.
	 */
	private static final Class<?> systemPropertiesClass = loadSystemPropertiesClass();
	private static Class<?> loadSystemPropertiesClass() {
		try {
			return Class.forName("android.os.SystemProperties");
		} catch (ClassNotFoundException exception) {
			UpnpLog.info("SystemPropertyUtils", "getSystemPropertiesClass: " + exception.toString());
			return null;
		}
	}
	public static boolean isLogEnabled() {
		// True when persist.sys.log.ctrl is "yes" in any letter case, or when debug.MB.running
		// reads as the integer 1.
		return isPropertyYes("persist.sys.log.ctrl") || isFlagEnabled("debug.MB.running");
	}
	private static boolean isFlagEnabled(String key) {
		return getInt(key, 0) == 1;
	}
	private static boolean isPropertyYes(String key) {
		return "yes".equalsIgnoreCase(getString(key));
	}
	public static int getInt(String key, int defaultValue) {
		try {
			Method method = systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
			return ((Integer)method.invoke(null, key, Integer.valueOf(defaultValue))).intValue();
		} catch (Exception exception) {
			UpnpLog.info("SystemPropertyUtils", "getInt: " + exception.toString());
			return defaultValue;
		}
	}
	public static String getString(String key) {
		try {
			Method method  = systemPropertiesClass.getMethod("get", String.class);
			return (String)(method.invoke(null, key));
		} catch (Exception exception) {
			UpnpLog.info("SystemPropertyUtils", " get only key " + exception.toString());
			return "";
		}
	}
	public static String getStringOrDefault(String key, String defaultValue) {
		try {
			Method method = systemPropertiesClass.getMethod("get", String.class, String.class);
			return (String)(method.invoke(null, key, defaultValue));
		} catch (Exception exception) {
			UpnpLog.debugObject("SystemPropertyUtils", (" get " + exception.toString()));
			return defaultValue;
		}
	}
}
