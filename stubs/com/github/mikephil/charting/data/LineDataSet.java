// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), which no registry serves: a series of points joined by a line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
