// Stand-in for MPAndroidChart's GradientColor (com.github.mikephil.charting.model), which no registry serves: a top-to-bottom colour pair for bars.
package com.github.mikephil.charting.model;

public class GradientColor {
    private final int startColor;
    private final int endColor;

    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }
}
