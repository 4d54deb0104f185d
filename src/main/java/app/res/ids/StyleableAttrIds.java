package app.res.ids;

import splits.splitstraining.dothesplits.splitsin30days.R;

public final class StyleableAttrIds {
    /**
     * The attributes ActionPlayView reads from its layout.
     */
    public static final int[] attrIdsF = R.styleable.ActionPlayView;

    /**
     * Index of show2DWatermark in attrIdsF.
     */
    public static final int pendingCount = R.styleable.ActionPlayView_show2DWatermark;
}
