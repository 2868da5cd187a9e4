/*
 * Holds a fixed numeric build code and a version string, each returned unchanged by a static
 * getter.
 */
package com.vivo.popcorn;

public class BuildInfo {
    private static long nVersion = 1160300;
    private static String sVersion = "1.16.3.0-603-215acd3c";

    public static long versionCode() {
        return nVersion;
    }

    public static String versionName() {
        return sVersion;
    }
}
