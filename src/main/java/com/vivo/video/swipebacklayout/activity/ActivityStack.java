/*
 * Keeps one lazily created, shared list of activities and returns the entry just before the last
 * one, or null when fewer than two are held.
 */
package com.vivo.video.swipebacklayout.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity容器
 *
 */

public class ActivityStack {

    private static ActivityStack instance;
    public List<Activity> activities = new ArrayList<>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public Activity getPreviousActivity() {
        Activity activity = null;
        if (activities.size() >= 2) {
            // With entries [A, B, C] the size is 3, so index 1 returns B.
            activity = activities.get(activities.size() - 2);
        }
        return activity;
    }
}
