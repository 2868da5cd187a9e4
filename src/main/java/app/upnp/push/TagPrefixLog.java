/*
 * Prefixes every tag with "_V_" before writing through Log.println, so a tag of "Upnp-X" is logged
 * as "_V_Upnp-X".
 */
package app.upnp.push;

import android.util.Log;

public class TagPrefixLog {
    private static String addTagPrefix(String tag) {
        return "_V_" + tag;
    }

    public static int println(int priority, String tag, String msg) {
        return Log.println(priority, addTagPrefix(tag), msg);
    }
}
