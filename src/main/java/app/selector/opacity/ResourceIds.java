/*
 * Integer resource ids for the click-highlight background and card colours, which SelectorDrawable
 * passes to ResUtils.getColor and ThemeUtils. Some ids are given directly in their declarations
 * and the rest are blank finals assigned in the static block.
 */
package app.selector.opacity;

public final class ResourceIds {

  /**
   * Because this and the other blank finals are assigned in the static block, they are not
   * compile-time constants, so code that reads them gets the value at run time instead of a copy
   * inlined when it was compiled.
   */
  public static final int torviria_vclickdrawable_background_rom13_5;
  public static final int torviria_vclickdrawable_background_rom15_0;
  public static final int torviria_vclickdrawable_background_vos5;
  public static final int torviria_vclickdrawable_background_vos6;
  public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131099950;
  public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131099951;
  public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131099952;
  public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131099953;
  public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131099954;
  public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131099955;
  public static final int torviria_vclickdrawable_card_click_background;
  public static final int torviria_vclickdrawable_card_click_background_global_theme;
  public static final int torviria_vclickdrawable_card_default_background =
      2131099958;
  public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 =
      2131099959;
  public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 =
      2131099960;

  static {
    // Runs once, when the class is first initialized; each blank final declared above must be
    // assigned here exactly once or the class does not compile.
    torviria_vclickdrawable_background_rom13_5 = 2131099946;

    torviria_vclickdrawable_background_rom15_0 = 2131099947;

    torviria_vclickdrawable_background_vos5 = 2131099948;

    torviria_vclickdrawable_background_vos6 = 2131099949;

    torviria_vclickdrawable_card_click_background = 2131099956;

    torviria_vclickdrawable_card_click_background_global_theme = 2131099957;

  }
}
