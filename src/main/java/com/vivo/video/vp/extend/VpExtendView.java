/*
 * Builds a row of up to five extend-layer items from XML attributes, where each item shows either
 * an icon or a text. An item that is neither flagged as an icon nor given text is hidden entirely.
 * Every constructor goes through parseAttributes, which reads each item's flag, drawable and text
 * and then calls initView. initView inflates the layout, applies the medium font weight to the
 * texts, and sets each item's visibility and content. After construction, the getters return
 * whichever child of an item is visible, and the listener setters attach clicks to the item
 * container rather than to its child.
 */
package com.vivo.video.vp.extend;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.base.IdRes;
import com.vivo.video.vp.base.LayoutRes;
import com.vivo.video.vp.base.StyleableRes;
import com.vivo.video.vp.base.VpDrawableIds;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.ViewAlphaUtils;

/**
 * 提供的几个父布局LinearLayout下挂载几个Item
 * Extend层UI控件通用模板
 * TextView和ImageView二选一布局
 */
public class VpExtendView extends RelativeLayout {
    //初始化资源始终存在的控件，用于后续控制
    private ImageView firstIcon, secondIcon, thirdIcon, fourthIcon, fifthIcon;//扩展层图标按钮
    private TextView firstText, secondText, thirdText, fourthText, fifthText;//扩展层文字按钮
    /**
     * Inflated layout, added as this view's only child; the item containers and their icon and
     * text children are all looked up inside it.
     */
    private LinearLayout rootLayout;
    /**
     * Item containers that receive the click bindings; a container is set GONE when its item is
     * not an icon and has no text.
     */
    private RelativeLayout firstItemLayout, secondItemLayout, thirdItemLayout, fourthItemLayout, fifthItemLayout;



    /**
     * Without attributes every item counts as text with null text, so initView hides all five
     * items.
     */
    public VpExtendView(Context context) {
        super(context);
        parseAttributes(context, null);
    }

    public VpExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public VpExtendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Set only in parseAttributes and read only by initView, so each item's icon-or-text choice is
     * fixed at construction.
     */
    private boolean firstIsIcon, secondIsIcon, thirdIsIcon, fourthIsIcon, fifthIsIcon;//扩展层的模块按钮类型标记,true表示是图标,false表示是文字
    /**
     * These fall back to the common placeholder drawable when the attribute is absent, and they
     * are used only for items flagged as icons.
     */
    private int firstIconRes,
            secondIconRes,
            thirdIconRes,
            fourthIconRes,
            fifthIconRes;//扩展层的模块类型为图标时生效的资源id
    /**
     * Null when the attribute is absent; an item flagged as text whose text is null or empty is
     * hidden.
     */
    private String firstTxt, secondTxt, thirdTxt, fourthTxt, fifthTxt;//扩展层的模块类型为文字时生效的文字

    /**
     * Must run before initView, because initView reads the fields filled here. When attrs is null
     * nothing is read, and the fields keep their Java defaults of false, 0 and null.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.VpExtendView);
            // The finally block recycles the TypedArray even if reading an attribute throws, since
            // the array must be handed back after use.
            try {
                //支持外界xml文件传参
                firstIsIcon = typedArray.getBoolean(StyleableRes.VpExtendView_is_icon_first, false);
                firstIconRes = typedArray.getResourceId(StyleableRes.VpExtendView_res_icon_first, VpDrawableIds.common_vp_default_holder);//默认资源
                firstTxt = typedArray.getString(StyleableRes.VpExtendView_txt_first);

                secondIsIcon = typedArray.getBoolean(StyleableRes.VpExtendView_is_icon_second, false);
                secondIconRes = typedArray.getResourceId(StyleableRes.VpExtendView_res_icon_second, VpDrawableIds.common_vp_default_holder);//默认资源
                secondTxt = typedArray.getString(StyleableRes.VpExtendView_txt_second);

                thirdIsIcon = typedArray.getBoolean(StyleableRes.VpExtendView_is_icon_third, false);
                thirdIconRes = typedArray.getResourceId(StyleableRes.VpExtendView_res_icon_third, VpDrawableIds.common_vp_default_holder);//默认资源
                thirdTxt = typedArray.getString(StyleableRes.VpExtendView_txt_third);

                fourthIsIcon = typedArray.getBoolean(StyleableRes.VpExtendView_is_icon_fourth, false);
                fourthIconRes = typedArray.getResourceId(StyleableRes.VpExtendView_res_icon_fourth, VpDrawableIds.common_vp_default_holder);//默认资源
                fourthTxt = typedArray.getString(StyleableRes.VpExtendView_txt_fourth);

                fifthIsIcon = typedArray.getBoolean(StyleableRes.VpExtendView_is_icon_fifth, false);
                fifthIconRes = typedArray.getResourceId(StyleableRes.VpExtendView_res_icon_fifth, VpDrawableIds.common_vp_default_holder);//默认资源
                fifthTxt = typedArray.getString(StyleableRes.VpExtendView_txt_fifth);
            } finally {
                typedArray.recycle();
            }
        }
        initView(context);
    }

    /**
     * Checks the text before the icon and returns null when neither child is VISIBLE, for example
     * when an item was hidden for having no text. Only the child's own visibility is tested, so a
     * visible child inside a GONE container would still be returned.
     */
    public View getFifthItemView() {
        if (fifthText != null && fifthText.getVisibility() == VISIBLE) {
            return fifthText;
        } else if (fifthIcon != null && fifthIcon.getVisibility() == VISIBLE) {
            return fifthIcon;
        } else {
            return null;
        }
    }

