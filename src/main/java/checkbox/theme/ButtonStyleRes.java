/*
 * Int style resource ids for the default VCheckBox and VRadioButton styles.
 */
package checkbox.theme;

public final class ButtonStyleRes {
    public static final int VCheckBox_Default = 2131821126;
    public static final int VRadioButton_Default = 2131821147;
}
