/*
 * Computes the pixel width of one grid column from a window width, a column count, a gutter
 * (space) and side margins. It keeps two results, one with the normal margins and one with the
 * card margins. The constructor fills both, and calculateItemWidth, calculateCardItemWidth and
 * calculateResponsiveWidth recompute them for a new window width and store that width too. The
 * cardStyle flag decides which margin setMargins writes, which result calculateResponsiveWidth
 * overwrites and which one getItemWidth returns. Setters only change inputs, so a width reflects
 * them only after a calculate method runs again.
 */
package app.responsive.grid;

import com.torviria.core.utils.ResUtils;

public class GridLayoutInfo {

    /**
     * layout and width are stored and shown by toString but take no part in the width formulas;
     * GridSystemFactory passes a layout code and a reference width for each screen class.
     */
    private int layout = 2;
    private int width;
    private int columnCount;
    private int space;
    private int margins;
    private int cardMargins;

    // 非卡片场景
    private int itemWidth;
    // 卡片场景
    private int cardItemWidth;
    // 窗口宽度
    private int windowWidth;
    /**
     * Defaults to false, so until setCardStyle(true) is called every style-dependent method uses
     * the plain margins and itemWidth.
     */
    private boolean cardStyle;

    /**
     * Margins and space are in dp and converted with ResUtils.dp2Px; windowWidth is taken as
     * already in pixels. Both widths are computed at once so either style can be read later.
     */
    public GridLayoutInfo(int windowWidth, int layout, int width, int sum, int space, int margins, int cardMargins) {
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.width = width;
        this.columnCount = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        calculateItemWidth(this.windowWidth);
        calculateCardItemWidth(this.windowWidth);
    }

    public int calculateCardItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Integer division drops the remainder; a columnCount of 0 throws ArithmeticException.
        // Example with dp2Px as identity: (1080 - 2*24 - 8*3) / 4 = 252.
        this.cardItemWidth = (windowWidth - (ResUtils.dp2Px(cardMargins) * 2) - ResUtils.dp2Px(space) * (columnCount - 1)) / columnCount;
        DebugLog.logWarning("GridLayout", "calculateGridCardItemWidth " + this);
        return cardItemWidth;
    }

    /**
     * Column width is (windowWidth - 2*margins - space*(columnCount-1)) / columnCount, after dp
     * conversion. With dp2Px as identity, a width of 360, margins of 24, space of 20 and 4 columns
     * gives (360 - 48 - 60) / 4 = 63.
     */
    public int calculateItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        this.itemWidth = (windowWidth - (ResUtils.dp2Px(margins) * 2) - ResUtils.dp2Px(space) * (columnCount - 1)) / columnCount;
        DebugLog.logWarning("GridLayout", "windowWidth=" + this.windowWidth + ","+"calculateGridItemWidth " + this);
        return itemWidth;
    }

    /**
     * 计算响应式宽度
     *
     * @param windowWidth 窗口宽度
     * @return 响应式宽度
     */
    public int calculateResponsiveWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // The style is read at call time, so calling setCardStyle before this method switches both
        // the margins used and the field that receives the result.
        int effectiveMargins = getEffectiveMargins();
        // Same formula as calculateItemWidth but uses card margins when cardStyle is set, and
        // stores into cardItemWidth when cardStyle is set, otherwise into itemWidth.
        int responsiveWidth = (this.windowWidth - (ResUtils.dp2Px(effectiveMargins) * 2) - ResUtils.dp2Px(space) * (columnCount - 1)) / columnCount;
        if (cardStyle) {
            this.cardItemWidth = responsiveWidth;
        } else {
            this.itemWidth = responsiveWidth;
        }
        DebugLog.logWarning("GridLayout", "windowWidth=" + this.windowWidth + ","+"calculateResponsiveGridWidth " + this);
        return responsiveWidth;
    }

    /**
     * Returned in dp; callers convert it with ResUtils.dp2Px, as the calculate methods do.
     */
    public int getEffectiveMargins() {
        return cardStyle ? getCardMargins() : margins;
    }

    public int getSpace() {
        return space;
    }

    public GridLayoutInfo setSpace(int space) {
        this.space = space;
        return this;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public GridLayoutInfo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public GridLayoutInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        return "GridLayout{" +
                "layout=" + layout +
                ", width=" + width +
                ", sum=" + columnCount +
                ", space=" + space +
                ", margins=" + margins +
                ", cardMargins=" + cardMargins +
                ", itemWidth=" + itemWidth +
                ", cardItemWidth=" + cardItemWidth +
                ", card=" + cardStyle +
                '}';
    }

    /**
     * In card style this writes cardMargins and leaves margins unchanged, so the same call updates
     * whichever margin getEffectiveMargins will return.
     */
    public GridLayoutInfo setMargins(int margins) {
        if (cardStyle) {
            setCardMargins(margins);
        } else {
            this.margins = margins;
        }
        return this;
    }

    public int getLayout() {
        return layout;
    }

    /**
     * The stored widths keep their old values until a calculate method runs again.
     */
    public GridLayoutInfo setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public GridLayoutInfo setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    public GridLayoutInfo setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
        return this;
    }

    public int getCardItemWidth() {
        return cardItemWidth;
    }

    public int getCardMargins() {
        return cardMargins;
    }

    /**
     * Returns the result of the last calculation for the current style, not a value recomputed
     * from the current inputs.
     */
    public int getItemWidth() {
        return cardStyle ? getCardItemWidth() : itemWidth;
    }
}
