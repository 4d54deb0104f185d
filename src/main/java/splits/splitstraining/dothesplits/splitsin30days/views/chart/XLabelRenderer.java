package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import I7.t_2;

import android.graphics.Canvas;

public class XLabelRenderer extends t_2 {

    public XLabelRenderer(K7.j_2 viewPortHandler, z7.j_2 yAxis, K7.g_2 trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void d(Canvas c, float pos, float[] anchor, float labelRotatedWidth) {
        // draws every second label only
        for (int i = !h.l0() ? 1 : 0, count = h.m0() ? h.n : h.n - 1; i < count; i += 2) {
            String label = h.r(i);
            // The anchor array holds two values per label, so i * 2 + 1 reads label i's second
            // value, e.g. label 3 reads anchor[7].
            c.drawText(label, pos, anchor[i * 2 + 1] + labelRotatedWidth, e);
        }
    }
}
