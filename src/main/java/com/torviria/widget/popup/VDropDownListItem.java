/*
 * Holds the data for one drop-down list entry: title, icons, dot and divider flags, enabled and
 * selected state, a position and an id, with setters that return the item for chaining. The list
 * side calls setItemPos and bindViews; bindViews stores the row's icon views and then notifies any
 * ItemBoundListener, so listener code can read getMenuLeftIcon and getMenuRightIcon. Equality and
 * hashing cover the tag, title, both icon drawables and the item id.
 */
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;
import java.util.UUID;

/**
 * 下拉列表数据项 基类
 *
 */
public class VDropDownListItem {
    //数据标识
    private Object tag;

    private String title;

    private Drawable leftIcon;

    private Drawable rightIcon;

    private boolean showDot;

    private boolean showDivider;

    /**
     * A hash of the current time joined to a random UUID, so two items built alike still get
     * different ids and are not equal; being a 32-bit hash, it can collide, though rarely.
     */
    private int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();

    private boolean itemEnable = true;

    private boolean itemSelected = false;

    /**
     * Stays -1 until setItemPos is called.
     */
    private int itemPos = -1;

    private ImageView menuLeftIcon;
    private ImageView menuRightIcon;
    private ItemBoundListener listener;

    public VDropDownListItem() {
        super();
    }

    public VDropDownListItem(String title) {
        super();
        this.title = title;
    }

    /**
     * Only the two icon views are kept, and they are stored before the listener fires so the
     * callback sees them.
     */
    void bindViews(ImageView leftIcon, ImageView rightIcon, TextView title, View dot, View divider) {
        this.menuLeftIcon = leftIcon;
        this.menuRightIcon = rightIcon;
        //视图绑定后通知监听器
        if (null != listener) {
            listener.onItemBound(this);
        }
    }

    public VDropDownListItem setRightIcon(Drawable rightIcon) {
        this.rightIcon = rightIcon;
        return this;
    }

    VDropDownListItem setItemPos(int itemPos) {
        this.itemPos = itemPos;
        return this;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public ImageView getMenuLeftIcon() {
        return menuLeftIcon;
    }

    public ImageView getMenuRightIcon() {
        return menuRightIcon;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VDropDownListItem)) return false;
        VDropDownListItem m = (VDropDownListItem) obj;
        // The fields compared here are mutable, so changing the tag, title, icons or id after the
        // item is placed in a HashSet or used as a HashMap key makes later lookups miss it.
        return Objects.equals(this.getTag(), m.getTag())
                && Objects.equals(this.getTitle(), m.getTitle())
                && Objects.equals(this.getLeftIcon(), m.getLeftIcon())
                && Objects.equals(this.getRightIcon(), m.getRightIcon())
                && getItemId() == m.getItemId()
                ;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean shouldShowDivider() {
        return isShowDivider();
    }

    public boolean isShowDot() {
        return showDot;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTag(),
                getTitle(),
                getLeftIcon(),
                getRightIcon(),
                getItemId()
        );
    }

    public String getTitle() {
        return title;
    }

    public boolean isItemEnable() {
        return itemEnable;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    @Override
    public String toString() {
        return new StringBuffer("VDropDownListItem"+"{")
                .append("itemTag.isNull = " + (null ==tag) + ";")
                .append("title = " + title + ";")
                .append("itemId = " + itemId + ";")
                .append("itemPos = " + itemPos + ";")
                .append("leftIcon.isNull = " + (null ==leftIcon) + ";")
                .append("showDot = " + showDot + ";")
                .append("showDivider = " + showDivider + ";")
                .append("itemEnable = " + itemEnable + ";")
                .append("itemSelected = " + itemSelected + ";")
                .append("menuLefticon.isNull = " + (null ==menuLeftIcon) + ";")
                .append("'}'")
                .toString();
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException;
     * setShowDivider behaves the same way.
     */
    public VDropDownListItem setShowDot(Boolean showDot) {
        this.showDot = showDot;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public VDropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public VDropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public VDropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    public VDropDownListItem setItemSelected(boolean itemSelected) {
        this.itemSelected=itemSelected;
        return this;
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Replaces the random id; give two items the same id, tag, title and icons to make them
     * compare equal.
     */
    public VDropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    /**
     * Called from bindViews once per binding, after the icon views are stored.
     */
    public interface ItemBoundListener {
        void onItemBound(VDropDownListItem model);
    }
}
