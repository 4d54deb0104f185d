// Stand-in for RoundKornerLayouts' RoundKornerFrameLayout (com.jcminarro.roundkornerlayout), which no registry serves: a FrameLayout that clips its content to rounded corners.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundKornerFrameLayout extends FrameLayout {
    public RoundKornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundKornerClip.apply(this, context, attrs);
    }
}
