package e.b.c.a.lifecycle;

/**
 * Posted on EventBus when an activity stops; carries that activity's hash code.
 */
public class ActivityStoppedEvent {
    public final int activityHash;

    public ActivityStoppedEvent(int activityHash) {
        this.activityHash = activityHash;
    }
}