    /**
     * Same text-first rule as the other item getters.
     */
    public View getFirstItemView() {
        if (firstText != null && firstText.getVisibility() == VISIBLE) {
            return firstText;
        } else if (firstIcon != null && firstIcon.getVisibility() == VISIBLE) {
            return firstIcon;
        } else {
            return null;
        }
    }

    public View getFourthItemView() {
        if (fourthText != null && fourthText.getVisibility() == VISIBLE) {
            return fourthText;
        } else if (fourthIcon != null && fourthIcon.getVisibility() == VISIBLE) {
            return fourthIcon;
        } else {
            return null;
        }
    }

    public View getSecondItemView() {
        if (secondText != null && secondText.getVisibility() == VISIBLE) {
            return secondText;
        } else if (secondIcon != null && secondIcon.getVisibility() == VISIBLE) {
            return secondIcon;
        } else {
            return null;
        }
    }

    public View getThirdItemView() {
        if (thirdText != null && thirdText.getVisibility() == VISIBLE) {
            return thirdText;
        } else if (thirdIcon != null && thirdIcon.getVisibility() == VISIBLE) {
            return thirdIcon;
        } else {
            return null;
        }
    }

    /**
     * Applies to this and the four setters below. A null listener is ignored, so passing null
     * cannot clear an earlier binding. The item container, not the icon or text inside it, is
     * passed as both views to the binding helper.
     */
    public void setOnClickFifthItemListener(DebouncedClickListener debouncedClickListener) {
        if (debouncedClickListener == null) {
            return;
        }
        ViewAlphaUtils.bindClickWithTouchAlpha(fifthItemLayout, fifthItemLayout, debouncedClickListener);
    }

    public void setOnClickFirstItemListener(DebouncedClickListener debouncedClickListener) {
        if (debouncedClickListener == null) {
            return;
        }
        ViewAlphaUtils.bindClickWithTouchAlpha(firstItemLayout, firstItemLayout, debouncedClickListener);
    }

    public void setOnClickFourthItemListener(DebouncedClickListener debouncedClickListener) {
        if (debouncedClickListener == null) {
            return;
        }
        ViewAlphaUtils.bindClickWithTouchAlpha(fourthItemLayout, fourthItemLayout, debouncedClickListener);
    }

    public void setOnClickSecondItemListener(DebouncedClickListener debouncedClickListener) {
        if (debouncedClickListener == null) {
            return;
        }
        ViewAlphaUtils.bindClickWithTouchAlpha(secondItemLayout, secondItemLayout, debouncedClickListener);
    }

    public void setOnClickThirdItemListener(DebouncedClickListener debouncedClickListener) {
        if (debouncedClickListener == null) {
            return;
        }
        ViewAlphaUtils.bindClickWithTouchAlpha(thirdItemLayout, thirdItemLayout, debouncedClickListener);
    }

    /**
     * Inflated with a null parent and added only at the end, so the whole tree is configured
     * before it is attached. Layout params on the layout root are dropped, and addView applies
     * defaults.
     */
    private void initView(Context context) {
        rootLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.common_vp_extend_layout, null, false);

        firstIcon = rootLayout.findViewById(IdRes.vp_extend_icon_btn1);
        secondIcon = rootLayout.findViewById(IdRes.vp_extend_icon_btn2);
        thirdIcon = rootLayout.findViewById(IdRes.vp_extend_icon_btn3);
        fourthIcon = rootLayout.findViewById(IdRes.vp_extend_icon_btn4);
        fifthIcon = rootLayout.findViewById(IdRes.vp_extend_icon_btn5);

