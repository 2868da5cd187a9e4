/*
 * Int dimension resource ids for checkbox and radio-button sizes and text padding.
 */
package checkbox.theme;

public final class VCheckBoxDimenRes {
    public static final int torviria_vcheckbox_dialog_width_height = 2131166069;
    /**
     * getTextPaddingStart picks between this pad id and the next one using h.f().
     */
    public static final int torviria_vcheckbox_pad_text_padding_start_rom13_0 = 2131166070;
    public static final int torviria_vcheckbox_text_padding_start_rom13_0 = 2131166071;
    public static final int torviria_vcheckbox_width_height = 2131166072;
    public static final int torviria_vradiobutton_width_height = 2131166127;
}
