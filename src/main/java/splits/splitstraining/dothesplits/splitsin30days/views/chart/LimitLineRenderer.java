package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import I7.q_2;

import K7.e_2;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class LimitLineRenderer extends q_2 {

    /**
     * Starts empty and has no setter; callers add lines through the list from getLimitLines.
     */
    private List<ChartLimitLine> limitLines = new ArrayList<>();
    private Paint limitPaint;

    public LimitLineRenderer(K7.j_2 viewPortHandler, z7.i_2 xAxis, K7.g_2 trans) {
        super(viewPortHandler, xAxis, trans);
        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void i(Canvas c) {

        if (!h.f() || !h.E()) {
            return;
        }

        float yoffset = h.e();

        e.setTypeface(h.c());
        e.setTextSize(h.b());
        e.setColor(h.a());

        e_2 pointF = e_2.c(0f, 0f);
        if (h.c0() == z7.i_2.a_2.TOP) {
            pointF.c = 0.5f;
            pointF.d = 1.0f;
            g(
                    c, a_5.j() - yoffset, pointF);
        } else if (h.c0() == z7.i_2.a_2.TOP_INSIDE) {
            pointF.c = 0.5f;
            pointF.d = 1.0f;
            g(
                    c, a_5.j() + yoffset + h.M, pointF);
        } else if (h.c0() == z7.i_2.a_2.BOTTOM) {
            pointF.c = 0.5f;
            pointF.d = 0.0f;
            g(
                    c, a_5.f() + yoffset, pointF);
        } else if (h.c0() == z7.i_2.a_2.BOTTOM_INSIDE) {
            pointF.c = 0.5f;
            pointF.d = 0.0f;
            g(
                    c, a_5.f() - yoffset - h.M, pointF);
        } else {
            pointF.c = 0.5f;
            pointF.d = 1.0f;
            drawLimitLineLabels(c);
            pointF.c = 0.5f;
            pointF.d = 0.0f;
            g(
                    c, a_5.f() + yoffset - 5, pointF);
        }
        e_2.f(pointF);
    }

    @Override
    public void j(Canvas c) {

        if (!h.B() || !h.f()) {
            return;
        }
        f.setColor(h.o());
        f.setStrokeWidth(h.q());
        f.setPathEffect(h.p());

        if (h.c0() == z7.i_2.a_2.TOP || h.c0() == z7.i_2.a_2.TOP_INSIDE) {
            c.drawLine(a_5.h(), a_5.j(), a_5.i(), a_5.j(), f);
        }

        if (h.c0() == z7.i_2.a_2.BOTTOM || h.c0() == z7.i_2.a_2.BOTTOM_INSIDE || h.c0() == z7.i_2.a_2.BOTH_SIDED) {
            c.drawLine(a_5.h(), a_5.f(), a_5.i(), a_5.f(), f);
        }

    }

    public List<ChartLimitLine> getLimitLines() {
        return limitLines;
    }

    public void drawLimitLineLabels(Canvas canvas) {
        List<ChartLimitLine> limitLines = getLimitLines();

        // Null or empty lists draw nothing.
        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }

        float[] position = new float[4];
        float scale = b.I / a_5.r();
        // skip labels when zoomed far out
        int step = scale > 100 ? (int) (scale / 100f + 1) : 1;
        for (int i = 0; i < limitLines.size(); i = i + step) {
            ChartLimitLine line = limitLines.get(i);
            position[2] = position[0] = line.getValue();
            c.k(position);
            position[1] = a_5.j();
            position[3] = a_5.f();
            limitPaint.setStyle(Paint.Style.STROKE);
            limitPaint.setColor(line.getLineColor());
            limitPaint.setStrokeWidth(0.5f);

            String label = line.getLabel();
            // Lines with an empty label, the default, get no text.
            if (label == null || label.equals("")) {
                continue;
            }

            // Style is reset to STROKE at the top of each pass, so the text style must be set
            // again here for every label.
            limitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            limitPaint.setPathEffect(null);
            limitPaint.setColor(line.getLabelColor());
            limitPaint.setTextSize(K7.i_2.e(12f));
            limitPaint.setAntiAlias(true);

            float yOffset = K7.i_2.e(5f);
            float textStartX = position[0];
            float textStartY = a_5.j() - yOffset;
            float textWidth = K7.i_2.d(limitPaint, label);
            // Text starts at the line's x and extends right. A label that would cross either bound
            // is dropped, not clipped.
            if (textStartX >= a_5.h() && textStartX + textWidth <= a_5.i()) {
                canvas.drawText(label, textStartX, textStartY, limitPaint);
            }
        }


    }
}
