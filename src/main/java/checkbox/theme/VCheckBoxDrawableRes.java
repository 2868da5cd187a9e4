/*
 * Int drawable resource ids for checkbox and radio-button images, kept as compile-time constants
 * that Java copies into each class using them, so a changed value takes effect only after those
 * callers are recompiled. Checkbox names come in 13_5 and 14_0 pairs with consecutive values,
 * while the radio-button ids exist only as 13_5. Constants are listed in name order with rising
 * values, and DefaultCheckBoxStateTable reads the four radio-button ids.
 */
package checkbox.theme;

public final class VCheckBoxDrawableRes {
    /**
     * The all_none family: anim off and anim on in plain, dialog and picture forms, one 13_5 and
     * one 14_0 id for each.
     */
    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131231083;
    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131231084;
    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131231085;
    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131231086;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131231087;
    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131231088;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131231089;
    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131231090;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131231091;
    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131231092;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131231093;
    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131231094;
    /**
     * The all_part family has plain and picture animations only, off then on.
     */
    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131231095;
    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131231096;
    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131231097;
    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131231098;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131231099;
    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131231100;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131231101;
    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131231102;
    /**
     * Dialog normal images, off then on, each as a 13_5 and 14_0 pair.
     */
    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131231103;
    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131231104;
    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131231105;
    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131231106;
    /**
     * Plain off_normal and on_normal images; the 13_5 and 14_0 ids differ only in suffix and
     * value.
     */
    public static final int torviria_vcheckbox_off_normal_light_13_5 = 2131231107;
    public static final int torviria_vcheckbox_off_normal_light_14_0 = 2131231108;
    public static final int torviria_vcheckbox_on_normal_light_13_5 = 2131231109;
    public static final int torviria_vcheckbox_on_normal_light_14_0 = 2131231110;
    /**
     * The part_none family mirrors all_part: plain and picture animations, off and on.
     */
    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131231111;
    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131231112;
    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131231113;
    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131231114;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131231115;
    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131231116;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131231117;
    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131231118;
    /**
     * A single part-on normal image pair.
     */
    public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 2131231119;
    public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 2131231120;
    /**
     * Picture normal images: off, on and part-on, again in 13_5 and 14_0 pairs.
     */
    public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131231121;
    public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131231122;
    public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131231123;
    public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131231124;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131231125;
    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131231126;
    /**
     * Radio-button ids, light and 13_5 only; DefaultCheckBoxStateTable lists them in the reverse
     * of this order, as on normal, off normal, anim on, anim off.
     */
    public static final int torviria_vradiobutton_light_anim_off_13_5 = 2131231137;
    public static final int torviria_vradiobutton_light_anim_on_13_5 = 2131231138;
    public static final int torviria_vradiobutton_off_normal_light_13_5 = 2131231139;
    public static final int torviria_vradiobutton_on_normal_light_13_5 = 2131231140;
}
