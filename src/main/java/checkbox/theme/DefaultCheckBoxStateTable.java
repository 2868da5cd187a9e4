/*
 * Fixed CheckBoxStateTable whose every getter returns a static one-row array: one row of four
 * radio-button drawable ids and six rows of two flags. The arrays are returned directly, not
 * copied, so writing into one changes it for every instance and every caller.
 */
package checkbox.theme;

public class DefaultCheckBoxStateTable implements CheckBoxStateTable {
    /**
     * Returned by getImageResIds, not getPressedStates; the ids run on normal, off normal, anim
     * on, anim off.
     */
    public static final int[][] pressedStates = {new int[]{VCheckBoxDrawableRes.torviria_vradiobutton_on_normal_light_13_5, VCheckBoxDrawableRes.torviria_vradiobutton_off_normal_light_13_5, VCheckBoxDrawableRes.torviria_vradiobutton_light_anim_on_13_5, VCheckBoxDrawableRes.torviria_vradiobutton_light_anim_off_13_5}};
    /**
     * The flags getPressedStates actually returns.
     */
    public static final boolean[][] pressedStates2 = {new boolean[]{true, true}};
    public static final boolean[][] unselectedStates = {new boolean[]{true, false}};
    /**
     * Checked and disabled hold the same pair, as do enabled with pressed and unselected with
     * focused.
     */
    public static final boolean[][] checkedStates = {new boolean[]{false, true}};
    public static final boolean[][] disabledStates = {new boolean[]{false, true}};
    public static final boolean[][] enabledStates = {new boolean[]{true, true}};
    public static final boolean[][] focusedStates = {new boolean[]{true, false}};

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getPressedStates() {
        return pressedStates2;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getCheckedStates() {
        return checkedStates;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getFocusedStates() {
        return focusedStates;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getDisabledStates() {
        return disabledStates;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getUnselectedStates() {
        return unselectedStates;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public int[][] getImageResIds() {
        return pressedStates;
    }

    @Override // checkbox.theme.CheckBoxStateTable
    public boolean[][] getEnabledStates() {
        return enabledStates;
    }
}
