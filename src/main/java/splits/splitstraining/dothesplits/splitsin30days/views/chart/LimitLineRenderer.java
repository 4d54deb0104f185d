/*
 * Replaces the X axis drawing of the chart library. Axis labels are placed according to the axis
 * position. For the remaining position, both-sided, the labels of a list of ChartLimitLine objects
 * are drawn along the top of the content area while the axis labels go below the bottom. Callers
 * fill the list returned by getLimitLines, which this renderer reads on each label pass. Only one
 * axis line is drawn, at the top or at the bottom, never both.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class LimitLineRenderer extends XAxisRenderer {

    private List<ChartLimitLine> limitLines = new ArrayList<>();
    private Paint limitPaint;

    public LimitLineRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        limitPaint = new Paint();
        limitPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void renderAxisLabels(Canvas c) {

        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }

        float yoffset = mXAxis.getYOffset();

        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());

        MPPointF pointF = MPPointF.getInstance(0f, 0f);
        // pointF is the text anchor: x 0.5 centers each label on its tick, y 1.0 aligns the text's
        // bottom to the given y and 0.0 aligns its top.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLabels(
                    c, mViewPortHandler.contentTop() - yoffset, pointF);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            // Inside positions move the labels into the content area by the measured label height.
            drawLabels(
                    c, mViewPortHandler.contentTop() + yoffset + mXAxis.mLabelHeight, pointF);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(
                    c, mViewPortHandler.contentBottom() + yoffset, pointF);
        } else if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            drawLabels(
                    c, mViewPortHandler.contentBottom() - yoffset - mXAxis.mLabelHeight, pointF);
        } else {
            pointF.x = 0.5f;
            pointF.y = 1.0f;
            drawLimitLineLabels(c);
            pointF.x = 0.5f;
            pointF.y = 0.0f;
            // Axis labels sit 5 pixels higher than in the plain bottom case.
            drawLabels(
                    c, mViewPortHandler.contentBottom() + yoffset - 5, pointF);
        }
        MPPointF.recycleInstance(pointF);
    }

    @Override
    public void renderAxisLine(Canvas c) {

        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        mAxisLinePaint.setPathEffect(mXAxis.getAxisLineDashPathEffect());

        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
        }

        if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
            // Both-sided positions get only the bottom line.
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
        }

    }

    public List<ChartLimitLine> getLimitLines() {
        // Returns the live list, so callers add or clear limit lines directly on it.
        return limitLines;
    }

    public void drawLimitLineLabels(Canvas canvas) {
        List<ChartLimitLine> limitLines = getLimitLines();

        if (limitLines == null || limitLines.size() <= 0) {
            return;
        }

        float[] position = new float[4];
        float scale = mAxis.mAxisRange / mViewPortHandler.getScaleX();
        // skip labels when zoomed far out
        int step = scale > 100 ? (int) (scale / 100f + 1) : 1;
        for (int i = 0; i < limitLines.size(); i = i + step) {
            ChartLimitLine line = limitLines.get(i);
            position[2] = position[0] = line.getValue();
            // Converts the line's x value into a pixel x in place in position[0].
            mTrans.pointValuesToPixel(position);
            position[1] = mViewPortHandler.contentTop();
            position[3] = mViewPortHandler.contentBottom();
            limitPaint.setStyle(Paint.Style.STROKE);
            limitPaint.setColor(line.getLineColor());
            limitPaint.setStrokeWidth(0.5f);

            String label = line.getLabel();
            // Lines with a null or empty label draw nothing here.
            if (label == null || label.equals("")) {
                continue;
            }

            limitPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            limitPaint.setPathEffect(null);
            limitPaint.setColor(line.getLabelColor());
            limitPaint.setTextSize(Utils.convertDpToPixel(12f));
            limitPaint.setAntiAlias(true);

            float yOffset = Utils.convertDpToPixel(5f);
            float textStartX = position[0];
            // The text baseline sits 5dp above the content top, so labels appear in the chart's
            // top margin.
            float textStartY = mViewPortHandler.contentTop() - yOffset;
            float textWidth = Utils.calcTextWidth(limitPaint, label);
            // A label is drawn only when it lies wholly inside the content width, starting at the
            // line's x; a label that would cross either edge is dropped rather than clipped.
            if (textStartX >= mViewPortHandler.contentLeft() && textStartX + textWidth <= mViewPortHandler.contentRight()) {
                canvas.drawText(label, textStartX, textStartY, limitPaint);
            }
        }


    }
}
