/*
 * Customizes line chart drawing in two ways. Highlighted points get a round marker, a white disc
 * with a colored dot and ring, instead of the library's crosshair lines. Cubic data sets are
 * traced through a four-point window with a fixed smoothing factor of 0.16. Each control point's x
 * is clamped between the two points it joins, so the curve cannot bend back horizontally between
 * points whose x values increase. The curve is built in value coordinates, copied for the fill,
 * then transformed to pixels and stroked onto the library's bitmap canvas.
 */
package splits.splitstraining.dothesplits.splitsin30days.views.chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SmoothLineRenderer extends LineChartRenderer {

    public SmoothLineRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        LineData lineData = mChart.getLineData();

        for (Highlight high : indices) {

            // Highlights whose data set is missing or has highlighting disabled are skipped, as
            // are entries outside the visible x bounds.
            ILineDataSet set = lineData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }

            Entry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set)) {
                continue;
            }

            MPPointF pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());

            // Stores the pixel position on the highlight, where the chart reads it when placing
            // the marker view.
            high.setDraw(pix.x, pix.y);

            drawHighlightLines(c, pix.x, pix.y, set);
        }
    }

    @Override
    protected void drawHighlightLines(Canvas c, float positionX, float positionY, ILineScatterCandleRadarDataSet dataSet) {
        // Order matters: the white disc covers the line beneath, the small dot goes on top, and
        // the ring in highlight color and line width is stroked last at the disc's radius.
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(Color.WHITE);
        c.drawCircle(positionX, positionY, Utils.convertDpToPixel(5.5f), mHighlightPaint);
        mHighlightPaint.setColor(dataSet.getHighLightColor());
        c.drawCircle(positionX, positionY, Utils.convertDpToPixel(1.6f), mHighlightPaint);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(dataSet.getHighlightLineWidth());
        c.drawCircle(positionX, positionY, Utils.convertDpToPixel(5.5f), mHighlightPaint);
    }

    @Override
    protected void drawCubicBezier(ILineDataSet dataSet) {
        // curve smoothing factor
        final float intensity = 0.16f;
        mAnimator.getPhaseY();
        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mXBounds.set(mChart, dataSet);
        dataSet.getCubicIntensity();

        // At least two visible points are needed; with range 0 the path stays empty.
        if (mXBounds.range >= 1) {
            float currentX = Float.NaN;
            float currentY = Float.NaN;
            float prevX = Float.NaN;
            float prevY = Float.NaN;
            float tempX = Float.NaN;
            float tempY = Float.NaN;
            // Loops from the first to the last visible index inclusive. temp, prev, current and
            // next hold the points at j-2, j-1, j and j+1; before the data set's start or past its
            // end, a missing neighbor is replaced by the nearest existing point.
            for (int j = mXBounds.min;
                 j <= mXBounds.range + mXBounds.min;
                 j++) {
                // Only the first iteration reads these from the data set; later iterations get
                // them from the shift at the end of the loop.
                if (Float.isNaN(currentX)) {
                    Entry e1 = dataSet.getEntryForIndex(j);
                    currentX = e1.getX();
                    currentY = e1.getY();
                }
                if (Float.isNaN(prevX)) {
                    if (j > 0) {
                        Entry e0 = dataSet.getEntryForIndex(j - 1);
                        prevX = e0.getX();
                        prevY = e0.getY();
                    } else {
                        prevX = currentX;
                        prevY = currentY;
                    }
                }
                if (Float.isNaN(tempX)) {
                    if (j > 1) {
                        Entry e00 = dataSet.getEntryForIndex(j - 2);
                        tempX = e00.getX();
                        tempY = e00.getY();
                    } else {
                        tempX = prevX;
                        tempY = prevY;
                    }
                }

                float nextX = Float.NaN;
                float nextY = Float.NaN;
                if (j < dataSet.getEntryCount() - 1) {
                    Entry e2 = dataSet.getEntryForIndex(j + 1);
                    nextX = e2.getX();
                    nextY = e2.getY();
                } else {
                    nextX = currentX;
                    nextY = currentY;
                }
                // Only the first visible index starts the curve with a move. Every other index adds
                // a cubic segment from the previous point.
                if (j == mXBounds.min) {
                    cubicPath.moveTo(currentX, currentY);
                } else {
                    // Control points follow each point's neighbor slope. For x 0, 1, 2, 3 and y 0,
                    // 10, 0, 10 at j = 2: x1 = 1 + (2 - 0) * 0.16 = 1.32, y1 = 10, x2 = 2 - (3 -
                    // 1) * 0.16 = 1.68, y2 = 0 - (10 - 10) * 0.16 = 0.
                    float x1 = prevX + (currentX - tempX) * intensity;
                    float y1 = prevY + (currentY - tempY) * intensity;
                    float x2 = currentX - (nextX - prevX) * intensity;
                    float y2 = currentY - (nextY - prevY) * intensity;
                    // The four checks keep x1 and x2 between prevX and currentX.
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
                    cubicPath.cubicTo(x1, y1, x2, y2, currentX, currentY);
                }
                tempX = prevX;
                tempY = prevY;
                prevX = currentX;
                prevY = currentY;
                currentX = nextX;
                currentY = nextY;
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            // The fill path is copied while still in value coordinates and handed over with the
            // transformer, before the stroke path is converted below.
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }

        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        trans.pathValueToPixel(cubicPath);

        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);

        mRenderPaint.setPathEffect(null);
        // cubicPath is shared across data sets, so it is cleared for the next call.
        cubicPath.reset();
    }

}
