/*
 * Draws the labels of a Y axis at every second entry position, with the axis's top and bottom
 * label flags deciding the first and last index considered.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;

public class XLabelRenderer extends YAxisRenderer {

    public XLabelRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void drawYLabels(Canvas c, float pos, float[] anchor, float labelRotatedWidth) {
        // draws every second label only
        for (int i = !mYAxis.isDrawBottomYLabelEntryEnabled() ? 1 : 0, count = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1; i < count; i += 2) {
            String label = mYAxis.getFormattedLabel(i);
            // anchor holds x,y pairs, so index i*2+1 is entry i's y pixel. For example, five
            // entries with both flags on draw indices 0, 2 and 4.
            c.drawText(label, pos, anchor[i * 2 + 1] + labelRotatedWidth, mAxisLabelPaint);
        }
    }
}
