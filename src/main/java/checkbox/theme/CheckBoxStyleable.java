/*
 * Attribute arrays for the VCheckBox and VRadioButton styles, each paired with index constants
 * that give an attribute's position in its array.
 */
package checkbox.theme;

public final class CheckBoxStyleable {
    /**
     * The VCheckBox_Style_ indexes must follow this array's order: index 0 is
     * android.R.attr.paddingStart, and VCheckBox_Style_type_id, 7, names the last of its eight
     * entries.
     */
    public static final int[] VCheckBox_Style;
    public static final int VCheckBox_Style_VCheckBox_Background = 1;
    public static final int VCheckBox_Style_VCheckBox_Frame = 2;
    public static final int VCheckBox_Style_VCheckBox_Tick = 3;
    public static final int VCheckBox_Style_android_paddingStart = 0;
    public static final int VCheckBox_Style_checkbox_compat_type = 4;
    public static final int VCheckBox_Style_checkbox_disable_global_theme = 5;
    public static final int VCheckBox_Style_checkbox_follow_sys_color = 6;
    public static final int VCheckBox_Style_type_id = 7;
    /**
     * Holds five entries, indexed 0 to 4 by the VRadioButton_Style_ constants; reordering the
     * array without renumbering them reads the wrong attribute.
     */
    public static final int[] VRadioButton_Style;
    public static final int VRadioButton_Style_VRadioButton_Background = 1;
    public static final int VRadioButton_Style_VRadioButton_Frame = 2;
    public static final int VRadioButton_Style_android_paddingStart = 0;
    public static final int VRadioButton_Style_radio_compat_type = 3;
    public static final int VRadioButton_Style_radio_follow_sys_color = 4;

    static {
        VCheckBox_Style = new int[]{android.R.attr.paddingStart, 2130968580, 2130968581, 2130968582, 2130968763, 2130968764, 2130968765, 2130969862};
        VRadioButton_Style = new int[]{android.R.attr.paddingStart, 2130968588, 2130968589, 2130969534, 2130969535};
    }
}
