/*
 * Static lookups that give a checkbox its state table, color ids, offset and text padding from a
 * Context. Most ignore the Context and return fixed values: the color getters return rom13_5 ids
 * from SelectionColorRes, and the offset, none color and both boolean checks return 0 or false.
 * Only selectStateTable and getTextPaddingStart branch, on s.a, VCheckBox.COMPAT_LATEST and h.f.
 */
package checkbox.theme;

import android.content.Context;

import com.torviria.core.utils.h;
import com.torviria.core.utils.r;
import com.torviria.core.utils.s;

public class CheckBoxThemeHelper {
    public static boolean isCompatEnabled(Context context) {
        return false;
    }

    /**
     * Gives a ModernCheckBoxStateTable when s.a(context) is 14.0 or more or i equals
     * VCheckBox.COMPAT_LATEST, otherwise a LegacyCheckBoxStateTable; e.g. 13.5 with any other i
     * gives the legacy table, while 14.0 skips the check on i. A new table is built on every call.
     */
    public static CheckBoxStateTable selectStateTable(Context context, int i) {
        return (s.a(context) >= 14.0f || i == VCheckBox.COMPAT_LATEST) ? new ModernCheckBoxStateTable() : new LegacyCheckBoxStateTable();
    }

    public static int getDefaultOffset(Context context) {
        return 0;
    }

    public static int getBackgroundColor(Context context) {
        return SelectionColorRes.torviria_selection_checkbox_background_color_rom13_5;
    }

    public static int getFrameColor(Context context) {
        return SelectionColorRes.torviria_selection_checkbox_frame_color_rom13_5;
    }

    public static int getTickColor(Context context) {
        return SelectionColorRes.torviria_selection_checkbox_tick_color_rom13_5;
    }

    public static int getNoneColor(Context context) {
        return 0;
    }

    public static int getTextPaddingStart(Context context) {
        // h.f() chooses the pad dimension id over the plain one, and r.d's result for the chosen
        // id is returned.
        return r.d(context, h.f() ? VCheckBoxDimenRes.torviria_vcheckbox_pad_text_padding_start_rom13_0 : VCheckBoxDimenRes.torviria_vcheckbox_text_padding_start_rom13_0);
    }

    public static int getRadioBackgroundColor(Context context) {
        return SelectionColorRes.torviria_selection_radio_background_color_rom13_5;
    }

    public static int getRadioFrameColor(Context context) {
        return SelectionColorRes.torviria_selection_radio_frame_color_rom13_5;
    }

    public static int getTextColor(Context context) {
        return SelectionColorRes.torviria_selection_text_color_rom13_5;
    }

    /**
     * Ignores both arguments and builds a fresh DefaultCheckBoxStateTable, whose arrays are shared
     * statics.
     */
    public static CheckBoxStateTable createDefaultStateTable(Context context, int i) {
        return new DefaultCheckBoxStateTable();
    }

    public static boolean isTableApplicable(Context context, CheckBoxStateTable checkBoxStateTable) {
        return false;
    }
}
