/*
 * Holds a static list of activities and returns its last element as the top activity, or null when
 * the list is empty.
 */
package app.util;

import android.app.Activity;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activityStack = new ArrayList();

    static {
        new ArrayMap<>(2);
        new ArrayMap<>();
        new ArrayList<>();
    }

    public static Activity getTopActivity() {
        return !activityStack.isEmpty() ? (Activity) activityStack.get(activityStack.size() - 1) : null;
    }

}
