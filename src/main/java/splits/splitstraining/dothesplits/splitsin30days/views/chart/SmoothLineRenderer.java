package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import A7.o_2;

import C7.d_2;

import E7.f_2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SmoothLineRenderer extends I7.j_2 {

    public SmoothLineRenderer(D7.g_2 chart, x7.a_2 animator, K7.j_2 viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void d(Canvas c, d_2[] indices) {

        A7.l_2 lineData = i.getLineData();

        for (d_2 high : indices) {

            f_2 set = (f_2) lineData.f(high.d());

            if (set == null || !set.N0()) {
                continue;
            }

            o_2 e = set.b0(high.h(), high.j());

            if (!h(e, set)) {
                continue;
            }

            K7.d_2 pix = i.d(set.K())
                    .e(e.g(), e.d() * b.d());

            high.m((float) pix.c, (float) pix.d);

            j(c, (float) pix.c, (float) pix.d, set);
        }
    }

    @Override
    protected void j(Canvas c, float positionX, float positionY, E7.h_2 dataSet) {
        // The previous call ended with STROKE style, so the fill must be set again first.
        d.setStyle(Paint.Style.FILL);
        d.setColor(Color.WHITE);
        c.drawCircle(positionX, positionY, K7.i_2.e(5.5f), d);
        d.setColor(dataSet.H0());
        c.drawCircle(positionX, positionY, K7.i_2.e(1.6f), d);
        // The ring is stroked last, so it stays on top of the white fill at the same 5.5 radius.
        d.setStyle(Paint.Style.STROKE);
        d.setStrokeWidth(dataSet.f0());
        c.drawCircle(positionX, positionY, K7.i_2.e(5.5f), d);
    }

    @Override
    protected void o(f_2 dataSet) {
        // curve smoothing factor
        final float intensity = 0.16f;
        b.d();
        final K7.g_2 trans = i.d(dataSet.K());

        g.a(i, dataSet);
        dataSet.n();

        if (g.c >= 1) {
            float currentX = Float.NaN;
            float currentY = Float.NaN;
            float prevX = Float.NaN;
            float prevY = Float.NaN;
            float tempX = Float.NaN;
            float tempY = Float.NaN;
            for (int j = g.a;
                 j <= g.c + g.a;
                 j++) {
                // NaN marks a value not yet read. Only the first pass reads neighbours from the
                // set; later passes take them from the shifted window.
                if (Float.isNaN(currentX)) {
                    o_2 e1 = dataSet.r(j);
                    currentX = e1.g();
                    currentY = e1.d();
                }
                if (Float.isNaN(prevX)) {
                    // Index 0 has no earlier point, so the previous point repeats the current one.
                    if (j > 0) {
                        o_2 e0 = dataSet.r(j - 1);
                        prevX = e0.g();
                        prevY = e0.d();
                    } else {
                        prevX = currentX;
                        prevY = currentY;
                    }
                }
                if (Float.isNaN(tempX)) {
                    // With fewer than two earlier points, the one before the previous falls back
                    // to the previous point.
                    if (j > 1) {
                        o_2 e00 = dataSet.r(j - 2);
                        tempX = e00.g();
                        tempY = e00.d();
                    } else {
                        tempX = prevX;
                        tempY = prevY;
                    }
                }

                float nextX = Float.NaN;
                float nextY = Float.NaN;
                if (j < dataSet.J0() - 1) {
                    o_2 e2 = dataSet.r(j + 1);
                    nextX = e2.g();
                    nextY = e2.d();
                } else {
                    nextX = currentX;
                    nextY = currentY;
                }
                // Only index 0 starts the curve with a move. Every other index adds a cubic
                // segment from the previous point.
                if (j == 0) {
                    n.moveTo(currentX, currentY);
                } else {
                    // Control points follow the neighbours' slope. With tempX 0, prevX 2, currentX
                    // 4 and nextX 6: x1 = 2 + 4 × 0.16 = 2.64, x2 = 4 − 4 × 0.16 = 3.36.
                    float x1 = prevX + (currentX - tempX) * intensity;
                    float y1 = prevY + (currentY - tempY) * intensity;
                    float x2 = currentX - (nextX - prevX) * intensity;
                    float y2 = currentY - (nextY - prevY) * intensity;
                    // Keeps both control x values between prevX and currentX, so a segment cannot
                    // bend back past either end point horizontally.
                    if (x1 > currentX) {
                        x1 = currentX;
                    }
                    if (x2 > currentX) {
                        x2 = currentX;
                    }
                    if (x1 < prevX) {
                        x1 = prevX;
                    }
                    if (x2 < prevX) {
                        x2 = prevX;
                    }
                    n.cubicTo(x1, y1, x2, y2, currentX, currentY);
                }
                // Shifts the window one step, so each point is read from the set about once.
                tempX = prevX;
                tempY = prevY;
                prevX = currentX;
                prevY = currentY;
                currentX = nextX;
                currentY = nextY;
            }
        }
        if (dataSet.n0()) {
            o.reset();
            o.addPath(n);
            p(l, dataSet, o, trans, g);
        }

        c_3.setColor(dataSet.N());
        c_3.setStyle(Paint.Style.STROKE);

        trans.i(n);

        l.drawPath(n, c_3);

        // Cleared after drawing so the next data set neither inherits the path effect nor appends
        // to this curve.
        c_3.setPathEffect(null);
        n.reset();
    }

}
