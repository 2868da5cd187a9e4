/*
 * Holds an attribute table in the usual Android styleable form: an int array of attribute resource
 * ids plus named index constants that point into it. Code reading a typed attribute array can then
 * look up each grid option by its position.
 */
package app.responsive.grid;

public final class GridLayoutAttrs {

    /**
     * Each index constant is a position in GridLayout. The indexes run from 0 through 20 with no
     * gaps, matching the 21 ids in the array, so the constants and the array must change together.
     */
    public static final int GridLayout_vCustomDefaultIndent = 0x00000000;
    public static final int GridLayout_vFoldPageMargin = 0x00000001;
    public static final int GridLayout_vGridAdapter = 0x00000002;
    public static final int GridLayout_vGridColumn = 0x00000003;
    public static final int GridLayout_vGridGutter = 0x00000004;
    public static final int GridLayout_vGridIndentOffset = 0x00000005;
    public static final int GridLayout_vGridMargin = 0x00000006;
    public static final int GridLayout_vGridReference = 0x00000007;
    public static final int GridLayout_vIndentType = 0x00000008;
    public static final int GridLayout_vIntentStyle = 0x00000009;
    public static final int GridLayout_vIsCardStyle = 0x0000000a;
    public static final int GridLayout_vIsGridIndent = 0x0000000b;
    public static final int GridLayout_vIsLeftSplitScreen = 0x0000000c;
    public static final int GridLayout_vIsSplitScreen = 0x0000000d;
    public static final int GridLayout_vLargeOp = 0x0000000e;
    public static final int GridLayout_vMaxOp = 0x0000000f;
    public static final int GridLayout_vMediumOp = 0x00000010;
    public static final int GridLayout_vMinOp = 0x00000011;
    public static final int GridLayout_vSmallOp = 0x00000012;
    public static final int GridLayout_vUseDisplayCutout = 0x00000013;
    public static final int GridLayout_vUseFullColumn = 0x00000014;
    /**
     * Indexing this array with the constants above gives the attribute id for that option. If the
     * order of entries and the constant values fall out of step, the wrong attribute is read and
     * nothing reports it.
     */
    public static final int[] GridLayout = {
            0x7f04050d, 0x7f040513, 0x7f040516, 0x7f040517, 0x7f040518, 0x7f040519,
            0x7f04051a, 0x7f04051b, 0x7f04051c, 0x7f04051d, 0x7f040521, 0x7f040523,
            0x7f040524, 0x7f040528, 0x7f04052a, 0x7f04052d, 0x7f04052e, 0x7f04052f,
            0x7f040538, 0x7f04053c, 0x7f04053d
    };
}
