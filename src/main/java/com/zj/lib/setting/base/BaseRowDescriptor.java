package com.zj.lib.setting.base;

import android.graphics.Typeface;

/**
 * Data of one settings row. The id becomes the row view's id. Sizes use 0 for unset, colors
 * (color resource ids), padding and height use -1 for unset, typefaces null; the group fills the
 * unset ones with its own style.
 */
public class BaseRowDescriptor {
    public int id;
    public int titleSize = 0;
    public int titleColor = -1;
    public Typeface titleTypeface = null;
    public int subtitleSize = 0;
    public int subtitleColor = -1;
    public Typeface subtitleTypeface = null;
    public int rightTextSize = 0;
    public int rightTextColor = -1;
    public Typeface rightTextTypeface = null;
    public int itemPadding = -1;
    public int itemHeight = -1;
    /** A divider follows the row unless it is the group's last one. */
    public boolean showDivider = true;
    public RowClickListener clickListener;

    public BaseRowDescriptor(int id) {
        this.id = id;
    }

    public BaseRowDescriptor setOnRowClickListener(RowClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Sets what a tap on the row does. */
    public BaseRowDescriptor action(RowClickListener listener) {
        return setOnRowClickListener(listener);
    }
}
