package com.obrobex.customplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The strip of category tabs above the exercise list.
 */
public class CPHorizontalScrollView extends HorizontalScrollView {
    public CPHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
