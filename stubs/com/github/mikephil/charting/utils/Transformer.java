// Stand-in for MPAndroidChart's Transformer (com.github.mikephil.charting.utils), which no registry serves: maps chart values to pixels of the content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Maps values straight onto the content rectangle, without the library's touch and offset
 * matrices, so zoom and drag never shift a point.
 */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1f;
    private float yMin;
    private float yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        // A zero span counts as 1 here, while the library's matrix gets a scale of 0 instead.
        xRange = deltaX == 0f ? 1f : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0f ? 1f : deltaY;
    }

    public float xToPixel(float x) {
        return mViewPortHandler.contentLeft() + (x - xMin) / xRange * mViewPortHandler.contentWidth();
    }

    public float yToPixel(float y) {
        return mViewPortHandler.contentBottom() - (y - yMin) / yRange * mViewPortHandler.contentHeight();
    }

    /** Converts (x, y, x, y, ...) value pairs to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = xToPixel(pts[i]);
            pts[i + 1] = yToPixel(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        float left = xToPixel(r.left);
        float right = xToPixel(r.right);
        float top = yToPixel(r.top);
        float bottom = yToPixel(r.bottom);
        r.set(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    }

    /** Moves a path drawn in values onto the pixels of the content area. */
    public void pathValueToPixel(android.graphics.Path path) {
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-xMin, -yMin);
        m.postScale(mViewPortHandler.contentWidth() / xRange, -mViewPortHandler.contentHeight() / yRange);
        m.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        path.transform(m);
    }

    public MPPointF getPixelForValues(float x, float y) {
        return MPPointF.getInstance(xToPixel(x), yToPixel(y));
    }

    public float pixelToX(float px) {
        return xMin + (px - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * xRange;
    }
}
