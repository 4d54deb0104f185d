// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which no registry serves: the line series of a LineChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }

    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
