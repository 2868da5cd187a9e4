/*
 * Lets a caller decide whether the grid applies to a window width.
 */
package app.responsive.grid;

public interface WindowStateListener {
    boolean isGridApplicable(int windowWidth, boolean useFullColum);
}
