// Stand-in for MPAndroidChart's LineChartRenderer (com.github.mikephil.charting.renderer), which no registry serves: draws each line series with dots at its values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each line series straight onto the given canvas, as a cubic curve or a polyline with
 * circles, plus highlight lines. Unlike the library, it uses no off-screen bitmap, draws circles
 * in drawData, not drawExtras, and draws no value texts.
 */
public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;
    private final Path path = new Path();
    /** The canvas the series are drawn on; set to the chart's canvas at each drawData. */
    protected Canvas mBitmapCanvas;
    protected Path cubicPath = new Path();
    protected Path cubicFillPath = new Path();
    protected XBounds mXBounds = new XBounds();

    /** The entry range of a series that the x animation phase has revealed. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(LineChart chart, ILineDataSet dataSet) {
            min = 0;
            // Covers every entry; the library limits these bounds to the x range visible on
            // screen.
            max = Math.max(0, dataSet.getEntryCount() - 1);
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getData();
        mBitmapCanvas = c;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            LineDataSet set = data.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) continue;
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Only the cubic mode is told apart; stepped and horizontal bezier series fall through
            // to straight segments, and no fill is drawn for them, unlike the library.
            boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            if (cubic) {
                drawCubicBezier(set);
            }
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = trans.xToPixel(e.getX());
                float py = trans.yToPixel(e.getY() * mAnimator.getPhaseY());
                if (i == 0) path.moveTo(px, py);
                else path.lineTo(px, py);
                if (!set.isDrawCirclesEnabled()) continue;
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(px, py, set.getCircleRadius(), mRenderPaint);
                if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mRenderPaint.setColor(android.graphics.Color.WHITE);
                    c.drawCircle(px, py, set.getCircleHoleRadius(), mRenderPaint);
                }
            }
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            if (cubic) continue;
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
        }
    }

    /** Draws the series as a smooth curve through its revealed entries, filled below when asked. */
    protected void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        float intensity = dataSet.getCubicIntensity();
        cubicPath.reset();
        if (mXBounds.range >= 1) {
            Entry prevPrev = dataSet.getEntryForIndex(mXBounds.min);
            Entry prev = prevPrev;
            Entry cur = prev;
            Entry next = dataSet.getEntryForIndex(Math.min(mXBounds.min + 1, dataSet.getEntryCount() - 1));
            cubicPath.moveTo(cur.getX(), cur.getY() * phaseY);
            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                prevPrev = prev;
                prev = cur;
                cur = next;
                next = j + 1 < dataSet.getEntryCount() ? dataSet.getEntryForIndex(j + 1) : cur;
                float prevDx = (cur.getX() - prevPrev.getX()) * intensity;
                float prevDy = (cur.getY() - prevPrev.getY()) * intensity;
                float curDx = (next.getX() - prev.getX()) * intensity;
                float curDy = (next.getY() - prev.getY()) * intensity;
                cubicPath.cubicTo(prev.getX() + prevDx, (prev.getY() + prevDy) * phaseY,
                        cur.getX() - curDx, (cur.getY() - curDy) * phaseY,
                        cur.getX(), cur.getY() * phaseY);
            }
        }
        if (dataSet.isDrawFilledEnabled()) {
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);
        trans.pathValueToPixel(cubicPath);
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    /** Closes the curve down to the axis minimum and fills it with the series' fill colour. */
    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        // The library takes the fill's lower edge from the series' fill formatter; the stub always
        // uses the axis minimum.
        float fillMin = mChart.getAxis(dataSet.getAxisDependency()).getAxisMinimum();
        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin);
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin);
        spline.close();
        trans.pathValueToPixel(spline);
        android.graphics.drawable.Drawable drawable = dataSet.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(spline);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(dataSet.getFillColor());
        fill.setAlpha(dataSet.getFillAlpha());
        c.drawPath(spline, fill);
    }

    /** A vertical line through the highlighted value. */
    protected void drawHighlightLines(Canvas c, float x, float y, ILineScatterCandleRadarDataSet set) {
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getData();
        for (Highlight h : indices) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // The library looks up the entry and scales its y by the animation phase; this stub
            // maps the highlight's own x and y.
            float x = trans.xToPixel(h.getX());
            float y = trans.yToPixel(h.getY());
            h.setDraw(x, y);
            drawHighlightLines(c, x, y, set);
        }
    }
}
