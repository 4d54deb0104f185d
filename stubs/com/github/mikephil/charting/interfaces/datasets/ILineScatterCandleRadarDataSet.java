// Stand-in for MPAndroidChart's ILineScatterCandleRadarDataSet (com.github.mikephil.charting.interfaces.datasets), which no registry serves: a series that draws highlight lines.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet extends IDataSet<Entry> {
    float getHighlightLineWidth();

    boolean isHorizontalHighlightIndicatorEnabled();
}
