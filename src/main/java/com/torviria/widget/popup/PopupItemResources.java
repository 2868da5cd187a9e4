/*
 * Resolves the sizes, colours, counts and flags used to lay out and paint list popup items, their
 * dividers and the popup frame. It picks resource ids from VListPopupWindowDimens and
 * VListPopupWindowColors according to style flags, version and ResponsiveState. Most getters
 * resolve the chosen id through ResUtils as a pixel size, a scaled dimension, a colour or a float,
 * but getItemNormalTextColor, getCornerRadiusByLevel and getMenuBackground return the id itself.
 * Where the version matters, it is tested through isRom15Style. The class has no fields, so one
 * shared instance can serve every caller.
 */
package com.torviria.widget.popup;

import android.content.Context;

import app.responsive.grid.ResponsiveCalculator;
import app.responsive.grid.ResponsiveState;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.StyleUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class PopupItemResources {
    /**
     * The threshold depends on RomUtils.isVos(): 15.0 without it and 7.0 with it. For example,
     * version 13.5 counts only when isVos() holds. The context argument is not read.
     */
    private boolean isRom15Style(Context context, float version) {
        return (!RomUtils.isVos() && version >= 15.0f) || (RomUtils.isVos() && version >= 7.0f);
    }

    /**
     * A null state or any device code other than 2 takes a phone width, chosen between the vos7_0
     * and rom13_5 ids by StyleUtils.isVosStyle. Device code 2 takes the tabletpad width whatever
     * the style. The version is not read.
     */
    public int getPopupItemMinWidth(Context context, float version, ResponsiveState state) {
        if (state == null || state.device != 2) {
            return ResUtils.getDimensionPixelSize(context, StyleUtils.isVosStyle(context) ? VListPopupWindowDimens.torviria_vlistpopupwindow_item_minWidth_vos7_0 : VListPopupWindowDimens.torviria_vlistpopupwindow_item_minWidth_rom13_5);
        }
        return ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5);
    }

    /**
     * Returns {minHeight, paddingTop, paddingBottom} as scaled dimensions, and the last two are
     * always equal. With showIcon, the landstyle height and padding apply and the position code is
     * ignored. Otherwise the position code picks the padding: 3 takes the one_item id, 0 or 2 take
     * the topbottom id, and any other code takes the middle id. When is15 is true the rom15_0 ids
     * win, and codes other than 0, 2 and 3 then share the topbottom rom15_0 padding. The tabletpad
     * variant applies only for codes 0 or 2 with is15 false and device code 2.
     */
    public int[] getItemPaddings(Context context, float version, ResponsiveState responsiveState, boolean showIcon, int popupListViewSelectedPostion, boolean is15) {
        int paddingTopBottom;
        int minHeight;
        if (showIcon) {
            minHeight = VListPopupWindowDimens.torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5;
            if (is15) {
                paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0;
            } else {
                paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5;
            }
        } else {
            minHeight = VListPopupWindowDimens.torviria_vlistpopupwindow_item_minHeight_rom13_5;
            if (popupListViewSelectedPostion == 3) {
                if (is15) {
                    paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_one_item_padding_rom15_0;
                } else {
                    paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_one_item_padding_rom13_5;
                }
            } else if (popupListViewSelectedPostion == 0 || popupListViewSelectedPostion == 2) {
                if (is15) {
                    paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
                } else if (responsiveState == null || responsiveState.device != 2) {
                    paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5;
                } else {
                    paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5;
                }
            } else if (is15) {
                paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0;
            } else {
                paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5;
            }
        }
        // The style flag is read once, so all three values are resolved with the same flag.
        boolean isVOS = StyleUtils.isVosStyle(context);
        return new int[]{
                ResUtils.getDimensionScaled(context, minHeight, isVOS),
                ResUtils.getDimensionScaled(context, paddingTopBottom, isVOS),
                ResUtils.getDimensionScaled(context, paddingTopBottom, isVOS)
        };
    }

    /**
     * Returns true only when every test passes: a non-null state, isRtl true, a device code that
     * is neither 2 nor 8, not device code 16 on display id 1, a window that ResponsiveCalculator
     * does not report as split, and an orientation state of 2 mapped from gridSpacing. For
     * example, device 16 on display 0, unsplit, orientation 2 and isRtl true gives true; the same
     * on display 1 gives false.
     */
    public boolean canShowPopup(float version, boolean isRtl, ResponsiveState state) {
        if (state == null || !isRtl) {
            return false;
        }
        if (state.getDevice() == 2) {
            return false;
        }
        if (state.getDevice() == 8) {
            return false;
        }
        if (state.getDevice() == 16 && state.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveCalculator.isSplitState(state.window)) {
            return false;
        }
        return ResponsiveCalculator.mapOrientationState(state.gridSpacing) == 2;
    }

    /**
     * Passes the four level ids to VThemeIconUtils.getRadiusByLevel and returns the id it picks
     * without resolving it; getPopupCornerRadius turns that id into pixels.
     */
    public int getCornerRadiusByLevel(Context context, float version) {
        return VThemeIconUtils.getRadiusByLevel(
                VListPopupWindowDimens.torviria_vlistpopupwindow_corner_radius_leve0_rom13_5,
                VListPopupWindowDimens.torviria_vlistpopupwindow_corner_radius_leve1_rom13_5,
                VListPopupWindowDimens.torviria_vlistpopupwindow_corner_radius_leve2_rom13_5,
                VListPopupWindowDimens.torviria_vlistpopupwindow_corner_radius_leve3_rom13_5);
    }

    public int getItemDividerMarginTopBottom(Context context, float version, ResponsiveState state, boolean isLandStyle, boolean show) {
        int paddingTopBottom;
        if (isLandStyle) {
            paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5;
        } else {
            paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5;
        }
        // show is tested after the landstyle choice, so when it is true the rom15_0 margin
        // replaces either earlier pick.
        if (show) {
            paddingTopBottom = VListPopupWindowDimens.torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0;
        }
        return ResUtils.getDimensionPixelSize(context, paddingTopBottom);
    }

    public boolean isPopupEnabled(Context context, float version) {
        return true;
    }

    public float getElevation(Context context, float version) {
        return ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_elevation_rom13_5);
    }

    public int getRightSelectedIconSize(Context context) {
        return ResUtils.getDimensionScaled(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5, StyleUtils.isVosStyle(context));
    }

    public int getLeftIconSize(Context context) {
        return ResUtils.getDimensionScaled(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_left_icon_size_rom13_5, StyleUtils.isVosStyle(context));
    }

    public int getLeftIconSizeMarginEnd(Context context) {
        return ResUtils.getDimensionScaled(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5, StyleUtils.isVosStyle(context));
    }

    public int getSelectIconMarginStart(Context context) {
        return ResUtils.getDimensionScaled(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5, StyleUtils.isVosStyle(context));
    }

    public int getItemTitleMarginBottom(Context context, float version) {
        return ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_title_marginbottom_rom13_5);
    }

    /**
     * Returns a colour resource id, not a resolved colour. Device code 2 is checked first, so it
     * wins over the style test. Otherwise a non-system style gives the rom13_0 id and the system
     * style gives the rom15_0 id.
     */
    public int getItemNormalTextColor(Context context, float version, ResponsiveState state) {
        if (state != null && state.device == 2) {
            return VListPopupWindowColors.torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        }
        if (!StyleUtils.isSystemStyle(context)) {
            return VListPopupWindowColors.torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0;
        }
        return VListPopupWindowColors.torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0;
    }

    public int getItemTextSize(Context context) {
        return ResUtils.getDimensionScaled(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_text_size_rom13_5, StyleUtils.isVosStyle(context));
    }

    public int getRightIconSize(Context context) {
        return ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_right_icon_size_rom13_5);
    }

    /**
     * roundStyle selects the rom13_0 group divider colour and otherwise the rom15_0 normal one.
     * The version is not read.
     */
    public int getNormalGroupDividerColor(Context context, float version, boolean roundStyle) {
        int color = VListPopupWindowColors.torviria_vlistpopupwindow_normal_group_divider_color_rom15_0;
        if (roundStyle) {
            color = VListPopupWindowColors.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        }
        return ResUtils.getColor(context, color);
    }

    public int getNormalItemDividerHeight(Context context, float version) {
        int color = VListPopupWindowDimens.torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0;
        // The pad height needs both DeviceUtils.isPad() and the system style; either one alone
        // keeps the normal height.
        if (DeviceUtils.isPad() && StyleUtils.isSystemStyle(context)) {
            color = VListPopupWindowDimens.torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0;
        }
        return ResUtils.getDimensionPixelSize(context, color);
    }

    /**
     * Returns {start, end} alphas. The start is 0 in both cases, and only the end changes: 0.13
     * before ROM 15 style and 0.2 from it. For example, version 14.0 without isVos gives {0,
     * 0.13}, while version 7.0 with isVos gives {0, 0.2}.
     */
    public float[] getDividerAlphas(Context context, float version) {
        float[] alphas = new float[2];
        if (!isRom15Style(context, version)) {
            alphas[0] = 0.0f;
            alphas[1] = 0.13f;
        } else {
            alphas[0] = 0.0f;
            alphas[1] = 0.2f;
        }
        return alphas;
    }

    public int getItemDividerHeight(Context context, float version) {
        int itemHeight = VListPopupWindowDimens.torviria_vlistpopupwindow_itemdivider_height_rom13_5;
        if (isRom15Style(context, version)) {
            itemHeight = VListPopupWindowDimens.torviria_vlistpopupwindow_itemdivider_height_rom15_0;
        }
        return ResUtils.getDimensionPixelSize(context, itemHeight);
    }

    /**
     * Returns {start, end} margins in pixels; both switch to the rom15_0 ids together under
     * isRom15Style.
     */
    public int[] getItemDividerMargins(Context context, float version) {

        int dividerStartMarginId = VListPopupWindowDimens.torviria_vlistpopupwindow_item_divider_margin_start_rom13_5;
        int dividerEndMarginId = VListPopupWindowDimens.torviria_vlistpopupwindow_item_divider_margin_end_rom13_5;
        if (isRom15Style(context, version)) {
            dividerStartMarginId = VListPopupWindowDimens.torviria_vlistpopupwindow_item_divider_margin_start_rom15_0;
            dividerEndMarginId = VListPopupWindowDimens.torviria_vlistpopupwindow_item_divider_margin_end_rom15_0;
        }
        return new int[]{
                ResUtils.getDimensionPixelSize(context, dividerStartMarginId),
                ResUtils.getDimensionPixelSize(context, dividerEndMarginId)
        };
    }

    public int getItemBackgroundSelectorColor(Context context, float version, boolean noGlobalTheme) {
        int bgColor = VListPopupWindowColors.torviria_vlistpopupwindow_item_background_selector_color_rom13_0;
        // The noglobaltheme rom15_0 colour is used only when isRom15Style holds and noGlobalTheme
        // is false; every other combination keeps the rom13_0 selector colour.
        if (isRom15Style(context, version) && !noGlobalTheme) {
            bgColor = VListPopupWindowColors.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0;
        }
        return ResUtils.getColor(context, bgColor);
    }

    /**
     * The padding is a literal in dp that ResUtils.dp2Px converts: 69 before ROM 15 style and 76
     * from it.
     */
    public int getPopupPaddingPx(Context context, float version) {
        float padding = 69.0f;
        if (isRom15Style(context, version)) {
            padding = 76.0f;
        }
        return ResUtils.dp2Px(context, padding);
    }

    /**
     * The count is read as a float, so a fractional value passes through unchanged. Device code 2
     * selects the tabletpad count.
     */
    public float getMaxShowItemCount(Context context, ResponsiveState responsiveState) {
        if (responsiveState == null || responsiveState.device != 2) {
            return ResUtils.getFloat(context, VListPopupWindowDimens.torviria_vlistpopupwindow_maxshowitemcount_rom13_5);
        }
        return ResUtils.getFloat(context, VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5);
    }

    public int getGroupDividerColor(Context context, float version, boolean roundStyle) {
        int color = VListPopupWindowColors.torviria_vlistpopupwindow_group_divider_color_rom13_0;
        // The rom15_0 colour needs both isRom15Style and roundStyle false; a pre-15 version or
        // roundStyle true keeps rom13_0.
        if (isRom15Style(context, version) && !roundStyle) {
            color = VListPopupWindowColors.torviria_vlistpopupwindow_group_divider_color_rom15_0;
        }
        return ResUtils.getColor(context, color);
    }

    /**
     * The state is not read, so one maximum width serves every device.
     */
    public int getItemMaxWidth(Context context, ResponsiveState responseState) {
        return ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_item_maxWidth_rom13_5);
    }

    /**
     * result is the caller's computed height in pixels. It is clamped only when maxShowItemCount
     * exactly equals the default count that resources give for that device class, so passing
     * getMaxShowItemCount's own value triggers the clamp and any other count returns result
     * unchanged. Both branches clamp against the same tabletpad_maxheight resource, for example
     * returning 720 when result is 900 and that resource resolves to 720.
     */
    public int getPopupMaxHeight(Context context, float maxShowItemCount, int result, ResponsiveState responsiveState) {
        if (responsiveState == null || responsiveState.device != 2) {
            if (maxShowItemCount != ResUtils.getFloat(context, VListPopupWindowDimens.torviria_vlistpopupwindow_maxshowitemcount_rom13_5)) {
                return result;
            }
            return Math.min(ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5), result);
        }
        if (maxShowItemCount != ResUtils.getFloat(context, VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5)) {
            return result;
        }
        return Math.min(ResUtils.getDimensionPixelSize(context, VListPopupWindowDimens.torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5), result);
    }

    public int getPopupCornerRadius(Context context, float version) {
        // The system style asks VThemeIconUtils.getSystemRadius directly; other styles resolve the
        // level-picked id from getCornerRadiusByLevel to pixels.
        if (StyleUtils.isSystemStyle(context)) {
            return VThemeIconUtils.getSystemRadius(context, 101, true);
        }
        return ResUtils.getDimensionPixelSize(context, getCornerRadiusByLevel(context, version));
    }

    public int getPopupShadowColor(Context context, float version) {
        int color = VListPopupWindowColors.torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0;
        if (isRom15Style(context, version)) {
            color = VListPopupWindowColors.torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0;
        }
        return ResUtils.getColor(context, color);
    }

    /**
     * Unlike most colour getters here, this returns the colour resource id without resolving it
     * through ResUtils.getColor.
     */
    public int getMenuBackground(Context context, float version) {
        int color = VListPopupWindowColors.torviria_vlistpopupwindow_menu_background_rom13_0;
        if (isRom15Style(context, version)) {
            color = VListPopupWindowColors.torviria_vlistpopupwindow_menu_background_rom15_0;
        }
        return color;
    }
}
