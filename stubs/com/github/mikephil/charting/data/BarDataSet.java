// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data), which no registry serves: a series of bars with shadow, border, highlight and gradient colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int barShadowColor = Color.rgb(215, 215, 215);
    private float barBorderWidth = 0f;
    private int barBorderColor = Color.BLACK;
    private int highLightAlpha = 120;
    private GradientColor gradientColor;
    private List<GradientColor> gradientColors;

    /**
     * The highlight colour stays at the (255, 187, 115) that DataSet sets, unlike MPAndroidChart,
     * whose BarDataSet constructor sets it to black.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    @Override
    public int getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(int color) {
        barBorderColor = color;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public GradientColor getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int startColor, int endColor) {
        gradientColor = new GradientColor(startColor, endColor);
    }

    @Override
    public List<GradientColor> getGradientColors() {
        return gradientColors;
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen here, unlike
     * MPAndroidChart, which keeps the given list itself.
     */
    public void setGradientColors(List<GradientColor> colors) {
        gradientColors = colors != null ? new ArrayList<>(colors) : null;
    }

    @Override
    public GradientColor getGradientColor(int index) {
        return gradientColors.get(index % gradientColors.size());
    }
}
