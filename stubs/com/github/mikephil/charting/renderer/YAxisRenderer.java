// Stand-in for MPAndroidChart's YAxisRenderer (com.github.mikephil.charting.renderer), which no registry serves: draws a y axis' labels, line, grid and limit lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a y axis' labels beside the content area, plus its grid, axis and limit lines, placing
 * each at the pixel y of an axis entry.
 */
public class YAxisRenderer extends AxisRenderer {
    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** Width the labels need outside the content area (0 when drawn inside or hidden). */
    public float requiredWidth() {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()
                || mYAxis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        applyLabelStyle();
        float max = 0f;
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            max = Math.max(max, Utils.calcTextWidth(mAxisLabelPaint, mYAxis.getFormattedLabel(i)));
        }
        return max + mYAxis.getXOffset() * 2f;
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) return;
        applyLabelStyle();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left == outside) {
            mAxisLabelPaint.setTextAlign(Paint.Align.RIGHT);
            x = left ? mViewPortHandler.contentLeft() - mYAxis.getXOffset() : mViewPortHandler.contentRight() - mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
            x = left ? mViewPortHandler.contentLeft() + mYAxis.getXOffset() : mViewPortHandler.contentRight() + mYAxis.getXOffset();
        }
        // The library divides the text height by 2.5, not 2, so labels here sit slightly lower.
        float half = Utils.calcTextHeight(mAxisLabelPaint, "A") / 2f;
        float[] positions = new float[mYAxis.mEntryCount * 2];
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            positions[i * 2 + 1] = mTrans.yToPixel(mYAxis.mEntries[i]);
        }
        drawYLabels(c, x, positions, half + mYAxis.getYOffset());
    }

    /** Draws the labels at x = fixedPosition; positions holds (x, y) pixel pairs, one per entry. */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = mYAxis.isDrawBottomYLabelEntryEnabled() ? 0 : 1;
        int to = mYAxis.isDrawTopYLabelEntryEnabled() ? mYAxis.mEntryCount : mYAxis.mEntryCount - 1;
        for (int i = from; i < to; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) return;
        applyGridStyle();
        // No clipping and no zero line here; the library clips grid lines to the content area and
        // can draw a zero line.
        for (float v : mYAxis.mEntries) {
            float y = mTrans.yToPixel(v);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) return;
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    @Override
    public void renderLimitLines(Canvas c) {
        drawHorizontalLimitLines(c);
    }
}
