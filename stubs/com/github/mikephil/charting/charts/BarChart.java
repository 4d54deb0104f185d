// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts), which no registry serves: draws each data set's entries as bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends Chart<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawValues(Canvas canvas) {
        int sets = data.getDataSetCount();
        // Bars of several sets at one x stand side by side within the bar width.
        float step = Math.abs(toPixelX(1f) - toPixelX(0f));
        float groupWidth = step * data.getBarWidth();
        float barWidth = groupWidth / sets;
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            barPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPixelX(e.getX()) - groupWidth / 2f + s * barWidth;
                float top = toPixelY(Math.max(e.getY(), 0f));
                float bottom = toPixelY(Math.min(e.getY(), 0f));
                canvas.drawRect(left, top, left + barWidth, bottom, barPaint);
            }
        }
    }
}
