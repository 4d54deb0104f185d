// Part of the RoundKornerLayouts stand-in (com.jcminarro.roundkornerlayout), which no registry serves: clips a layout to rounded corners of app:corner_radius.
package com.jcminarro.roundkornerlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

final class RoundKornerClip {
    private RoundKornerClip() {
    }

    /** Reads app:corner_radius (declared in res/values/libstubs.xml) and clips [view] to it. */
    static void apply(View view, Context context, AttributeSet attrs) {
        float radius = 0f;
        int attr = context.getResources().getIdentifier("corner_radius", "attr", context.getPackageName());
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {attr});
            radius = a.getDimension(0, 0f);
            a.recycle();
        }
        final float cornerRadius = radius;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
            }
        });
        view.setClipToOutline(true);
    }
}
