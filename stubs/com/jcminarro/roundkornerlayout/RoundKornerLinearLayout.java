// Stand-in for RoundKornerLayouts' RoundKornerLinearLayout (com.jcminarro.roundkornerlayout), which no registry serves: a LinearLayout that clips its content to rounded corners.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundKornerLinearLayout extends LinearLayout {
    public RoundKornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundKornerClip.apply(this, context, attrs);
    }
}
