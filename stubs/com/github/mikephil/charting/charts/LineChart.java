// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts), which no registry serves: draws each data set's entries as a line with dots.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A line need not start at zero: the lowest value stays in view with some room below it. */
    @Override
    protected float yMin() {
        float min = data.getYMin();
        float max = data.getYMax();
        return max > min ? min - (max - min) * 0.1f : min - 1f;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            linePaint.setColor(set.getColor());
            dotPaint.setColor(set.getColor());
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
                canvas.drawCircle(px, py, 3f * density, dotPaint);
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
