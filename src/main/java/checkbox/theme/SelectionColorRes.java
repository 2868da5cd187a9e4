/*
 * Int color resource ids, inlined into callers as compile-time constants and named by selection
 * part and a rom version suffix.
 */
package checkbox.theme;

public final class SelectionColorRes {
    /**
     * CheckBoxThemeHelper returns the three rom13_5 checkbox ids from getBackgroundColor,
     * getFrameColor and getTickColor.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 2131099931;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 2131099932;
    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 2131099933;
    public static final int torviria_selection_checkbox_frame_color_rom16_0 = 2131099934;
    public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 2131099935;
    public static final int torviria_selection_checkbox_tick_color_rom13_5 = 2131099936;
    public static final int torviria_selection_disable_text_color_rom13_5 = 2131099937;
    /**
     * getRadioBackgroundColor and getRadioFrameColor return these two rom13_5 radio ids.
     */
    public static final int torviria_selection_radio_background_color_rom13_5 = 2131099938;
    public static final int torviria_selection_radio_frame_color_rom13_5 = 2131099939;
    public static final int torviria_selection_radio_frame_color_rom15_0 = 2131099940;
    public static final int torviria_selection_radio_frame_color_rom16_0 = 2131099941;
    /**
     * getTextColor returns this id for every context.
     */
    public static final int torviria_selection_text_color_rom13_5 = 2131099942;
    public static final int torviria_selection_text_color_select_rom13_5 = 2131099943;
}
