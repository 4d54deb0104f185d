// Stand-in for MPAndroidChart's BarLineChartBase (com.github.mikephil.charting.charts), which no registry serves: a chart with an x axis and left and right y axes, laid out and drawn in one pass.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected boolean mDrawGridBackground = false;
    protected final Paint mGridBackgroundPaint = new Paint();
    /**
     * These gesture flags are only stored and nothing here reads them, so no drag, pinch or double
     * tap zooms, scrolls or highlights, unlike MPAndroidChart's touch handling, which does.
     */
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    /** The x range shown is the data's range divided by this; 1 shows all of it. */
    protected float mZoomX = 1f;
    /** Where the shown x range starts or is centred (x values); NaN when not asked. */
    protected float mViewLeftX = Float.NaN;
    protected float mViewCenterX = Float.NaN;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /**
     * Always false here, so an inverted axis is never drawn upside down; MPAndroidChart returns
     * the axis' own inverted flag.
     */
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    /** Zooms x by scaleX (y is not zoomed here); the shown range keeps its place unless moved. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The zoom factor never falls below 1 and the point x, y is ignored, where MPAndroidChart
        // zooms about that point.
        mZoomX = Math.max(1f, mZoomX * scaleX);
        invalidate();
    }

    /** Scrolls so that the shown x range starts at xValue. */
    public void moveViewToX(float xValue) {
        mViewLeftX = xValue;
        mViewCenterX = Float.NaN;
        invalidate();
    }

    /** Scrolls so that the shown x range is centred on xValue (y is not scrolled here). */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        mViewCenterX = xValue;
        mViewLeftX = Float.NaN;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** The widest x range shown; here it only narrows the range when the data is wider. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /** Drops the zoom and scroll, showing the whole x range again. */
    public void fitScreen() {
        mZoomX = 1f;
        mViewLeftX = Float.NaN;
        mViewCenterX = Float.NaN;
        invalidate();
    }

    /** Room the x range leaves at each end, in x units. */
    protected float xSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        float space = xSpace();
        mXAxis.calculate(mData.getXMin(), mData.getXMax(), space, space);
        // A range wider than the maximum is cut at its right end, so the first part of the data is
        // shown with no way to scroll to the rest; MPAndroidChart keeps the whole range and limits
        // the zoom so no more than the maximum fits on screen.
        if (mXAxis.mAxisRange > mVisibleXRangeMaximum) {
            mXAxis.mAxisMaximum = mXAxis.mAxisMinimum + mVisibleXRangeMaximum;
            mXAxis.mAxisRange = mVisibleXRangeMaximum;
        }
        if (mZoomX > 1f) {
            float full = mXAxis.mAxisRange;
            float shown = full / mZoomX;
            float left = !Float.isNaN(mViewCenterX) ? mViewCenterX - shown / 2f
                    : !Float.isNaN(mViewLeftX) ? mViewLeftX : mXAxis.mAxisMinimum;
            left = Math.max(mXAxis.mAxisMinimum, Math.min(left, mXAxis.mAxisMinimum + full - shown));
            mXAxis.calculate(left, left + shown, 0f, 0f);
        }
        // Both y axes get the lowest and highest value of all data sets together, with ten percent
        // of the span added at each end, where MPAndroidChart scales each axis only to the sets
        // that depend on it.
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        float range = Math.abs(yMax - yMin);
        mAxisLeft.calculate(yMin, yMax, range * 0.1f, range * 0.1f);
        mAxisRight.calculate(yMin, yMax, range * 0.1f, range * 0.1f);
    }

    protected void calculateOffsets() {
        mXAxisRenderer.computeSize();
        float left = mAxisRendererLeft.requiredWidth() + getExtraLeftOffset();
        float right = mAxisRendererRight.requiredWidth() + getExtraRightOffset();
        float top = getExtraTopOffset();
        float bottom = getExtraBottomOffset();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float labelRoom = mXAxis.mLabelHeight + mXAxis.getYOffset();
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) bottom += labelRoom;
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) top += labelRoom;
        }
        float min = Utils.convertDpToPixel(mMinOffset);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top),
                Math.max(min, right), Math.max(min, bottom));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange,
                mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected float xValueAtPixel(float px) {
        return mLeftAxisTransformer.pixelToX(px);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0 || mRenderer == null) return;
        calcMinMax();
        calculateOffsets();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        if (mXAxis.isDrawLimitLinesBehindDataEnabled()) mXAxisRenderer.renderLimitLines(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(save);
        mRenderer.drawExtras(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) mAxisRendererLeft.renderLimitLines(canvas);
        if (!mAxisRight.isDrawLimitLinesBehindDataEnabled()) mAxisRendererRight.renderLimitLines(canvas);
        if (!mXAxis.isDrawLimitLinesBehindDataEnabled()) mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        mRenderer.drawValues(canvas);
        drawMarkers(canvas);
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) return;
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) continue;
            MPPointF pos = getTransformer(set.getAxisDependency()).getPixelForValues(e.getX(), e.getY());
            if (!mViewPortHandler.isInBoundsX(pos.x)) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos.x, pos.y);
        }
    }
}
