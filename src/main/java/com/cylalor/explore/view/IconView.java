package com.cylalor.explore.view;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * A workout's icon: its image over a gradient background, clipped to rounded corners of the given
 * radius (half the size draws a circle).
 */
public class IconView extends AppCompatImageView {
    private float radius;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }

    /** gradient is [kind, first colour, second colour]: kind 1 runs left to right, any other top to bottom. */
    public void setGradient(int[] gradient) {
        if (gradient == null || gradient.length < 3) return;
        GradientDrawable.Orientation orientation = gradient[0] == 1
                ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM;
        setBackground(new GradientDrawable(orientation, new int[]{gradient[1], gradient[2]}));
    }

    /** An image that can't be loaded leaves the background showing. */
    public void setImage(String url) {
        Glide.with(this).load(url).into(this);
    }
}
