package e.b.c.a.lifecycle;

/**
 * Event carrying a player state value; 2 asks the player view to release and leave its parent.
 */
public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}
