/*
 * Int string resource ids named for checkbox accessibility text, inlined into callers as
 * compile-time constants.
 */
package checkbox.theme;

public final class CheckBoxStringRes {
    public static final int torviria_checkbox_accessibility_all_selected_rom13_0 = 2131755146;
    public static final int torviria_checkbox_accessibility_part_rom13_0 = 2131755147;
}
