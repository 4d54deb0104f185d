// Stand-in for MPAndroidChart's BarData (com.github.mikephil.charting.data), which no registry serves: the bar series of a BarChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {
    /** Width of one bar group in x units (1 = the space between two neighbouring x values). */
    private static final float BAR_WIDTH = 0.85f;

    public BarData(List<BarDataSet> dataSets) {
        super(dataSets);
    }

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return BAR_WIDTH;
    }
}