        firstText = rootLayout.findViewById(IdRes.vp_extend_txt_btn1);
        secondText = rootLayout.findViewById(IdRes.vp_extend_txt_btn2);
        thirdText = rootLayout.findViewById(IdRes.vp_extend_txt_btn3);
        fourthText = rootLayout.findViewById(IdRes.vp_extend_txt_btn4);
        fifthText = rootLayout.findViewById(IdRes.vp_extend_txt_btn5);

        //正常态字体是medium
        VpFontTypeFaceUtils.applyFontWeight(getContext(), firstText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), secondText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), thirdText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), fourthText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), fifthText, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        firstItemLayout = rootLayout.findViewById(IdRes.vp_extend_item1);
        secondItemLayout = rootLayout.findViewById(IdRes.vp_extend_item2);
        thirdItemLayout = rootLayout.findViewById(IdRes.vp_extend_item3);
        fourthItemLayout = rootLayout.findViewById(IdRes.vp_extend_item4);
        fifthItemLayout = rootLayout.findViewById(IdRes.vp_extend_item5);

        // Icon items ignore the text attribute and show the given drawable or the placeholder. For
        // example, is_icon_first true with no res_icon_first shows the placeholder.
        if (firstIsIcon) {
            firstText.setVisibility(GONE);
            firstIcon.setVisibility(VISIBLE);
            firstIcon.setImageResource(firstIconRes);
        } else {
            // Null or empty text hides the icon, the text and the whole container, so the item
            // takes no space and its getter returns null.
            if(firstTxt == null || "".equals(firstTxt)){
                firstIcon.setVisibility(GONE);
                firstText.setVisibility(GONE);
                firstItemLayout.setVisibility(GONE);
            }else{
                firstIcon.setVisibility(GONE);
                firstText.setVisibility(VISIBLE);
                firstText.setText(firstTxt);
            }
        }

        // The remaining four items repeat the same rule: the icon flag wins, otherwise the text is
        // shown if present, otherwise the item is hidden.
        if (secondIsIcon) {
            secondText.setVisibility(GONE);
            secondIcon.setVisibility(VISIBLE);
            secondIcon.setImageResource(secondIconRes);
        } else {
            if(secondTxt == null || "".equals(secondTxt)){
                secondIcon.setVisibility(GONE);
                secondText.setVisibility(GONE);
                secondItemLayout.setVisibility(GONE);
            }else{
                secondIcon.setVisibility(GONE);
                secondText.setVisibility(VISIBLE);
                secondText.setText(secondTxt);
            }
        }

        if (thirdIsIcon) {
            thirdText.setVisibility(GONE);
            thirdIcon.setVisibility(VISIBLE);
            thirdIcon.setImageResource(thirdIconRes);
        } else {
            if(thirdTxt == null || "".equals(thirdTxt)){
                thirdIcon.setVisibility(GONE);
                thirdText.setVisibility(GONE);
                thirdItemLayout.setVisibility(GONE);
            }else{
                thirdIcon.setVisibility(GONE);
                thirdText.setVisibility(VISIBLE);
                thirdText.setText(thirdTxt);
            }
        }

        if (fourthIsIcon) {
            fourthText.setVisibility(GONE);
            fourthIcon.setVisibility(VISIBLE);
            fourthIcon.setImageResource(fourthIconRes);
        } else {
            if(fourthTxt == null || "".equals(fourthTxt)){
                fourthIcon.setVisibility(GONE);
                fourthText.setVisibility(GONE);
                fourthItemLayout.setVisibility(GONE);
            }else{
                fourthIcon.setVisibility(GONE);
                fourthText.setVisibility(VISIBLE);
                fourthText.setText(fourthTxt);
            }
        }

        if (fifthIsIcon) {
            fifthText.setVisibility(GONE);
            fifthIcon.setVisibility(VISIBLE);
            fifthIcon.setImageResource(fifthIconRes);
        } else {
            if(fifthTxt == null || "".equals(fifthTxt)){
                fifthIcon.setVisibility(GONE);
                fifthText.setVisibility(GONE);
                fifthItemLayout.setVisibility(GONE);
            }else{
                fifthIcon.setVisibility(GONE);
                fifthText.setVisibility(VISIBLE);
                fifthText.setText(fifthTxt);
            }
        }

        // Added last, after every item's visibility and content has been set.
        addView(rootLayout);
    }

}
