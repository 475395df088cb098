package com.cyvotia.app359102;

public final class StyleAttrs {

    /**
     * Attribute ids in a fixed order, with loc_text_hint at index 0.
     */
    public static final int[] attrIds = {
            // Plain old style attrs
            R.attr.loc_text_hint
    };
}
