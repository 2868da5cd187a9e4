/*
 * Registered as activity lifecycle callbacks, it tracks started activities by hashCode in one
 * shared set. isForeground is true while the set is non-empty, and isContextActive checks a
 * context against it. Each stop removes the activity and then posts an ActivityStoppedEvent on the
 * default EventBus; all set access happens under this object's lock.
 */
package e.b.c.a.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows which activities are started. The app is in the foreground while any is; each stop is
 * posted as an {@link ActivityStoppedEvent}.
 */
public final class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleMonitor INSTANCE = new ActivityLifecycleMonitor();

    /**
     * Holds hashCode values, not activities, so the monitor keeps no reference to a stopped
     * activity.
     */
    private final Set<Integer> mStartedActivities = new HashSet<>();

    private ActivityLifecycleMonitor() {
    }

    public static ActivityLifecycleMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Android starts the next activity before stopping the previous one, so switching between two
     * activities keeps this true throughout.
     */
    public synchronized boolean isForeground() {
        return !mStartedActivities.isEmpty();
    }

    /** Whether the activity that the context belongs to is started. */
    public synchronized boolean isContextActive(Context context) {
        // The lookup uses context.hashCode(), so it only finds a context whose hash matches a
        // started activity's; null returns false.
        return context != null && mStartedActivities.contains(context.hashCode());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStartedActivities.add(activity.hashCode());
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Removal happens under the lock; the post comes after the lock is released, so
        // subscribers run without holding this monitor and already see the activity removed.
        synchronized (this) {
            mStartedActivities.remove(activity.hashCode());
        }
        EventBus.getDefault().post(new ActivityStoppedEvent(activity.hashCode()));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
