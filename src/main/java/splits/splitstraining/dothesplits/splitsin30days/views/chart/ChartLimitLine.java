/*
 * Holds one vertical marker for LimitLineRenderer: the x value it sits at, fixed at construction,
 * plus a line color, label text and label color that default to a red tone, an empty string and
 * black.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import android.graphics.Color;

public class ChartLimitLine {

    private int value = -1;

    private int lineColor = Color.rgb(237, 91, 91);

    private int labelColor = Color.BLACK;

    private String label = "";

    public ChartLimitLine(int value) {
        this.value = value;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
