package e.b.c.a.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleMonitorTest {
    private final List<ActivityStoppedEvent> events = new ArrayList<>();

    @Subscribe
    public void onStopped(ActivityStoppedEvent event) {
        events.add(event);
    }

    @Test
    public void foregroundFollowsStartAndStopAndStopIsPosted() {
        // MyApplication registers the monitor as it starts.
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitor.getInstance();
        EventBus.getDefault().register(this);
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
            Activity activity = controller.get();
            assertTrue(monitor.isForeground());
            assertTrue(monitor.isContextActive(activity));

            controller.resume().pause().stop();
            assertFalse(monitor.isForeground());
            assertFalse(monitor.isContextActive(activity));
            assertEquals(1, events.size());
            assertEquals(activity.hashCode(), events.get(0).activityHash);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
