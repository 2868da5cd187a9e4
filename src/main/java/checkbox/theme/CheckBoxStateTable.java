/*
 * Contract for checkbox state data: two-dimensional arrays of boolean state flags and of image
 * resource ids.
 */
package checkbox.theme;

public interface CheckBoxStateTable {
    boolean[][] getCheckedStates();

    boolean[][] getDisabledStates();

    boolean[][] getEnabledStates();

    boolean[][] getFocusedStates();

    int[][] getImageResIds();

    boolean[][] getPressedStates();

    boolean[][] getUnselectedStates();
}
